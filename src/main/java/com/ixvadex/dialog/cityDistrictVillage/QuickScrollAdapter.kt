/*
 * Lists strings in a RecyclerView and highlights the row whose text matches selectedTitle,
 * ignoring case. The data changes only through notifyDataSetChanged(Array), which copies the array
 * and redraws every row. A tap on a row reports the position and text to listener, stores that
 * text as selectedTitle and redraws all rows, so the old highlight clears and the new one shows.
 */
package com.ixvadex.dialog.cityDistrictVillage

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R
import com.ixvadex.databinding.ItemQuickScrollBinding

class QuickScrollAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var changeSelectedBackground: Boolean = false
    var listener: AdapterListener? = null
    /**
     * Holds a private copy of the caller's array, filled only by notifyDataSetChanged(data).
     */
    private val list = ArrayList<String>()
    var selectedTitle: String = ""

    companion object {
        fun getInstance(data: Array<String> = arrayOf()): QuickScrollAdapter {
            val adapter = QuickScrollAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }


    interface AdapterListener {
        fun onItemClicked(position: Int, data: String)
    }

    fun notifyDataSetChanged(data: Array<String>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ItemQuickScrollBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) {
            val data = list.get(position)
            viewHolder.bind(data)

            // The position is captured at bind time, but every tap triggers a full rebind, so it
            // stays current as long as the list changes only through this adapter.
            viewHolder.itemView.setOnClickListener {
                listener?.onItemClicked(position, data)
                // The listener runs before this line, so inside onItemClicked selectedTitle still
                // holds the previous selection.
                selectedTitle = data
                // A full refresh is needed because the row that was highlighted before may be
                // anywhere in the list and must be rebound to clear it.
                notifyDataSetChanged()
            }
        }
    }

    open inner class ViewHolder(private val binding: ItemQuickScrollBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: String) {

            binding.run {
                val ctx = root.context
                title.text = item

                // For example, selectedTitle "abc" highlights item "ABC". Both branches set the
                // color and the background because recycled holders keep whatever the last bind
                // left on them.
                if (item.equals(selectedTitle, true)) {
                    title.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                    container.background = ContextCompat.getDrawable(ctx, R.drawable.circle_primary)
                } else {
                    title.setTextColor(ContextCompat.getColor(ctx, R.color.carcoalGrey))
                    container.background = ContextCompat.getDrawable(ctx, R.color.transparent)
                }
            }

        }
    }
}
