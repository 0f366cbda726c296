/*
 * Renders a list of payment options described by loosely typed maps, mixing section headers with
 * selectable rows. Each map's key set drives everything. A map containing "expanded" becomes a
 * header row. In other rows, keys such as "disable", "balance", "has_binding", "checked" and
 * "balance_color" decide which views show, their colours and which callback a tap reaches. Data is
 * supplied whole through setData or getInstance. Taps go to the public listener: onItemClicked for
 * choosing a method, onBindClicked for rows that need connecting or topping up.
 */
package com.ixvadex.create_shipment.dialog.paymentMethod

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvadex.R
import com.ixvadex.create_shipment.databinding.ItemPaymentMethodHeaderBinding
import com.ixvadex.create_shipment.databinding.ItemPaymentMethodV2Binding
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.NumberUtils

class PaymentMethodAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each map is one row. The text keys may hold string resource ids or literal strings, while
     * "balance" and "balance_color" must hold Int values for the casts in bind.
     */
    private val list = arrayListOf<Map<String, Any?>>()

    var listener: AdapterListener? = null

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // Any view type other than HEADER_VIEW falls back to the ordinary row layout.
        when(viewType){
            DEFAULT_VIEW -> {
                val binding = ItemPaymentMethodV2Binding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
                viewHolder = ViewHolder(binding)
            }
            HEADER_VIEW -> {
                val binding = ItemPaymentMethodHeaderBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
                viewHolder = HeaderViewHolder(binding)
            }
            else ->  {
                val binding = ItemPaymentMethodV2Binding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
                viewHolder = ViewHolder(binding)
            }
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only the presence of the "expanded" key counts here; its value is never read.
        return if (list[position].containsKey("expanded")) HEADER_VIEW else DEFAULT_VIEW
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        when (viewHolder) {
            is ViewHolder -> {
                val item = list[position]
                viewHolder.bind(item, position)
            }
            is HeaderViewHolder -> {
                val item = list[position]
                viewHolder.bind(item)
            }
        }
    }

    open inner class ViewHolder(private val binding: ItemPaymentMethodV2Binding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Map<String, Any?>, position: Int) {
            binding.root.apply {
                // Tap routing is checked in order. A CRD row whose balance colour is lightRed goes
                // to onBindClicked, and so does a row with "has_binding" but no "balance". Every
                // other row goes to onItemClicked, unless it has "disable", in which case the tap
                // does nothing.
                when {
                    item["id"].toString()
                        .equals("CRD", ignoreCase = true) && item.containsKey("balance_color") && (item["balance_color"] as Int) == R.color.lightRed -> {
                        setOnClickListener {
                            listener?.onBindClicked(position, item)
                        }
                    }
                    item.containsKey("has_binding") && !item.containsKey("balance") -> {
                        setOnClickListener {
                            listener?.onBindClicked(position, item)
                        }
                    }
                    else -> {
                        setOnClickListener {
                            if (!item.containsKey("disable")) listener?.onItemClicked(position, item)
                        }
                    }
                }
            }
            with(binding) {
                // Each optional view is shown or hidden on every bind because holders are
                // recycled. An Int value is treated as a string resource id, and a value of any
                // other type leaves the previous text in place.
                if (item.containsKey("display_name")) {
                    text.visible()
                    when (item["display_name"]) {
                        is Int -> text.text = root.context.getString(item["display_name"] as Int)
                        is String -> text.text = item["display_name"] as String
                    }
                } else text.gone()

                if (item.containsKey("description")) {
                    desc.visible()
                    when (item["description"]) {
                        is Int -> desc.text = root.context.getString(item["description"] as Int)
                        is String -> desc.text = item["description"] as String
                    }
                } else {
                    desc.gone()
                }

                if (item.containsKey("icon")) {
                    icon.visible()
                    when (item["icon"]) {
                        is Int -> {
                            root.context?.run {
                                Glide.with(this).load(item["icon"] as Int).into(binding.icon)
                            }
                        }
                        is String -> {
                            root.context?.run {
                                Glide.with(this).load(item["icon"] as String).into(binding.icon)
                            }
                        }
                    }
                } else {
                    icon.gone()
                }
                // A balance overrides any description text set above. For a COP row, the text is
                // the CMS placeholder, a newline, then fee_cop filled with the German-formatted
                // balance. Other rows show balance_with_amount filled with the IDR-formatted
                // balance.
                if (item.containsKey("balance")) {
                    desc.visible()
                    if (item["id"].toString().equals("COP", ignoreCase = true)) {
                        val fee = item["cop_placeholder_from_cms"].toString() + "\n" + root.context.getString(
                            R.string.fee_cop, NumberUtils.toGermanFormat(item["balance"] as Int))
                        desc.text = fee
                    } else {
                        desc.text =
                            root.context.getString(R.string.balance_with_amount, NumberUtils.toIDR(item["balance"] as Int))
                    }
                }
                text.setTextColor(
                    if (item.containsKey("disable")) ContextCompat.getColor(root.context, R.color.coolGrey) else
                        ContextCompat.getColor(root.context, R.color.greyish_brown)
                )

                // Colour priority: "disable" gives coolGrey; otherwise a "balance_color" resource
                // is used; otherwise carcoalGrey.
                desc.setTextColor(
                    if (item.containsKey("disable")) {
                        ContextCompat.getColor(root.context, R.color.coolGrey)
                    } else if (item.containsKey("balance_color")) {
                        ContextCompat.getColor(root.context, item["balance_color"] as Int)
                    } else ContextCompat.getColor(root.context, R.color.carcoalGrey)
                )

                // A disabled row still shows its check box when "checked" is present, but the
                // check box is not enabled.
                checked.isEnabled = !item.containsKey("disable")

                if (item.containsKey("checked")) {
                    checked.visible()
                    checked.isChecked = item["checked"] as Boolean
                } else checked.gone()

                // Mirrors the tap routing at the top of bind, so a row whose tap goes to
                // onBindClicked shows the connect button instead of the check box. The has_binding
                // case also replaces the description with the connect hint.
                when {
                    item["id"].toString()
                        .equals("CRD", ignoreCase = true) && item.containsKey("balance_color") && (item["balance_color"] as Int) == R.color.lightRed -> {
                        checked.gone()
                        connectBtn.visible()
                        connectBtn.text =
                            root.context.getString(R.string.top_up_payment_method)
                    }
                    item.containsKey("has_binding") && !item.containsKey("balance") -> {
                        checked.gone()
                        connectBtn.visible()
                        connectBtn.text =
                            root.context.getString(R.string.connect)
                        desc.visible()
                        desc.text =
                            root.context.getString(R.string.tap_connect_to_add_payments)
                    }
                    else -> {
                        connectBtn.gone()
                    }
                }
            }

        }
    }

    open inner class HeaderViewHolder(private val binding: ItemPaymentMethodHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Map<String, Any?>) {
            binding.root.apply {
                with(binding){
                    // A header row requires a String under "name"; the cast fails on any other
                    // value, including null.
                    title.text = item["name"] as  String

                    if (item.containsKey("description")) {
                        desc.visible()
                        when (item["description"]) {
                            is Int -> desc.text = context.getString(item["description"] as Int)
                            is String -> desc.text = item["description"] as String
                        }
                    } else {
                        desc.gone()
                    }
                }
            }

        }
    }

    /**
     * Replaces all rows and rebinds the whole list.
     */
    fun setData(data: List<Map<String, Any?>>){
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data: Map<String, Any?>)
        fun onBindClicked(position: Int, data: Map<String, Any?>)
    }

    companion object{
        private const val DEFAULT_VIEW = 1
        private const val HEADER_VIEW = 2
        /**
         * Builds an adapter already filled with data. The listener must still be set afterwards
         * for taps to be reported.
         */
        fun getInstance(data: List<Map<String, Any?>>): PaymentMethodAdapter {
            val adapter = PaymentMethodAdapter()
            adapter.setData(data)
            return adapter
        }
    }
}
