/*
 * Shows a vertical timeline of status entries, where each JsonObject supplies a "status" key and a
 * "createdAt" key. Callers replace the whole list through notifyDataSetChanged(data, isClear),
 * which also sets the isClearByUser flag that binding reads. ViewHolder is an inner class, so bind
 * reads the adapter's current list and flag directly. Connector lines above and below each row are
 * hidden at the two ends of the list.
 */
package com.ixvadex.locker.detailHistoryBooked

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.ixvadex.R
import com.ixvadex.Status
import com.ixvadex.extension.toDateTime
import com.ixvadex.utils.DateUtils

class HistoryStatusAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var context: Context? = null
    var list: MutableList<JsonObject> = mutableListOf()
    /**
     * When true, entries whose status is TAKEN_BY_SYSTEM show the customer-taken string instead of
     * the normal status text; every data replacement resets it.
     */
    var isClearByUser = false

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = viewGroup.context
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_history, viewGroup, false))
    }

    override fun getItemCount(): Int {
        return list.count()
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as? ViewHolder)?.bind(list[position], position)
    }

    /**
     * Refills the same list object in place. Because isClear defaults to false, a call without it
     * turns the flag off.
     */
    fun notifyDataSetChanged(data: List<JsonObject>, isClear: Boolean = false) {
        list.clear()
        list.addAll(data)
        isClearByUser = isClear
        notifyDataSetChanged()
    }

    open inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: JsonObject, index: Int) {
            val title = view.findViewById<TextView>(R.id.title)
            val date = view.findViewById<TextView>(R.id.date)
            val lineTop = view.findViewById<View>(R.id.lineTop)
            val lineBottom = view.findViewById<View>(R.id.lineBottom)

            // asString needs "status" to be present and primitive, or it throws.
            if (isClearByUser && item["status"].asString == "TAKEN_BY_SYSTEM") {
                title.text = view.context.getString(R.string.LC_CUSTOMER_TAKEN)
            } else {
                title.text = upperFirstLetter(Status.getLockerText(view.context,item["status"].asString, null))
            }
            date.text = DateUtils(view.context).toLogFormat24(item["createdAt"].asString.toDateTime(true, view.context))
            // With a size of 3, index 0 hides its top line and index 2 hides its bottom line,
            // since 2+1 == 3. A single row hides both.
            if (index == 0) {
                lineTop.visibility = View.INVISIBLE
            } else {
                lineTop.visibility = View.VISIBLE
            }
            if((index+1 == list.size)) {
                lineBottom.visibility = View.INVISIBLE
            }else {
                lineBottom.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Lowercases each space-separated word and then capitalizes its first letter, so "TAKEN BY
     * SYSTEM" becomes "Taken By System". A null input gives null.
     */
    private fun upperFirstLetter(string: CharSequence?): String? {
        return string?.split(" ")?.joinToString(" ") {
            it.toLowerCase().capitalize()
        }
    }

    companion object {
        fun getInstance(data: List<JsonObject>): HistoryStatusAdapter{
            val adapter = HistoryStatusAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }
}
