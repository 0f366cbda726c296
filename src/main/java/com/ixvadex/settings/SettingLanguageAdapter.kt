/*
 * Lists language options as Bundles keyed by "title" and "id", and shows a checked radio icon on
 * the row whose id equals selectedId. The selection changes through setId or a row click, and both
 * redraw every row so only one row keeps the checked icon. A click reports the row to the listener
 * before the selection is updated.
 */
package com.ixvadex.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvadex.account.R
import kotlinx.android.synthetic.main.item_setting_language.view.*

class SettingLanguageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Optional; a click still moves the selection when it is null.
    var listener: AdapterListener? = null
    private val list = mutableListOf<Bundle>()
    // Holds the id of the row drawn as checked, compared with each Bundle's "id" in bind.
    private var selectedId = ""
    private var oldSelectedId = ""

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(
                R.layout.item_setting_language,
                viewGroup,
                false
            )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ViewHolder -> {
                val data = list[position]
                viewHolder.bind(data)
                // The listener gets the bound position and Bundle, then the selection moves and
                // all rows redraw. Example: ids "en","id" with "en" selected; tapping the second
                // row sets "id", so it becomes checked and the first one unchecked.
                viewHolder.itemView.setOnClickListener {
                    listener?.onItemClicked(position, data)
                    selectedId = data.getString("id", "")
                    notifyDataSetChanged()
                }
            }
        }
    }

    // Replaces the whole list and then redraws all rows.
    fun notifyDataSetChanged(data: List<Bundle>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun setId(id: String) {
        selectedId = id
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Bundle) = with(view) {
            title.text = item.getString("title")
            if (selectedId == item.getString("id", "")) {
                Glide.with(view.context)
                    .load(com.ixvadex.R.drawable.ic_radio_purple_checked)
                    .into(icon)
            } else {
                Glide.with(view.context)
                    .load(com.ixvadex.R.drawable.ic_radio_white_unchecked)
                    .into(icon)
            }

        }
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data: Bundle)
    }

    companion object {
        /**
         * Fills the adapter before handing it out, so a new adapter already has its rows.
         */
        fun getInstance(data: List<Bundle>): SettingLanguageAdapter {
            val adapter = SettingLanguageAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }
}
