/*
 * Shows LockerMouth entries as selectable rows and passes taps on enabled ones to a single
 * callback. The caller fills the rows through notifyDataSetChanged(data) and registers a lambda
 * with addOnItemClickListener. Each bind marks the row whose id matches selectedTitle. A tap on an
 * enabled row stores its id through selectId, which redraws every row so only the new one stays
 * marked, and then calls the callback.
 */
package com.ixvadex.locker.booking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvadex.data.model.locker.LockerMouth
import com.ixvadex.locker.R
import java.util.Locale

class SlotSizeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val list: MutableList<LockerMouth> = mutableListOf()
    private var listener: AdapterListener? = null
    /**
     * Compared with item ids without regard to case, so "M" matches id "m". The row is marked only
     * if that item is also enabled.
     */
    var selectedTitle: String = ""

    /**
     * Wraps the lambda in an AdapterListener. A later call replaces the earlier one, so only one
     * callback is held at a time.
     */
    fun addOnItemClickListener(continuation: (Int, LockerMouth) -> Unit) {
        this.listener = object : AdapterListener {
            override fun onItemClicked(position: Int, data: LockerMouth) {
                continuation(position, data)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_locker_size, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Every row uses the same type, so all rows share one view holder pool.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ViewHolder -> {
                val item = list[position]
                viewHolder.bind(item, position)
            }
        }
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: LockerMouth, position: Int) {
            view.findViewById<TextView>(R.id.textLockerName).setText(item.title)
            view.findViewById<TextView>(R.id.textLockerSize).text = item.dimension
            Glide.with(view.context).load(item.icon).error(com.ixvadex.R.drawable.ic_logo_purple).into(view.findViewById<ImageView>(R.id.imgLocker))
            view.findViewById<ImageView>(R.id.imgLocker).isEnabled = item.isEnable

            // Set on every bind, to true or false, so a recycled view drops a mark left over from
            // an earlier item.
            view.findViewById<RelativeLayout>(R.id.itemLocker).isSelected = selectedTitle.lowercase(Locale.ROOT) == item.id.lowercase(Locale.ROOT) && item.isEnable

            itemView.setOnClickListener {
                // Taps on disabled items do nothing: there is no selection change and no callback.
                if (item.isEnable) {
                    selectId(item.id.lowercase(Locale.ROOT))
                    listener?.onItemClicked(position, item)
                }
            }
        }
    }

    fun selectId(id: String) {
        selectedTitle = id
        notifyDataSetChanged()
    }

    fun notifyDataSetChanged(data: List<LockerMouth>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data: LockerMouth)
    }
}
