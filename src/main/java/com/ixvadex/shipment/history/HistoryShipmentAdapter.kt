/*
 * Feeds a RecyclerView with transactions, showing one history row per transaction or a single
 * empty-state row when the list is empty. Callers fill it through notifyDataSetChanged(data) or
 * getInstance, which copy into the private list and trigger a full rebind. The row ViewHolder is
 * an inner class, so each bind reads the adapter's listener, waImage and chatBotEnable as they
 * stand at that moment. Row taps and enquiry-button taps are forwarded to the AdapterListener, and
 * a tap does nothing while listener is null.
 */
package com.ixvadex.shipment.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.ixvadex.R
import com.ixvadex.Status
import com.ixvadex.data.model.transaction.Transactions
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.NumberUtils
import com.ixvadex.shipment.R as ShipmentR

class HistoryShipmentAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Changed only through notifyDataSetChanged(data); its size alone decides both the item count
     * and the view type.
     */
    private val list = mutableListOf<Transactions>()

    /**
     * Receives row and enquiry taps; every call goes through a safe call, so taps are ignored
     * while this is null.
     */
    var listener: AdapterListener? = null
    /**
     * Loaded into the enquiry button when chatBotEnable is true; it is read at bind time, so a
     * change shows only on rows bound afterwards.
     */
    var waImage: String = ""
    /**
     * Chooses the enquiry button image: false uses the bundled drawable, true uses waImage.
     */
    var chatBotEnable: Boolean = false

    override fun getItemCount(): Int {
        // An empty list still reports one item, the empty-state row; 3 transactions give 3, 0 give
        // 1.
        return if (list.size > 0) list.size else 1
    }

    override fun getItemViewType(position: Int): Int {
        // Must agree with getItemCount: with an empty list, position 0 gets EMPTY_VIEW and is
        // never looked up in list.
        return if (list.size > 0) DEFAULT_VIEW else EMPTY_VIEW
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view: View


        return when (viewType) {
            DEFAULT_VIEW -> {
                view = LayoutInflater.from(viewGroup.context).inflate(
                    ShipmentR.layout.item_history_shipment,
                    viewGroup, false
                )
                ViewHolder(view)
            }
            EMPTY_VIEW -> {
                view = LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.item_empty,
                    viewGroup, false
                )
                EmptyViewHolder(view)
            }
            else -> {
                view = LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.item_empty,
                    viewGroup, false
                )
                EmptyViewHolder(view)
            }

        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) {
            // Index access is in range only because a ViewHolder is created solely when list is
            // non-empty.
            val item = list[position]
            viewHolder.bind(item)
            // position and item are captured at bind time, so the click reports them as they were
            // when this row was last bound.
            viewHolder.itemView.setOnClickListener {
                listener?.onItemClicked(position, item)
            }
        } else if (viewHolder is EmptyViewHolder) {
            viewHolder.bind()
        }

    }

    /**
     * Shows fixed no-shipment texts and an animation and reads no adapter state, so it is nested
     * rather than inner.
     */
    open class EmptyViewHolder(private val view: View) :
        RecyclerView.ViewHolder(view) {
        private val emptyIcon: LottieAnimationView =
            view.findViewById(R.id.emptyIcon)
        private val emptyTitle: TextView =
            view.findViewById(R.id.emptyTitle)
        private val emptySubtitle: TextView =
            view.findViewById(R.id.emptySubtitle)

        fun bind() {

            emptyTitle.text = view.context.getString(R.string.no_shipment_yet)
            emptySubtitle.text = view.context.getString(R.string.no_shipment_yet_body)

            emptyIcon.setAnimation(R.raw.animate_no_shipment)

        }

    }

    /**
     * Inner so that bind can read listener, waImage and chatBotEnable from the adapter.
     */
    open inner class ViewHolder(private val view: View) :
        RecyclerView.ViewHolder(view) {


        fun bind(item: Transactions) {
            val font_medium = ResourcesCompat.getFont(view.context, R.font.gotham_medium)

            view.findViewById<TextView>(ShipmentR.id.fromTitle).text = item.name
            // These titles are the defaults for every type; the tm and fallback branches below
            // overwrite them.
            view.findViewById<TextView>(ShipmentR.id.toTitle).text =
                if (item.address != null)
                    item.address
                else
                    item.name

            // Reset on every bind because the ppob branch changes the visibility of these views
            // and holders are recycled.
            view.findViewById<ImageView>(ShipmentR.id.toIcon).visible()
            view.findViewById<TextView>(ShipmentR.id.type).visible()
            view.findViewById<TextView>(ShipmentR.id.ppobPrice).gone()

            // Each branch sets the route icons and the type label; any type not listed is shown as
            // others, with receiverName as the from title.
            when (item.type) {
                "locker" -> {
                    Glide.with(view.context).load(R.drawable.ic_locker)
                        .into(view.findViewById(ShipmentR.id.fromIcon))
                    Glide.with(view.context).load(R.drawable.ic_location_color)
                        .into(view.findViewById((ShipmentR.id.toIcon)))
                    view.findViewById<TextView>(ShipmentR.id.type).text =
                        view.context.getString(R.string.rent_locker)
                }

                "tm" -> {
                    Glide.with(view.context).load(R.drawable.ic_person)
                        .into(view.findViewById(ShipmentR.id.fromIcon))
                    Glide.with(view.context).load(R.drawable.ic_location_color)
                        .into(view.findViewById((ShipmentR.id.toIcon)))
                    if (item.isDropshipper && (item.receiverAddress.isNullOrEmpty())) {
                        // This second load into toIcon replaces the location icon, so a
                        // dropshipper row without receiverAddress shows the contact icon.
                        Glide.with(view.context).load(R.drawable.ic_contact_us)
                            .into(view.findViewById(ShipmentR.id.toIcon))
                    }
                    view.findViewById<TextView>(ShipmentR.id.type).text =
                        view.context.getString(R.string.to_me)
                    if (item.isDropshipper) {
                        view.findViewById<TextView>(ShipmentR.id.fromTitle).text =
                            item?.dropshipper?.name ?: ""
                        // Falls back from receiverAddress to the dropshipper's phone, then to an
                        // empty string; when receiverAddress is null or empty and a phone exists,
                        // the phone is shown.
                        view.findViewById<TextView>(ShipmentR.id.toTitle).text =
                            if (!item.receiverAddress.isNullOrEmpty()) item.receiverAddress else item?.dropshipper?.phone
                                ?: ""
                    } else {
                        view.findViewById<TextView>(ShipmentR.id.fromTitle).text =
                            item.name
                        view.findViewById<TextView>(ShipmentR.id.toTitle).text =
                            item.address
                    }

                }
                "fm" -> {
                    Glide.with(view.context).load(R.drawable.ic_person)
                        .into(view.findViewById((ShipmentR.id.fromIcon)))
                    Glide.with(view.context).load(R.drawable.ic_location_color)
                        .into(view.findViewById(ShipmentR.id.toIcon))
                    view.findViewById<TextView>(ShipmentR.id.type).text =
                        view.context.getString(R.string.from_me)
                }
                "c2b" -> {
                    Glide.with(view.context).load(R.drawable.ic_pmarket)
                        .into(view.findViewById((ShipmentR.id.fromIcon)))
                    Glide.with(view.context).load(R.drawable.ic_location_color)
                        .into(view.findViewById(ShipmentR.id.toIcon))
                    view.findViewById<TextView>(ShipmentR.id.type).text =
                        view.context.getString(R.string.paxel_market)
                }
                "ppob" -> {
                    Glide.with(view.context)
                        .load(R.drawable.ic_ppob_postpaid)
                        .into(view.findViewById(ShipmentR.id.fromIcon))

                    view.findViewById<TextView>(ShipmentR.id.ppobPrice).text =
                        NumberUtils.toIDR(item.price ?: 0)
                    view.findViewById<TextView>(ShipmentR.id.ppobPrice).visible()
                    // Hides the type label and the destination icon; the reset above the when
                    // restores them when this holder is reused for another type.
                    view.findViewById<TextView>(ShipmentR.id.type).gone()
                    view.findViewById<ImageView>(ShipmentR.id.toIcon).gone()
                }
                else -> {
                    Glide.with(view.context).load(R.drawable.ic_person)
                        .into(view.findViewById(ShipmentR.id.fromIcon))
                    Glide.with(view.context).load(R.drawable.ic_location_color)
                        .into(view.findViewById((ShipmentR.id.toIcon)))
                    view.findViewById<TextView>(ShipmentR.id.type).text =
                        view.context.getString(R.string.others)

                    view.findViewById<TextView>(ShipmentR.id.fromTitle).text =
                        item.receiverName
                    view.findViewById<TextView>(ShipmentR.id.toTitle).text =
                        if (item.address != null)
                            item.address
                        else
                            item.name
                }
            }

            // Locker rows use locker statuses, ppob rows always show the success text in green,
            // and every other type uses the general status mapping together with serviceType.
            if (item.type == "locker") {
                // A locker cleared by the user shows the customer-taken status whatever
                // item.status holds.
                if (item.isClearByUser) {
                    view.findViewById<TextView>(ShipmentR.id.status).text =
                        view.context.getString(
                            R.string.LC_CUSTOMER_TAKEN
                        )
                    view.findViewById<TextView>(ShipmentR.id.status).setTextColor(
                        ContextCompat.getColor(
                            view.context,
                            Status.getLockerColor("CUSTOMER_TAKEN")
                        )
                    )

                } else {
                    view.findViewById<TextView>(ShipmentR.id.status).text =
                        Status.getLockerText(view.context, item.status, null)
                    view.findViewById<TextView>(ShipmentR.id.status).setTextColor(
                        ContextCompat.getColor(
                            view.context,
                            Status.getLockerColor(item.status)
                        )
                    )

                }
            } else if (item.type == "ppob") {
                view.findViewById<TextView>(ShipmentR.id.status).text =
                    view.context.getString(R.string.form_title_success)
                view.findViewById<TextView>(ShipmentR.id.status).setTextColor(
                    ContextCompat.getColor(
                        view.context, R.color.green
                    )
                )

            } else {
                view.findViewById<TextView>(ShipmentR.id.status).text =
                    Status.getText(view.context, item.status, item.serviceType)
                view.findViewById<TextView>(ShipmentR.id.status).setTextColor(
                    ContextCompat.getColor(view.context, Status.getColor(item.status))
                )

            }



            if (!chatBotEnable) {
                Glide.with(view.context).load(R.drawable.img_whatsapp)
                    .into(view.findViewById(ShipmentR.id.enqBtn))
            } else {
                // When waImage is empty nothing is loaded, so the button keeps whatever image it
                // already had.
                if (waImage?.length ?: 0 > 0) {
                    Glide.with(view.context).load(waImage)
                        .into(view.findViewById(ShipmentR.id.enqBtn))
                }
            }


            // Inside the holder, position is the holder's own position property, read when the
            // button is tapped rather than captured at bind time.
            view.findViewById<ImageButton>(ShipmentR.id.enqBtn).setOnClickListener {
                listener?.onWhatsappEnqClicked(position, item)
            }


            // also hide icon if item ID is empty
            if ((item.status != "Failed" && item.status != "PENPAY" && !item.id.isNullOrEmpty()) && (item.type != "ppob")) {
                view.findViewById<ImageButton>(ShipmentR.id.enqBtn).visible()
            } else {
                view.findViewById<ImageButton>(ShipmentR.id.enqBtn).gone()

            }

        }
    }

    /**
     * Both callbacks receive the row position and its transaction.
     */
    interface AdapterListener {
        fun onItemClicked(position: Int, data: Transactions)
        fun onWhatsappEnqClicked(position: Int, data: Transactions)
    }

    /**
     * Replaces the contents with data's elements and rebinds every row; an empty data list
     * switches the adapter to the single empty-state row.
     */
    fun notifyDataSetChanged(data: List<Transactions>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    companion object {
        /**
         * View type codes returned by getItemViewType and matched in onCreateViewHolder.
         */
        private const val DEFAULT_VIEW = 1
        private const val EMPTY_VIEW = 2

        /**
         * Returns an adapter already holding data; set listener, waImage and chatBotEnable before
         * the adapter is attached, or rows bind with the defaults.
         */
        fun getInstance(data: List<Transactions>): HistoryShipmentAdapter {
            val instance = HistoryShipmentAdapter()
            instance.notifyDataSetChanged(data)
            return instance
        }
    }
}
