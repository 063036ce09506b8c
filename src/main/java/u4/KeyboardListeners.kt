/*
 * initialize builds the popup content once and must run before prepare shows it at the bottom of
 * the root view's window. Cells look up the commit and delete listeners only when tapped, so the
 * setters may run before or after initialize. Every dismissal is reported through the popup
 * callback.
 */
package u4

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import v4.KeyItem

/** The emoji popup: a grid of emoji and a delete key, shown at the bottom of [rootView]. */
class KeyboardListeners(private val rootView: View, private val context: Context) : PopupWindow(context) {
    interface DeleteListener {
        fun onDeleteClick(v: View)
    }

    interface PopupCallback {
        fun onPageSelected(position: Int)
        fun checkPopupShowing()
    }

    private var commitCallback: InputHandlers.CommitCallback? = null
    private var deleteListener: DeleteListener? = null
    private var popupCallback: PopupCallback? = null

    fun initialize() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // 250 dp in pixels, e.g. 750 px at density 3.0.
        height = (250 * context.resources.displayMetrics.density).toInt()
        val grid = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        (EMOJIS + DELETE).chunked(COLUMNS).forEach { keys ->
            val row = LinearLayout(context)
            // 27 emoji plus delete make 28 cells, which is 4 rows of 7, so delete is the last
            // cell; each row takes an equal share of the height.
            grid.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            keys.forEach { key ->
                val cell = TextView(context).apply {
                    text = key
                    textSize = 24f
                    gravity = Gravity.CENTER
                    setTextColor(Color.BLACK)
                }
                // If the matching listener is unset, a tap does nothing; every cell but delete
                // commits its own emoji as a KeyItem.
                cell.setOnClickListener { v ->
                    if (key == DELETE) deleteListener?.onDeleteClick(v)
                    else commitCallback?.onCandidateCommit(KeyItem(key))
                }
                row.addView(cell, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            }
        }
        contentView = grid
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // A touch outside closes the popup.
        isOutsideTouchable = true
        // Runs on every dismissal, including one caused by an outside touch.
        setOnDismissListener { popupCallback?.checkPopupShowing() }
    }

    fun prepare() {
        // The root view must be attached, because its window token anchors the popup.
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
    }

    fun setCommitCallback(callback: InputHandlers.CommitCallback) {
        commitCallback = callback
    }

    fun setDeleteListener(listener: DeleteListener) {
        deleteListener = listener
    }

    fun setPopupCallback(callback: PopupCallback) {
        popupCallback = callback
    }

    private companion object {
        const val COLUMNS = 7
        const val DELETE = "\u232B"
        val EMOJIS = listOf(
            "😀", "😂", "😊", "😍", "😉", "😎", "😢",
            "😭", "😡", "😱", "👍", "👎", "👏", "🙏",
            "💪", "❤️", "💔", "🔥", "🌸", "🗻", "🍣",
            "🍜", "🍵", "🎌", "🎉", "⭐", "🌙"
        )
    }
}
