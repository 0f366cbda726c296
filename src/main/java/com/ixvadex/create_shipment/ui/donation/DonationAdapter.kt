/*
 * Shows donations in a RecyclerView, where each donation carries a count the user raises or lowers
 * with plus, minus and donate buttons. Each count change updates the Donation object itself, then
 * passes every item whose count is above zero to one registered callback. The row kind comes from
 * the list and two flags: type 1 is a donation row, type 2 a loading row and type 3 an
 * empty-search row. With no items and no empty search, five loading placeholders fill the list.
 * Only one callback is kept, so registering again replaces the earlier one.
 */
package com.ixvadex.create_shipment.ui.donation

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.donation.Donation
import com.ixvadex.data.source.Prefs
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.NumberUtils

class DonationAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<Donation>()
    private var listener: OnItemSelectionChangeListener? = null

    private var withLoading: Boolean = true
    private var isSearchEmpty: Boolean = false

    /**
     * The continuation gets getSelected() after every add, remove and setInitial call; changes
     * made before this is registered reach no one.
     */
    fun addOnItemChangeListener(continuation: (List<Donation>) -> Unit) {
        listener = object : OnItemSelectionChangeListener {
            override fun onChange() {
                continuation.invoke(getSelected())
            }
        }
    }

    fun getSelected(): List<Donation> {
        val selectedItem = mutableListOf<Donation>()
        items.forEach {
            if (it.count > 0) {
                selectedItem.add(it)
            }
        }
        return selectedItem
    }

    /**
     * Counts are copied only onto items already in the list whose code matches, and unmatched
     * codes are dropped, so this must come after the items are loaded.
     */
    fun setInitial(items: List<Donation>){
        items.forEach { donation ->
            this.items.find { it.code == donation.code }?.apply {
                count = donation.count
            }

        }
        listener?.onChange()
        notifyDataSetChanged()
    }

    fun removeLoadingMore(){
        withLoading = false
        notifyDataSetChanged()
    }

    fun showLoadingMore(){
        withLoading = true
        notifyDataSetChanged()
    }

    /**
     * Clearing the items as well as setting the flag makes getItemCount return the single empty
     * row.
     */
    fun setSearchEmpty(){
        items.clear()
        isSearchEmpty = true
        notifyDataSetChanged()
    }

    fun setSearchFound(){
        isSearchEmpty = false
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            1-> ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_donation_default_shipment, parent, false))
            2-> LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_donation_loading, parent , false))
            3-> LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_donation_empty, parent , false))
            else-> LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_donation_empty, parent , false))
        }
    }

    override fun getItemCount(): Int {
        // For example, 0 items without empty search gives 5 loading rows, 0 items with empty
        // search gives 1 empty row, and 10 items with withLoading set gives 11 rows, the last a
        // loading row.
        return if(items.isEmpty() && !isSearchEmpty) 5 else if(items.isEmpty() && isSearchEmpty) 1  else if(items.isNotEmpty() && withLoading ) items.size + 1 else items.size
    }

    fun notifyDataSetChanged(items: List<Donation>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Resetting isSearchEmpty here brings back the five loading placeholders, not the empty row.
     */
    fun clearItem(){
        this.items.clear()
        isSearchEmpty = false
        notifyDataSetChanged()
    }

    fun resetWithNewItem(items: List<Donation>){
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun addItemToSelection(position : Int){
        // The count is changed on the shared Donation object, so getSelected and setInitial see
        // the new value.
        items[position].count = items[position].count.plus(1)
        listener?.onChange()
        notifyDataSetChanged()
    }

    fun removeItemFromSelection(position : Int){
        // The count never drops below zero; a minus press at zero leaves it at zero.
        if(items[position].count > 0){
            items[position].count = items[position].count.minus(1)
        }else {
            items[position].count = 0
        }
        listener?.onChange()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading and empty rows have no data to bind.
        if(holder is ViewHolder) {
            val item = items[position]
            holder.apply {
                bind(item)
                // The click handlers keep the position they were bound with; this adapter calls
                // notifyDataSetChanged after every change, so rows are rebound with current
                // positions.
                view.findViewById<ImageView>(R.id.btnPlus).setOnClickListener { addItemToSelection(position) }
                view.findViewById<ImageView>(R.id.btnMin).setOnClickListener { removeItemFromSelection(position) }
                view.findViewById<Button>(R.id.btnDonate).setOnClickListener { addItemToSelection(position) }
            }

        }


    }

    override fun getItemViewType(position: Int): Int {
        // This has to agree with getItemCount: with loading on, position items.size (lastIndex +
        // 1) is the extra loading row.
        return  if(items.isEmpty() && !isSearchEmpty) 2 else if(items.isEmpty() && isSearchEmpty) 3 else if(items.isNotEmpty() && withLoading && position == items.lastIndex + 1) 2 else 1
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        @SuppressLint("SetTextI18n")
        fun bind(item: Donation) {
            // A positive count shows the count card and hides the donate button, and a zero count
            // does the reverse.
            if(item.count > 0) {
                view.findViewById<CardView>(R.id.cardCount).visible()
                view.findViewById<Button>(R.id.btnDonate).gone()
                view.findViewById<TextView>(R.id.textCount).text = item.count.toString()
            } else {
                view.findViewById<CardView>(R.id.cardCount).gone()
                view.findViewById<Button>(R.id.btnDonate).visible()
            }

            // A null language falls back to "en"; any value other than "en" or "id" leaves the
            // name and description text as they were.
            when(Prefs(this.view.context).language ?: "en") {
                "en" -> {
                    view.findViewById<TextView>(R.id.textName).text = item.title?.en
                    // A null description becomes a single space before HTML parsing.
                    view.findViewById<TextView>(R.id.textDesc).text = HtmlCompat.fromHtml(item.description?.en ?: " ", HtmlCompat.FROM_HTML_MODE_LEGACY)

                }
                "id"->{
                    view.findViewById<TextView>(R.id.textName).text = item.title?.indo
                    view.findViewById<TextView>(R.id.textDesc).text = HtmlCompat.fromHtml(item.description?.indo ?: " ", HtmlCompat.FROM_HTML_MODE_LEGACY)
                }

            }
            // A null amount is shown as 0.
            view.findViewById<TextView>(R.id.textPrice).text = NumberUtils.toIDR(item.amount ?: 0)
        }

    }

    /**
     * Serves both the loading and empty layouts, which get no binding.
     */
    class LoadingViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
