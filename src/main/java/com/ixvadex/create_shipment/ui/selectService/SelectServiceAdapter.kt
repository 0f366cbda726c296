/*
 * A RecyclerView adapter that shows service menu entries, each with a localized title and
 * description, availability styling and a price panel. Data comes in through getInstance or
 * notifyDataSetChanged(list), which replace the whole backing list. Clicking an available row
 * stores it in selectedService, redraws every row and then reports the item to
 * listener.onItemSelected. Prices are pulled from listener.getPricing each time a row binds, so a
 * missing listener or a null result shows zero amounts. selectedService is shared between the
 * click handler and bind, and rows are matched to it by serviceName.
 */
package com.ixvadex.create_shipment.ui.selectService

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvadex.R
import com.ixvadex.create_shipment.databinding.ItemSelectServiceBinding
import com.ixvadex.data.model.settings.MultiServiceMenu
import com.ixvadex.data.model.shipment.SizePrice
import com.ixvadex.data.source.Prefs
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.NumberUtils
import java.util.Locale

class SelectServiceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * This is the only view type, and getItemViewType returns it for every position.
         */
        private const val DEFAULT_VIEW = 1
        /**
         * The given list is copied into the adapter at creation. The listener is assigned
         * separately, but it must be set before rows bind, because pricing is read from it during
         * binding.
         */
        fun getInstance(data: List<MultiServiceMenu>) = SelectServiceAdapter()
            .apply { notifyDataSetChanged(data) }
    }

    /**
     * The whole list is replaced on each update; there is no item diffing.
     */
    private val list = ArrayList<MultiServiceMenu>()

    /**
     * The row whose serviceName equals this item's serviceName is drawn highlighted with its price
     * panel open. It is set by clicks and may also be preset from outside.
     */
    var selectedService: MultiServiceMenu? = null
    var listener: AdapterListener? = null

    interface AdapterListener {
        fun onItemSelected(data: MultiServiceMenu)
        fun onItemClicked(data: MultiServiceMenu)
        /**
         * A null return is allowed; every displayed price then falls back to toIDR(0).
         */
        fun getPricing(data: MultiServiceMenu): SizePrice?
    }

    inner class ViewHolder(private val binding: ItemSelectServiceBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MultiServiceMenu) {
            with(binding) {
                val context = binding.root.context
                // When no language is stored, "id" is used. Any value other than "en" selects the
                // Bahasa texts.
                val lang = Prefs(context).language ?: "id"

                Glide.with(context).load(item.imageUrl).into(imageView)
                titleText.text = when (lang) {
                    "en" -> item.serviceName
                    else -> item.serviceNameBahasa
                }
                
                // Unavailable items show a fixed notice in place of their description.
                val desc = if (item.available) {
                    when(lang) {
                        "en" -> item.description
                        else -> item.descriptionBahasa
                    }
                } else {
                    context.getString(R.string.unavailable_for_this_route)
                }
                // An empty description hides the view entirely instead of leaving a blank line.
                if (desc.isNotEmpty()) {
                    descText.visible().also { descText.text = desc }
                } else {
                    descText.gone()
                }
                // ViewHolders are recycled, so the panel is closed on every bind and reopened only
                // for the selected available row. The background, text colour and text size are
                // also reset in both branches for the same reason.
                pricingView.gone()
                if (item.available) {
                    setupPricingView(item)

                    binding.root.background = ContextCompat.getDrawable(context,
                        R.drawable.round_white_border_bluelight)
                    descText.setTextColor(ContextCompat.getColor(context, R.color.greyish_brown))
                    descText.textSize = 12f

                    // Matching is by name, so any item sharing the selected serviceName is
                    // highlighted too.
                    if (item.serviceName == selectedService?.serviceName) {
                        pricingView.visible()

                        binding.root.background =
                            ContextCompat.getDrawable(context, R.drawable.round_light_orange_border_primary)

                        if (item.serviceName.lowercase(Locale.getDefault()).contains("instant")) {
                            separator1.gone()
                            separator2.gone()
                        } else {
                            separator1.visible()
                            separator2.visible()
                        }
                    }
                } else {
                    // Clears a headline price that a recycled holder may still show from an
                    // earlier row.
                    mainPriceText.text = ""
                    binding.root.background = ContextCompat.getDrawable(context,
                        R.drawable.button_lightgray_rounded)
                    descText.setTextColor(ContextCompat.getColor(context,R.color.lightRed))
                    descText.textSize = 14f
                }
            }
        }

        @SuppressLint("SetTextI18n")
        private fun setupPricingView(item: MultiServiceMenu) {
            val context = binding.root.context
            // The listener is queried on every bind; a null listener or a null result both yield
            // zero prices.
            val pricingObj = listener?.getPricing(item)
            // The price layout is chosen from the lowercased name. Names containing "instant" get
            // a single middle row, names containing "paxelbig" get up to three weight tiers, and
            // all others get Small, Medium and Large. The "instant" check runs first, so a name
            // containing both words takes the instant layout.
            if (item.serviceName.lowercase(Locale.getDefault()).contains("instant")) {
                binding.run {
                    separator1.gone()
                    separator2.gone()
                    pricing1.gone()
                    pricing2.visible()
                    pricing3.gone()
                    serviceTitle2.text = context.getString(R.string.up_to_40_km_long)
                    serviceDesc2.text = NumberUtils.toIDR(pricingObj?.smallPrice ?: 0)
                    mainPriceText.text = NumberUtils.toIDR(pricingObj?.smallPrice ?: 0)
                }
            } else {
                if (item.serviceName.lowercase(Locale.getDefault()).trim().contains("paxelbig")) {
                    binding.run {
                        separator1.visible()
                        separator2.visible()
                        val priceDetails =
                            pricingObj?.progressivePriceData?.ProgressivePriceDetails?.filterNotNull()
                        // Null tiers are dropped before counting. For example, two tiers show
                        // pricing1 and pricing2 and hide pricing3.
                        val tierCount = priceDetails?.size ?: 0
                        // The headline is cleared first, so missing or empty tier data leaves it
                        // blank instead of stale.
                        mainPriceText.text = ""
                        if (tierCount > 0) pricing1.visible() else pricing1.gone()
                        if (tierCount > 1) pricing2.visible() else pricing2.gone()
                        if (tierCount > 2) pricing3.visible() else pricing3.gone()
                        priceDetails?.let {
                            // Only the first three progressive tiers are shown. Rows without a
                            // tier are hidden, and the first tier also sets the
                            // headline price.
                            if(it.isNotEmpty()) {
                                val first = it[0]
                                mainPriceText.text =
                                    NumberUtils.toIDR(first.weightMaximumPrice ?: 0)
                                // The row title is the tier's maximum weight followed by "Kg".
                                serviceTitle1.text = "${first.weightMaximum} Kg"
                                serviceDesc1.text =
                                    NumberUtils.toIDR(first.weightMaximumPrice ?: 0)
                            }
                            if(it.size > 1) {
                                val second = it[1]
                                serviceTitle2.text = "${second.weightMaximum} Kg"
                                serviceDesc2.text =
                                    NumberUtils.toIDR(second.weightMaximumPrice ?: 0)
                            }
                            if(it.size > 2){
                                val third = it[2]
                                serviceTitle3.text = "${third.weightMaximum} Kg"
                                serviceDesc3.text =
                                    NumberUtils.toIDR(third.weightMaximumPrice ?: 0)
                            }
                        }
                    }
                } else {
                    binding.run {
                        separator1.visible()
                        separator2.visible()
                        pricing1.visible()
                        pricing2.visible()
                        pricing3.visible()
                        // The headline shows the small-size price.
                        mainPriceText.text = NumberUtils.toIDR(pricingObj?.smallPrice ?: 0)
                        serviceTitle1.text = "Small"
                        serviceDesc1.text = NumberUtils.toIDR(pricingObj?.smallPrice ?: 0)
                        serviceTitle2.text = "Medium"
                        serviceDesc2.text = NumberUtils.toIDR(pricingObj?.mediumPrice ?: 0)
                        serviceTitle3.text = "Large"
                        serviceDesc3.text = NumberUtils.toIDR(pricingObj?.largePrice ?: 0)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSelectServiceBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) {
            val data = list[position]
            viewHolder.bind(data)
            // The click listener is re-attached on each bind and captures this row's item.
            viewHolder.itemView.setOnClickListener {
                // Clicks on unavailable rows are ignored.
                if(data.available) {
                    selectedService = data
                    // A full redraw removes the highlight from the previously selected row and
                    // adds it to the new one. The listener is notified after this redraw.
                    notifyDataSetChanged()
                    listener?.onItemSelected(data)
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun notifyDataSetChanged(data: List<MultiServiceMenu>) {
        // Clearing before adding ensures the adapter holds exactly the new items, with no
        // leftovers from the previous list.
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return DEFAULT_VIEW
    }
}
