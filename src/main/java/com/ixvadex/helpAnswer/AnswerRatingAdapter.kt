/*
 * Shows Bundles as selectable rows, reading a "title" string and an "icon" drawable id from each,
 * and tracks one selected position. A row click reports the position and bundle to the listener,
 * stores the selection and rebinds every row, so only the selected row gets the highlight drawable
 * and the others get white.
 */
package com.ixvadex.helpAnswer

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvadex.R
import com.ixvadex.utils.SizeUtils

class AnswerRatingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * Loading goes through notifyDataSetChanged(List), so the adapter keeps its own list of
         * data's elements and later changes to data don't show up.
         */
        fun getInstance(data: List<Bundle>): AnswerRatingAdapter {
            val adapter = AnswerRatingAdapter()
            adapter.notifyDataSetChanged(data)

            return adapter
        }
    }

    private val list = arrayListOf<Bundle>()
    /**
     * NO_POSITION matches no row, so nothing is highlighted until the first click.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    var listener: AdapterListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rating, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> {
                val data = list[position]
                holder.bind(data, position)

                // A full refresh is needed because the previously selected row must also lose its
                // highlight, not just the clicked one gain it.
                holder.itemView.setOnClickListener {
                    listener?.onItemClicked(position, data)
                    selectedPosition = position
                    notifyDataSetChanged()
                }
            }
        }
    }

    fun notifyDataSetChanged(data: List<Bundle>) {
        // Clearing first replaces the items rather than appending them. selectedPosition is not
        // reset, so after a reload it can highlight whichever new item sits at that index.
        list.clear()
        list.addAll(data)

        notifyDataSetChanged()
    }

    open inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Bundle, position: Int) {
            val titleView = view.findViewById<TextView>(R.id.title)
            val iconView = view.findViewById<ImageView>(R.id.icon)

            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            // marginStart and marginEnd exist only from API 17, so older devices keep the layout's
            // own margins.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                layoutParams.marginStart = SizeUtils.setPxToDp(itemView.context, 32)
                layoutParams.marginEnd = SizeUtils.setPxToDp(itemView.context, 32)
            }
            titleView.text = item.getString("title", "")

            Glide.with(view.context).load(item.getInt("icon")).into(iconView)

            if (selectedPosition == position) {
                itemView.background = ContextCompat.getDrawable(view.context, R.drawable.img_select)
            } else {
                itemView.background = ContextCompat.getDrawable(view.context, R.color.white)
            }
        }
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data: Bundle)
    }
}
