/*
 * Shows draft quick shipments in a RecyclerView, or a single placeholder row when there are none.
 * The adapter owns its item list, and notifyDataSetChanged(list) replaces that list wholesale.
 * getItemCount and getItemViewType both read the list size to choose between draft rows and the
 * empty row, and onCreateViewHolder and onBindViewHolder follow that choice. Tapping a draft card
 * or its create button passes the item to the one listener set through setOnItemClickListener.
 */
package com.ixvadex.main.draftshipment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.ixvadex.R
import com.ixvadex.data.model.QuickShipmentResponse
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible

class DraftAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setOnItemClickListener is called; bind invokes it with a safe call, so taps
     * before then do nothing.
     */
    private var onItemClickListener: ((QuickShipmentResponse) -> Unit)? = null
    private val items: MutableList<QuickShipmentResponse> = mutableListOf()

    companion object {
        private const val DEFAULT_VIEW = 1
        private const val EMPTY_VIEW = 2

        // Builds an adapter preloaded with data; the elements are copied into items, so later
        // changes to the passed list are not seen.
        fun getInstance(data: List<QuickShipmentResponse>): DraftAdapter {
            return DraftAdapter().apply {
                notifyDataSetChanged(data)
            }
        }
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: QuickShipmentResponse) {
            view.run {
                findViewById<TextView>(com.ixvadex.main.R.id.fromTitle).text = item.pickupAddress?.name

                // The destination views are hidden only when both name and address are null or
                // empty; if just one is present, all three show and the other text is blank.
                if (item.deliveryAddress?.name.isNullOrEmpty() && item.deliveryAddress?.address.isNullOrEmpty()) {
                    findViewById<ImageView>(com.ixvadex.main.R.id.toIcon).gone()
                    findViewById<TextView>(com.ixvadex.main.R.id.toTitle).gone()
                    findViewById<TextView>(com.ixvadex.main.R.id.addressTitle).gone()
                } else {
                    findViewById<ImageView>(com.ixvadex.main.R.id.toIcon).visible()
                    findViewById<TextView>(com.ixvadex.main.R.id.toTitle).visible()
                    findViewById<TextView>(com.ixvadex.main.R.id.addressTitle).visible()
                    findViewById<TextView>(com.ixvadex.main.R.id.toTitle).text = item.deliveryAddress?.name
                    findViewById<TextView>(com.ixvadex.main.R.id.addressTitle).text = item.deliveryAddress?.address
                }

                // Card and button report the same item; listeners are reassigned on every bind, so
                // a recycled row reports its current item.
                findViewById<CardView>(com.ixvadex.main.R.id.containerShipment).setOnClickListener {
                    onItemClickListener?.invoke(item)
                }
                findViewById<Button>(com.ixvadex.main.R.id.buttonCreateShipment).setOnClickListener {
                    onItemClickListener?.invoke(item)
                }

                if (!item.multiDelivery.isNullOrEmpty()) {
                    findViewById<TextView>(com.ixvadex.main.R.id.multiDropInfo).visible()
                    // Counts deliveries beyond the first: three multiDelivery entries give "+2"
                    // followed by the shipments string.
                    findViewById<TextView>(com.ixvadex.main.R.id.multiDropInfo).text = "+${item.multiDelivery?.size?.minus(1)} ${context.getString(R.string.shipments)}"
                } else {
                    findViewById<TextView>(com.ixvadex.main.R.id.multiDropInfo).gone()
                }
            }
        }
    }

    /**
     * Its views are looked up once at construction, and bind only sets fixed texts and the
     * animation.
     */
    class EmptyViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        private val emptyIcon: LottieAnimationView = view.findViewById(R.id.emptyIcon)
        private val emptyTitle: TextView = view.findViewById(R.id.emptyTitle)
        private val emptySubtitle: TextView = view.findViewById(R.id.emptySubtitle)

        fun bind() {
            view.run {
                emptyTitle.text = context.getString(R.string.no_draft_yet)
                emptySubtitle.text = context.getString(R.string.no_draft_yet_body)
                emptyIcon.setAnimation(R.raw.animate_lets_create_shipment)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DEFAULT_VIEW -> {
                ViewHolder(
                    LayoutInflater.from(parent.context).inflate(com.ixvadex.main.R.layout.item_draft, parent, false)
                )
            }
            EMPTY_VIEW -> EmptyViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_empty, parent, false)
            )
            else -> EmptyViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_empty, parent, false)
            )
        }
    }

    /**
     * The holder's class, not the position, decides how to bind; the empty row ignores position.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) viewHolder.bind(items[position])
        else if (viewHolder is EmptyViewHolder) viewHolder.bind()
    }

    override fun getItemCount(): Int {
        // An empty list still reports one item so the placeholder appears: 0 drafts gives 1, 4
        // drafts gives 4.
        return if (items.size > 0) items.size else 1
    }

    override fun getItemViewType(position: Int): Int {
        // Depends only on the list size, so all positions share one type at any moment.
        return if (items.size > 0) DEFAULT_VIEW else EMPTY_VIEW
    }

    /**
     * Replaces the whole content and redraws every row, with no diffing.
     */
    fun notifyDataSetChanged(list: List<QuickShipmentResponse>) {
        this.items.apply {
            clear()
            addAll(list)
        }
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(continuation: (data: QuickShipmentResponse) -> Unit) {
        this.onItemClickListener = continuation
    }
}
