/*
 * Holds the parcel size options for a shipment, marks one as selected through each entry's
 * selected flag, and rewrites their prices, dimensions and volumes from price data or a measured
 * parcel. Selection methods clear every flag, set the flag on the entry with the matching value,
 * and notify the listener. Price and size updates end by notifying the listener again with
 * whichever entry is then selected. Dimensions are "WxHxD" strings of whole numbers. initialize
 * should run first, because while the list is null every lookup finds nothing.
 */
package com.ixvadex.create_shipment.createShipmentViewHandler

import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.data.model.shipment.ShipmentPriceResponse
import com.ixvadex.data.model.shipment.SizePrice
import kotlin.math.roundToInt

class ParcelSizeViewHandler(val listener: ParcelSizeChangedListener) {

    companion object {
        /**
         * Codes compared against ParcelSize.value, not against the name field used by the
         * dimension and price lookups below.
         */
        private const val SMALL = "SML"
        private const val MEDIUM = "MED"
        private const val LARGE = "LAR"
        private const val CUSTOM = "CUS"
        /**
         * Divisor applied to the volume in the custom price: 30x40x50 gives 60000 / 6000 = 10
         * times the metric price.
         */
        private const val WEIGHT = 6000
    }

    var parcelSizeList: List<ParcelSize>? = null
    /**
     * Only "LEW@TBOX" changes how a measured parcel is matched to a size.
     */
    var shipmentServiceType: String = "SAMEDAY"
    var sizePrice: SizePrice? = null

    fun initialize(parcelSizeList: List<ParcelSize>) {
        this.parcelSizeList = parcelSizeList
        // Keeps whichever entry already arrives with selected true; the listener gets null when
        // none does.
        selectParcelSize(currentSelected())
    }

    fun setShipment(type: String?) {
        // A null type is stored as the text "null", which matches no special case.
        shipmentServiceType = type.toString()
    }

    fun setPrice(price: SizePrice) {
        sizePrice = price
    }

    fun initialSmallParcel() {
        // Does nothing when there is no SML entry.
        parcelSizeList?.firstOrNull { it.value == SMALL }?.let { selectParcelSize(it) }
    }

    fun selectParcelSize(parcelSize: ParcelSize?) {
        resetParcelSizeSelection()
        // Matches by value, so the listener receives the passed object, which need not be the list
        // entry; a null argument matches an entry whose value is null.
        parcelSizeList?.firstOrNull { it.value == parcelSize?.value }?.let {
            it.selected = true
        }
        listener.onParcelSizeChanged(parcelSize)
    }

    fun selectParcelSizeByValue(value: String?) {
        resetParcelSizeSelection()
        parcelSizeList?.firstOrNull { it.value == value }?.let {
            it.selected = true
        }
        // Unlike selectParcelSize, the listener is called only when a match exists and gets the
        // list entry; otherwise all flags just stay cleared.
        parcelSizeList?.firstOrNull { it.value == value }?.let {
            listener.onParcelSizeChanged(it)
        }
    }

    @Deprecated("use rates by zipcode")
    fun updateParcelSizePrice(parcelUpdated: ShipmentPriceResponse) {

        parcelSizeList?.forEachIndexed { index, parcelSize ->

            val updatePrice = parcelUpdated.prices[index]

            // Only a selected custom entry whose code matches has its price recalculated from its
            // own dimension; every other entry copies the response values.
            if (parcelSize.value == updatePrice.sizeCode && parcelSize.selected && parcelSize.value == CUSTOM) {
                val dimension = getDimension(parcelSize.dimension)
                val customPrice = calculateCustomSizePrice(
                    mWidth = dimension.first,
                    mHeight = dimension.second,
                    mDepth = dimension.third,
                    mMetricPrice = updatePrice.metricPrice
                )

                // Rebuilt from the parsed numbers, so a non-numeric part is stored as 0.
                parcelSize.dimension = "${dimension.first}x${dimension.second}x${dimension.third}"
                parcelSize.metricPrice = updatePrice.metricPrice
                parcelSize.price = customPrice
                parcelSize.priceCode = parcelUpdated.priceCode

            } else {
                parcelSize.dimension = updatePrice.dimension
                parcelSize.metricPrice = updatePrice.metricPrice
                parcelSize.price = updatePrice.price
                parcelSize.priceCode = parcelUpdated.priceCode
            }
        }
        onSelectedChanged()
    }

    /**
     * A null tier price keeps the old price. A selected custom entry takes fixCustomPrice only
     * when its dimension equals the given one; an unselected one takes customVolumetric as metric
     * price and the medium price as its price.
     */
    fun updateParcelSizePrice(sizePrice: SizePrice, fixCustomPrice: Int = 0, dimension: String = "") {

        parcelSizeList?.forEach {
            when (it.value) {
                SMALL -> {
                    it.price = sizePrice.smallPrice ?: it.price
                }
                MEDIUM -> {
                    it.price = sizePrice.mediumPrice ?: it.price
                }
                LARGE -> {
                    it.price = sizePrice.largePrice ?: it.price
                }
                CUSTOM -> {
                    if(it.selected){
                        if(it.dimension == dimension){
                            it.price = fixCustomPrice
                        }
                    }else{
                        it.metricPrice = sizePrice.customVolumetric ?: it.metricPrice
                        it.price = sizePrice.mediumPrice ?: it.price
                    }
                }
            }
        }
        onSelectedChanged()
    }

    /**
     * Picks the size matching the given dimension; custom entries take over the dimension, cost and volume.
     */
    fun updateCustomSize(dimension: String, cost: Int, volume: Int) {
        // The dimension needs three "x"-separated parts, or indexing throws.
        val dim = getDimension(dimension)

        // When no size matches, for example a side of 0, nothing changes and the listener is not
        // called.
        getParcelActualSelectedByDimension(dim.first, dim.second, dim.third)?.let {
            // Every CUSTOM entry takes the same dimension, cost and volume.
            if (it.value == CUSTOM) {
                parcelSizeList?.filter { size -> size.value == CUSTOM }?.forEach { custom ->
                    custom.dimension = dimension
                    custom.price = cost
                    custom.volume = volume
                }
            }
            selectParcelSize(it)

            // The listener is called twice: once by selectParcelSize, then with the entry now
            // selected.
            onSelectedChanged()
        }
    }

    fun updateSize(parcel: ParcelSize) {
        if (parcel.value == CUSTOM) {
            parcelSizeList?.filter { size -> size.value == CUSTOM }?.forEach { custom ->
                custom.dimension = parcel.dimension
                custom.price = parcel.price
                custom.volume = parcel.volume
            }
        } else {
            // Other sizes take only the dimension; price and volume stay as they were.
            parcelSizeList?.filter { size -> size.value == parcel.value }?.forEach { size ->
                size.dimension = parcel.dimension
            }
        }
        selectParcelSize(parcel)
        onSelectedChanged()
    }

    private fun getParcelActualSelectedByDimension(width: Int, height: Int, depth: Int): ParcelSize? {

        // Any zero side yields null.
        if (width != 0 && height != 0 && depth != 0) {

            val volume = (width * height * depth)

            // This service type always maps to the custom entry, whatever the size.
            if (shipmentServiceType == "LEW@TBOX") {
                return parcelSizeList?.firstOrNull { it.value == CUSTOM }

            } else {
                // Falls back to the first entry when none is named "large". Its longest side
                // bounds every side of the parcel: "40x30x20" gives 40.
                val defaultLarge = parcelSizeList?.firstOrNull { it.name == "large" } ?: parcelSizeList?.firstOrNull()
                // longest side of the large size
                val maxDimension = arrayOf(
                    defaultLarge?.dimension?.split("x")?.get(0)?.toIntOrNull() ?: 0,
                    defaultLarge?.dimension?.split("x")?.get(1)?.toIntOrNull() ?: 0,
                    defaultLarge?.dimension?.split("x")?.get(2)?.toIntOrNull() ?: 0
                ).maxOrNull() ?: 0
                val defaultLargeVolume = defaultLarge?.volume ?: 0

                // When the parcel fits, picks the smallest-volume entry with isCustom "false" that
                // holds it; volumes 8000, 15000 and 24000 with a 12000 parcel give the 15000
                // entry. It returns null when none holds it.
                return if (width <= maxDimension && height <= maxDimension && depth <= maxDimension && volume <= defaultLargeVolume) {
                    parcelSizeList?.sortedBy { it.volume }?.firstOrNull {
                        volume <= it.volume && it.isCustom == "false"
                    }

                } else {
                    parcelSizeList?.firstOrNull { it.value == CUSTOM }
                }
            }
        }
        return null
    }

    private fun onSelectedChanged() {
        currentSelected()?.also { listener.onParcelSizeChanged(it) }
    }

    private fun resetParcelSizeSelection() {
        parcelSizeList?.forEach { it.selected = false }
    }

    private fun calculateCustomSizePrice(
        mWidth: Int,
        mHeight: Int,
        mDepth: Int,
        mMetricPrice: Int,
        sizePrice: SizePrice? = null
    ): Int {
        // The product is taken in Int before conversion.
        val volume = (mWidth * mHeight * mDepth).toFloat()

        // 30x40x50 is 60000, divided by 6000 gives 10, times metric price 2500 gives 25000.
        val custom: Float = (volume / WEIGHT) * mMetricPrice

        val sizeSmall = parcelSizeList?.firstOrNull { it.name == "small" } ?: parcelSizeList?.firstOrNull()
        // Product of the small size's dimension parts, with a non-numeric part counted as 0.
        val smallVolume =
            sizeSmall?.dimension?.split("x")?.map { it.toIntOrNull() ?: 0 }?.reduce { acc, i -> acc * i }
        val smallPrice = sizeSmall?.price

        val sizeMedium = parcelSizeList?.firstOrNull { it.name == "medium" } ?: parcelSizeList?.firstOrNull()
        val mediumVolume =
            sizeMedium?.dimension?.split("x")?.map { it.toIntOrNull() ?: 0 }?.reduce { acc, i -> acc * i }
        val mediumPrice = sizeMedium?.price

        val sizeLarge = parcelSizeList?.firstOrNull { it.name == "large" } ?: parcelSizeList?.firstOrNull()
        val largeVolume =
            sizeLarge?.dimension?.split("x")?.map { it.toIntOrNull() ?: 0 }?.reduce { acc, i -> acc * i }
        val largePrice = sizeLarge?.price

        val maxDimension: Int = arrayOf(
            sizeLarge?.dimension?.split("x")?.get(0)?.toIntOrNull() ?: 0,
            sizeLarge?.dimension?.split("x")?.get(1)?.toIntOrNull() ?: 0,
            sizeLarge?.dimension?.split("x")?.get(2)?.toIntOrNull() ?: 0
        ).maxOrNull() ?: 0

        // Price of the first entry with isCustom "true", used as a floor on the result.
        val minCustom = (parcelSizeList?.firstOrNull { it.isCustom == "true" }?.price ?: 0)

        val roundedPrice = roundedPrice(custom)

        // Within the large size's longest side, the first of small, medium and large whose volume
        // holds the parcel sets the price, checked in that order.
        if (mWidth <= (maxDimension) && mHeight <= (maxDimension) && mDepth <= (maxDimension)) {
            if (volume <= (smallVolume ?: 0)) {
                return smallPrice ?: 0
            }
            if (volume <= (mediumVolume ?: 0)) {
                return mediumPrice ?: 0
            }
            if (volume <= (largeVolume ?: 0)) {
                return largePrice ?: 0
            }
        }

        val customPrice = sizePrice?.customPrice?: 0

        // The rounded price is raised to at least 0 and minCustom: 25000 with minCustom 30000
        // gives 30000; a customPrice from sizePrice raises it further.
        var calculatedPrice: Int = maxOf(roundedPrice, 0, minCustom)

        if(calculatedPrice < customPrice){
            calculatedPrice = customPrice
        }

        return calculatedPrice
    }

    // Rounds to the nearest thousand unless the price ends exactly in 500
    private fun roundedPrice(price: Float): Int =
        if (price % 1000 == 500f) price.toInt() else (price / 1000).roundToInt() * 1000

    /**
     * "30x40xab" gives (30, 40, 0); fewer than three parts throws.
     */
    private fun getDimension(dimension: String): Triple<Int, Int, Int> {
        val split = dimension.split("x")
        return Triple(split[0].toIntOrNull() ?: 0, split[1].toIntOrNull() ?: 0, split[2].toIntOrNull() ?: 0)

    }

    /**
     * True when any entry is selected.
     */
    fun checkValidity() = currentSelected() != null

    fun currentSelected() = parcelSizeList?.firstOrNull { it.selected }

    /**
     * -1 when nothing is selected, null when the list is unset.
     */
    fun currentSelectedIndex() = parcelSizeList?.indexOfFirst { it.selected }

    interface ParcelSizeChangedListener {
        /**
         * Receives null when selectParcelSize is given null.
         */
        fun onParcelSizeChanged(parcelSize: ParcelSize?)
    }
}
