/*
 * Shows parcel sizes as selectable cards and reports taps to a listener. onBindViewHolder clears
 * slotDisable, lets ViewHolder.bind draw the card, then reads the flag bind left behind to decide
 * whether a tap is forwarded. In locker mode each card shows an image, price and dimension. A size
 * whose regular and food mouths on the pickup locker are both disabled gets a greyed image and
 * ignores taps. Outside locker mode the card becomes a compact chip with only a title.
 */
package com.ixvadex.create_shipment.dialog.packageSize

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.locker.LockerDetail
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.extension.px
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.NumberUtils

/**
 * parcelSizeList is cleared and refilled in place by notifyDataSetChanged(items, isEnvelope), so
 * the caller's list changes with it. currentLockerPickup is read only when isUseLocker is true. A
 * null locker makes every mouth check come out false, so no size is disabled.
 */
class PackageListAdapter(
    private val parcelSizeList: MutableList<ParcelSize>,
    val isUseLocker: Boolean,
    val currentLockerPickup: LockerDetail?,
    val listener: OnPackageSizeClickListener
) : RecyclerView.Adapter<PackageListAdapter.ViewHolder>() {
    /**
     * Read by bind outside locker mode: when true the chip keeps its inflated size instead of the
     * quarter-width layout.
     */
    var isEnvelope = false
    /**
     * Filled only by bind in locker mode, one entry per bind; cleared before each bind and read
     * right after it, behind isUseLocker.
     */
    private val slotDisable = ArrayList<Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_package_size, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Replaces the whole list and redraws every row. isEnvelope is set first so the rebinds this
     * triggers see the new value. Leaving out the flag resets it to false.
     */
    fun notifyDataSetChanged(items: List<ParcelSize>, isEnvelope: Boolean = false) {
        this.isEnvelope = isEnvelope
        parcelSizeList.clear()
        parcelSizeList.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return parcelSizeList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val parcelSize = parcelSizeList[position]
        // Must be cleared before bind so that last() reads the entry this bind added, not one left
        // by an earlier row.
        slotDisable.clear()
        holder.bind(parcelSize)
        // In locker mode bind adds exactly one entry on every branch, so last() always has a
        // value; outside locker mode the && skips the read. The flag is captured here, so a row
        // keeps its enabled state until it is bound again.
        val isDisabled = isUseLocker && slotDisable.last()
        holder.view.setOnClickListener {
            if (isUseLocker) {
                if (!isDisabled) {
                    listener.onPackageSizeClicked(parcelSize)
                }
            } else {
                listener.onPackageSizeClicked(parcelSize)
            }
        }
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * onBindViewHolder ignores the return value; the locker result reaches it only through
         * slotDisable.
         */
        fun bind(parcelSize: ParcelSize): Any {
            view.isSelected = parcelSize.selected

            view.findViewById<TextView>(R.id.box_title).text = parcelSize.parcelSize
            // Custom size: until selected it shows the maximum label and a default size string,
            // with a locker variant when isUseLocker is true. Once selected it shows the chosen
            // price and dimension.
            if (parcelSize.value == "CUS") {
                if (!parcelSize.selected) {
                    view.findViewById<TextView>(R.id.box_price).setText(com.ixvadex.R.string.maximum)
                    view.findViewById<TextView>(R.id.box_size).setText(
                        if (isUseLocker) com.ixvadex.R.string.default_custom_locker_size else com.ixvadex.R.string.default_custom_size
                    )
                } else {
                    view.findViewById<TextView>(R.id.box_price)
                        .setText(NumberUtils.toIDR(parcelSize.price))
                    view.findViewById<TextView>(R.id.box_size)
                        .text = String.format("%s cm", parcelSize.dimension)
                }
            } else {
                view.findViewById<TextView>(R.id.box_price).text =
                    NumberUtils.toIDR(parcelSize.price)
                view.findViewById<TextView>(R.id.box_size).text =
                    String.format("%s cm", parcelSize.dimension)
            }
            // The selected flag drives both isSelected and the background drawable.
            view.background = if(parcelSize.selected) ContextCompat.getDrawable(view.context, com.ixvadex.R.drawable.bg_round_milk_primary) else
            ContextCompat.getDrawable(view.context, com.ixvadex.R.drawable.round_bg_grey_border_bluelight)

            // A size is disabled only when both its regular and its food locker mouth are disabled
            return if (isUseLocker) {
                // Loads the size image from its URL, showing the matching bundled drawable while
                // loading and on failure. A disabled size below replaces it with a greyed
                // drawable.
                Glide.with(view)
                    .load(parcelSize.imageUrl)
                    .placeholder(generatePlaceholderImage(parcelSize.value))
                    .error(generatePlaceholderImage(parcelSize.value))
                    .into(view.findViewById<ImageView>(R.id.box_image))
                if (parcelSize.value == "SML") {
                    if (currentLockerPickup?.smallMouth?.isEnable == false && currentLockerPickup?.smallFoodMouth?.isEnable == false) {
                        slotDisable.add(true)
                        view.findViewById<ImageView>(R.id.box_image).isEnabled = false
                        Glide.with(view)
                            .load(com.ixvadex.R.drawable.img_package_small_disable)
                            .error(com.ixvadex.R.drawable.img_package_small_disable)
                            .into(view.findViewById<ImageView>(R.id.box_image))
                    } else {
                        slotDisable.add(false)
                    }
                } else if (parcelSize.value == "MED") {
                    if (currentLockerPickup?.mediumMouth?.isEnable == false && currentLockerPickup?.mediumFoodMouth?.isEnable == false) {
                        slotDisable.add(true)
                        view.findViewById<ImageView>(R.id.box_image).isEnabled = false
                        Glide.with(view)
                            .load(com.ixvadex.R.drawable.img_package_medium_disable)
                            .error(com.ixvadex.R.drawable.img_package_medium_disable)
                            .into(view.findViewById<ImageView>(R.id.box_image))
                    } else {
                        slotDisable.add(false)
                    }
                } else if (parcelSize.value == "LAR") {
                    if (currentLockerPickup?.largeMouth?.isEnable == false && currentLockerPickup?.largeFoodMouth?.isEnable == false) {
                        slotDisable.add(true)
                        view.findViewById<ImageView>(R.id.box_image).isEnabled = false
                        Glide.with(view)
                            .load(com.ixvadex.R.drawable.img_package_large_disable)
                            .error(com.ixvadex.R.drawable.img_package_large_disable)
                            .into(view.findViewById<ImageView>(R.id.box_image))
                    } else {
                        slotDisable.add(false)
                    }
                } else {
                    // Any value other than SML, MED or LAR, including CUS, is checked against the
                    // extra-large mouths and gets the custom disabled image.
                    if (currentLockerPickup?.extraLargeMouth?.isEnable == false && currentLockerPickup?.extraLargeFoodMouth?.isEnable == false) {
                        slotDisable.add(true)
                        view.findViewById<ImageView>(R.id.box_image).isEnabled = false
                        Glide.with(view)
                            .load(com.ixvadex.R.drawable.img_package_custom_disable)
                            .error(com.ixvadex.R.drawable.img_package_custom_disable)
                            .into(view.findViewById<ImageView>(R.id.box_image))
                    } else {
                        slotDisable.add(false)
                    }
                }
            } else {
                // Compact chip: only box_title_new is shown, and the title, image, price and size
                // views are hidden.
                view.findViewById<TextView>(R.id.box_title_new).visible()
                view.findViewById<TextView>(R.id.box_title_new).text =
                    parcelSize.parcelSize
                view.findViewById<TextView>(R.id.box_title).gone()
                view.findViewById<ImageView>(R.id.box_image).gone()
                view.findViewById<TextView>(R.id.box_price).gone()
                view.findViewById<TextView>(R.id.box_size).gone()
                val dm = view.resources.displayMetrics
                // Four chips per row. For example, a 1080 px screen and 56.px of 154 gives
                // (1080 - 154) / 4 = 231 px; integer division drops any remainder.
                val w = dm.widthPixels - 56.px
                val widthLayout: Int = w / 4
                // Converts 32 dp to pixels, e.g. 64 px at a density of 2.0; toInt drops any
                // fraction.
                val heightLayout = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    32.toFloat(),
                    view.resources.displayMetrics
                ).toInt()
                // Envelope lists keep the item's inflated dimensions.
                if (!isEnvelope) {
                    view.findViewById<ConstraintLayout>(R.id.box_main).layoutParams.height =
                        heightLayout
                    view.findViewById<ConstraintLayout>(R.id.box_main).layoutParams.width =
                        widthLayout
                    view.findViewById<ConstraintLayout>(R.id.box_main).requestLayout()
                }
                Unit
            }
        }

        /**
         * Maps a size code to its bundled image; unknown codes fall back to the custom image.
         */
        private fun generatePlaceholderImage(type: String): Int {
            return when (type) {
                "CUS" -> com.ixvadex.R.drawable.img_package_custom
                "LAR" -> com.ixvadex.R.drawable.img_package_large
                "MED" -> com.ixvadex.R.drawable.img_package_medium
                "SML" -> com.ixvadex.R.drawable.img_package_small
                else -> com.ixvadex.R.drawable.img_package_custom
            }
        }
    }

    /**
     * Receives the tapped ParcelSize. In locker mode it is called only for sizes that are not
     * disabled.
     */
    interface OnPackageSizeClickListener {
        fun onPackageSizeClicked(parcelSize: ParcelSize)
    }
}
