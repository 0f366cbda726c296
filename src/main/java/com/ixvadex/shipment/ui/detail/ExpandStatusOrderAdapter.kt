/*
 * Renders a vertical status timeline from a list of Gson JSON objects, one row per status entry.
 * Data comes in through getInstance or the list-taking notifyDataSetChanged, which replace the
 * backing list and rebind every row. onBindViewHolder then hands each object and its position to
 * ViewHolder.bind. bind picks a muted or a highlighted style depending on whether the entry has a
 * timestamp. It also hides the connector line above the first row and below the last, so the
 * timeline has open ends.
 */
package com.ixvadex.shipment.ui.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.ixvadex.Status
import com.ixvadex.extension.gone
import com.ixvadex.shipment.R
import com.ixvadex.utils.DateUtils

class ExpandStatusOrderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable; RecyclerView does not observe it, so editing it directly without a
     * notify call leaves the shown rows out of date.
     */
    var list: MutableList<JsonObject> = ArrayList()
    private var context: Context? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = viewGroup.context
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_expand_status_order, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) {
            viewHolder.bind(list[position], position)
        }
    }

    /**
     * Overloads RecyclerView's notifyDataSetChanged by taking the new rows. The argument must not
     * be `list` itself, because clear runs first and would empty it before addAll copies anything.
     */
    fun notifyDataSetChanged(data: List<JsonObject>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Splits on single spaces, lowercases each word and uppercases its first character, so "READY
     * TO pickup" becomes "Ready To Pickup"; null input returns null.
     */
    private fun upperFirstLetter(string: CharSequence?): String? {
        if (string == null) return null

        return string.split(" ").joinToString(" ") {
            it.toLowerCase().capitalize()
        }
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: JsonObject, position: Int) {
            val statusTextView = view.findViewById<TextView>(R.id.status)
            val descTextView = view.findViewById<TextView>(R.id.desc)
            val dateTextView = view.findViewById<TextView>(R.id.date)
            val badgeImageView = view.findViewById<ImageView>(R.id.badge)
            val topLineView = view.findViewById<View>(R.id.top_line)
            val bottomLineView = view.findViewById<View>(R.id.bottom_line)

            // The string key is "S_" followed by the converted status. The item must hold a
            // non-null "status" string, since a missing key makes get return null and the call
            // fails.
            statusTextView.text = Status.getText(view.context, "S_${Status.convertMarketStatus(item.get("status").asString)}")

            // The timestamp counts as absent when the key is missing, holds JSON null, or holds an
            // empty string. An absent timestamp gives a muted row whose text comes from statusDesc
            // instead of a date.
            if (item.get("timestamp")?.takeUnless { it.isJsonNull }?.asString.isNullOrEmpty()) {
                statusTextView.setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.silver))
                descTextView.setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.silver))
                badgeImageView.setImageResource(com.ixvadex.R.drawable.ic_check_circle_disable)
                bottomLineView.setBackgroundColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.tabOff))

                descTextView.text = statusDesc(item.get("status").asString)
            } else {
                statusTextView.setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.carcoalGrey))
                descTextView.setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.coolGrey))
                badgeImageView.setImageResource(com.ixvadex.R.drawable.ic_check_circle_enable)
                bottomLineView.setBackgroundColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.green))

                // Parses the timestamp with a context-free DateUtils, then formats it as day and
                // month with a context-bound one.
                descTextView.text = DateUtils(view.context).toLogFormatDayMonth(DateUtils().stringToDateTime(item.get("timestamp").asString))
            }

            dateTextView.gone()

            // INVISIBLE rather than gone keeps the line's space, so badges stay aligned across
            // rows.
            if(position == 0){
                topLineView.visibility = View.INVISIBLE
            } else {
                topLineView.visibility = View.VISIBLE
            }

            // With a single item, both this check and the first-row check match, so both connector
            // lines are hidden.
            if(position + 1 == list.size){
                bottomLineView.visibility = View.INVISIBLE
            } else {
                bottomLineView.visibility = View.VISIBLE
            }

        }

        /**
         * Only an exact, case-sensitive "Ready To Pickup" gets the waiting-for-seller text; every
         * other status falls back to not-available-yet.
         */
        private fun statusDesc(status: String): String {
            return when (status) {
                "Ready To Pickup" -> view.context.getString(com.ixvadex.R.string.waiting_seller_confirmation)
                else -> view.context.getString(com.ixvadex.R.string.not_available_yet)
            }
        }

    }

    companion object {

        fun getInstance(data: List<JsonObject>): ExpandStatusOrderAdapter {
            return ExpandStatusOrderAdapter().apply {
                notifyDataSetChanged(data)
            }
        }
    }
}
