/*
 * Shows shipments in a RecyclerView, or a single placeholder row when there are none. Callers pass
 * data through the notifyDataSetChanged(data) overload, which replaces the internal list and
 * redraws. getItemCount and getItemViewType then read that list to choose between the shipment
 * layout and the empty layout. ViewHolder fills a shipment row and sets its margins by position,
 * EmptyViewHolder fills the placeholder, and taps on shipment rows go to the optional listener.
 */
package com.ixvadex.complaintClaim

import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.ixvadex.R
import com.ixvadex.Status
import com.ixvadex.data.model.shipment.Shipment
import com.ixvadex.utils.SizeUtils

class ClaimAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: AdapterListener? = null
    /**
     * Only notifyDataSetChanged(data) changes this list, and it copies the elements in, so later
     * changes to the caller's list do not affect the rows.
     */
    private val list: MutableList<Shipment> = mutableListOf()

    companion object {
        private const val DEFAULT_VIEW = 1
        private const val EMPTY_VIEW = 2

        fun getInstance(data: List<Shipment>): ClaimAdapter {
            return ClaimAdapter().apply { notifyDataSetChanged(data) }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DEFAULT_VIEW -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_shipment, viewGroup, false)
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

    override fun getItemCount(): Int {
        // With no data this reports one row, so the empty-state row still appears; with 3
        // shipments it reports 3.
        return if (list.size > 0) list.size else 1
    }

    override fun getItemViewType(position: Int): Int {
        // The type ignores position: every row is a shipment row when any data exists, and the
        // single row is the empty one otherwise.
        return if (list.size > 0) DEFAULT_VIEW else EMPTY_VIEW
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) {
            // Indexing works because a ViewHolder is only created for DEFAULT_VIEW, which is only
            // returned when the list is non-empty.
            val shipment = list[position]
            viewHolder.bind(shipment, position)

            // The listener is read at tap time, so one set after binding still receives taps, with
            // the position and shipment captured at this bind.
            viewHolder.itemView.setOnClickListener {
                listener?.onItemClicked(position, shipment)
            }
        } else if (viewHolder is EmptyViewHolder) {
            viewHolder.bind()
        }
    }

    fun notifyDataSetChanged(data: List<Shipment>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    open inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Shipment, position: Int) {
            with(view) {
                val title1: TextView = findViewById(R.id.fromTitle)
                val title2: TextView = findViewById(R.id.toTitle)
                val textStatus: TextView = findViewById(R.id.status)
                val image1: ImageView = findViewById(R.id.fromIcon)
                val image2: ImageView = findViewById(R.id.toIcon)
                val lineView: View = findViewById(R.id.dividerLine)
                // Margins are reset on every bind because a recycled row keeps the values set for
                // its previous position.
                val params = itemView.layoutParams as RecyclerView.LayoutParams
                params.apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        topMargin = SizeUtils.setPxToDp(itemView.context, 4)
                        bottomMargin = SizeUtils.setPxToDp(itemView.context, 4)
                        marginStart = SizeUtils.setPxToDp(itemView.context, 12)
                        marginEnd = SizeUtils.setPxToDp(itemView.context, 12)
                    }
                }
                // With 3 shipments, position 0 gets top 12 and bottom 4, position 2 meets position
                // + 1 == itemCount and gets 4 and 12, and position 1 keeps the 4 and 4 set above;
                // itemCount is the adapter's count, reachable because this is an inner class.
                if (position == 0) {
                    params.topMargin = SizeUtils.setPxToDp(itemView.context, 12)
                    params.bottomMargin = SizeUtils.setPxToDp(itemView.context, 4)
                } else if (position + 1 == itemCount && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.topMargin = SizeUtils.setPxToDp(itemView.context, 4)
                    params.bottomMargin = SizeUtils.setPxToDp(itemView.context, 12)
                }
                // Rows whose viewType is "fm" show the name, the address and the connecting line;
                // any other value hides the second icon, line and title.
                if (item.viewType == "fm") {
                    Glide.with(context).load(R.drawable.ic_person).into(image1)
                    image2.visibility = View.VISIBLE
                    lineView.visibility = View.VISIBLE
                    title2.visibility = View.VISIBLE
                    Glide.with(context).load(R.drawable.ic_purple_point).into(image2)
                    title1.text = item.name
                    // Uses the raw address when displayedAddress is empty.
                    title2.text = if (item.displayedAddress.isEmpty()) item.address else item.displayedAddress
                } else {
                    Glide.with(context).load(R.drawable.ic_red_point).into(image1)
                    // Both branches set visibility explicitly because a recycled row may arrive in
                    // either state.
                    image2.visibility = View.GONE
                    lineView.visibility = View.GONE
                    title1.text = item.name
                    title2.visibility = View.GONE
                }
                textStatus.text = Status.getText(this.context, item.status, item.serviceType)
            }
        }
    }

    open class EmptyViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val emptyIcon : ImageView = view.findViewById(R.id.emptyIcon)
        private val emptyTitle : TextView = view.findViewById(R.id.emptyTitle)
        private val emptySubtitle : TextView = view.findViewById(R.id.emptySubtitle)

        fun bind(): ViewTarget<ImageView, Drawable> = with(view) {
            emptyTitle.text = context.getString(R.string.no_shipment_yet)
            emptySubtitle.text = context.getString(R.string.no_shipment_yet_body)
            Glide.with(context)
                .load(R.drawable.img_letsmakeshipment)
                .into(emptyIcon)
        }
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data: Shipment)
    }
}
