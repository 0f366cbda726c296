/*
 * Shows a transaction's market shipments as a list, or a single placeholder row when there are
 * none. Callers pass a Transactions to getInstance or to the notifyDataSetChanged overload, which
 * copies its marketShipping into the list. Item count and view type are then worked out from that
 * list's size. Each row binds the shared transaction plus its own shipment, and passes row taps
 * and WhatsApp taps to the listener.
 */
package com.ixvadex.main.shipment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.ixvadex.R
import com.ixvadex.Status
import com.ixvadex.data.model.market.MarketOrderShipping
import com.ixvadex.data.model.transaction.Transactions
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible

class ShipmentMarketAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Copy of the current transaction's marketShipping; when it is empty, the placeholder row is
     * shown.
     */
    private val list: MutableList<MarketOrderShipping> = mutableListOf()

    /**
     * Set together with list, so it is non-null whenever list has rows.
     */
    private var transaction: Transactions? = null
    var waImage: String = ""
    var listener: AdapterListener? = null

    /**
     * Replaces all rows from the given transaction; a null marketShipping leaves the list empty,
     * which gives the placeholder.
     */
    fun notifyDataSetChanged(data: Transactions) {
        transaction = data
        list.clear()
        data.marketShipping?.let { list.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Reports one row when the list is empty so the placeholder still appears; with 3
        // shipments it reports 3.
        return if (list.size > 0) list.size else 1
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same type, decided only by whether any shipments exist.
        return if (list.size > 0) DEFAULT_VIEW else EMPTY_VIEW
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DEFAULT_VIEW -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_shipment_market, viewGroup, false)
                ViewHolder(view)
            }
            EMPTY_VIEW -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_empty, viewGroup, false)
                EmptyViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_empty, viewGroup, false)
                EmptyViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ViewHolder -> {
                transaction?.let {
                    viewHolder.bind(it, position, list[position])
                }

                // The click handler keeps the position from this bind, so it reports the row index
                // as it was when the row was bound.
                viewHolder.itemView.setOnClickListener {
                    transaction?.let {
                        listener?.onItemClicked(position, it, list[position])
                    }
                }
            }
            is EmptyViewHolder -> {
                viewHolder.bind()
            }

        }
    }

    /**
     * Looks up its views on every bind rather than caching them.
     */
    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Transactions, position: Int, orderShipping: MarketOrderShipping) {

            val recipient: TextView = view.findViewById(R.id.recipientAddress)
            val waBtn: ImageButton = view.findViewById(R.id.waBtn)
            val marketStatus: TextView = view.findViewById(R.id.statusMarket)
            val marketNumber: Button = view.findViewById(R.id.shipmentMarketNumber)

            recipient.text = item.receiverAddress
            Glide.with(view.context).load(R.drawable.img_whatsapp).into(waBtn)

            waBtn.setOnClickListener {
                listener?.onWhatsappEnqClicked(position, item, orderShipping)
            }

            // A missing shipment status is passed as an empty string.
            marketStatus.text = Status.getText(view.context, orderShipping.status ?: "", item.serviceType)

            // The counter shows only when the transaction has more than one shipment; for a
            // shipment with sequence 2 out of 3 it reads 2/3.
            if ((item.marketShipping?.size ?: 0) > 1) {
                marketNumber.text = "${item.marketShipping?.get(position)?.sequence}/${item.marketShipping?.size}"
                marketNumber.visible()
            } else {
                marketNumber.gone()
            }
        }
    }


    /**
     * Placeholder row with a fixed create-shipment title, body and animation.
     */
    class EmptyViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        private val emptyIcon: LottieAnimationView = view.findViewById(R.id.emptyIcon)
        private val emptyTitle: TextView = view.findViewById(R.id.emptyTitle)
        private val emptySubtitle: TextView = view.findViewById(R.id.emptySubtitle)

        fun bind() {
            emptyTitle.text = view.context.getString(R.string.lets_create_shipment)
            emptySubtitle.text = view.context.getString(R.string.lets_create_shipment_body)
            emptyIcon.setAnimation(R.raw.animate_lets_create_shipment)
        }
    }

    companion object {
        private const val DEFAULT_VIEW = 1
        private const val EMPTY_VIEW = 2

        /**
         * Builds an adapter already filled from the given transaction.
         */
        fun getInstance(data: Transactions): ShipmentMarketAdapter {
            val adapter = ShipmentMarketAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }

    interface AdapterListener {

        fun onItemClicked(position: Int, data: Transactions, shipment: MarketOrderShipping)
        fun onWhatsappEnqClicked(position: Int, item: Transactions, shipment: MarketOrderShipping)

    }

}
