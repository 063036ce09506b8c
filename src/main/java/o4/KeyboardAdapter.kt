/*
 * Backs a RecyclerView strip of words. Each row is a padded TextView made in code and coloured
 * once per adapter from the stored theme. A tap reports the row's current position to the
 * listener.
 */
package o4

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import r4.AppSettings
import r4.SessionManager

/** The suggestion strip: one TextView per word. */
class KeyboardAdapter(
    private val context: Context,
    private val items: ArrayList<String>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<KeyboardAdapter.Holder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    // Light text on the dark candidate bars of dark themes.
    private val textColor =
        if (SessionManager(context).currentTheme() in AppSettings.darkThemes()) Color.WHITE else Color.BLACK

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // 12 dp in pixels, e.g. 24 px at density 2.0.
        val pad = (12 * context.resources.displayMetrics.density).toInt()
        val textView = TextView(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            gravity = Gravity.CENTER
            textSize = 18f
            setPadding(pad, 0, pad, 0)
            setTextColor(textColor)
        }
        val holder = Holder(textView)
        // Set once per holder, with the position read on click because the holder is rebound to
        // other rows; a row with no position, such as after a change not yet laid out, drops the
        // click.
        textView.setOnClickListener { v ->
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) listener.onItemClick(v, position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.textView.text = items[position]
    }

    override fun getItemCount(): Int = items.size

    /**
     * The adapter keeps the caller's list itself rather than a copy, so after changing that list
     * the caller calls this to redraw every row.
     */
    fun refresh() = notifyDataSetChanged()
}
