/*
 * Shows a vertical list of plan content rows, each with an optional icon and a text line picked by
 * language. updateInfoList replaces the stored list and the language together, then redraws every
 * row. onBindViewHolder looks up the row's item and passes it to bind, which decides the icon's
 * visibility and picks the text.
 */
package com.ixvadex.pages.paxelinClub

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvadex.data.model.EachContentPlan
import com.ixvadex.databinding.ItemContentEachPlanBinding
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible

class ItemContentEachPlanAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read by every holder when it binds. Only "en" selects English, and any other value,
     * including the default, shows the id text.
     */
    var userLanguage: String = "id"
    private val listContent: MutableList<EachContentPlan> = mutableListOf()

    @SuppressLint("NotifyDataSetChanged")
    fun updateInfoList(list: List<EachContentPlan>, language: String) {
        userLanguage = language
        listContent.clear()
        listContent.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemContentEachPlanBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(
        private val binding: ItemContentEachPlanBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: EachContentPlan) {
            val context = binding.root.context
            // Holders are recycled, so both branches must set visibility. Otherwise a row could
            // keep an icon shown or hidden for an earlier item.
            if (item.imageUrl.isNotEmpty()) {
                binding.apply {
                    imgIcon.visible()
                    Glide.with(context).load(item.imageUrl).into(imgIcon)
                }
            } else {
                binding.imgIcon.gone()
            }

            binding.apply {
                when(userLanguage){
                    "en" -> {
                        textPlan.text = item.en
                    }else -> {
                        textPlan.text = item.id
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = listContent.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns this adapter's ViewHolder, so this branch handles
        // every row.
        when (holder) {
            is ViewHolder -> {
                val item = listContent[position]
                holder.bind(item)
            }
        }
    }
}
