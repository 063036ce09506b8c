/*
 * Holds the text Translator shows as its source and a sent flag that only setTextSent changes. It
 * also checks connectivity, reading no active network as offline.
 */
package r4

import android.content.Context
import android.net.ConnectivityManager

object Constant {
    var text = ""
    var textSent = false
        private set

    @Suppress("DEPRECATION")
    fun isNetworkConnected(ctx: Context): Boolean {
        val manager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun setTextSent(sent: Boolean) {
        textSent = sent
    }
}
