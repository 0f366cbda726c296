/*
 * RecyclerView adapter for donation request rows. getInstance builds an adapter and fills it,
 * notifyDataSetChanged(data) swaps the backing list and refreshes it, and each bound row shows the
 * quantity, a localized name and the amount.
 */
package com.ixvadex.locker.detailBooked

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvadex.data.model.donation.DonationRequest
import com.ixvadex.data.source.Prefs
import com.ixvadex.locker.R

class DonationAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val list: MutableList<DonationRequest> = mutableListOf()
    companion object {
        // Data is loaded before the adapter is returned, so callers get a populated adapter
        // without a separate fill call.
        fun getInstance(data: List<DonationRequest>): DonationAdapter {
            val adapter = DonationAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_donation, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Only this adapter's own ViewHolder is bound, and any other holder type is left
        // untouched.
        if (viewHolder is ViewHolder) {
            val item = list[position]
            viewHolder.bind(item)
        }
    }

    /**
     * Clears and then copies the data, so later edits to the caller's list are not shown until
     * this is called again. An empty list empties the view.
     */
    fun notifyDataSetChanged(data: List<DonationRequest>) {
        this.list.clear()
        this.list.addAll(data)
        this.notifyDataSetChanged()
    }

    open inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: DonationRequest) {
            // The elvis operator binds tighter than ==, so a null language counts as en, and any
            // other language selects the indo name. A missing name appears as the text null.
            if(Prefs(view.context).language ?: "en" == "en"){
                view.findViewById<TextView>(R.id.title).text = "${item.qty}item | ${item.name?.en}"
            }else{
                view.findViewById<TextView>(R.id.title).text = "${item.qty}item | ${item.name?.indo}"
            }

            // The amount is printed through toString with no thousands grouping.
            view.findViewById<TextView>(R.id.price).text = "Rp. ${item.donation_amount.toString()}"
        }

    }

}
