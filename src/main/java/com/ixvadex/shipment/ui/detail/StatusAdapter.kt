/*
 * Shows shipment status logs as a vertical timeline: each row has the note, a formatted date, the
 * location name when the location is complete, and an exception reason in the saved language. The
 * full data is kept in list, and visibleList holds only what is drawn. Both
 * notifyDataSetChanged(List) and the expanded setter rebuild visibleList through setVisibleList,
 * then redraw every row. When collapsed, the list shows at most its first two logs.
 */
package com.ixvadex.shipment.ui.detail

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.data.model.shipment.DetailLogs
import com.ixvadex.data.source.Prefs
import com.ixvadex.extension.gone
import com.ixvadex.shipment.R
import com.ixvadex.utils.DateUtils

class StatusAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        fun getInstance(data: List<DetailLogs>): StatusAdapter {
            val adapter = StatusAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }

    private var context:Context? = null

    /**
     * Public and mutable, but direct edits do not reach visibleList until the expanded setter or
     * notifyDataSetChanged(List) runs setVisibleList.
     */
    var list : MutableList<DetailLogs> = mutableListOf()
    private val visibleList = arrayListOf<DetailLogs>()
    /**
     * Starts true, so a new adapter shows every log until this is set to false.
     */
    var expanded = true
        set(value) {
            field = value
            setVisibleList()
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = viewGroup.context
        val v = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_status, viewGroup, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return visibleList.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder)
            viewHolder.bind(visibleList[position], position)
    }

    inner class ViewHolder(private val v:View):RecyclerView.ViewHolder(v) {

        fun bind(item: DetailLogs, position: Int) {
            with(v) {
                // Falls back to id when no language is saved.
                val lang = Prefs(context).language ?: "id"

                // The location name is shown only when name, district and regency are all
                // non-empty; a null location hides it as well.
                if (item.location?.name.isNullOrEmpty() || item.location?.district.isNullOrEmpty() || item.location?.regency.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.body).gone()
                }else {
                    findViewById<TextView>(R.id.body).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.body).text = item.location?.name
                }

                findViewById<TextView>(R.id.title).text = item.note
                findViewById<TextView>(R.id.date).text = DateUtils(context).createdAtToStatusDateFormat(item.createdAt ?: "")
                // A reason needs both a non-empty type and a reason object; only en and id assign
                // the reason text.
                if (!item.exceptionType.isNullOrEmpty() && item.exceptionReason != null) {
                    findViewById<TextView>(R.id.reasonText).visibility = View.VISIBLE
                    if (lang == "en") {
                        findViewById<TextView>(R.id.reasonText).text = item.exceptionReason?.displayNameEn
                    } else if (lang == "id") {
                        findViewById<TextView>(R.id.reasonText).text = item.exceptionReason?.displayName
                    }
                } else {
                    findViewById<TextView>(R.id.reasonText).gone()
                }

                // The top connector is hidden on the first row so that the timeline begins there.
                if(position == 0) {
                    findViewById<View>(R.id.lineTop).visibility = View.INVISIBLE
                }else {
                    findViewById<View>(R.id.lineTop).visibility = View.VISIBLE
                }
                // This compares against the full list rather than the visible one, so with five
                // logs collapsed, position 1 keeps its bottom line, since 1 + 1 is not 5.
                if((position+1) == list.size) {
                    findViewById<View>(R.id.lineBottom).visibility = View.INVISIBLE
                }else {
                    findViewById<View>(R.id.lineBottom).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Replaces the full list, then rebuilds the visible subset using the current expanded state.
     */
    fun notifyDataSetChanged(data: List<DetailLogs>) {
        list.clear()
        list.addAll(data)

        setVisibleList()
        notifyDataSetChanged()
    }
    /**
     * Rebuilds visibleList from the start of list; for example, collapsed with three logs gives a
     * limit of 2, while collapsed with one log gives a limit of 1.
     */
    private fun setVisibleList() {
        visibleList.clear()

        // When collapsed, only the first two logs are shown
        val limit = if(!expanded && list.size > 2) 2 else list.size
        for(i in 0 until limit) {
            visibleList.add(list[i])
        }

        // Writes the resulting visible count to the debug log.
        Log.d("setVisibleList","${visibleList.size}")
    }
}
