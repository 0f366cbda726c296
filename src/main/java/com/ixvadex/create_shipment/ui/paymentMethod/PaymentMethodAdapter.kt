/*
 * Shows a list of payment options in a RecyclerView, with each row described by a map of string
 * keys to values rather than a typed model. Data comes in through notifyDataSetChanged(data) or
 * getInstance and is copied into the private list. Each position is then classed as a header, an
 * option or an empty row, and the matching holder shows or hides its views depending on which keys
 * the map contains. Taps on a row and on an option's info button are passed back through listener,
 * which callers assign after construction.
 */
package com.ixvadex.create_shipment.ui.paymentMethod

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayout
import com.ixvadex.R
import com.ixvadex.create_shipment.R as ShipmentR
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.FontUtils
import com.ixvadex.utils.NumberUtils

class PaymentMethodAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: AdapterListener? = null

    /**
     * Holds the rows. It is replaced only through notifyDataSetChanged(data), so later changes to
     * the caller's list do not show until that method is called again.
     */
    private val list = mutableListOf<Map<String, Any>>()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == DEFAULT_VIEW) {
            val binding = LayoutInflater.from(viewGroup.context)
                .inflate(ShipmentR.layout.item_payment_method, viewGroup, false)
            return ViewHolder(binding)
        }

        if (viewType == HEADER_VIEW) {
            val binding = LayoutInflater.from(viewGroup.context)
                .inflate(ShipmentR.layout.item_payment_group, viewGroup, false)
            return HeaderViewHolder(binding)
        }

        if (viewType == EMPTY_VIEW) {
            val binding = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_empty, viewGroup, false)
            return EmptyViewHolder(binding)
        }
        // Any view type other than the three constants also gets the empty layout, so this method
        // never returns null.
        val binding = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_empty, viewGroup, false)
        return EmptyViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // An empty list still reports one item, which lets getItemViewType return EMPTY_VIEW for
        // position 0 and show the placeholder row.
        return if (list.size > 0) {
            list.size
        } else {
            1
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (list.size > 0) {
            // Only the presence of the "expanded" key matters, not its value. For example, a map
            // with "expanded" set to false is still drawn as a header.
            if (list[position].containsKey("expanded")) {
                HEADER_VIEW
            } else {
                DEFAULT_VIEW
            }
        } else {
            EMPTY_VIEW
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) {
            val item = list[position]
            viewHolder.bind(position, item)
            // The listener captures the position and map as they were at bind time. It stays
            // correct because every data change goes through notifyDataSetChanged, which rebinds
            // all rows.
            viewHolder.itemView.setOnClickListener {
                listener?.onItemClicked(position, item)
            }
        } else if (viewHolder is HeaderViewHolder) {
            val item = list[position]
            viewHolder.bind(position, item)
            viewHolder.itemView.setOnClickListener {
                listener?.onItemClicked(position, item)
            }
        } else if (viewHolder is EmptyViewHolder) {
            viewHolder.bind()
        }
    }

    fun notifyDataSetChanged(data: List<Map<String, Any>>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Every key check below explicitly sets its view to visible or gone, and resets text or
         * typeface. Recycled views keep their state from the previous row, so without this a stale
         * balance or radio button could appear.
         */
        fun bind(position: Int, item: Map<String, Any>) {
            with(view) {
                if (item.containsKey("display_name")) {
                    findViewById<TextView>(ShipmentR.id.text).visible()
                    // An Int value is treated as a string resource id and a String is shown as-is.
                    // A value of any other type leaves the text view visible but does not set its
                    // text.
                    if (item["display_name"] is Int) {
                        findViewById<TextView>(ShipmentR.id.text).text =
                            context.getString(item["display_name"] as Int)
                    } else if (item["display_name"] is String) {
                        findViewById<TextView>(ShipmentR.id.text).text = item["display_name"].toString()
                    }
                } else {
                    findViewById<TextView>(ShipmentR.id.text).gone()
                }

                if (item.containsKey("description")) {
                    findViewById<TextView>(ShipmentR.id.desc).visible()
                    if (item["description"] is Int) {
                        findViewById<TextView>(ShipmentR.id.desc).text =
                            context.getString(item["description"] as Int)
                    } else if (item["description"] is String) {
                        findViewById<TextView>(ShipmentR.id.desc).text = item["description"].toString()
                    }
                } else {
                    findViewById<TextView>(ShipmentR.id.desc).gone()
                }

                if (item.containsKey("icon")) {
                    findViewById<ImageView>(ShipmentR.id.icon).visible()
                    // Glide receives an Int as a drawable resource id and a String as a load model
                    // such as a URL.
                    if (item["icon"] is Int) {
                        if (context != null) {
                            Glide.with(context)
                                .load(item["icon"] as Int)
                                .into(findViewById<ImageView>(ShipmentR.id.icon))
                        }

                    } else if (item["icon"] is String) {
                        if (context != null) {
                            Glide.with(context)
                                .load((item["icon"] as String))
                                .into(findViewById<ImageView>(ShipmentR.id.icon))
                        }

                    }
                } else {
                    findViewById<ImageView>(ShipmentR.id.icon).gone()
                }

                if (item.containsKey("balance")) {
                    findViewById<TextView>(ShipmentR.id.balance).visible()
                    // If "id" is missing, toString() gives "null", which does not match, so the
                    // row takes the IDR branch. In both branches "balance" must be an Int or the
                    // cast throws ClassCastException.
                    if(item["id"].toString().equals("COP",ignoreCase = true)){
                        findViewById<TextView>(ShipmentR.id.balance).text =
                            context.getString(R.string.balance_for_cop,item["cop_placeholder_from_cms"].toString(),NumberUtils.toGermanFormat( item["balance"] as Int))
                    }else{
                        findViewById<TextView>(ShipmentR.id.balance).text =
                            context.getString(R.string.balance_with_amount, NumberUtils.toIDR(item["balance"] as Int))

                    }


                } else {
                    findViewById<TextView>(ShipmentR.id.balance).gone()
                }

                // The "balance_color" value must be a color resource id. Without the key the color
                // is reset to greyish_brown, so a recycled row does not keep the previous row's
                // color.
                if (item.containsKey("balance_color")) {
                    findViewById<TextView>(ShipmentR.id.balance).setTextColor(
                        ContextCompat.getColor(context, item["balance_color"] as Int)
                    )
                } else {
                    findViewById<TextView>(ShipmentR.id.balance).setTextColor(
                        ContextCompat.getColor(context, R.color.greyish_brown)
                    )
                }

                if (item.containsKey("checked")) {
                    findViewById<RadioButton>(ShipmentR.id.checked).visible()
                    // "checked" must hold a Boolean. A checked option also gets the MEDIUM font on
                    // its title and an unchecked one gets BOOK, which marks the selection in two
                    // ways.
                    findViewById<RadioButton>(ShipmentR.id.checked).isChecked = item["checked"] as Boolean
                    if (item["checked"] as Boolean) {
                        findViewById<TextView>(ShipmentR.id.text).typeface =
                            FontUtils.getFont(context, FontUtils.FONT.MEDIUM)
                    } else {
                        findViewById<TextView>(ShipmentR.id.text).typeface =
                            FontUtils.getFont(context, FontUtils.FONT.BOOK)
                    }
                } else {
                    findViewById<RadioButton>(ShipmentR.id.checked).gone()
                    findViewById<TextView>(ShipmentR.id.text).typeface =
                        FontUtils.getFont(context, FontUtils.FONT.BOOK)
                }

                // Only the key's presence controls whether the term text shows. Its value is not
                // read.
                if (item.containsKey("term")) {
                    findViewById<TextView>(ShipmentR.id.term).visible()
                } else {
                    findViewById<TextView>(ShipmentR.id.term).gone()
                }

                // This listener is set on every option row, even when the info button may be
                // hidden by the layout. It reports the same position and map as a row tap, but
                // through onInfoClicked.
                findViewById<ImageButton>(ShipmentR.id.buttonInfo).setOnClickListener {
                    listener?.onInfoClicked(position, item)
                }


            }
        }
    }

    inner class HeaderViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val arrow = view.findViewById<ImageView>(ShipmentR.id.arrow)
        private val title = view.findViewById<TextView>(ShipmentR.id.title)
        private val headerDesc = view.findViewById<TextView>(ShipmentR.id.headerDesc)
        private val iconLayout = view.findViewById<FlexboxLayout>(ShipmentR.id.iconLayout)

        /**
         * "name" must be a String or the cast throws. The description, arrow and icon layout are
         * always hidden, so headers show only the title.
         */
        fun bind(position: Int, item: Map<String, Any>) {
            title.text = item["name"] as String
            headerDesc.gone()
            arrow.gone()
            iconLayout.gone()
        }
    }

    /**
     * Nested rather than inner because it never reads the adapter's list or listener.
     */
    class EmptyViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val emptyIcon = view.findViewById<LottieAnimationView>(R.id.emptyIcon)
        private val emptyTitle = view.findViewById<TextView>(R.id.emptyTitle)
        private val emptySubtitle = view.findViewById<TextView>(R.id.emptySubtitle)

        fun bind() {
            with(view) {
                // The text and animation are fixed, so the placeholder looks the same whatever
                // data was passed before.
                emptyTitle.text = context.getString(R.string.no_payment_method)
                emptySubtitle.text = ""
                emptyIcon.setAnimation(R.raw.animate_no_transaction)
            }
        }
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data: Map<String, Any>)
        fun onInfoClicked(position: Int, data: Map<String, Any>);
    }


    /**
     * The view type constants only need to be distinct from each other. They are compared in
     * onCreateViewHolder and returned by getItemViewType.
     */
    companion object {

        private const val DEFAULT_VIEW = 1
        private const val HEADER_VIEW = 2
        private const val EMPTY_VIEW = 3


        /**
         * Returns an adapter already filled with data. The listener still has to be set
         * afterwards, or taps are ignored through the null-safe calls.
         */
        fun getInstance(data: List<Map<String, Any>>): PaymentMethodAdapter {
            val adapter = PaymentMethodAdapter()
            adapter.notifyDataSetChanged(data)

            return adapter
        }
    }
}
