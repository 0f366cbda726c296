/*
 * Renders a claim's status history as a vertical timeline in a RecyclerView, one row per
 * StatusList entry with title, localized message, formatted date, badge and connector lines.
 * Callers build it through getInstance or refill it with the two-argument notifyDataSetChanged,
 * which replaces the list and language together before redrawing. Each row decides which connector
 * lines to show from its position in the list. A first row whose status is rejected gets a red
 * badge and a red-green bottom line.
 */
package com.ixvadex.formClaim

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvadex.R
import com.ixvadex.data.model.claim.StatusList
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.DateUtils
import java.util.Locale

class ClaimStatusAdapater : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set from the parent view group each time a view holder is created, so it stays null until
     * the first row is created.
     */
    private var context: Context? = null
    /**
     * Compared with "id" at bind time: that value picks the message field and any other value
     * picks messageEn.
     */
    var language = "id"
    var list: MutableList<StatusList> = arrayListOf()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = viewGroup.context
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_status_list, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) {
            viewHolder.bind(list[position],position)
        }
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Inside with(view), unqualified calls such as findViewById and context resolve against
         * the row view before the adapter.
         */
        fun bind(item: StatusList, position: Int) = with(view) {

            val title = findViewById<TextView>(io.hansel.R.id.title)
            val desc = findViewById<TextView>(R.id.desc)
            val date = findViewById<TextView>(R.id.date)
            val badge = findViewById<ImageView>(R.id.badge)
            val lineTop = findViewById<View>(R.id.lineTop)
            val lineBottom = findViewById<View>(R.id.lineBottom)

            title.text = item.displayStatus
            title.setTextColor(ContextCompat.getColor(this.context, R.color.carcoalGrey))
            desc.setTextColor(ContextCompat.getColor(this.context, R.color.coolGrey))

            // The green check and green bottom line are the default style, overridden further down
            // only for a rejected first row.
            badge.setImageResource(R.drawable.ic_check_circle_enable)

            lineBottom.setBackgroundColor(ContextCompat.getColor(this.context, R.color.green))


            desc.text = if (language == "id") item.message else item.messageEn

            val datetime = item.datetime
            val dateUtils = DateUtils(this.context)

            // Every item must carry a datetime, since a null value throws here before the row is
            // drawn.
            date.text =
                dateUtils.createdAtToStatusDateFormatClaim(datetime!!) + " WIB"

            // The first and last rows hide their outer connectors: with three items, row 0 hides
            // the top line, row 2 hides the bottom line and row 1 shows both.
            if (position == 0) {
                lineTop.gone()
            } else {
                lineTop.visible()
            }

            if (position + 1 == list.size) {
                lineBottom.gone()
            } else {
                lineBottom.visible()
            }

            // The status check ignores case, so "Rejected" matches too; with a single item the
            // restyled bottom line is already hidden.
            if (position == 0 && item.status?.lowercase(Locale.getDefault()) == "rejected") {
                Glide.with(context!!).load(R.drawable.ic_check_red).into(badge)
                lineBottom.background =
                    ContextCompat.getDrawable(this.context, R.drawable.background_gradient_red_green)
            }
        }
    }

    /**
     * Mutates the existing list in place and stores the language before the no-argument refresh,
     * because bind reads both when rows are redrawn.
     */
    fun notifyDataSetChanged(data: List<StatusList>, lang: String) {
        list.clear()
        list.addAll(data)
        this.language = lang
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Builds an adapter already filled with the given data and language.
         */
        fun getInstance(data: List<StatusList>, lang: String): ClaimStatusAdapater {
            val adapter = ClaimStatusAdapater()
            adapter.notifyDataSetChanged(data,lang)
            return adapter
        }
    }
}
