/*
 * Holds one package's shipment details as a mutable Parcelable record that Gson maps to and from
 * JSON and that Android can pass between components. Properties with @SerializedName use
 * snake_case keys, and the others use their own names. Those marked @Expose(serialize = false,
 * deserialize = false) are left out of JSON whenever Gson is set to honour @Expose, so they carry
 * only selected settings objects and display values. The single method turns the record into the
 * order consult form.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.consult.OrderConsultPackageDetail
import com.ixvadex.data.model.settings.ExtraBag
import com.ixvadex.data.model.settings.ExtraPackaging
import com.ixvadex.data.model.settings.HvsCriteria
import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.data.model.settings.ParcelSize
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes every primary-constructor property, including the JSON-excluded ones, so they
 * survive a parcel round trip; dimension, size, volume and itemName have no defaults and must be
 * passed in.
 */
@Parcelize
data class PackageDetail(

    var name: String? = "",
    @SerializedName("is_fragile")
    var isFragile: Boolean? = null,

    var dimension: String?,
    var size: String?,
    var volume: Int?,
    var weight: Int? = 0,

    @SerializedName("sub_total_price")
    var subTotalPrice: Int? = 0,
    @SerializedName("price_code")
    var priceCode: String? = "",
    @SerializedName("item_types")
    var itemTypes: String? = null,

    @SerializedName("extra_packaging_list")
    var extraPackaging: List<SelectedExtraPackaging>? = emptyList(),

    @Expose(serialize = false, deserialize = false)
    var extraPackagingList: List<ExtraPackaging>? = null,

    @Expose(serialize = false, deserialize = false)
    var displayedTypes: String? = null,

    @Expose(serialize = false, deserialize = false)
    var packagePrice: Int? = null,

    @Expose(serialize = false, deserialize = false)
    var selectedItemTypes: List<ItemTypes>? = null,

    @Expose(serialize = false, deserialize = false)
    var selectedPackageSize: ParcelSize? = null,

    @SerializedName("item_name")
    var itemName: String?,

    @SerializedName("food_safe_guarantee")
    var isFsg: Boolean? = null,

    @SerializedName("extra_bag")
    var extraBag: List<ExtraBag>? = null,

    @SerializedName("hvs_goods_value")
    var hvsGoodsValue: Int? = null,

    var hvs: PackageDetailHVS? = null,

    @SerializedName("hvs_criteria")
    var hvsCriteria: List<SelectedHvsCriteria>? = null,

    @Expose(serialize = false, deserialize = false)
    var hvsCriteriaList: List<HvsCriteria>? = null,

    @SerializedName("label_emergency")
    var labelEmergency: LabelEmergency? = null,

    var insurance: PackageDetailInsurance? = null,

    @SerializedName("is_insurance")
    var isInsurance: Boolean? = null,

    @SerializedName("is_extrapackaging_available")
    var isExtrapackagingAvailable: Boolean? = false,

    var jma: PackageDetailJMA? = null) : Parcelable {

    // The extra-packaging flag is null when extraPackaging is null and false when it is empty. The
    // coverage flag is true only for a positive amount, so 0 or a negative value gives false and
    // 5000 gives true.
    fun convertToOrderConsultPackageDetail(additionalCoverage : Int): OrderConsultPackageDetail {
        // Arguments are positional, so reordering them or the target constructor's parameters
        // shifts values silently, and neighbours of the same type, such as weight and volume or
        // dimension and size, would still compile.
        return OrderConsultPackageDetail(
                extraPackaging?.isNotEmpty(),
                isFragile,
                additionalCoverage > 0,
                isFsg,
                itemName,
                itemTypes,
                weight,
                volume,
                hvsGoodsValue,
                dimension,
                size,
                extraBag
        )
    }
}
