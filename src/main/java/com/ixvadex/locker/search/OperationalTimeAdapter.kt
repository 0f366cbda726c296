/*
 * Shows a list of opening-time rows, each built from a Bundle holding a title, a time and a closed
 * flag. Data enters through getInstance or the list-taking notifyDataSetChanged, which replaces
 * the whole backing list and then triggers a full rebind. Each row inflates item_operational_time
 * and is filled by its holder's bind.
 */
package com.ixvadex.locker.search

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.locker.R
import kotlinx.android.synthetic.main.item_operational_time.view.*

class OperationalTimeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // The adapter keeps its own list; the caller's elements are copied in, so later changes to the
    // caller's list are not shown until the next replace.
    private val list = mutableListOf<Bundle>()

    companion object {
        fun getInstance(data: List<Bundle>): OperationalTimeAdapter {
            val operationalTimeAdapter = OperationalTimeAdapter()
            operationalTimeAdapter.notifyDataSetChanged(data)
            return operationalTimeAdapter
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_operational_time,
                viewGroup, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as? ViewHolder)?.let {
            val item = list[position]
            it.bind(item)
        }
    }

    fun notifyDataSetChanged(data: List<Bundle>){
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Bundle) {
            // Missing keys fall back to empty text.
            view.title.text = item.getString("title","")
            view.time.text = item.getString("time","")
            // Closed entries show their time in normal weight, open ones in bold, both based on
            // the title's typeface.
            if(item.getBoolean("isClosed", false)){
                view.time.setTypeface(view.title.typeface, Typeface.NORMAL)
            } else{
                view.time.setTypeface(view.title.typeface, Typeface.BOLD)
            }
        }
    }
}
