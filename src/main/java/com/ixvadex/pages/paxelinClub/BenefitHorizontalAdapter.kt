/*
 * Lists benefit categories vertically, with each row showing its category title and a nested
 * horizontal list built by MarketingAdapter. The host fills it with updateList, which also sets
 * the language that the nested lists use. Item taps go to the listener the host supplied.
 */
package com.ixvadex.pages.paxelinClub

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.model.Benefits
import com.ixvadex.data.model.ItemBenefit

/**
 * listener is handed to every nested MarketingAdapter; when it is null, onItemClicked forwards
 * nothing.
 */
class BenefitHorizontalAdapter(val context: Context
                               , val listener: AdapterListener? = null)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(),AdapterListener {
    /**
     * Replaced on every bind, so it only ever refers to the adapter of the most recently bound
     * row.
     */
    private var marketingAdapter: MarketingAdapter? = null
    var marketingList = mutableListOf<Benefits>()
    var itemMarketing: SingleLiveEvent<ItemBenefit> = SingleLiveEvent()
    /**
     * Only rows bound after updateList use the new language; the notifyDataSetChanged call that
     * follows rebinds every row.
     */
    var userLanguage : String = "id"
    fun updateList(list: List<Benefits>,language:String) {
        userLanguage = language
        // Clears the list, then copies the new items in, so the adapter does not keep a reference
        // to the caller's list.
        marketingList.clear()
        marketingList.addAll(list)
        notifyDataSetChanged()
    }

    fun itemClicked(item: ItemBenefit){
        itemMarketing.value = item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_benefit_horizontal, parent, false)
        return ViewHolder(
            view
        )
    }

    override fun getItemCount(): Int {
        return marketingList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ViewHolder) {
            val item = marketingList[position]
            holder.bind(item,position)
        }
    }
    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Benefits,position: Int) {
            view.findViewById<TextView>(R.id.titleCategory).text = item.category
            // A fresh nested adapter is made on each bind, so a recycled row never shows the
            // previous category's items.
            marketingAdapter = MarketingAdapter(listener)
            view.findViewById<RecyclerView>(R.id.itemBenefit).apply {
                adapter = marketingAdapter
            }
            view.findViewById<RecyclerView>(R.id.itemBenefit).layoutManager =
                LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            // A category whose items are null gets an empty nested list.
            if(item.items != null){
                marketingAdapter?.updateList(item.items!!,userLanguage)
            }
        }

    }

    /**
     * Passes the tap on unchanged to the host's listener.
     */
    override fun onItemClicked(item: ItemBenefit) {
        listener?.onItemClicked(item)
    }

}
