/*
 * Shows seller balance transactions in a RecyclerView, one row per item, with a single view type.
 * The whole list is replaced through notifyDataSetChanged(data), which clears and refills the
 * adapter's own list and redraws every row. getInstance returns an adapter already filled this
 * way. Each bound row passes taps to the optional listener with its position and item. A row whose
 * transactionType is exactly "shipment" shows a green incoming amount; every other row is drawn as
 * a red withdrawal.
 */
package com.ixvadex.sellerSetting.ui.sellerTransaction

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R
import com.ixvadex.account.databinding.ItemSellerTransactionBinding
import com.ixvadex.data.model.sellertransaction.SellerBalanceTransaction
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.NumberUtils

class SellerTransactionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Later changes to the list a caller passed in are not reflected here until
     * notifyDataSetChanged(data) is called again.
     */
    private val list = mutableListOf<SellerBalanceTransaction>()
    /**
     * While null, taps on rows do nothing.
     */
    var listener: AdapterListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            ItemSellerTransactionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates ViewHolder, so this branch always matches.
        when (holder) {
            is ViewHolder -> {
                val data = list[position]
                holder.bind(data)
                // The listener is read when the tap happens, so a listener set after binding still
                // receives it.
                holder.itemView.setOnClickListener{
                    listener?.onItemClicked(position, data)
                }
            }
        }
    }

    /**
     * Clearing before addAll replaces the old contents instead of appending: 3 items followed by a
     * call with 2 leaves getItemCount at 2.
     */
    fun notifyDataSetChanged(data : List<SellerBalanceTransaction>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    open inner class ViewHolder(private val binding: ItemSellerTransactionBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item : SellerBalanceTransaction) {
            binding.apply {
                // A new DateUtils is built on every bind, using the row's context.
                val dateUtils = DateUtils(root.context)
                val date = dateUtils.stringToDateTime(item.createdAt, true)

                // When createdAt can't be parsed, the date view is cleared.
                this.date.text = date?.let { dateUtils.toMDY(it) } ?: ""

                // The comparison is exact and case-sensitive, so any other value, including null,
                // takes the withdrawal branch.
                if (item.transactionType == "shipment") {
                    title.text = root.context.getString(R.string.receiver_, item.paidByName)
                    desc.text = "AWB ${item.dataCode}"
                    // Gives "+Rp", one space, then the amount as NumberUtils.toGermanFormat
                    // formats it.
                    price.text = "%s %s".format("+Rp", NumberUtils.toGermanFormat(item.totalAmount))
                    price.setTextColor(ContextCompat.getColor(root.context, R.color.green))
                    icon.setImageResource(R.drawable.ic_round_transaction)
                } else {
                    title.text = root.context.getString(R.string.withdrawal)
                    desc.text = root.context.getString(R.string.to_account_, item.accountNumber)
                    // Same layout as the shipment amount, but with a "-Rp" prefix.
                    price.text = "%s %s".format("-Rp", NumberUtils.toGermanFormat(item.totalAmount))
                    price.setTextColor(ContextCompat.getColor(root.context, R.color.lightRed))
                    icon.setImageResource(R.drawable.ic_round_withdrawal)
                }
            }
        }
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data : SellerBalanceTransaction)
    }

    companion object {
        /**
         * Same as constructing the adapter and then calling notifyDataSetChanged(data).
         */
        fun getInstance(data : List<SellerBalanceTransaction>): SellerTransactionAdapter {
            val instance = SellerTransactionAdapter()
            instance.notifyDataSetChanged(data)
            return instance
        }
    }
}
