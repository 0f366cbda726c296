/*
 * Runs the package-detail step of shipment creation against a CreateShipmentViewModel shared with
 * the hosting activity. onViewCreated first copies drafts and saved values from the view model
 * into fragment fields, then builds the sections that fit shipmentServiceType: the size list or
 * typed PAXEL BIG weight and dimensions, item types, insurance, high value shipment (HVS), extra
 * packaging, fragile, food-safe, emergency, item name, photo and donations. User actions update
 * the fields and the views, then usually call isEnableSave(), which sets the save button's label
 * and enabled state and calls updatePaymentDetail() to rebuild the cost rows. When order consult
 * is enabled, changes are also pushed through updateOrderConsultPackage and
 * updateOrderConsultInsurance, and each result comes back through onOrderConsultChanged, which
 * redraws prices with display-only calls. Views are looked up with requireView(), so every method
 * here must run only while the fragment's view exists.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvadex.Analytics
import com.ixvadex.ConfigKeys
import com.ixvadex.DialogUtils
import com.ixvadex.EventObserver
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.component.DecimalEditText
import com.ixvadex.create_shipment.CreateShipmentActivity
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.R.id.blackTransparent
import com.ixvadex.create_shipment.R.id.btnInputWeight
import com.ixvadex.create_shipment.R.id.buttonConfirmWeight
import com.ixvadex.create_shipment.R.id.buttonPaymentDetails
import com.ixvadex.create_shipment.R.id.closeViewInput
import com.ixvadex.create_shipment.R.id.finalTextInfo
import com.ixvadex.create_shipment.R.id.hvsBtn
import com.ixvadex.create_shipment.R.id.hvsCheckbox
import com.ixvadex.create_shipment.R.id.imgCloseInput
import com.ixvadex.create_shipment.R.id.inputWeightSlideUp
import com.ixvadex.create_shipment.R.id.insuranceBtn
import com.ixvadex.create_shipment.R.id.insuranceCheckbox
import com.ixvadex.create_shipment.R.id.insuranceCheckboxLB
import com.ixvadex.create_shipment.R.id.insuranceDetailLayout
import com.ixvadex.create_shipment.R.id.insuranceItemPrice
import com.ixvadex.create_shipment.R.id.insuranceItemPriceLayout
import com.ixvadex.create_shipment.R.id.insurancePrice
import com.ixvadex.create_shipment.R.id.insuranceText
import com.ixvadex.create_shipment.R.id.labelStatusWeight
import com.ixvadex.create_shipment.R.id.logoDescription
import com.ixvadex.create_shipment.R.id.paymentDetailWithCloseIconSlidingUp
import com.ixvadex.create_shipment.R.id.textInput
import com.ixvadex.create_shipment.R.id.textInputWeight
import com.ixvadex.create_shipment.R.id.textSubtitleInsurance
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.create_shipment.dialog.packageSize.PackageListAdapter
import com.ixvadex.create_shipment.dialog.packageWeight.PackageWeightListAdapter
import com.ixvadex.create_shipment.ui.createShipment.PaymentDetailsAdapter
import com.ixvadex.create_shipment.ui.donation.SelectedDonation
import com.ixvadex.create_shipment.ui.extraPackaging.SelectedExtraPackaging
import com.ixvadex.create_shipment.ui.hvsCriteria.SelectedHvsCriteria
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.create_shipment.ui.orderDetail.OrderDonationAdapter
import com.ixvadex.data.model.common.Language
import com.ixvadex.data.model.consult.OrderConsult
import com.ixvadex.data.model.donation.Donation
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.model.settings.ExtraPackaging
import com.ixvadex.data.model.settings.HvsCriteria
import com.ixvadex.data.model.settings.ItemTypeAlvaboard
import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.data.model.settings.PriorityService
import com.ixvadex.data.model.settings.ShipmentDocMenu
import com.ixvadex.data.model.settings.selectedString
import com.ixvadex.data.model.shipment.DeliveryInstruction
import com.ixvadex.data.model.shipment.LabelEmergency
import com.ixvadex.data.model.shipment.request.RatesByZipcodePayload
import com.ixvadex.data.model.shipment.response.RatesByZipcodeResponse
import com.ixvadex.data.source.Prefs
import com.ixvadex.decorator.DecoratorRecyclerViewHorizontal
import com.ixvadex.decorator.MarginRecyclerViewDecorator
import com.ixvadex.dialog.CloseDayDialog
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.dialog.SelectionDialog
import com.ixvadex.dialog.ToastDialog
import com.ixvadex.extension.changeLanguage
import com.ixvadex.extension.convertReadableDays
import com.ixvadex.extension.getEvaluatedHandlingFee
import com.ixvadex.extension.px
import com.ixvadex.extension.getRealSurchargeCost
import com.ixvadex.extension.gone
import com.ixvadex.extension.hidden
import com.ixvadex.extension.invisible
import com.ixvadex.extension.navigateSafe
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.extension.visible
import com.ixvadex.extension.visibleOrGone
import com.ixvadex.pages.donation.DonationListActivity
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import com.ixvadex.utils.FontUtils
import com.ixvadex.utils.FontUtils.FONT
import com.ixvadex.utils.FontUtils.getFont
import com.ixvadex.utils.NumberUtils
import id.zelory.compressor.Compressor
import kotlinx.android.synthetic.main.fragment_package_detail.*
import kotlinx.coroutines.flow.collectLatest
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import pl.tajchert.nammu.Nammu
import pl.tajchert.nammu.PermissionCallback
import timber.log.Timber
import java.io.File
import java.text.NumberFormat
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import kotlin.comparisons.naturalOrder
import kotlin.comparisons.nullsLast
import kotlin.math.max
import com.ixvadex.R as app
import com.ixvadex.Constants
import com.ixvadex.AppError
import com.ixvadex.create_shipment.R.id as IdResources

/**
 * Package detail step of shipment creation. It restores drafts from the shared view model and
 * adapts its sections to the service type.
 *
 * Shows the extra packaging option for the chosen parcel size and item type and keeps the
 * selection and payment details in step with its checkboxes.
 *
 * Shows package details and reacts to parcel-size changes. It tracks the selected size, item types
 * and extra packaging.
 *
 * Edits are kept in fragment fields and copied into viewModel only when save passes validation.
 * The one exception is fragile, which is written on each toggle.
 *
 * This fragment shows the package details of a shipment, covering document size, fragile,
 * food-safe and emergency options. It receives parcel size changes from ParcelSizeViewHandler.
 */
class PackageDetailFragment : BaseFragment(), ParcelSizeViewHandler.ParcelSizeChangedListener {

    /**
     * Navigation argument. Its type field chooses the exit route in buttonSaveNavigation, makes
     * onResume set isFirstPackageDetail for INIT_PACKAGE_DETAIL, and lets save show the day-off
     * dialog only on that first entry. Only INIT_PACKAGE_DETAIL and ADD_PACKAGE_DETAIL have their
     * own routes; any other type goes back.
     */
    private val args: PackageDetailFragmentArgs by navArgs()

    /**
     * Shared with the hosting activity through Koin, so values written here are read by the other
     * fragments of the flow. Unsaved edits go into its dummy* fields and saved values into the
     * plain fields. onViewCreated reads the dummy value first and falls back to the saved one.
     */
    internal val viewModel by sharedViewModel<CreateShipmentViewModel>()

    /**
     * Bold typeface for the requirement and weight spans. setSizeDetail and setLabelStatusWeight
     * reload it before use, and each span that needs it is skipped while it is null.
     */
    private var mediumFont: Typeface? = null

    /**
     * Preferences holder where the isHvs and insurance flags are written as the HVS and insurance
     * sections change; onViewCreated clears isHvs before those sections are rebuilt.
     */
    private val prefs: Prefs by inject()
    /**
     * Both sheets are bound by setupInputWeightSlideUp and setupPaymentDetailSlideUp. The view
     * model's behavior-state LiveData reaches them only through the safe calls in
     * updateInputWeightBehaviorState and updatePaymentBehaviorState, which do nothing while a
     * sheet is still null.
     */
    private var inputWeightBehavior: BottomSheetBehavior<NestedScrollView>? = null
    private var paymentDetailBehavior: BottomSheetBehavior<NestedScrollView>? = null
    /**
     * Bound to listPaymentDetail and refilled from costList at the end of every
     * updatePaymentDetail call.
     */
    private val paymentDetailAdapter = PaymentDetailsAdapter()
    /**
     * Quick-pick weights for PAXEL BIG. selectId(0) removes its highlight when a weight is typed
     * instead, and selectId(weight) highlights a quick pick.
     */
    private var packageWeightAdapter = PackageWeightListAdapter()
    /**
     * Created by setupParcelSelector or setupDocumentShipmentOnMenu. It stays null in the PAXEL
     * BIG setup, so the safe call in onParcelSizeChanged then skips refreshing the list.
     */
    private var packageListAdapter: PackageListAdapter? = null

    /**
     * Rows of the payment detail sheet, reused between calls: updatePaymentDetail clears it first
     * and hands it to paymentDetailAdapter last.
     */
    private val costList: MutableList<PaymentDetailsAdapter.PaymentDetail> = ArrayList()
    /**
     * Size currently chosen on this screen, or null while none is. isEnableSave keeps save
     * disabled while it is null, and save copies it to viewModel.packageSize.
     */
    var packageSize: ParcelSize? = null
    /**
     * Created by setupParcelSelector and setupPackageBig with this fragment as its listener, so
     * its size changes arrive in onParcelSizeChanged.
     */
    private lateinit var mParcelSizeViewHandler: ParcelSizeViewHandler
    @JvmField
    var priorityService: List<PriorityService> = ArrayList()
    /**
     * Handed to packageWeightAdapter once in onViewCreated; a tap on one of these values becomes
     * viewModel.weightSelected.
     */
    var listWeight = listOf(10, 15, 25)

    /**
     * Add-on insurance fee, shown with NumberUtils.toIDR; 0 means no fee. itemPrice is the
     * declared item value typed into either the insurance or the HVS price field. Both are
     * mirrored into viewModel.dummyInsurance and dummyItemPrice while editing.
     */
    var insurance = 0
    var itemPrice = 0

    /**
     * Decides whether the HVS section is drawn checked. generateHvsCriteria sets it to true
     * whenever the selected item types carry HVS criteria and the service type allows HVS, and
     * sets it to false when the chosen criterion no longer applies.
     */
    var isHighValueShipment = false
    /**
     * Criterion chosen for HVS. generateHvsCriteria resets it to null when its English name is no
     * longer among the criteria of the selected item types.
     */
    var selectedHvsCriteria: SelectedHvsCriteria ?= null

    /**
     * Local fragile flag. The fragile button writes it to viewModel.isFragile on every toggle,
     * while the other options wait for save.
     */
    var isFragile = false

    /**
     * Full extra packaging catalogue from viewModel.extraPackagingResult. The count fields of its
     * items are changed in place: onExtraPackagingLoaded sets them to 0 when nothing was saved,
     * and applyCheckedExtraPackaging sets them to 1 for items matching the package size.
     */
    var extraPackagingList: List<ExtraPackaging> ?= null
    /**
     * Packaging picked on this screen, or null. It is cleared whenever the item type or parcel
     * size changes, and save keeps only items with a positive count.
     */
    var selectedExtraPackaging: SelectedExtraPackaging ?= null
    /**
     * Item types picked on this screen; null until one is chosen or restored, which keeps save
     * disabled.
     */
    var selectedItemTypes: SelectedItemTypes ?= null

    /**
     * Emergency choice held locally. Save copies it to viewModel.isEmergency, labelEmergency and
     * emergencyName, and updateEmergencyLayout(false) resets all three.
     */
    var tempLabelEmergency: LabelEmergency ?= null
    var tempIsEmergency = false
    var tempEmergencyName: String = ""

    /**
     * True while order-consult pricing is loading. updateShimmerState sets it; while it is true
     * the prices stay hidden and isEnableSave keeps save disabled.
     */
    var isShimmerOrderConsult = false

    val typesAdapter = QuickItemTypeAdapter()
    val lewatBoxTypesAdapter = QuickItemTypeAdapterForLewatBox()
    /**
     * Set once the day-off dialog's button has navigated on, so a later save in the same fragment
     * skips that dialog.
     */
    private var isAlreadyRedirect = false
    /**
     * imageTaken and selectedImagePackage describe the package photo. onPhotosReturned sets them
     * to true and the compressed file's path, the delete and edit buttons reset them, and save
     * copies both into the view model.
     */
    private var imageTaken = false
    private var selectedImagePackage = ""

    /**
     * Lazy because it needs viewModel and this fragment. The rows it shows come from
     * viewModel.donationList, collected in onViewCreated for the instant services.
     */
    private val donationAdapter by lazy {
        OrderDonationAdapter(DonateAmountAdder(viewModel), DonationDeleteDialog(this))
    }
    /**
     * Last extra-packaging note dialog. It is kept so it can be dismissed before a new one is
     * shown when the observed list emits again.
     */
    private var dialogItemType: AlertDialog? = null
    private lateinit var navController: NavController
    private var _isSenderComplete: Boolean = false

    /**
     * This flag and isBoxComplete, isReceiverComplete, isAdditionalNoteComplete and
     * isHvsCriteriaValid share one pattern: a backing field plus a private setter that calls
     * validateOrderConsultTab, so the save button is re-checked on each change.
     */
    var isSenderComplete: Boolean
        get() = _isSenderComplete
        private set(value) {
            _isSenderComplete = value
            validateOrderConsultTab()
        }
    private var _isBoxComplete: Boolean = false
    var isBoxComplete: Boolean
        get() = _isBoxComplete
        private set(value) {
            _isBoxComplete = value
            validateOrderConsultTab()
        }
    private var _isReceiverComplete: Boolean = false
    var isReceiverComplete: Boolean
        get() = _isReceiverComplete
        private set(value) {
            _isReceiverComplete = value
            validateOrderConsultTab()
        }
    /**
     * Unlike the flags around it, setting this one does not re-check the save button.
     */
    private var _isAddExtraDuplicateItem: Boolean = false

    var isAddExtraDuplicateItem: Boolean
        get() = _isAddExtraDuplicateItem
        private set(value) {
            _isAddExtraDuplicateItem = value
        }

    /**
     * Starts as true, while the sender, box and receiver flags start as false.
     */
    private var _isAdditionalNoteComplete: Boolean = true
    var isAdditionalNoteComplete: Boolean
        get() = _isAdditionalNoteComplete
        private set(value) {
            _isAdditionalNoteComplete = value
            validateOrderConsultTab()
        }
    /**
     * Setting this flag also re-checks whether the insurance row can be tapped, before re-checking
     * save.
     */
    private var _isItemTypesValid: Boolean = true

    private var isItemTypesValid: Boolean
        get() = _isItemTypesValid
        private set(value) {
            _isItemTypesValid = value
            validationBtnInsurance()
            validateOrderConsultTab()
        }
    private var _isHvsCriteriaValid: Boolean = true
    private var isHvsCriteriaValid: Boolean
        get() = _isHvsCriteriaValid
        private set(value) {
            _isHvsCriteriaValid = value
            validateOrderConsultTab()
        }
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewHandler: ParcelSizeViewHandler
    private var responseModel: CalculateShipmentResponseModel? = null
    /**
     * Listener currently attached to hvsItemPrice. handleHVSShipment runs again on order-consult
     * results, so it removes this watcher before writing the field and adding a new one. Without
     * that, watchers would pile up and each keystroke would repeat the order-consult insurance
     * update.
     */
    private var hvsItemPriceWatcher: TextWatcher? = null


    companion object {
        /**
         * Same value as the literal request code that setupDonationAction starts the donation list
         * with and onActivityResult checks.
         */
        private const val SELECT_DONATION = 300

        /**
         * Redraws the price labels and add-on states from an order-consult result; a null result
         * does nothing. Every price label falls back to 0 when its field is null. The add-on
         * sections are redrawn with displayOnly set to true, which skips the order-consult
         * insurance updates inside those methods.
         */
        private fun onOrderConsultChanged(fragment: PackageDetailFragment, consult: OrderConsult?) {
            if (consult == null) return
            consult.let {
                it.orderPricing?.let { detail ->
                    fragment.requireView()
                        .findViewById<TextView>(R.id.fragilePrice).text = NumberUtils.toIDR(detail.fragileFee ?: 0)
                    fragment.requireView().findViewById<TextView>(R.id.textItemTypeCost).text =
                        NumberUtils.toIDR(detail.handlingFee ?: 0)
                    fragment.requireView()
                        .findViewById<TextView>(R.id.foodSafeGuaranteePrice).text =
                        NumberUtils.toIDR(detail.fsg ?: 0)
                    fragment.requireView().findViewById<TextView>(R.id.insurancePrice).text =
                        NumberUtils.toIDR(detail.insurance ?: 0)
                    fragment.requireView().findViewById<TextView>(R.id.textTotalCostCOP).text =
                        NumberUtils.toIDR(detail.totalPayment ?: 0)
                    // Shown total: total payment without discount, admin fee and COP fee
                    if (fragment.viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
                        // For multidrop the total comes from the current drop's own pricing, and
                        // only when multiDelivery has an entry at currentSequence. With 2 entries
                        // and currentSequence 2, the label keeps its previous text.
                        if ((it.multiDelivery?.size
                                ?: 0) > fragment.viewModel.currentSequence
                        ) {
                            it.multiDelivery?.get(fragment.viewModel.currentSequence)?.orderPricing?.let { pric ->
                                fragment.requireView().findViewById<TextView>(R.id.totalLabel).text = NumberUtils.toIDR((pric.totalPayment
                                    ?: 0) + (pric.discountPrice ?: 0) - (pric.adminFee
                                    ?: 0) - (pric.copFee ?: 0))
                            }
                        }
                    } else {
                        // The label shows the total without the admin and COP fees and before the
                        // discount. Example: totalPayment 50,000, discountPrice 5,000, adminFee
                        // 1,000 and copFee 2,000 give 50,000 + 5,000 − 1,000 − 2,000 = 52,000.
                        fragment.requireView()
                            .findViewById<TextView>(R.id.totalLabel).text = NumberUtils.toIDR((detail.totalPayment
                            ?: 0) + (detail.discountPrice
                            ?: 0) - (detail.adminFee ?: 0) - (detail.copFee ?: 0))
                    }
                    // The size price label shows the consult's estimated shipping cost, not the
                    // price of the chosen ParcelSize.
                    fragment.requireView().findViewById<TextView>(R.id.sizePriceLabel).text = NumberUtils.toIDR(detail.estimatedShippingCost ?: 0)
                    // The fragment's fee is overwritten only when the consult returns one, so a
                    // null keeps the previous fee.
                    detail.insurance?.let { ins -> fragment.insurance = ins }
                    // The special handling row is shown only for a positive handling fee; a null
                    // fee counts as 0 and hides the row.
                    if ((detail.handlingFee
                            ?: 0) > 0
                    ) fragment.requireView().findViewById<ConstraintLayout>(R.id.textItemTypeItem).visible() else fragment.requireView().findViewById<ConstraintLayout>(R.id.textItemTypeItem).gone()
                }
                // Only the first package detail is applied; any further entries are ignored.
                it.packageDetail.firstOrNull()?.run {
                    isInsurance?.let { insured -> fragment.updateInsuranceLayout(insured, true) }
                    // Any non-null hvs block rebuilds the criteria and the HVS section, both in
                    // display-only mode.
                    hvs?.let {
                        fragment.generateHvsCriteria(true)
                        fragment.handleHVSShipment(true)
                    }
                    jma?.let { jmaInfo ->
                        fragment.requireView().findViewById<TextView>(R.id.foodSafeGuaranteeInfoText).text = jmaInfo.content
                    }
                    // When the consult reports extra packaging as unavailable while the draft
                    // asked for it, the out-of-stock text is shown, with {{package_size}} filled
                    // from the chosen size, and both checkboxes are cleared. Whatever the
                    // availability, a non-null flag then replaces selectedExtraPackaging with the
                    // consult's packaging list, which is empty when it has none.
                    isExtrapackagingAvailable?.let { availability ->
                        if (!availability) {
                            if (fragment.viewModel.flowOrderConsult.value.packageDetail?.firstOrNull()?.extraPackaging == true) {
                                val alvaboard = fragment.viewModel.contentText?.find {
                                    it.value == "out_of_stock_extra_packaging"
                                }
                                val info = fragment.viewModel.contentText?.find { it.value == "extra_packaging_info" }
                                // A missing user language counts as "id"; any language other than
                                // "id" gets the English description.
                                val desc =
                                    if ((fragment.viewModel.userData?.language ?: "id") == "id") info?.descriptionBahasa else info?.description
                                fragment.requireView().findViewById<TextView>(R.id.descAlvaboard).text = desc
                                val title = alvaboard?.displayName
                                val msg =
                                    if ((fragment.viewModel.userData?.language ?: "id") == "id") {
                                        alvaboard?.descriptionBahasa?.replace(
                                            "{{package_size}}",
                                            fragment.packageSize?.displayName ?: ""
                                        )
                                    } else {
                                        alvaboard?.description?.replace(
                                            "{{package_size}}",
                                            fragment.packageSize?.displayName ?: ""
                                        )
                                    }
                                // The alert is shown only while the fragment is resumed, so a
                                // result arriving in the background only clears the checkboxes.
                                if (fragment.isResumed) {
                                    fragment.showAlertDialog(
                                        title ?: "",
                                        msg ?: "",
                                        fragment.getString(com.ixvadex.R.string.close),
                                        object : DialogCallback.AlertCallback {
                                            override fun onButtonClicked(dialog: Dialog) {
                                                dialog.dismiss()
                                            }
                                        }
                                    )
                                }

                                fragment.requireView()
                                    .findViewById<CheckBox>(R.id.extraPackagingCheckbox).isChecked =
                                    false
                                fragment.requireView()
                                    .findViewById<CheckBox>(R.id.extraPackagingCheckboxLB).isChecked =
                                    false
                            }
                        }
                        (extraPackaging?.map {
                            it.toExtraPackaging()
                        } ?: listOf()).let { items ->
                            fragment.selectedExtraPackaging = SelectedExtraPackaging(items)
                        }
                    }
                }
            }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_package_detail, container, false)
    }

    /**
     * Restores the draft before any section is built, because each setup step reads these fields.
     * It then builds the sections by service type, wires the lists, adapters and observers, and
     * ends with the page-view analytics.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only single images are accepted from the gallery; onPhotosReturned uses the first file
        // anyway.
        EasyImage.configuration(requireContext()).setAllowMultiplePickInGallery(false)
        mediumFont = ResourcesCompat.getFont(requireContext(), com.ixvadex.R.font.gotham_bold)

        // Cleared on every view creation; updateHighValueShipmentLayout sets it back to true when
        // HVS is drawn checked.
        prefs.isHvs = false

        // Keep only the extra packaging items that have a selected count
        (viewModel.selectedExtraPackaging)?.run {
            val first = items.filter {
                it.count > 0
            }
            selectedExtraPackaging = SelectedExtraPackaging(first)
        }

        // An unsaved value in a dummy field wins over the saved one, so returning from the item
        // type or criteria screen keeps edits made before leaving.
        selectedItemTypes = viewModel.dummySelectedItemTypes ?: viewModel.selectedItemTypes
        selectedHvsCriteria = viewModel.dummySelectedHvsCriteria ?: viewModel.selectedHvsCriteria
        selectedImagePackage = viewModel.selectedImagePackage

        // Emergency values start from the saved ones and then live only in the temp fields until
        // save.
        tempIsEmergency = viewModel.isEmergency
        tempLabelEmergency = viewModel.labelEmergency
        tempEmergencyName = viewModel.emergencyName

        isFragile = viewModel.dummyFragile ?: viewModel.isFragile
        isHighValueShipment =
            viewModel.dummyHighValueShipment ?: viewModel.isHighValueShipment

        // Without an unsaved fee, insurance keeps its current value, which is 0 on a new fragment.
        insurance = viewModel.dummyInsurance ?: insurance
        // Save stores the item value in selectedItemPrice when insurance is on and in
        // selectedGoodValue when HVS is on, so the larger of the two recovers it. For example, 0
        // and 2,000,000 give 2,000,000.
        itemPrice =
            viewModel.dummyItemPrice ?: max(viewModel.selectedItemPrice, viewModel.selectedGoodValue)

        packageSize = viewModel.packageSize

        // Needs packageSize from the line above, since it picks the locker mouth that matches the
        // current size.
        handleItemTypeWithSelectedSize()

        val processType = viewModel.autoApplySize

        // PAXEL BIG gets typed weight and dimensions, DOCUMENT and PAXEL AMPLOP a fixed document
        // size, and every other service type the parcel size list.
        when (viewModel.shipmentServiceType) {
            "PAXEL BIG" -> {
                setupPackageBig()
            }
            "DOCUMENT",
            "PAXEL AMPLOP" -> {
                setupDocumentShipment()
            }
            else -> {
                setupParcelSelector()

            }
        }
        // initUI runs after the size setup. handleItemTypes then registers the observers for item
        // types chosen on the full list screen.
        initUI()
        handleItemTypes()

        // Extra packaging events from the packaging screen are observed only for service types
        // that offer extra packaging, and only when useLocker is not 0.
        if (viewModel.shipmentServiceType != "PAXEL BIG" &&
            viewModel.shipmentServiceType != "INSTANT GOSEND" &&
            viewModel.shipmentServiceType != "INSTANT MULTIDROP" &&
            (viewModel.useLocker !in listOf(0)) &&
            viewModel.shipmentServiceType != "DOCUMENT" &&
            viewModel.shipmentServiceType != "PAXEL AMPLOP"
        ) {
            handleExtraPackaging()
        }
        // Order matters: handleInsurance draws the insurance section before handleHVSShipment and
        // generateHvsCriteria, which may force insurance on when HVS applies.
        handleInsurance()
        handleHVSShipment()
        generateHvsCriteria()
        handleItemName()
        setupInputWeightSlideUp()
        setupPaymentDetailSlideUp()
        // Instant services offer donations. The list is emptied first and refilled from the saved
        // selection, and collectLatest keeps the adapter in step with later changes while the view
        // exists.
        if (viewModel.shipmentServiceType == "INSTANT GOSEND" ||
            viewModel.shipmentServiceType == "INSTANT MULTIDROP"
        ) {
            viewModel.donationList.value = emptyList()
            viewModel.selectedDonation?.let {
                viewModel.applySelectedDonation(it)
            }
            viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                viewModel.donationList.collectLatest(donationAdapter::submitList)
            }
            setupDonationAction()
        }
        // The catalogue arrives asynchronously. onExtraPackagingLoaded stores it before setting up
        // the checkbox, so the checkbox logic works on the latest list.
        viewModel.extraPackagingResult.observe(viewLifecycleOwner) { extraPackagingList ->
            onExtraPackagingLoaded(extraPackagingList)
        }

        // LEW@TBOX shows its quick item types in one horizontal row; other service types use a
        // wrapping flexbox grid.
        if (viewModel.shipmentServiceType == "LEW@TBOX") {
            requireView().findViewById<RecyclerView>(R.id.listQuickItemType).gone()
            requireView().findViewById<RecyclerView>(R.id.listQuickItemTypeForLewatBox).apply {
                adapter = lewatBoxTypesAdapter
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                val spaceDecoration = resources.getDimension(com.ixvadex.R.dimen.dp16).toInt()
                val marginDecoration = resources.getDimension(com.ixvadex.R.dimen.dp4).toInt()
                addItemDecoration(
                    DecoratorRecyclerViewHorizontal(
                        spaceDecoration,
                        spaceDecoration,
                        spaceDecoration,
                        spaceDecoration,
                        marginDecoration,
                        marginDecoration
                    )
                )
            }
        } else {
            requireView().findViewById<RecyclerView>(R.id.listQuickItemTypeForLewatBox).gone()
            requireView().findViewById<RecyclerView>(R.id.listQuickItemType).apply {
                adapter = typesAdapter
                layoutManager = FlexboxLayoutManager(context).apply {
                    flexDirection = FlexDirection.ROW
                    justifyContent = JustifyContent.FLEX_START
                    flexWrap = FlexWrap.WRAP
                }

                val itemDecoration = resources.getDimension(com.ixvadex.R.dimen.dp6).toInt()
                addItemDecoration(
                    DecoratorRecyclerViewHorizontal(
                        itemDecoration,
                        itemDecoration,
                        itemDecoration,
                        itemDecoration,
                        itemDecoration,
                        itemDecoration
                    )
                )
            }
        }

        // Quick weight chips sit in a horizontal row with spacing only between items.
        requireView().findViewById<RecyclerView>(R.id.listPackageWeight).apply {
            adapter = packageWeightAdapter
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            val spaceDecoration = resources.getDimension(com.ixvadex.R.dimen.dp4).toInt()
            addItemDecoration(
                DecoratorRecyclerViewHorizontal(
                    0,
                    0,
                    0,
                    0,
                    spaceDecoration,
                    spaceDecoration
                )
            )
        }

        packageWeightAdapter.notifyDataSetChanged(listWeight)

        // Picking a quick weight clears the typed weight and its draft, so only one weight source
        // exists. It resets the weight button to its empty look, then recomputes the size and
        // price from the inputs.
        packageWeightAdapter.addOnItemClickListener { _, weight ->
            viewModel.weightSelected = weight
            requireView().findViewById<EditText>(R.id.packageWeight).setText("")
            viewModel.dummyPackageWeight = null
            requireView().findViewById<ConstraintLayout>(R.id.weightInput).gone()
            requireView().findViewById<ConstraintLayout>(R.id.btnInputWeight).visible()
            requireView().findViewById<TextView>(R.id.textInput)
                .setText(getString(com.ixvadex.R.string.input_package_weight))
            requireView().findViewById<ConstraintLayout>(R.id.btnInputWeight).background =
                ContextCompat.getDrawable(requireContext(), com.ixvadex.R.drawable.bg_round_cloud_border_bluelight)
            updatePriceFromInput()
        }

        // Both adapters send taps to setSelectedItemTypes, which handles the "others" entry and
        // normal toggles.
        typesAdapter.addOnItemClickListener {
            setSelectedItemTypes(it)
        }
        lewatBoxTypesAdapter.addOnItemClickListener {
            setSelectedItemTypes(it)
        }

        // These observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered afresh with the next view.
        viewModel.onError.observe(viewLifecycleOwner) { handleAppError(it) }
        viewModel.observableItemTypes.observe(viewLifecycleOwner) {
            it?.let { types -> updateItemTypes(types) }
        }
        viewModel.paymentDetailBehaviorState.observe(viewLifecycleOwner) {
            updatePaymentBehaviorState(it)
        }
        viewModel.inputWeightBehaviorState.observe(viewLifecycleOwner) {
            updateInputWeightBehaviorState(it)
        }

        // Builds the first payment breakdown before any order-consult result arrives.
        updatePaymentDetail()
        // Shimmer and order-consult results are observed only when order consult is enabled;
        // otherwise prices come from local values.
        if (viewModel.isOrderConsultEnabled) {
            viewModel.shimmerOrderConsult.observe(viewLifecycleOwner) {
                updateShimmerState(it)
            }
            viewModel.displayOrderConsultEvent.observe(viewLifecycleOwner) {
                onOrderConsultChanged(this, it)
            }
        }
        netcoreNudgeEvents()
    }

    /**
     * Redraws the fragile, emergency and insurance sections from the local fields each time the
     * fragment becomes visible. For PAXEL BIG insurance is drawn checked whenever an item type is
     * selected; otherwise it is checked only while a fee is held.
     */
    override fun onStart() {
        super.onStart()
        updateFragileLayout(isFragile)
        updateEmergencyLayout(tempIsEmergency)
        if ("PAXEL BIG" == viewModel.shipmentServiceType) {
            val types = selectedItemTypes?.types
            if (types?.isNotEmpty() == true) {
                updateInsuranceLayout(true)
            } else {
                updateInsuranceLayout(insurance != 0)
            }
        } else {
            updateInsuranceLayout(insurance != 0)
        }
    }

    /**
     * Re-syncs state that another screen of the flow may have changed while this one was paused.
     */
    override fun onResume() {
        super.onResume()
        inputWeightBehavior?.hidden()
        // PAXEL BIG: a positive weightSelected means a quick weight was chosen, so it is reset to
        // the size's weight and the list highlights it; weight "15" selects 15. Otherwise the
        // size's weight goes back into the typed field and the button shows "15 Kg". A weight that
        // is not a number becomes 0.
        if ("PAXEL BIG" == viewModel.shipmentServiceType && packageSize != null) {
            if (viewModel.weightSelected > 0) {
                viewModel.weightSelected = packageSize?.weight?.toIntOrNull() ?: 0
                viewModel.tempWeightSelected = packageSize?.weight?.toIntOrNull() ?: 0

                packageWeightAdapter.selectId(packageSize?.weight?.toIntOrNull() ?: 0)
                packageWeight.setText("")
                textInput.text = getString(app.string.input_package_weight)
                btnInputWeight.background = ContextCompat.getDrawable(requireContext(), app.drawable.bg_round_cloud_border_bluelight)
                viewModel.dummyPackageWeight = null
            } else {
                packageWeight.setText(packageSize?.weight)
                viewModel.weightSelected = packageSize?.weight?.toIntOrNull() ?: 0
                textInput.text = "${viewModel.weightSelected} Kg"
                btnInputWeight.background = ContextCompat.getDrawable(requireContext(), app.drawable.bg_round_milk_primary)
                packageWeightAdapter.selectId(0)
            }
        }

        if (args.type == Constants.INIT_PACKAGE_DETAIL) {
            viewModel.isFirstPackageDetail = true
        }

        updateFragileLayout(isFragile)
        updateEmergencyLayout(tempIsEmergency)

        // A checked insurance or HVS checkbox redraws insurance as checked. This call is not
        // display-only, so with order consult on it sends an insurance update.
        if (insuranceBtn.visibility == View.VISIBLE && insuranceCheckbox.isChecked) {
            updateInsuranceLayout(true)
        } else if (hvsBtn.visibility == View.VISIBLE && hvsCheckbox.isChecked) {
            updateInsuranceLayout(true)
        }

        // The package update is sent 500 ms after resuming rather than at once.
        if (viewModel.isOrderConsultEnabled) {
            Handler(Looper.getMainLooper()).postDelayed({
                viewModel.updateOrderConsultPackage()
            }, 500)
        }
    }

    /**
     * When nothing was saved, counts left on the catalogue's items from an earlier use are zeroed
     * before the list is stored, so applyCheckedExtraPackaging starts from clean counts.
     */
    private fun onExtraPackagingLoaded(extraPackagingList: List<ExtraPackaging>) {
        if (viewModel.selectedExtraPackaging == null) {
            extraPackagingList.forEach {
                it.count = 0
            }
        }
        this.extraPackagingList = extraPackagingList
        setupExtraPackaging()
    }

    /**
     * Rebuilds the quick item type list and reconciles the selection. The map does not copy: it
     * clears selected on the same objects, re-marks those whose value is in selectedItemTypes, and
     * rebuilds selectedItemTypes from the marks. A selected value missing from the list is
     * therefore dropped. The top entries by priority are shown, plus an "Others" entry when there
     * are more than two types.
     */
    private fun updateItemTypes(itemTypes: List<ItemTypes>) {
        val cleanItemTypes = itemTypes.map { k ->
            k.selected = false
            k
        }

        // Instant services fall back to the saved selection when nothing is chosen locally.
        if (selectedItemTypes == null && (viewModel.shipmentServiceType == "INSTANT MULTIDROP" ||
                viewModel.shipmentServiceType == "INSTANT GOSEND")
        ) {
            selectedItemTypes = viewModel.selectedItemTypes
        }

        if (selectedItemTypes != null) {
            selectedItemTypes?.let {
                it.types.forEach {
                    val index =
                        cleanItemTypes.indexOfFirst { k -> k.value == it.value }
                    if (index >= 0) {
                        cleanItemTypes[index].selected = true
                    }
                }
                selectedItemTypes = SelectedItemTypes(cleanItemTypes.filter { k -> k.selected == true }.toMutableList())

                // The emergency section is offered only when the first selected type's name is
                // among the first priority service's item types; otherwise it is hidden.
                if (priorityService.firstOrNull()?.itemTypes?.contains(selectedItemTypes?.types?.firstOrNull()?.name) == true) {
                    emergencySetup()
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.emergency).gone()
                }
            }
        }

        val newList = mutableListOf<ItemTypes>()

        // When the list has more than 3 types, up to 4 quick entries are shown (2 for LEW@TBOX);
        // otherwise all types are shown. For example, 6 types show 4, or 2 for LEW@TBOX, and 3
        // types show 3.
        val takeLimitedItem =
            if (viewModel.shipmentServiceType == "LEW@TBOX") {
                2
            } else {
                4
            }

        val take = if (itemTypes.size > 3) {
            takeLimitedItem
        } else {
            itemTypes.size
        }
    // Types without a numeric priority go last
    val sortedItemTypes= itemTypes.sortedWith(compareBy<ItemTypes, Int?>(nullsLast(naturalOrder<Int>())) {
        if (it.priority.isNullOrEmpty()) null else it.priority?.toIntOrNull()
    })
            .subList(0, take)
    // The sort is stable, so types with equal or missing priority keep their incoming order.
    sortedItemTypes.forEach { type ->
        newList.add(type)
    }

    // Synthetic entry with value "others"; setSelectedItemTypes sends a tap on it to the full item
    // type screen.
    val itemTypeOthers = ItemTypes(
        "others",
        Language("Others", "Lainnya"),
        Language("Others", "Lainnya"),
        null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
        1L,
        null, null
    ).apply {
        displayName = "Others"
        // "Others" is selected when a selected type is not among the shown ones
        selected = itemTypes.any {
            it.selected && (0..3).all { index -> it.value != newList.getOrNull(index)?.value }
        }
    }

        // Others is appended for 3 or more types, so exactly 3 types show all 3 plus Others.
        if (itemTypes.size > 2) {
            newList.add(itemTypeOthers)
        }

        if ("LEW@TBOX" == viewModel.shipmentServiceType) {
            lewatBoxTypesAdapter.notifyDataSetChanged(newList)
        } else {
            typesAdapter.notifyDataSetChanged(newList)
        }

        // Re-checks save and, with order consult on, sends the package update for the reconciled
        // selection.
        isEnableSave()
        if (viewModel.isOrderConsultEnabled) {
            viewModel.updateOrderConsultPackage()
        }
    }

    // The completeness flags decide whether the package can be saved, so the save state is
    // checked again whenever one changes while the view exists.
    private fun validateOrderConsultTab() {
        if (view != null) isEnableSave()
    }

    // Closing the payment details brings the voucher sheet back.
    private fun reopenVoucher() {
        viewModel.updatePromoBehaviorState(STATE_EXPANDED)
    }

    // A failed request of the shared view model is shown in an alert.
    private fun handleAppError(error: AppError) {
        showAlertDialog(getString(app.string.form_title_error), error.message ?: "", getString(app.string.okay))
    }

    /**
     * Sheet states are driven from the view model's LiveData, so other screens can open or close
     * the sheets by updating it. The sheet callbacks write STATE_HIDDEN back when a sheet is
     * dragged shut.
     */
    private fun updatePaymentBehaviorState(expand: Int) {
        paymentDetailBehavior?.state = expand
    }

    private fun updateInputWeightBehaviorState(expand: Int) {
        inputWeightBehavior?.state = expand
    }

    /**
     * Swaps the price labels for shimmer placeholders while order-consult pricing loads, and back
     * afterwards. Hidden prices use invisible rather than gone, so the rows keep their size.
     */
    private fun updateShimmerState(shimmer: Boolean?) {
        isShimmerOrderConsult = shimmer ?: false
        if (isShimmerOrderConsult) {
            requireView().findViewById<TextView>(R.id.sizePriceLabel).gone()
            requireView().findViewById<TextView>(R.id.totalLabel).gone()
            requireView().findViewById<ConstraintLayout>(R.id.buttonPaymentDetails).invisible()
            requireView().findViewById<TextView>(R.id.textItemTypeCost).invisible()
            requireView().findViewById<TextView>(R.id.foodSafeGuaranteePrice).invisible()
            requireView().findViewById<TextView>(R.id.insurancePrice).invisible()
            requireView().findViewById<TextView>(R.id.fragilePrice).invisible()

            // PAXEL BIG has no size price label, so its shimmer is never shown.
            if ("PAXEL BIG" != viewModel.shipmentServiceType) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.sizePriceLabelShimmer).visible()
            }
            requireView().findViewById<ShimmerFrameLayout>(R.id.totalLabelShimmer).visible()
            requireView().findViewById<ShimmerFrameLayout>(R.id.buttonPaymentDetailsShimmer).visible()
        } else {
            if ("PAXEL BIG" != viewModel.shipmentServiceType) {
                requireView().findViewById<TextView>(R.id.sizePriceLabel).visible()
                requireView().findViewById<ShimmerFrameLayout>(R.id.sizePriceLabelShimmer).gone()
            }
            requireView().findViewById<TextView>(R.id.totalLabel).visible()
            requireView().findViewById<ConstraintLayout>(R.id.buttonPaymentDetails).visible()
            requireView().findViewById<TextView>(R.id.textItemTypeCost).visible()
            requireView().findViewById<TextView>(R.id.foodSafeGuaranteePrice).visible()

            // Once loading ends, insurance is redrawn display-only from the current checkboxes, so
            // this redraw sends no insurance update.
            updateInsuranceLayout(
                (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility == View.VISIBLE && requireView().findViewById<CheckBox>(
                    R.id.insuranceCheckbox
                ).isChecked)
                        || (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility == View.VISIBLE && requireView().findViewById<CheckBox>(
                    R.id.insuranceCheckboxLB
                ).isChecked), true)

            // The fragile fee is taken from the consult pricing, 0 when absent. Its label is shown
            // only for a positive fee and never for the instant services.
            viewModel.fragileFee =
                viewModel.displayOrderConsultEvent.value?.orderPricing?.fragileFee ?: 0
            if (viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
                requireView().findViewById<TextView>(R.id.fragilePrice).gone()
            } else {
                if (viewModel.fragileFee > 0) {
                    requireView().findViewById<TextView>(R.id.fragilePrice).visible()
                }
            }

            requireView().findViewById<ShimmerFrameLayout>(R.id.totalLabelShimmer).gone()
            requireView().findViewById<ShimmerFrameLayout>(R.id.buttonPaymentDetailsShimmer)
                .gone()
        }
        // Both the cost list and the save button are refreshed for the new loading state.
        updatePaymentDetail()
        isEnableSave()
    }

    /**
     * Handles a tap on a quick item type. "others" opens the full list with the current selection.
     * Any other tap clears insurance, may show the type's note, rebuilds selectedItemTypes from
     * the adapter, and resets HVS criteria and extra packaging, because both depend on the item
     * type.
     */
    private fun setSelectedItemTypes(itemType: ItemTypes) {
        if (itemType.value == "others") {
            hideKeyboard()
            findNavController().navigate(
                PackageDetailFragmentDirections.actionPackageDetailFragmentToItemTypeFragment(selectedItemTypes)
            )
        } else {
            updateInsuranceLayout(false)
            if ("LEW@TBOX" == viewModel.shipmentServiceType) {
                // A note prompt appears only when the adapter's checkIfChecked returns true for
                // the tapped value and the type has a note in the user's language ("en" gets en,
                // any other language indo).
                if (lewatBoxTypesAdapter.checkIfChecked(itemType.value)) {
                    val message =
                        if (viewModel.language == "en") itemType.message?.en else itemType.message?.indo
                    if (!message.isNullOrEmpty()) {
                        showPromptDialog(
                            getString(com.ixvadex.R.string.notes),
                            message,
                            getString(com.ixvadex.R.string.ok)
                        )
                    }
                }
            } else if (typesAdapter.checkIfChecked(itemType.value)) {
                var message =
                    if (viewModel.language == "en") itemType.message?.en else itemType.message?.indo
                // Guests always see the note; signed-in users see it only for item types not found
                // in the local item type store.
                if (viewModel.asGuest) {
                    if (!message.isNullOrEmpty()) {
                        showPromptDialog(
                            getString(com.ixvadex.R.string.notes),
                            message,
                            getString(com.ixvadex.R.string.ok)
                        )
                    }
                } else {
                    // Show the note only for item types not stored locally yet
                    viewModel.getLocalItemTypes { localItemTypes ->
                        if (localItemTypes?.any { it.value == itemType.value } != true && !message.isNullOrEmpty()) {
                            showPromptDialog(
                                getString(com.ixvadex.R.string.notes),
                                message,
                                getString(com.ixvadex.R.string.ok)
                            )
                        }
                    }
                }
                // With order consult on, the tapped value is sent as the item type and extra
                // packaging is switched off.
                if (viewModel.isOrderConsultEnabled) {
                    viewModel.updateOrderConsultInsurance()
                    viewModel.updateOrderConsultPackage({ itemTypes = itemType.value })
                    viewModel.isExtraPackage = false
                }
            }
            hideKeyboard()
            activity?.currentFocus?.clearFocus()
            // Keeps the view model's list single-select by clearing the flag of every other value.
            viewModel.itemTypeList?.map {
                if (itemType.value != it.value) {
                    it.selected = false
                }
            }
            // The selection is read back from the adapter, keeping only entries whose selected
            // flag is true.
            selectedItemTypes = if ("LEW@TBOX" == viewModel.shipmentServiceType) {
                SelectedItemTypes(lewatBoxTypesAdapter.selected().filter { it.selected }.toMutableList())
            } else {
                SelectedItemTypes(typesAdapter.selected().filter { it.selected }.toMutableList())
            }
            // Stored as the unsaved selection, then passed to the SelectedItemTypes overload of
            // updateItemTypes, which redraws the fees, food-safe and insurance rows.
            selectedItemTypes?.let {
                viewModel.dummySelectedItemTypes = selectedItemTypes
                updateItemTypes(it)
            }
            generateHvsCriteria()
            // Extra packaging is cleared both locally and in the view model, because the fitting
            // packaging depends on the item type.
            requireView().findViewById<CheckBox>(R.id.extraPackagingCheckbox).isChecked = false
            requireView().findViewById<CheckBox>(R.id.extraPackagingCheckboxLB).isChecked = false
            selectedExtraPackaging = null
            viewModel.selectedExtraPackaging = null
            updatePaymentDetail()
        }
        // A tap that leaves the type unselected also clears insurance, including a tap on Others.
        if (!itemType.selected) {
            updateInsuranceLayout(false)
        }
        when {
            requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).isVisible -> Unit
            requireView().findViewById<ConstraintLayout>(R.id.insuranceDetailLayout).isVisible ->
                requireView().findViewById<ConstraintLayout>(R.id.insuranceDetailLayout).gone()
        }
        isEnableSave()
    }

    /**
     * Shows the extra packaging row for the service types that offer it, restores the checked
     * state and installs the checkbox listener. It is rerun on every catalogue emission and
     * replaces the earlier listener.
     */
    private fun setupExtraPackaging() {
        // Extra packaging is not offered for these service types
        when (viewModel.shipmentServiceType) {
            "INSTANT MULTIDROP",
            "LEW@TBOX",
            "INSTANT GOSEND",
            "PAXEL AMPLOP",
            "PAXEL BIG",
            "DOCUMENT" -> view!!.findViewById<ConstraintLayout>(IdResources.viewExtraPackaging).visibility = View.GONE

            else -> view!!.findViewById<ConstraintLayout>(IdResources.viewExtraPackaging).visibility = View.VISIBLE
        }
        // The checkbox is restored when a saved selection exists or viewModel.isExtraPackage is
        // true, and only while the row is visible.
        if (!(viewModel.selectedExtraPackaging == null && !viewModel.isExtraPackage)) {
            if (view!!.findViewById<ConstraintLayout>(IdResources.viewExtraPackaging).visibility == View.VISIBLE) {
                view!!.findViewById<CheckBox>(IdResources.extraPackagingCheckbox).isChecked = true
                view!!.findViewById<CheckBox>(IdResources.extraPackagingCheckboxLB).isChecked = true
                checkedExtraPackaging(true)
            }
        }
        // Checking needs a package size and then an item type. Otherwise an alert names what is
        // missing and both checkboxes are cleared.
        view!!.findViewById<CheckBox>(IdResources.extraPackagingCheckbox).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && packageSize == null) {
                showAlertDialog(
                    "Oops!",
                    "${getString(app.string.choose_package_size)}",
                    "${getString(app.string.close)}",
                    object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            dialog.dismiss()
                        }
                    }
                )
                // Clearing the box inside its own listener calls the listener again with false,
                // which runs checkedExtraPackaging(false) and clears the selection.
                view!!.findViewById<CheckBox>(IdResources.extraPackagingCheckbox).isChecked = false
                view!!.findViewById<CheckBox>(IdResources.extraPackagingCheckboxLB).isChecked = false
            } else if (isChecked && selectedItemTypes == null) {
                showAlertDialog(
                    "Oops!",
                    "${getString(app.string.choose_item_type)}",
                    "${getString(app.string.close)}",
                    object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            dialog.dismiss()
                        }
                    }
                )
                view!!.findViewById<CheckBox>(IdResources.extraPackagingCheckbox).isChecked = false
                view!!.findViewById<CheckBox>(IdResources.extraPackagingCheckboxLB).isChecked = false
            } else {
                checkedExtraPackaging(isChecked)
            }

            // The cost list is rebuilt after every change of the box; the row drops its bottom
            // border while checked.
            updatePaymentDetail()
            if (isChecked) {
                view!!.findViewById<ConstraintLayout>(IdResources.viewExtraPackaging).setBackgroundResource(0)
            } else if (viewModel.shipmentServiceType != "LEW@TBOX") {
                view!!.findViewById<ConstraintLayout>(IdResources.viewExtraPackaging).background =
                    ContextCompat.getDrawable(requireContext(), app.drawable.bg_border_bottom_only_white_side_16)
            }
        }
    }

    /**
     * Applies a change of the extra packaging checkbox. With order consult on, checking only marks
     * extra packaging as available. Otherwise an empty catalogue gives the out-of-stock alert, and
     * a non-empty one waits for the alvaboard item types so applyCheckedExtraPackaging can pick
     * the packaging. Unchecking stops that wait, zeroes the counts and hides the packaging view.
     */
    fun checkedExtraPackaging(isChecked: Boolean) {
        val userLanguage = viewModel.userData?.language ?: "id"
        val outOfStockText = viewModel.contentText?.find { it.value == "out_of_stock_extra_packaging" }
        val extraPackageInfoText = viewModel.contentText?.find { it.value == "extra_packaging_info" }
        val extraPackageText = viewModel.contentText?.find { it.value == "extra_packaging_regular" }
        // The info text is set first so it is right whichever branch runs.
        view!!.findViewById<TextView>(IdResources.descAlvaboard).text =
            (if (userLanguage == "id") extraPackageInfoText?.descriptionBahasa else extraPackageInfoText?.description)

        if (isChecked) {
            if (viewModel.isOrderConsultEnabled) {
                val packageDetail = viewModel.displayOrderConsultEvent.value?.packageDetail?.firstOrNull()
                // Sent only when a package detail exists and does not already report availability
                // as true, so repeated checks do not resend it.
                if (packageDetail != null && packageDetail.isExtrapackagingAvailable != true) {
                    viewModel.updateOrderConsultPackage({ isExtrapackagingAvailable = true })
                    viewModel.isExtraPackage = true
                }
            } else {
                val title = outOfStockText?.displayName
                // The out of stock text holds a {{package_size}} placeholder for the selected size
                val message = if (userLanguage == "id")
                    outOfStockText?.descriptionBahasa?.replace("{{package_size}}", packageSize?.displayName ?: "")
                else
                    outOfStockText?.description?.replace("{{package_size}}", packageSize?.displayName ?: "")

                if (extraPackagingList.isNullOrEmpty()) {
                    showAlertDialog(
                        "${title ?: ""}",
                        "${message ?: ""}",
                        "${getString(app.string.close)}",
                        object : DialogCallback.AlertCallback {
                            override fun onButtonClicked(dialog: Dialog) {
                                dialog.dismiss()
                            }
                        }
                    )
                    view!!.findViewById<CheckBox>(IdResources.extraPackagingCheckbox).isChecked = false
                    view!!.findViewById<CheckBox>(IdResources.extraPackagingCheckboxLB).isChecked = false
                } else {
                    // Compared with each item's package_size, so a size named "small" matches
                    // "SMALL".
                    val packageName = packageSize?.name?.toUpperCase() ?: ""
                    // Earlier observers are removed before observing again. Otherwise repeated
                    // checks would stack observers that each pick packaging and show dialogs.
                    viewModel.observableItemTypeAlvaboard.removeObservers(viewLifecycleOwner)
                    viewModel.observableItemTypeAlvaboard.observe(viewLifecycleOwner) { items ->
                        if ((if (userLanguage == "id") extraPackageText?.descriptionBahasa else extraPackageText?.description)?.isNotEmpty() == true) {
                            dialogItemType?.dismiss()
                            val alertBuilder = AlertDialog.Builder(requireActivity()).apply {
                                setTitle(title)
                                setMessage(if (userLanguage == "id") extraPackageText?.descriptionBahasa else extraPackageText?.description)
                                setPositiveButton(getString(app.string.close)) { dialog, _ -> dialog.dismiss() }
                                setCancelable(true)
                            }
                            dialogItemType = alertBuilder.create().apply { show() }
                            // 260 dp in pixels, rounded down after adding 0.5: at density 2.75
                            // this is 260 × 2.75 + 0.5 = 715.5, which becomes 715.
                            val widthPixels: Int = (260 * resources.displayMetrics.density + 0.5f).toInt()
                            dialogItemType?.window?.setLayout(widthPixels, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                        }
                        // The packaging that fits the size is picked, shown and recorded, or
                        // refused with the out-of-stock message.
                        applyCheckedExtraPackaging(packageName, isChecked, userLanguage, extraPackageInfoText, title, message, items)
                        updatePaymentDetail()
                    }
                }
            }
        } else {
            // Unchecking stops any pending wait for alvaboard types, so a late emission cannot
            // pick packaging again.
            viewModel.observableItemTypeAlvaboard.removeObservers(viewLifecycleOwner)
            extraPackagingList?.forEach { it.count = 0 }
            view!!.findViewById<TextView>(IdResources.extraPackText).setTypeface(FontUtils.getFont(requireContext(), FontUtils.FONT.BOOK))
            view!!.findViewById<LinearLayout>(IdResources.viewAlvaboard).visibility = View.GONE
            selectedExtraPackaging = null
            if (viewModel.isOrderConsultEnabled) {
                viewModel.updateOrderConsultPackage({ isExtrapackagingAvailable = isChecked })
            }
            viewModel.isExtraPackage = isChecked
        }
    }

    /**
     * Picks the extra packaging for the given size name and records it. If the first selected item
     * type is one of the alvaboard item types, the first matching alvaboard item is preferred,
     * otherwise all matching items. If not, the matching non-alvaboard items are preferred,
     * otherwise all matching items. With no match for the size, the out-of-stock alert is shown
     * and extra packaging is switched off.
     */
    private fun applyCheckedExtraPackaging(
        packageSize: String,
        isChecked: Boolean,
        userLang: String,
        contentText: ContentText?,
        title: String?,
        message: String?,
        alvaboardItemTypes: List<ItemTypeAlvaboard>?
    ) {
        //Reset count to zero
        extraPackagingList?.onEach {
            // Example: items SMALL alvaboard, SMALL regular and MEDIUM regular with size "SMALL"
            // end with counts 1, 1 and 0, and perfectFitExtraPackSize holds the first two.
            it.count=0
        }

        extraPackagingList?.forEach {
            if (it.package_size == packageSize){
                it.count = it.count+1
            }
        }

        //Determine extrapackage perfect fit package size
        val perfectFitExtraPackSize = extraPackagingList?.filter {
            it.package_size == packageSize
        }

        // Only the first selected item type decides which packaging kind fits.
        val selectedItemType = selectedItemTypes?.types?.firstOrNull()?.name

        // The alvaboard item types come from the first entry of the observed list only.
        if (alvaboardItemTypes?.firstOrNull()?.itemTypes?.contains(selectedItemType?:"") == true){
            if (perfectFitExtraPackSize?.isNotEmpty() == true){
                val isAlvaboardAvailable = perfectFitExtraPackSize.filter {
                    it.isAlvaboard
                }

                if (isAlvaboardAvailable.isNotEmpty()){
                    // Only the first alvaboard item is kept, as a one-element list.
                    val firstPack = isAlvaboardAvailable.take(1)
                    // The logo follows the size name; any size other than SMALL and MEDIUM, LARGE
                    // included, loads the large logo.
                    when (packageSize) {
                        "SMALL" -> {
                            Glide.with(requireContext())
                                .load(viewModel.alvaboardLogoImageSmall)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                        "MEDIUM" -> {
                            Glide.with(requireContext())
                                .load(viewModel.alvaboardLogoImageMedium)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                        "LARGE" -> {
                            Glide.with(requireContext())
                                .load(viewModel.alvaboardLogoImageLarge)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                        else -> {
                            Glide.with(requireContext())
                                .load(viewModel.alvaboardLogoImageLarge)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                    }


                    requireView().findViewById<TextView>(R.id.extraPackText)
                        .typeface = FontUtils.getFont(requireContext(), FontUtils.FONT.BOLD)

                    requireView().findViewById<LinearLayout>(R.id.viewAlvaboard).visibility =
                        View.VISIBLE

                    setAlvaboardViewBG()

                    //add extraPackage
                    selectedExtraPackaging = SelectedExtraPackaging(firstPack)

                    // The order-consult package is updated only when that mode is on.
                    // viewModel.isExtraPackage is set either way.
                    if (viewModel.isOrderConsultEnabled){
                        viewModel.updateOrderConsultPackage {
                            extraPackaging = isChecked
                        }
                    }

                    // Recorded whether order consult is on or not.
                    viewModel.isExtraPackage = isChecked

                } else {
                    when (packageSize) {
                        "SMALL" -> {
                            Glide.with(requireContext())
                                .load(viewModel.extrapPackagingSmallLogo?.imageUrl)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                        "MEDIUM" -> {
                            Glide.with(requireContext())
                                .load(viewModel.extrapPackagingMediumLogo?.imageUrl)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                        "LARGE" -> {
                            Glide.with(requireContext())
                                .load(viewModel.extrapPackagingLargeLogo?.imageUrl)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                        else -> {
                            Glide.with(requireContext())
                                .load(viewModel.extrapPackagingLargeLogo?.imageUrl)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                    }

                    // With no alvaboard item for the size, the regular packaging info text
                    // replaces the alvaboard one.
                    requireView().findViewById<TextView>(R.id.descAlvaboard).text = when {
                        userLang == "id" -> {
                            contentText?.descriptionBahasa
                        }
                        else -> {
                            contentText?.description
                        }
                    }

                    requireView().findViewById<TextView>(R.id.extraPackText)
                        .typeface = FontUtils.getFont(requireContext(), FontUtils.FONT.BOLD)

                    requireView().findViewById<LinearLayout>(R.id.viewAlvaboard).visibility =
                        View.VISIBLE

                    setAlvaboardViewBG()

                    //add extraPackage
                    selectedExtraPackaging = perfectFitExtraPackSize?.let { SelectedExtraPackaging(it) }

                    if (viewModel.isOrderConsultEnabled){
                        viewModel.updateOrderConsultPackage {
                            extraPackaging = isChecked
                        }
                    }

                    viewModel.isExtraPackage = isChecked

                }
            }else{
                showAlertDialog(title ?: "",message?: "",getString(com.ixvadex.R.string.close), object : DialogCallback.AlertCallback {
                    override fun onButtonClicked(dialog: Dialog) {
                        dialog.dismiss()
                    }
                })
                requireView().findViewById<CheckBox>(R.id.extraPackagingCheckbox)
                    .isChecked = false

                requireView().findViewById<CheckBox>(R.id.extraPackagingCheckboxLB)
                    .isChecked = false


                if (viewModel.isOrderConsultEnabled){
                    viewModel.updateOrderConsultPackage {
                        extraPackaging = false
                    }
                }

                viewModel.isExtraPackage = false
            }

        }else{
            // Size of the currently selected parcel, used to pick the logo
            val selectedSizeName = this.packageSize?.name?.uppercase(Locale.getDefault()) ?: ""

            // For item types outside the alvaboard list, regular packaging is preferred, the
            // reverse of the branch above. The packageSize parameter shadows the field, so the
            // logo choice reads the field through this.
            if (perfectFitExtraPackSize?.isNotEmpty() == true){
                val nonAlvaboard = perfectFitExtraPackSize.filter {
                    !it.isAlvaboard
                }

                if (nonAlvaboard.isNotEmpty()){
                    when (selectedSizeName) {
                        "SMALL" -> {
                            Glide.with(requireContext())
                                .load(viewModel.extrapPackagingSmallLogo?.imageUrl)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                        "MEDIUM" -> {
                            Glide.with(requireContext())
                                .load(viewModel.extrapPackagingMediumLogo?.imageUrl)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                        "LARGE" -> {
                            Glide.with(requireContext())
                                .load(viewModel.extrapPackagingLargeLogo?.imageUrl)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                        else -> {
                            Glide.with(requireContext())
                                .load(viewModel.extrapPackagingLargeLogo?.imageUrl)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                    }

                    requireView().findViewById<TextView>(R.id.descAlvaboard).text = when {
                        userLang == "id" -> {
                            contentText?.descriptionBahasa
                        }
                        else -> {
                            contentText?.description
                        }
                    }

                    requireView().findViewById<TextView>(R.id.extraPackText)
                        .typeface = FontUtils.getFont(requireContext(), FontUtils.FONT.BOLD)

                    requireView().findViewById<LinearLayout>(R.id.viewAlvaboard).visibility =
                        View.VISIBLE

                    setAlvaboardViewBG()

                    //add extraPackage
                    selectedExtraPackaging = SelectedExtraPackaging(nonAlvaboard)

                    if (viewModel.isOrderConsultEnabled){
                        viewModel.updateOrderConsultPackage {
                            extraPackaging = isChecked
                        }
                    }

                    viewModel.isExtraPackage = isChecked

                }else{
                    // With no regular item for the size, every matching item is used and shown
                    // with the alvaboard logo.
                    when (selectedSizeName) {
                        "SMALL" -> {
                            Glide.with(requireContext())
                                .load(viewModel.alvaboardLogoImageSmall)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                        "MEDIUM" -> {
                            Glide.with(requireContext())
                                .load(viewModel.alvaboardLogoImageMedium)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                        "LARGE" -> {
                            Glide.with(requireContext())
                                .load(viewModel.alvaboardLogoImageLarge)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                        else -> {
                            Glide.with(requireContext())
                                .load(viewModel.alvaboardLogoImageLarge)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                    }

                    requireView().findViewById<TextView>(R.id.extraPackText)
                        .typeface = FontUtils.getFont(requireContext(), FontUtils.FONT.BOLD)

                    requireView().findViewById<LinearLayout>(R.id.viewAlvaboard).visibility =
                        View.VISIBLE

                    setAlvaboardViewBG()

                    //add extraPackage
                    selectedExtraPackaging = perfectFitExtraPackSize?.let { SelectedExtraPackaging(it) }

                    if (viewModel.isOrderConsultEnabled){
                        viewModel.updateOrderConsultPackage {
                            extraPackaging = isChecked
                        }
                    }

                    viewModel.isExtraPackage = isChecked
                }
            }else {
                showAlertDialog(title ?: "",message?: "",getString(com.ixvadex.R.string.close), object : DialogCallback.AlertCallback {
                    override fun onButtonClicked(dialog: Dialog) {
                        dialog.dismiss()
                    }
                })
                requireView().findViewById<CheckBox>(R.id.extraPackagingCheckbox)
                    .isChecked = false

                requireView().findViewById<CheckBox>(R.id.extraPackagingCheckboxLB)
                    .isChecked = false


                if (viewModel.isOrderConsultEnabled){
                    viewModel.updateOrderConsultPackage {
                        extraPackaging = false
                    }
                }

                viewModel.isExtraPackage = false
            }
        }
    }

    /**
     * Fills the size card: the size image, the price and a requirement line built from spans.
     * PAXEL BIG hides the image and price, and LEW@TBOX hides the whole card. With order consult
     * on, the price is the consult's estimated shipping cost, 0 when absent.
     */
    internal fun setSizeDetail(size: ParcelSize) {
        if ("PAXEL BIG" == viewModel.shipmentServiceType) {
            imgSize.gone() // hide size image
            sizePriceLabel.gone() // hide size price label
        } else if ("LEW@TBOX" == viewModel.shipmentServiceType) {
            sizeDetail.gone() // hide package view
        }

        // A size without a price shows the fixed text instead of a zero amount.
        val parcelPrice = if (size.price != 0) NumberUtils.toIDR(size.price) else "Rp 10.000"

        val price = if (viewModel.isOrderConsultEnabled) {

            var estimatedShippingCost = 0
            val orderConsult = viewModel.displayOrderConsultEvent.value
            estimatedShippingCost = orderConsult?.orderPricing?.estimatedShippingCost ?: 0

            NumberUtils.toIDR(estimatedShippingCost)
        } else {
            parcelPrice
        }

        // An empty dimension shows 20x20x8; a size whose value is "cus", in any case, shows
        // 50x50x50 instead of its own dimension.
        val dimension = if (size.dimension != "") {
            val dimensions = size.value.lowercase()
            if (dimensions == "cus") "50x50x50" else size.dimension
        } else "20x20x8"

        mediumFont = ResourcesCompat.getFont(requireContext(), app.font.gotham_bold)
        val spanRequirement = SpannableString(getString(app.string.requirement))
        val spanAllowWeight =
            if ("PAXEL BIG" == viewModel.shipmentServiceType) SpannableString("${getString(app.string.min_allow_kg)} ")
            else SpannableString("${getString(app.string.max_allow_kg)} ")

        // The weight figure is the size's own weight for the document services, the minimum weight
        // for PAXEL BIG (whose label reads as a minimum), and 5 for all others.
        val maxWeight = if ("PAXEL AMPLOP" == viewModel.shipmentServiceType || "DOCUMENT" == viewModel.shipmentServiceType) {
            size.weight
        } else if("PAXEL BIG" == viewModel.shipmentServiceType) {
            viewModel.minWeight.toString()
        } else {
            "5"
        }
        val spanWeight =SpannableString(getString(app.string.max_kg, maxWeight.toString()) )
        var maxSizeBig = SpannableString("${getString(app.string.max_allow_size)} ")
        var maxSize= SpannableString(getString(app.string.max_size, dimension))

        // For PAXEL BIG, a non-empty content text replaces the size label and value with its two
        // parts around "|".
        if ("PAXEL BIG" == viewModel.shipmentServiceType) {

            val sizeInfo = viewModel.contentText?.firstOrNull { it.value ==  "paxelbig_max_package_size_info"  }
            val language = viewModel.userData?.language ?: "id"
            val sizeDesc = if (language == "en") sizeInfo?.description ?: "" else sizeInfo?.descriptionBahasa ?: ""

            // the description holds the size label and the size value separated by "|"
            if (sizeDesc != "") {
                val sizeParts = sizeDesc.split("|")
                maxSizeBig = SpannableString(sizeParts[0])
                maxSize= SpannableString(getString(app.string.max_size, sizeParts[1]))
            }
        }

        val spanArrow1 = SpannableString("${getString(app.string.star_allow)} ")
        val spanArrow2 = SpannableString("${getString(app.string.star_allow)} ")

        // Labels are grey and the star marks use the accent colour; only the requirement, weight
        // and size value are bold.
        spanRequirement.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), app.color.carcoalGrey)), 0, spanRequirement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanWeight.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), app.color.carcoalGrey)), 0, spanWeight.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        maxSize.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), app.color.carcoalGrey)), 0, maxSize.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanAllowWeight.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), app.color.carcoalGrey)), 0, spanAllowWeight.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        maxSizeBig.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), app.color.carcoalGrey)), 0, maxSizeBig.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanArrow1.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), app.color.colorAccent)), 0, spanArrow1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanArrow2.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), app.color.colorAccent)), 0, spanArrow2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        mediumFont?.let { spanRequirement.setSpan(CustomTypefaceSpan("gotham", it), 0, spanRequirement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        mediumFont?.let { spanWeight.setSpan(CustomTypefaceSpan("gotham", it), 0, spanWeight.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        mediumFont?.let { maxSize.setSpan(CustomTypefaceSpan("gotham", it), 0, maxSize.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

        // The line reads: requirement, star, weight label, weight, star, size label, size value.
        val qualifications = SpannableStringBuilder()
        qualifications.append(spanRequirement)
        qualifications.append(spanArrow1)
        qualifications.append(spanAllowWeight)
        qualifications.append(spanWeight)
        qualifications.append(spanArrow2)
        qualifications.append(maxSizeBig)
        qualifications.append(maxSize)

        requirementLabel.text = qualifications
        requirementLabel.textSize = 14f
        Glide.with(requireContext())
                .load(size.imageBanner)
                .into(imgSize) // set parcel size image
        sizePriceLabel.text = price // next to size image label
    }

    /**
     * Builds the parcel size list for regular services and keeps it in step with the view model.
     * Sizes and rates flow into mParcelSizeViewHandler, whose changes come back through
     * onParcelSizeChanged, while taps on the list go through viewModel.updateParcelSize.
     */
    private fun setupParcelSelector() {
        mParcelSizeViewHandler = ParcelSizeViewHandler(this)

        packageListAdapter = PackageListAdapter(
            ArrayList(),
            viewModel.useLocker in listOf(0), viewModel.currentPickupLocker,
            object : PackageListAdapter.OnPackageSizeClickListener{
                // A tap stores the size in the view model and redraws the size card at once.
                override fun onPackageSizeClicked(parcelSize: ParcelSize) {
                    viewModel.updateParcelSize(parcelSize)
                    setSizeDetail(parcelSize)
                }
            }
        )
            view!!.findViewById<RecyclerView>(R.id.recyclerParcelSize).apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = packageListAdapter
                addItemDecoration(MarginRecyclerViewDecorator(16.px, 4.px))
            }


            viewModel.apply {

                // Runs on every new size list: it filters the list by service type, initialises
                // the handler, reselects the current size and applies the latest prices.
                observableParcelSizes.observe(viewLifecycleOwner) { sizes ->
                    val isLewatbox = viewModel.shipmentServiceType == "LEW@TBOX"

                    when {
                        // LEW@TBOX keeps a size only if the locker has a matching mouth. SML needs
                        // S or S Food, MED needs M or M Food, LAR needs L or L Food, and CUS needs
                        // XL or XL Food. For example, slots S and L leave SML and LAR.
                        isLewatbox -> {
                            // LEW@TBOX: drop each size that has no matching locker mouth in the slot list
                            var newParcelSize : List<ParcelSize>? = sizes
                            viewModel.slotList.observe(viewLifecycleOwner) { listMouth ->
                            for (i in sizes) {
                                if (i.value == "SML"){
                                val listSML = listMouth.filter { it.name == "S" || it.name == "S Food" }
                                    if (listSML.isEmpty()){
                                        newParcelSize = newParcelSize!!.filter { it.value != "SML" }
                                    }
                                } else if (i.value == "MED"){
                                    val listMED = listMouth.filter { it.name == "M" || it.name == "M Food" }
                                    if (listMED.isEmpty()){
                                        newParcelSize = newParcelSize!!.filter { it.value != "MED" }
                                    }
                                } else if (i.value == "LAR"){
                                    val listLAR = listMouth.filter { it.name == "L" || it.name == "L Food" }
                                    if (listLAR.isEmpty()){
                                        newParcelSize = newParcelSize!!.filter { it.value != "LAR" }
                                    }
                                } else if (i.value == "CUS"){
                                    val listELR = listMouth.filter { it.name == "XL" || it.name == "XL Food" }
                                    if (listELR.isEmpty()){
                                        newParcelSize = newParcelSize!!.filter { it.value != "CUS" }
                                    }
                                }
                            }
                                if (newParcelSize != null){
                                mParcelSizeViewHandler.initialize(newParcelSize!!)
                                }
                        }}
                        // Instant services drop the custom size and reselect the current one.
                        shipmentServiceType == "INSTANT GOSEND" ||
                        shipmentServiceType == "INSTANT MULTIDROP" -> {
                            // instant services have no custom size option
                            val filterSizes = sizes.filter { it.value != "CUS" }
                            mParcelSizeViewHandler.initialize(filterSizes)
                            packageSize?.let{ mParcelSizeViewHandler.selectParcelSize(it) }
                        }

                        else -> {
                            // Default case: initialize with full list
                            mParcelSizeViewHandler.initialize(sizes)
                        }
                    }


                    if (this@PackageDetailFragment.packageSize != null) {
                        mParcelSizeViewHandler.selectParcelSize(this@PackageDetailFragment.packageSize!!)
                    }
                    // currentRates is applied first and newRates after it, so newRates wins when
                    // both exist. For a custom size the price waits for calculatedCustomPrice and
                    // uses its first entry.
                    viewModel.currentRates?.let {
                        Timber.i("CurrentRates = $it")
                        it.sizePrice?.let { sizePrice ->
                            if (this@PackageDetailFragment.packageSize != null) {
                                if (this@PackageDetailFragment.packageSize?.value == "CUS") {
                                   viewModel.calculatedCustomPrice.observe(viewLifecycleOwner) { custom ->
                                       val indexCus = custom[0].calculatedCustomPrice
                                       val dimension = this@PackageDetailFragment.viewModel.selectedSize?.dimension.orEmpty()
                                       mParcelSizeViewHandler.updateParcelSizePrice(sizePrice, indexCus ?: 0, dimension)
                                   }
                                } else {
                                    mParcelSizeViewHandler.updateParcelSizePrice(sizePrice)
                                }
                            } else {
                                mParcelSizeViewHandler.updateParcelSizePrice(sizePrice)
                            }
                            mParcelSizeViewHandler.setPrice(sizePrice)
                            mParcelSizeViewHandler.setShipment(viewModel.shipmentServiceType)

                        }
                    }

                    viewModel.newRates?.let {
                        Timber.i("NewRates = $it")
                        it.sizePrice?.let { sizePrice ->
                            if (this@PackageDetailFragment.packageSize != null) {
                                if (this@PackageDetailFragment.packageSize?.value == "CUS") {
                                    viewModel.calculatedCustomPrice.observe(viewLifecycleOwner) { custom ->
                                        val indexCus = custom[0].calculatedCustomPrice
                                        val dimension = this@PackageDetailFragment.viewModel.selectedSize?.dimension.orEmpty()
                                        mParcelSizeViewHandler.updateParcelSizePrice(sizePrice, indexCus ?: 0, dimension)
                                    }
                                } else {
                                    mParcelSizeViewHandler.updateParcelSizePrice(sizePrice)
                                }
                            } else {
                                mParcelSizeViewHandler.updateParcelSizePrice(sizePrice)
                            }
                            mParcelSizeViewHandler.setPrice(sizePrice)
                            mParcelSizeViewHandler.setShipment(viewModel.shipmentServiceType)
                        }
                    }
                }


            // A custom size opens the custom size screen. The dimension is passed only when the
            // current selection is already custom, so editing starts from it. Other sizes are
            // selected directly and, with order consult on, sent to the consult.
            viewModel.parcelSizeDialogEvent.observe(viewLifecycleOwner, EventObserver {
                if (it.value == "CUS"){
                    hideKeyboard()

                    val size = mParcelSizeViewHandler.currentSelected()
                    val dimension = if (size?.value == "CUS") it.dimension else null
                    findNavController().navigate(PackageDetailFragmentDirections.actionPackageDetailFragmentToCustomParcelSizeFragment(it.metricPrice, dimension))
                }else {
                    mParcelSizeViewHandler.selectParcelSize(it)
                    isEnableSave()
                    if (viewModel.isOrderConsultEnabled) {
                        viewModel.updateOrderConsultPackage(
                            ParcelSelectorConsultUpdater(it)
                        )
                    }
                }
            })
            // A custom size coming back from its screen updates the handler's list, re-checks save
            // and, with order consult on, is sent to the consult.
            viewModel.customSizeEvent.observe(viewLifecycleOwner, EventObserver {
                mParcelSizeViewHandler.updateSize(it)
                isEnableSave()
                if (viewModel.isOrderConsultEnabled) {
                    viewModel.updateOrderConsultPackage(
                        ParcelSelectorDetailUpdater(it)
                    )
                }
            })
        }

    }

    /**
     * PAXEL BIG setup: weight and dimensions are typed rather than picked from a size list. The
     * saved size's weight and dimension are written back into the fields, and each rate result
     * sets the size price.
     */
    private fun setupPackageBig() {
        mParcelSizeViewHandler = ParcelSizeViewHandler(this)
        requireView().findViewById<EditText>(R.id.packageWeight).setText(viewModel.dummyPackageWeight)

        if (packageSize != null) {
            // A positive weightSelected means a quick weight was chosen, so the list highlights
            // the size's weight and the typed field is cleared; otherwise the weight goes back
            // into the typed field. Integer.parseInt expects the size's weight to be a whole
            // number.
            if (viewModel.weightSelected > 0) {
                viewModel.weightSelected = Integer.parseInt(packageSize?.weight!!)
                viewModel.tempWeightSelected = Integer.parseInt(packageSize?.weight!!)
                packageWeightAdapter.selectId(Integer.parseInt(packageSize?.weight!!))
                requireView().findViewById<EditText>(R.id.packageWeight).setText("")
                viewModel.dummyPackageWeight = null
            } else {
                requireView().findViewById<EditText>(R.id.packageWeight).setText(packageSize?.weight)
                viewModel.weightSelected = viewModel.weightSelected
                packageWeightAdapter.selectId(0)
            }

            // A dimension such as "40x30x20" fills length 40, width 30 and height 20; parts after
            // the third are ignored.
            if (packageSize?.dimension != "") {
                // dimension is stored as "length x width x height"
                packageSize?.dimension?.split("x")?.forEachIndexed { index, value ->
                    when (index) {
                        0 -> requireView().findViewById<EditText>(R.id.packageLength)
                            .setText(value)
                        1 -> requireView().findViewById<EditText>(R.id.packageWidth)
                            .setText(value)
                        2 -> requireView().findViewById<EditText>(R.id.packageHeight)
                            .setText(value)
                    }
                }
            }
        }
        // A positive weight is shown on the weight button, for example "15 Kg", with the filled
        // background.
        if ((packageSize?.weight?.toIntOrNull() ?: 0) > 0) {
            viewModel.weightSelected = packageSize?.weight?.toIntOrNull() ?: 0
            requireView().findViewById<TextView>(R.id.textInput)
                .setText(packageSize?.weight + " Kg")
            requireView().findViewById<ConstraintLayout>(R.id.btnInputWeight).background = ContextCompat
                .getDrawable(requireContext(), app.drawable.bg_round_milk_primary)
        }

        // Initialises the handler on each size list and reselects the saved size.
        viewModel.observableParcelSizes.observe(viewLifecycleOwner) { list ->
            if ("INSTANT GOSEND" == viewModel.shipmentServiceType ||
                "INSTANT MULTIDROP" == viewModel.shipmentServiceType
            ) {
                val filterPackage = list.filter { pack ->
                    pack.value != "CUS"
                }
                mParcelSizeViewHandler.initialize(filterPackage)
            } else
                mParcelSizeViewHandler.initialize(list)
            if (packageSize != null) {
                mParcelSizeViewHandler.selectParcelSize(packageSize!!)
                mParcelSizeViewHandler.setShipment(viewModel.shipmentServiceType)
            }


            viewModel.currentRates?.let { rates ->
                Timber.i("CurrentRates = $rates")
                val sizePrices = rates.sizePrice
                if (sizePrices != null && viewModel.shipmentServiceType != "PAXEL BIG") {
                    if (packageSize != null && packageSize?.value == "CUS") {
                        viewModel.calculatedCustomPrice.observe(viewLifecycleOwner) { res ->
                            val calculatedPrice = res[0]
                            mParcelSizeViewHandler.updateParcelSizePrice(
                                sizePrices,
                                calculatedPrice.calculatedCustomPrice ?: 0,
                                viewModel.selectedSize?.dimension ?: ""
                            )
                        }
                    } else
                        mParcelSizeViewHandler.updateParcelSizePrice(sizePrices)
                    mParcelSizeViewHandler.setPrice(sizePrices)
                    mParcelSizeViewHandler.setShipment(viewModel.shipmentServiceType)
                }
            }
        }

        // Each rate result sets the size's price from newRates, or from currentRates when there
        // are none, by size value: MED medium, LAR large, CUS custom, anything else small. For
        // PAXEL BIG the small price then overrides it, so a MED size ends with the small price.
        viewModel.ratesByZipcodeResult.observe(viewLifecycleOwner) {
            (viewModel.newRates ?: viewModel.currentRates)?.let { rates ->
                Timber.i("CurrentRates = $rates")
                rates.sizePrice?.let { sizePrices ->
                    packageSize?.price = when (packageSize?.value) {
                        "MED" -> {
                            sizePrices.mediumPrice ?: 0
                        }
                        "LAR" -> {
                            sizePrices.largePrice ?: 0
                        }
                        "CUS" -> sizePrices.customPrice ?: 0
                        else -> {
                            sizePrices.smallPrice ?: 0
                        }
                    }

                    if (viewModel.shipmentServiceType == "PAXEL BIG") {
                        packageSize?.price = sizePrices.smallPrice ?: 0
                    }
                }
            }
            isEnableSave()
        }

        // A custom size event updates the handler's list, re-checks save and, with order consult
        // on, sends the size detail.
        viewModel.customSizeEvent.observe(viewLifecycleOwner, EventObserver { list ->
            mParcelSizeViewHandler.updateSize(list)
            isEnableSave()
            if (viewModel.isOrderConsultEnabled)
                viewModel.updateOrderConsultPackage(ParcelSelectorDetailUpdater(list))
        })

        // Each info message from the view model is shown as a notes prompt.
        viewModel.infoPackageDetailEvent.observe(viewLifecycleOwner) { dialogMsg ->
            showPromptDialog(
                getString(app.string.notes),
                dialogMsg,
                getString(app.string.ok)
            )
        }
    }

    /**
     * Shows the donation section and opens the donation list for a result. The service type extra
     * is LEW@TBOX when useLocker is 0, SAMEDAY when the service type is empty, and the service
     * type otherwise; the current selection goes as JSON.
     */
    private fun setupDonationAction() {
        requireView().findViewById<LinearLayout>(R.id.layoutDonation).visible()
        requireView().findViewById<RecyclerView>(R.id.donationHighlight).run {
            adapter = donationAdapter
            layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }

        requireView().findViewById<Button>(R.id.buttonDonation).setOnSingleClickListener {
            val intent = Intent(context, DonationListActivity::class.java)
            intent.putExtra("use_order_consult", viewModel.isOrderConsultEnabled)
            intent.putExtra("donation", Gson().toJson(viewModel.selectedDonation))
            intent.putExtra(
                "Service Type",
                if (viewModel.useLocker == 0) "LEW@TBOX"
                else if (viewModel.shipmentServiceType.isEmpty()) {
                    "SAMEDAY"
                } else viewModel.shipmentServiceType
            )
            intent.putExtra("Shipment Type", viewModel.shipmentType.translateShipmentType())
            // The result comes back in onActivityResult under request code 300.
            startActivityForResult(intent, 300)
            if (viewModel.isOrderConsultEnabled) {
                viewModel.updateOrderConsultDonation()
            }
        }
    }

    /**
     * Sets up the toolbar, the per-service layout, the priority service, the PAXEL BIG inputs, the
     * listeners of the option rows, the save button and the photo controls.
     */
    private fun initUI() {
        setBackButton()
        setToolbarTitle(app.string.package_details)

        // Non-document services with useLocker other than 0 get the size card, first drawn from an
        // empty ParcelSize. LEW@TBOX instead hides that card, switches every option to its LB
        // checkbox and uses its own row backgrounds.
        if (viewModel.shipmentServiceType != "PAXEL AMPLOP" && viewModel.shipmentServiceType != "DOCUMENT" && viewModel.useLocker != 0) {
            setSizeDetail(ParcelSize())
            val container = requireView().findViewById<ConstraintLayout>(IdResources.sizeDetail)
            container.visible()
        } else if (viewModel.shipmentServiceType == "LEW@TBOX") {
            requireView().findViewById<ConstraintLayout>(IdResources.sizeDetail).gone()
            requireView().findViewById<ConstraintLayout>(IdResources.item_type).background =
                ContextCompat.getDrawable(requireContext(), app.drawable.round_palegray_border_darker)
            requireView().findViewById<ImageView>(IdResources.itemInfo).gone()
            requireView().findViewById<TextView>(IdResources.detail_title).text = "Item Details"
            requireView().findViewById<LinearLayout>(IdResources.totalView).gone()

            requireView().findViewById<CheckBox>(IdResources.insuranceCheckboxLB).visible()
            requireView().findViewById<CheckBox>(IdResources.foodSafeGuaranteeCheckboxLB).visible()
            requireView().findViewById<CheckBox>(IdResources.extraPackagingCheckboxLB).visible()
            requireView().findViewById<CheckBox>(IdResources.emergencyCheckboxLB).visible()
            requireView().findViewById<CheckBox>(IdResources.fragileCheckboxLB).visible()
            requireView().findViewById<CheckBox>(IdResources.hvsCheckboxLB).visible()

            requireView().findViewById<CheckBox>(IdResources.insuranceCheckbox).gone()
            requireView().findViewById<CheckBox>(IdResources.foodSafeGuaranteeCheckbox).gone()
            requireView().findViewById<CheckBox>(IdResources.extraPackagingCheckbox).gone()
            requireView().findViewById<CheckBox>(IdResources.emergencyCheckbox).gone()
            requireView().findViewById<CheckBox>(IdResources.fragileCheckbox).gone()
            requireView().findViewById<CheckBox>(IdResources.hvsCheckbox).gone()

            requireView().findViewById<LinearLayout>(IdResources.foodSafeGuaranteeBtn).background =
                ContextCompat.getDrawable(requireContext(), app.drawable.bg_palegray_border_bottom_left_right_only)
            requireView().findViewById<ConstraintLayout>(IdResources.viewExtraPackaging).background =
                ContextCompat.getDrawable(requireContext(), app.drawable.bg_palegray_border_bottom_left_right_only)
            requireView().findViewById<ConstraintLayout>(IdResources.insuranceDetailLayout).background =
                ContextCompat.getDrawable(requireContext(), app.drawable.bg_white_border_bottom_left_right_only)
            requireView().findViewById<ConstraintLayout>(IdResources.emergency).background =
                ContextCompat.getDrawable(requireContext(), app.drawable.bg_palegray_border_bottom_left_right_only)
            requireView().findViewById<ConstraintLayout>(IdResources.fragileBtn).background =
                ContextCompat.getDrawable(requireContext(), app.drawable.bg_palegray_border_bottom_left_right_only)
            requireView().findViewById<ConstraintLayout>(IdResources.hvsBtn).background =
                ContextCompat.getDrawable(requireContext(), app.drawable.bg_palegray_border_bottom_left_right_only)
            requireView().findViewById<ConstraintLayout>(IdResources.hvsDetailLayout).background =
                ContextCompat.getDrawable(requireContext(), app.drawable.bg_white_border_bottom_left_right_only)
            requireView().findViewById<ConstraintLayout>(IdResources.insuranceBtn).background =
                ContextCompat.getDrawable(requireContext(), app.drawable.bg_palegray_border_bottom_left_right_only)
        }

        // An empty list hides the priority section; otherwise the services are stored before the
        // section is shown.
        viewModel.observablePriorityService.observe(viewLifecycleOwner, { services ->
            if (services.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(IdResources.priorityPackageLayer).gone()
                return@observe
            }
            // The services are kept for the emergency section, which emergencySetup builds.
            onPriorityServiceLoaded(services)
            requireView().findViewById<LinearLayout>(IdResources.priorityPackageLayer).visible()
        })

        // PAXEL BIG swaps the size list for the typed weight and dimension container.
        if (viewModel.shipmentServiceType != "PAXEL BIG") {
            requireView().findViewById<ConstraintLayout>(IdResources.parcelSizeContainer).visible()
            requireView().findViewById<ConstraintLayout>(IdResources.paxelBigContainer).gone()
        } else {
            requireView().findViewById<ConstraintLayout>(IdResources.parcelSizeContainer).gone()
            val newContainer = requireView().findViewById<ConstraintLayout>(IdResources.paxelBigContainer)
            newContainer.visible()

            val data = viewModel.contentText?.firstOrNull { it.value == "dimension_limitation" }
            val language = viewModel.userData?.language ?: "id"

            if (language == "en") {
                data?.description
            } else {
                data?.descriptionBahasa
            }

            if (language == "en") {
            } else {
            }

            val packageWeightTv = requireView().findViewById<EditText>(IdResources.packageWeight)
            // A typed weight replaces a quick pick: weightSelected goes to 0 and the list loses
            // its highlight. The text is kept as the unsaved weight and then checked against the
            // limits.
            packageWeightTv.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // A typed weight replaces the weight chosen from the list
                    if (requireView().findViewById<EditText>(IdResources.packageWeight).text.toString().isNotEmpty() && viewModel.weightSelected != 0) {
                        viewModel.weightSelected = 0
                        packageWeightAdapter.selectId(0)
                    }
                    viewModel.dummyPackageWeight = requireView().findViewById<EditText>(IdResources.packageWeight).text.toString()
                    validateWeightSizeInput("weight")
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            // Each dimension field re-checks the size limits on every change and names itself, so
            // only its own box is marked when two sides sit at the limit.
            val packageLengthEt = requireView().findViewById<EditText>(IdResources.packageLength)
            packageLengthEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    validateWeightSizeInput("length")
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            val packageWidthTv = requireView().findViewById<EditText>(IdResources.packageWidth)
            packageWidthTv.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    validateWeightSizeInput("width")
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            val packageHeightTv = requireView().findViewById<EditText>(IdResources.packageHeight)
            packageHeightTv.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    validateWeightSizeInput("height")
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            // Shared editor-action listener for the four PAXEL BIG fields. Go and Next are
            // consumed with no change. Done clears packageSize, hides the keyboard and drops
            // focus. Other actions are left to the system, and an Enter key event (IME_NULL) is
            // consumed.
            val imeListener = TextView.OnEditorActionListener { v, actionId, event ->
                if (event == null) {
                    if ((actionId == EditorInfo.IME_ACTION_GO) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                        // Consumed without clearing the size
                    } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                        packageSize = null
                        hideKeyboard()
                        v?.clearFocus()
                    } else {
                        return@OnEditorActionListener false
                    }
                } else if (actionId == EditorInfo.IME_NULL) {
                    if (event.action == KeyEvent.ACTION_DOWN) {

                    }
                } else {
                    // We let the system handle it when the listener
                    // is triggered by something that wasn't an enter.
                    return@OnEditorActionListener false
                }
                return@OnEditorActionListener true
            }
            requireView().findViewById<EditText>(IdResources.packageWeight).setOnEditorActionListener(imeListener)
            requireView().findViewById<EditText>(IdResources.packageLength).setOnEditorActionListener(imeListener)
            requireView().findViewById<EditText>(IdResources.packageWidth).setOnEditorActionListener(imeListener)
            requireView().findViewById<EditText>(IdResources.packageHeight).setOnEditorActionListener(imeListener)

            requireView().findViewById<EditText>(IdResources.packageWeight).setOnFocusChangeListener { _, _ ->

            }

            requireView().findViewById<EditText>(IdResources.packageLength).setOnFocusChangeListener { _, _ ->
            }

            requireView().findViewById<EditText>(IdResources.packageWidth).setOnFocusChangeListener { _, _ ->

            }

            requireView().findViewById<EditText>(IdResources.packageHeight).setOnFocusChangeListener { _, _ ->

            }
        }


        // Shows the general item type information.
        requireView().findViewById<ImageView>(IdResources.itemInfo).setOnClickListener {
            onItemTypeInfoClicked(it)
        }

        requireView().findViewById<LinearLayout>(IdResources.background).setOnClickListener {
            onBackgroundClicked(it)
        }

        // A restored selection is redrawn so the fees and options match it.
        if (!selectedItemTypes?.types.isNullOrEmpty()) {
            selectedItemTypes?.let {
                updateItemTypes(it)
            }
        }

        // A restored extra packaging selection shows its packaging view in bold.
        if (!selectedExtraPackaging?.items.isNullOrEmpty()) {
            requireView().findViewById<TextView>(IdResources.extraPackText).typeface =
                FontUtils.getFont(requireContext(), FontUtils.FONT.BOLD)
            requireView().findViewById<LinearLayout>(IdResources.viewAlvaboard).visible()
            setAlvaboardViewBG()
        }

        // Photos kept in the view model are shown again.
        viewModel.imageFiles?.let { onPhotosReturned(it) }

        // With cumulative handling fee on, LEW@TBOX ignores this tap. Otherwise it toggles the
        // guarantee and updates its layout.
        requireView().findViewById<LinearLayout>(IdResources.foodSafeGuaranteeBtn).setOnClickListener {
            if (viewModel.shipmentServiceType == "LEW@TBOX") {
                if (viewModel.enabledCumulativeHandlingFee) return@setOnClickListener
            }
            onFoodSafeGuaranteeClicked(it)
        }

        // Flips the local emergency flag. emergencySetup puts its own listener on the same view,
        // which replaces this one once it runs.
        requireView().findViewById<ConstraintLayout>(IdResources.emergency).setOnClickListener {
            tempIsEmergency = !tempIsEmergency
            if (tempIsEmergency) {
                updateEmergencyLayout(true)
                requireView().findViewById<CheckBox>(IdResources.emergencyCheckbox).isChecked = true
            } else {
                updateEmergencyLayout(false)
                requireView().findViewById<CheckBox>(IdResources.emergencyCheckbox).isChecked = false
            }
        }

        requireView().findViewById<ImageButton>(IdResources.emergencyInfo).setOnClickListener {
            onPriorityServiceInfoClicked(it)
        }

        // LEW@TBOX ignores taps on the fragile row.
        requireView().findViewById<ConstraintLayout>(IdResources.fragileBtn).setOnClickListener {
            if (viewModel.shipmentServiceType == "LEW@TBOX") return@setOnClickListener
            isFragile = !isFragile
            viewModel.isFragile = isFragile
            updateFragileLayout(isFragile)
        }
        updateFragileLayout(isFragile)

        // Instant services never show the insurance row.
        if (viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
            requireView().findViewById<ConstraintLayout>(IdResources.insuranceBtn).gone()
        }

        // Save. validated() checks only the LEW@TBOX photo; the other rules are enforced by the
        // button's enabled state. Local values are copied to the view model, the drafts cleared
        // and the current drop updated, then navigation and analytics follow.
        requireView().findViewById<Button>(IdResources.buttonSave).setOnSingleClickListener {
            if (!validated()) {
                showErrorValidate()
                return@setOnSingleClickListener
            }

            viewModel.isEmergency = tempIsEmergency
            viewModel.labelEmergency = tempLabelEmergency
            viewModel.emergencyName = tempEmergencyName

            viewModel.selectedImagePackage = selectedImagePackage
            viewModel.imageTaken = imageTaken

            viewModel.packageSize = packageSize

            // Only items with a positive count are saved, and a selection left with no such items
            // is still saved as a non-null empty one.
            if (selectedExtraPackaging != null) {
                viewModel.selectedExtraPackaging = SelectedExtraPackaging(selectedExtraPackaging?.items?.filter { it.count > 0 } ?: emptyList())
            } else {
                viewModel.selectedExtraPackaging = null
            }
            viewModel.selectedItemTypes = selectedItemTypes
            viewModel.selectedHvsCriteria = selectedHvsCriteria
            // Food-safe and fragile are read from the checkboxes, not the local fields. The item
            // value is saved as selectedItemPrice only when insurance is visible and checked, and
            // as selectedGoodValue only when HVS is; selectedInsurance is the fee only when
            // insurance is checked.
            viewModel.isFoodSafeGuaranteed = requireView().findViewById<CheckBox>(IdResources.foodSafeGuaranteeCheckbox).isChecked
            viewModel.isFragile = requireView().findViewById<CheckBox>(IdResources.fragileCheckbox).isChecked
            viewModel.isHighValueShipment = requireView().findViewById<ConstraintLayout>(IdResources.hvsBtn).isVisible && requireView().findViewById<CheckBox>(IdResources.hvsCheckbox).isChecked
            viewModel.selectedItemPrice = if (requireView().findViewById<ConstraintLayout>(IdResources.insuranceBtn).isVisible && requireView().findViewById<CheckBox>(IdResources.insuranceCheckbox).isChecked) itemPrice else 0
            viewModel.selectedInsurance = if (requireView().findViewById<ConstraintLayout>(IdResources.insuranceBtn).isVisible && requireView().findViewById<CheckBox>(IdResources.insuranceCheckbox).isChecked) insurance else 0
            viewModel.selectedGoodValue = if (requireView().findViewById<ConstraintLayout>(IdResources.hvsBtn).isVisible && requireView().findViewById<CheckBox>(IdResources.hvsCheckbox).isChecked) itemPrice else 0

            // Rates from a rate check become the current rates only when the package is saved.
            if (viewModel.newRates != null) viewModel.currentRates = viewModel.newRates!!

            // reset dummy for value edit in package detail
            viewModel.dummyFragile = null
            viewModel.dummyInsurance = null
            viewModel.dummyHighValueShipment = null
            viewModel.dummyItemPrice = null
            viewModel.dummySelectedItemTypes = null
            viewModel.dummySelectedHvsCriteria = null
            viewModel.dummyFoodSafeGuaranteeCheckbox = null
            viewModel.dummyPackageWeight = null

            // The drop at currentSequence gets the saved values when that index exists; otherwise
            // the first drop, if any, gets them.
            if (viewModel.currentSequence >= 0 && viewModel.currentMultiDestinationLocation.size > viewModel.currentSequence)
                viewModel.currentMultiDestinationLocation[viewModel.currentSequence].apply {
                    this.packageSize = viewModel.packageSize
                    this.selectedItemTypes = viewModel.selectedItemTypes?.types?.toMutableList() ?: emptyList()
                    this.selectedDonation = viewModel.selectedDonation?.items?.toMutableList() ?: emptyList()
                    this.selectedDeliveryInstruction = viewModel.selectedDeliveryInstruction?.let {
                        DeliveryInstruction(it.value, it.en, it.id, it.name, it.phone, it.note)
                    }
                    this.itemName = viewModel.itemName
                    this.isFragile = viewModel.isFragile
                    this.isFoodSafeGuaranteed = viewModel.isFoodSafeGuaranteed
                    this.selectedInsurance = viewModel.selectedInsurance
                    this.selectedItemPrice = viewModel.selectedItemPrice
                }
            else viewModel.currentMultiDestinationLocation.firstOrNull()?.apply {
                this.packageSize = viewModel.packageSize
                this.selectedItemTypes = viewModel.selectedItemTypes?.types?.toMutableList() ?: emptyList()
                this.selectedDonation = viewModel.selectedDonation?.items?.toMutableList() ?: emptyList()
                this.selectedDeliveryInstruction = viewModel.selectedDeliveryInstruction?.let {
                    DeliveryInstruction(it.value, it.en, it.id, it.name, it.phone, it.note)
                }
                this.itemName = viewModel.itemName
                this.isFragile = viewModel.isFragile
                this.isFoodSafeGuaranteed = viewModel.isFoodSafeGuaranteed
                this.selectedInsurance = viewModel.selectedInsurance
                this.selectedItemPrice = viewModel.selectedItemPrice
            }


            // check day off
            val dayOff = viewModel.checkDayOff()
            if (dayOff.isNotEmpty() && args.type == Constants.INIT_PACKAGE_DETAIL && !isAlreadyRedirect) {
                // show day off dialog
                showDayOffDialog(dayOff)
            } else {
                buttonSaveNavigation()
            }

            // For analytics the service type is LEW@TBOX when useLocker is 0, SAMEDAY when it is
            // empty, and the service type otherwise.
            val map = HashMap<String, Any>()
            val serviceType = if (viewModel.useLocker == 0) "LEW@TBOX" else viewModel.shipmentServiceType.ifEmpty { "SAMEDAY" }
            if (serviceType == "PAXEL BIG") map["Package Weight"] = viewModel.packageSize?.weight ?: 0
            if (serviceType != "INSTANT GOSEND") {
                // The JMA fee is the first item type's food-safe cost when food-safe is on, else
                // "0". The total handling fee adds the fragile fee to the handling fee evaluated
                // from the item types.
                val jmaCost = if (viewModel.isFoodSafeGuaranteed) viewModel.selectedItemTypes?.types?.firstOrNull()?.foodSafeGuaranteeCost ?: "0" else "0"
                val fragileFee = if (viewModel.isFragile) viewModel.fragileFee.toInt() else 0
                val lbHandlingFeeWithoutFragile = (viewModel.selectedItemTypes?.types).getEvaluatedHandlingFee(
                                        viewModel.enabledCumulativeHandlingFee, serviceType, viewModel.packageSize?.value ?: ""
                )
                // Item types are reported by their value, as on the INSTANT GOSEND path.
                map["Package Type"] = viewModel.selectedItemTypes?.types?.joinToString(", ") { it.value } ?: ""
                map["Package Size"] = if (serviceType == "PAXEL BIG") viewModel.packageSize?.dimension ?: "" else viewModel.packageSize?.parcelSize ?: ""
                if (serviceType != "INSTANT MULTIDROP") {
                    map["JMA"] = viewModel.isFoodSafeGuaranteed
                    map["JMA Fee"] = jmaCost
                    map["Fragile Fee"] = fragileFee
                    map["Total Handling Fee"] = fragileFee + lbHandlingFeeWithoutFragile
                }
            } else {
                map["Package Type"] = viewModel.selectedItemTypes?.types?.joinToString(", ") {
                    it.value
                } ?: ""
            }
            if (((viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP") && viewModel.itemName.isNotEmpty())) map["Item Name"] = viewModel.itemName
            if (viewModel.shipmentServiceType == "DOCUMENT" || viewModel.shipmentServiceType == "PAXEL AMPLOP") map["Document Size"] = viewModel.docSize ?: ""
            map["Additional Coverage Amount"] = insurance
            map["Total Amount"] = viewModel.costTotal
            map["Fragile"] = viewModel.isFragile
            map["Service Type"] = serviceType
            map["Shipment Creation Type"] = viewModel.shipmentType.translateShipmentType()
            map["Login"] = viewModel.isSignIn
            if (serviceType == "LEW@TBOX") map["Upload Picture"] = viewModel.imageFiles != null
            map["High Value Shipment"] = viewModel.isHighValueShipment
            map["High Value Shipment Price"] = viewModel.selectedGoodValue
            val hvsType = viewModel.selectedHvsCriteria?.types?.joinToString(", ") { it.en } ?: ""
            if (hvsType.isNotEmpty()) map["High Value Shipment Type"] = hvsType
            val selectedExtraPackaging = viewModel.selectedExtraPackaging
            map["Extra Packaging"] = if (selectedExtraPackaging?.items.isNullOrEmpty()) "No" else "Yes"
            val extraPackageFee = selectedExtraPackaging?.items?.firstOrNull()?.price ?: 0
            map["Extra Packaging Fee"] = extraPackageFee
            val extraPackageSize = selectedExtraPackaging?.items?.firstOrNull()?.value ?: ""
            map.put("Extra Packaging Size", extraPackageSize)
            map["App Version"] = Analytics.getUserAppVersion()
            Analytics.recordEvent(requireActivity().applicationContext, "Package Detail On Shipment Creation", map)

            // Values from the order-consult result are merged into the same map. This overwrites
            // shared keys such as Package Size, Fragile and Total Amount before the map is
            // recorded as a second event.
            val useCase = viewModel.displayOrderConsultEvent.value
            val packageDetail = useCase?.packageDetail?.firstOrNull()
            val analyticsCompletedPackageDetail = mapOf<String, Any>(

                "Service Type" to (useCase?.serviceType ?: ""),

                "Package Size" to (if (serviceType == "PAXEL BIG") viewModel.packageSize?.dimension ?: packageDetail?.dimension ?: "" else
                    viewModel.packageSize?.parcelSize ?: packageDetail?.size ?: ""),

                "Item Name" to (packageDetail?.itemName ?: ""),

                "Item Type" to (packageDetail?.itemTypes ?: ""),

                "Fragile" to (packageDetail?.isFragile ?: false),

                "Additional Insurance" to (packageDetail?.isInsurance ?: false),

                "Item Price" to (packageDetail?.packagePrice ?: 0),

                "Extra Packaging" to (packageDetail?.extraPackaging?.map { it.name }?.joinToString("-") ?: ""),

                "Total Amount" to (useCase?.orderPricing?.totalPayment ?: 0),

                "Surcharge" to (useCase?.orderPricing?.surcharge ?: 0),

                "Special Handling Fee" to (useCase?.orderPricing?.handlingFee ?: 0),

                "JMA" to (packageDetail?.isFsg ?: false),

                "JMA Fee" to (useCase?.orderPricing?.fsg ?: 0),

                "Shipping Cost" to (useCase?.orderPricing?.estimatedShippingCost ?: 0),

                "Package Dimension" to (packageDetail?.dimension ?: "-"),

                "High Value Shipment" to (packageDetail?.hvs?.isSelect ?: false),
                "High Value Shipment Price" to (packageDetail?.hvs?.defaultPrice ?: 0),

                    "Package Weight" to (packageDetail?.weight ?: 0),
                    "Waste Type" to "",
                    "Waste Weight" to 0
            )
            map.putAll(analyticsCompletedPackageDetail)

            Analytics.recordEvent(requireContext(), "Completed Package Detail", map, true, false)
        }
        // The LEW@TBOX package photo: the prompt takes it, tapping it retakes it.
        requireView().findViewById<ConstraintLayout>(IdResources.take_package_photo).setOnClickListener { onTakePhotoClicked(it) }
        requireView().findViewById<ImageView>(IdResources.photo).setOnClickListener { onPhotoRetakeClicked(it) }

        // Tapping the dark overlay or the take-photo button closes the selected photo panel and
        // shows the bottom bar again.
        requireView().findViewById<View>(IdResources.blackTransparent).setOnClickListener {
            requireView().findViewById<LinearLayout>(IdResources.bottom).visible()
            requireView().findViewById<LinearLayout>(IdResources.selectedPhotoLayout).gone()
            requireView().findViewById<View>(IdResources.blackTransparent).gone()
        }

        requireView().findViewById<Button>(IdResources.btnTakePhoto).setOnClickListener {
            requireView().findViewById<LinearLayout>(IdResources.bottom).visible()
            requireView().findViewById<LinearLayout>(IdResources.selectedPhotoLayout).gone()
            requireView().findViewById<View>(IdResources.blackTransparent).gone()
        }

        // Delete and edit both discard the photo path and flag and turn the edit button back into
        // an add-photo button.
        requireView().findViewById<Button>(IdResources.delete).setOnClickListener {
            imageTaken = false
            it.visibility = View.GONE
            requireView().findViewById<Button>(IdResources.btnTakePhoto).visibility = View.GONE
            selectedImagePackage = ""
            requireView().findViewById<Button>(IdResources.edit).background = ContextCompat.getDrawable(requireActivity(), app.drawable.bg_green_10)
            requireView().findViewById<Button>(IdResources.edit).text = resources.getString(app.string.add_photo)
            requireView().findViewById<Button>(IdResources.edit).setTextColor(ContextCompat.getColor(requireActivity(), app.color.green))
            requireView().findViewById<LinearLayout>(IdResources.bottom).visible()
            requireView().findViewById<LinearLayout>(IdResources.selectedPhotoLayout).gone()
            requireView().findViewById<View>(IdResources.blackTransparent).gone()
        }

        requireView().findViewById<Button>(IdResources.edit).setOnClickListener {
            imageTaken = false
            it.visibility = View.GONE
            requireView().findViewById<Button>(IdResources.btnTakePhoto).visibility = View.GONE
            selectedImagePackage = ""
            requireView().findViewById<Button>(IdResources.edit).background = ContextCompat.getDrawable(requireActivity(), app.drawable.bg_green_10)
            requireView().findViewById<Button>(IdResources.edit).text = resources.getString(app.string.add_photo)
            requireView().findViewById<Button>(IdResources.edit).setTextColor(ContextCompat.getColor(requireActivity(), app.color.green))
            requireView().findViewById<LinearLayout>(IdResources.bottom).visible()
            requireView().findViewById<LinearLayout>(IdResources.selectedPhotoLayout).gone()
            requireView().findViewById<View>(IdResources.blackTransparent).gone()
        }

        // The pickup info button is shown only after scrolling up by more than 100 px between two
        // events. From 500 to 350 it shows; from 500 to 450, or on any scroll down, it hides.
        requireView().findViewById<NestedScrollView>(IdResources.scrollView).setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if (scrollY + 100 >= oldScrollY) requireView().findViewById<FloatingActionButton>(IdResources.fabPickupInfo).gone() else requireView().findViewById<FloatingActionButton>(IdResources.fabPickupInfo).visible()
        })
    }

    /**
     * Copies the list, so later changes to the observed list do not reach it.
     */
    private fun onPriorityServiceLoaded(priorityService: List<PriorityService>) {
        this.priorityService = priorityService.toMutableList()
    }

    /**
     * Recomputes the size from the inputs when focus leaves the price field.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onPriceInputFocusChanged(v: View, hasFocus: Boolean) {
        if (!hasFocus) updatePriceFromInput()
    }

    /**
     * This handler and the two after it recompute only when focus leaves one dimension field and
     * neither of the other two has it, so moving between the dimension fields causes no
     * recomputation.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onWidthHeightFocusChanged(v: View, hasFocus: Boolean) {
        if (!hasFocus && !view!!.findViewById<EditText>(R.id.packageWidth).isFocused &&
                !view!!.findViewById<EditText>(R.id.packageHeight).isFocused) {
            updatePriceFromInput()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onLengthHeightFocusChanged(v: View, hasFocus: Boolean) {
        if (!hasFocus && !view!!.findViewById<EditText>(R.id.packageLength).isFocused &&
                !view!!.findViewById<EditText>(R.id.packageHeight).isFocused) {
            updatePriceFromInput()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onWidthLengthFocusChanged(v: View, hasFocus: Boolean) {
        if (!hasFocus && !view!!.findViewById<EditText>(R.id.packageWidth).isFocused &&
                !view!!.findViewById<EditText>(R.id.packageLength).isFocused) {
            updatePriceFromInput()
        }
    }

    /**
     * Shows the general item type note; without content texts or that entry nothing is shown.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onItemTypeInfoClicked(v: View) {
        val userData = viewModel.userData
        val language = userData?.language ?: "id"

        val contentText = viewModel.contentText ?: return
        val text = contentText.firstOrNull { it.name == "item_type_general_info" } ?: return
        val message = if (language == "en") text.description else text.descriptionBahasa

        showPromptDialog(
            getString(com.ixvadex.R.string.attention),
            message,
            getString(com.ixvadex.R.string.ok),
            oklistener = object : DialogCallback.AlertCallback {
                override fun onButtonClicked(dialog: Dialog) {
                    dialog.dismiss()
                }
            }
        )
    }

    /**
     * Tapping the background hides the keyboard and drops focus from the current field.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onBackgroundClicked(v: View) {
        hideKeyboard()
        activity?.currentFocus?.clearFocus()
    }

    /**
     * Flips the food-safe option. The unsaved pair's flag is updated only when a pair exists, and
     * its item type value is kept.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onFoodSafeGuaranteeClicked(v: View) {
        val dummyFoodSafeGuaranteeCheckbox = viewModel.dummyFoodSafeGuaranteeCheckbox
        if (dummyFoodSafeGuaranteeCheckbox != null) {
            viewModel.dummyFoodSafeGuaranteeCheckbox = Pair(
                dummyFoodSafeGuaranteeCheckbox.first,
                !view!!.findViewById<CheckBox>(R.id.foodSafeGuaranteeCheckbox).isChecked
            )
        }
        updateFoodSafeGuaranteeLayout(!view!!.findViewById<CheckBox>(R.id.foodSafeGuaranteeCheckbox).isChecked)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onEmergencyClicked(v: View) {
        updateEmergencyLayout(!view!!.findViewById<CheckBox>(R.id.emergencyCheckbox).isChecked)
    }

    /**
     * Texts come from the first priority service; missing ones show as empty.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onPriorityServiceInfoClicked(v: View) {
        val userData = viewModel.userData
        val language = userData?.language ?: "id"

        val description = if (language == "en") {
            priorityService.firstOrNull()?.popupDescription?.en
        } else {
            priorityService.firstOrNull()?.popupDescription?.indo
        }
        val title = if (language == "en") {
            priorityService.firstOrNull()?.popupTitle?.en
        } else {
            priorityService.firstOrNull()?.popupTitle?.indo
        }

        showAlertDialog(
            title ?: "",
            description ?: "",
            getString(com.ixvadex.R.string.ok),
            object : DialogCallback.AlertCallback {
                override fun onButtonClicked(dialog: Dialog) {
                    dialog.dismiss()
                }
            }
        )
    }

    /**
     * Stores the flipped value as an unsaved draft before redrawing.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onFragileClicked(v: View) {
        viewModel.dummyFragile = !view!!.findViewById<CheckBox>(R.id.fragileCheckbox).isChecked
        updateFragileLayout(!view!!.findViewById<CheckBox>(R.id.fragileCheckbox).isChecked)
    }

    /**
     * Hides whichever sheet is fully expanded.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onHideBottomSheetsClicked(v: View) {
        if (paymentDetailBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            paymentDetailBehavior?.hidden()
        }
        if (inputWeightBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            inputWeightBehavior?.hidden()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onTakePhotoClicked(v: View) {
        showImagePicker()
    }

    /**
     * Removing the photo clears the image view and the view model's files, so for LEW@TBOX
     * validated() fails again until a new photo is taken.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onRemovePhotoClicked(v: View) {
        view!!.findViewById<ImageView>(R.id.photo).setImageBitmap(null)
        view!!.findViewById<ConstraintLayout>(R.id.photoView).gone()
        view!!.findViewById<ConstraintLayout>(R.id.take_package_photo).visible()
        imageTaken = false
        selectedImagePackage = ""
        viewModel.imageFiles = null
        isEnableSave()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onPhotoRetakeClicked(v: View) {
        showImagePicker()
    }

    // Shows the shadow only while the content is scrolled away from the top
    @Suppress("UNUSED_PARAMETER")
    private fun onContentScrolled(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (scrollY > 0) {
            if (view!!.findViewById<View>(R.id.shadow).visibility != View.VISIBLE) {
                view!!.findViewById<View>(R.id.shadow).visible()
            }
        } else {
            if (view!!.findViewById<View>(R.id.shadow).visibility == View.VISIBLE) {
                view!!.findViewById<View>(R.id.shadow).invisible()
            }
        }
    }

    /**
     * Builds the closure dialog from content texts in the user's language, empty when missing, and
     * the closed days made readable.
     */
    private fun showDayOffDialog(days: List<Int>) {
        val userData = viewModel.userData
        val language = userData?.language ?: "id"

        val titleText = viewModel.contentText?.firstOrNull {
            it.value == "operational_closure_dialogue_main_title_text"
        }
        val title = if (language == "en") {
            titleText?.description ?: ""
        } else {
            titleText?.descriptionBahasa ?: ""
        }

        val bodyText = viewModel.contentText?.firstOrNull {
            it.value == "operational_closure_dialogue_main_body_text"
        }
        val body = if (language == "en") {
            bodyText?.description ?: ""
        } else {
            bodyText?.descriptionBahasa ?: ""
        }

        val ctaText = viewModel.contentText?.firstOrNull {
            it.value == "operational_closure_dialogue_cta_button"
        }
        val cta = (if (language == "en") ctaText?.description else ctaText?.descriptionBahasa) ?: ""

        val readableDays = days.convertReadableDays(requireContext())
        val dialog = CloseDayDialog.newInstance(title, body, readableDays, cta)
        dialog.listener = (object : CloseDayDialog.DialogListener {
            override fun onButtonClicked() {
                buttonSaveNavigation()
                isAlreadyRedirect = true
            }
        })
        activity?.let { activity ->
            DialogUtils.showDialog(dialog, true, activity.supportFragmentManager, "closeDayDialog")
        }
    }

    /**
     * Leaves the screen by args.type. First entry goes on to order detail (with order consult) or
     * create shipment; adding pops back to that screen; any other type goes back. The analytics
     * that follow use item type names, where the save handler used values, and
     * getAddOnInsuranceData for the coverage amount.
     */
    private fun buttonSaveNavigation() {
        when (args.type) {
            Constants.INIT_PACKAGE_DETAIL -> {
                viewModel.isFirstPackageDetail = false
                viewModel.resetPackageDetailAndApplyZipcode()
                if(viewModel.isOrderConsultEnabled){
                    findNavController().navigate(PackageDetailFragmentDirections.actionPackageDetailFragmentToOrderDetailFragment())
                }else {
                    findNavController().navigateSafe(
                        PackageDetailFragmentDirections.actionPackageDetailFragmentToCreateShipmentFragment()
                    )
                }
            }
            Constants.ADD_PACKAGE_DETAIL -> {
                viewModel.resetPackageDetailAndApplyZipcode()
                if(viewModel.isOrderConsultEnabled){
                    findNavController().popBackStack(com.ixvadex.create_shipment.R.id.orderDetailFragment,false)
                }else {
                    findNavController().popBackStack(com.ixvadex.create_shipment.R.id.createShipmentFragment, false)
                }
            }else ->{
                requireActivity().onBackPressed()
            }
        }
        var map : HashMap<String, Any?> =  hashMapOf<String, Any?>()
        var serviceType: String = if (viewModel.useLocker == 0) "LEW@TBOX" else if(viewModel.shipmentServiceType.isEmpty()) "SAMEDAY" else viewModel.shipmentServiceType

        if(serviceType == "PAXEL BIG") map.put("Package Weight",viewModel.packageSize?.weight?: 0)

        val fsgConsignmentFee : String =  if(viewModel.isFoodSafeGuaranteed){
            viewModel.selectedItemTypes?.types?.firstOrNull()?.foodSafeGuaranteeCost ?: "0"
        }else {
            "0"
        }
        val fragileCost = if(viewModel.isFragile) viewModel.fragileFee else 0

        if(serviceType != "INSTANT GOSEND"){

            val handlingFee : Int = viewModel.selectedItemTypes?.types.getEvaluatedHandlingFee(viewModel.enabledCumulativeHandlingFee,serviceType,viewModel.packageSize?.value?: "")

            map["Package Type"] = viewModel.selectedItemTypes?.types?.joinToString(separator = ", ", transform = { it.name ?: "" }
            )?: ""
            map["Package Size"] = if(serviceType == "PAXEL BIG") viewModel.packageSize?.dimension  ?: "" else viewModel.packageSize?.parcelSize?: ""
            if(serviceType != "INSTANT MULTIDROP") {
                map["JMA"] = viewModel.isFoodSafeGuaranteed
                map["JMA Fee"] = fsgConsignmentFee
                map["Fragile Fee"] = fragileCost
                map["Total Handling Fee"] = handlingFee + fragileCost
            }
        }else{
            map["Package Type"] = viewModel.selectedItemTypes?.types?.joinToString(
                separator = ", ",
                transform = {
                    it.name ?: ""
                }
            )?: ""
        }

        if((viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP") && viewModel.itemName.isNotEmpty()){
            map["Item Name"] = viewModel.itemName
        }

        if(viewModel.shipmentServiceType == "DOCUMENT" || viewModel.shipmentServiceType == "PAXEL AMPLOP"){
            map["Document Size"] = viewModel.docSize ?: ""
        }

        with(map) {
            put("Additional Coverage Amount", getAddOnInsuranceData())
            put("Total Amount", viewModel.costTotal)
            put("Fragile", viewModel.isFragile)
            put("Service Type",serviceType)
            put("Shipment Type",viewModel.shipmentType.translateShipmentType())
            put("Login",viewModel.isSignIn)
            if(serviceType == "LEW@TBOX") put("Upload Picture",viewModel.imageFiles !=null)
            put("High Value Shipment",viewModel.isHighValueShipment)
            put("High Value Shipment Price",viewModel.selectedGoodValue)
            val hvsShipmentType = viewModel.selectedHvsCriteria?.types?.joinToString(separator = ", ", transform = { it.en.capitalize() })?:""
            if(hvsShipmentType.isNotEmpty()) put("High Value Shipment Type",hvsShipmentType)
            put("Extra Packaging Fee",viewModel.selectedExtraPackaging?.items?.firstOrNull()?.price?:0)
            put("Extra Packaging Size",viewModel.selectedExtraPackaging?.items?.firstOrNull()?.value?:"")
        }

        Analytics.recordEvent(requireActivity().applicationContext, "Package Detail On Shipment Creation", map)
    }

    /**
     * Sets up the emergency row when the first priority service lists the current service type and
     * its value is "enabled"; otherwise the row is left as it was.
     */
    private fun emergencySetup(){
        if( priorityService.firstOrNull()?.serviceTypes?.contains(viewModel.shipmentServiceType) == true) {

            if( priorityService.firstOrNull()?.value == "enabled") {
                val emergencyLayout = requireView().findViewById<ConstraintLayout>(
                    com.ixvadex.create_shipment.R.id.emergency
                )
                emergencyLayout.visible()

                if (requireView().findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.emergencyCheckbox).isChecked) {
                    requireView().findViewById<TextView>(com.ixvadex.create_shipment.R.id.emergencyText).typeface =
                        context?.let { FontUtils.getFont(it, FontUtils.FONT.BOLD) }
                }

                val userLanguage = viewModel.userData?.language ?: "id"
                requireView().findViewById<TextView>(com.ixvadex.create_shipment.R.id.emergencyText).text = if (userLanguage == "en")
                    priorityService.firstOrNull()?.emergencyDisplayName?.en
                else
                    priorityService.firstOrNull()?.emergencyDisplayName?.indo

                val btnEmergencyTxt = if (userLanguage == "en")
                    priorityService.firstOrNull()?.labelDescription?.en
                else
                    priorityService.firstOrNull()?.labelDescription?.id

                requireView().findViewById<Button>(com.ixvadex.create_shipment.R.id.emergencyBtn).text = btnEmergencyTxt

                // Each tap flips both checkboxes, each from its own state. A checked main box
                // shows the priority service prompt, whose buttons call yesCallback or noCallback;
                // an unchecked one clears the emergency choice.
                requireView().findViewById<ConstraintLayout>(com.ixvadex.create_shipment.R.id.emergency)
                    .setOnClickListener {
                        requireView().findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.emergencyCheckbox).isChecked =
                            !requireView().findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.emergencyCheckbox).isChecked

                        requireView().findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.emergencyCheckboxLB).isChecked =
                            !requireView().findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.emergencyCheckboxLB).isChecked

                        val popupTitle = if (userLanguage=="en")
                            priorityService.firstOrNull()?.popupTitle?.en
                        else
                            priorityService.firstOrNull()?.popupTitle?.indo

                        if (requireView().findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.emergencyCheckbox).isChecked) {
                            requireView().findViewById<TextView>(com.ixvadex.create_shipment.R.id.emergencyText).typeface =
                                context?.let { FontUtils.getFont(it, FontUtils.FONT.BOLD) }

                            val popupDesc = if (userLanguage=="en")
                                priorityService.firstOrNull()?.popupDescription?.en
                            else
                                priorityService.firstOrNull()?.popupDescription?.indo

                            showPromptDialog(
                                popupTitle ?: "",
                                popupDesc ?: "",
                                getString(app.string.agree),
                                getString(app.string.syarat_ketentutan),
                                { yesCallback() },
                                { noCallback() }
                            )
                        } else {
                            updateEmergencyLayout(false)
                        }
                    }
            }
        }
    }

    private fun yesCallback() {
        updateEmergencyLayout(true)
    }

    private fun noCallback() {
        updateEmergencyLayout(false)
    }

    /**
     * Opens the priority service terms in the in-app browser, with the URL adjusted to the user's
     * language.
     */
    internal fun navigateToInApp() {
        val intent = Intent(requireActivity(), InAppBrowserActivity::class.java)

        intent.putExtra("feed_url",
        ConfigKeys.priorityServiceTermAndConditionUrl().changeLanguage(viewModel.language)
        )

        requireActivity().navigateTo(intent)
    }

    /**
     * Opens the camera once storage and camera permission are granted and asks for them otherwise.
     * From Android 13 the storage check uses READ_MEDIA_IMAGES instead of WRITE_EXTERNAL_STORAGE,
     * and only there does a refusal show a toast.
     */
    private fun showImagePicker() {
        var permissionFS = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val permissionCamera = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
        var requestPermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // For Android 13 and above
            requestPermissions = arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
            permissionFS = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_IMAGES)
        }

        if (permissionFS == PackageManager.PERMISSION_GRANTED && permissionCamera == PackageManager.PERMISSION_GRANTED) {
            EasyImage.openCameraForImage(this, 0)
        } else {
            Nammu.askForPermission(this, requestPermissions, object : PermissionCallback {
                override fun permissionGranted() {
                    EasyImage.openCameraForImage(this@PackageDetailFragment, 0)
                }

                override fun permissionRefused() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        Toast.makeText(requireContext(), "This app needs access to your phone storage.", Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }

    /**
     * Document services: the view model sets up the document menu, and each menu emission requests
     * item types for it. Save is re-checked at once and on every rate result.
     */
    fun setupDocumentShipment() {
        viewModel.documentsetup()
        requireView().findViewById<TextView>(com.ixvadex.create_shipment.R.id.packageSizeTitle).gone()
        viewModel.doc.observe(viewLifecycleOwner) {
                menu ->
            viewModel.getItemTypes(menu,  ConfigKeys.environment(), viewModel.selectedServiceType, null,0)
        }
        isEnableSave()
        viewModel.ratesByZipcodeResult.observe(viewLifecycleOwner) {
            isEnableSave()
        }
    }

    override fun onRightPressed() {
        super.onRightPressed()
        viewModel.onInfoPackageDetailsClicked()
    }

    /**
     * setting up document shipment detail menu on response
     */
    private fun setupDocumentShipmentOnResponse(
        pageDetailFragment: PackageDetailFragment,
        packageModel: RatesByZipcodeResponse
    ) {
        // Copies the view model's size into the fragment, reruns the document setup and, with
        // order consult on, sends the service name as the item name.
        pageDetailFragment.packageSize = pageDetailFragment.viewModel.packageSize
        pageDetailFragment.viewModel.documentsetup()
        pageDetailFragment.isEnableSave()
        if (pageDetailFragment.viewModel.isOrderConsultEnabled) {
            pageDetailFragment.viewModel.updateOrderConsultPackage {
                itemName = packageModel.serviceName
            }
        }
    }

    /**
     * setting up document shipment detail menu on menu
     */
    private fun setupDocumentShipmentOnMenu(
        pageDetailFragment: PackageDetailFragment,
        shipmentDocMenu: ShipmentDocMenu
    ) {
        // Shows the document menu entry as the one preselected size.
        Glide.with(pageDetailFragment.requireContext())
            .load(shipmentDocMenu.imgUrl)
            .into(pageDetailFragment.requireView().findViewById<ImageView>(IdResources.imgDocument))
        pageDetailFragment.requireView().findViewById<ImageView>(IdResources.imgDocument).visible()

        val parcelSize = ParcelSize()
        var sizeAmplop: String? = null
        // PAXEL AMPLOP descriptions may hold two language parts around "|": English takes the
        // first part and any other language the second. Without "|" the whole text is used.
        if (pageDetailFragment.viewModel.shipmentServiceType == "PAXEL AMPLOP") {
            shipmentDocMenu.description?.let {
                val sizeAmplopArrays = it.contains("|")
                sizeAmplop = if (sizeAmplopArrays) {
                    if (pageDetailFragment.viewModel.userData?.language == "en") {
                        it.split("|")[0].trim()
                    } else {
                        it.split("|")[1].trim()
                    }
                } else {
                    shipmentDocMenu.description
                }
            }

            pageDetailFragment.requireView()
                .findViewById<TextView>(IdResources.docText).text = sizeAmplop
            parcelSize.parcelSize = sizeAmplop ?: ""

            // The menu weight is a range "min-max"; its max is divided by 1000 for the KG label,
            // so "0-2000" shows 2.0 KG.
            val maxWeight = (shipmentDocMenu.weight.split("-")[1].toFloat() / 1000).toFloat()
            pageDetailFragment.requireView()
                .findViewById<TextView>(IdResources.sizeAndMaxWeight).text =
                "${pageDetailFragment.getString(app.string.Max)} ${shipmentDocMenu.dimension} cm | $maxWeight KG"
            pageDetailFragment.requireView()
                .findViewById<TextView>(IdResources.sizeAndMaxWeight).visible()
        } else {
            parcelSize.parcelSize = shipmentDocMenu.parcelSize

            pageDetailFragment.requireView()
                .findViewById<TextView>(IdResources.docText).text =
                "${shipmentDocMenu.parcelSize} | ${pageDetailFragment.getString(app.string.Max)} ${shipmentDocMenu.dimension} ${
                    pageDetailFragment.getString(
                        app.string.cm
                    )
                }"
        }

        pageDetailFragment.requireView().findViewById<TextView>(IdResources.docRp).text =
            NumberUtils.toIDR(shipmentDocMenu.price)

        parcelSize.price = shipmentDocMenu.price
        parcelSize.weight = (shipmentDocMenu.weight.split("-")[1].toFloat() / 1000).toString()
        parcelSize.dimension = shipmentDocMenu.dimension
        parcelSize.imageBanner = shipmentDocMenu.imgBanner
        parcelSize.selected = true

        val parcelSizeList = ArrayList<ParcelSize>()
        parcelSizeList.addAll(listOf(parcelSize))

        // The list holds only this menu's size, passed with the selected flag so it is drawn as
        // chosen.
        pageDetailFragment.packageListAdapter = PackageListAdapter(
            arrayListOf(),
            listOf(0).contains(pageDetailFragment.viewModel.useLocker),
            pageDetailFragment.viewModel.currentPickupLocker,
            PackageSizeClickHandler(pageDetailFragment)
        )

        pageDetailFragment.requireView().findViewById<RecyclerView>(IdResources.recyclerParcelSize)
            .apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = pageDetailFragment.packageListAdapter
                addItemDecoration(
                    MarginRecyclerViewDecorator(
                        16.px,
                        8.px
                    )
                )
            }

        pageDetailFragment.packageListAdapter?.notifyDataSetChanged(parcelSizeList, true)

        // The size card and, with order consult on, the consult's package size follow the built
        // size.
        pageDetailFragment.setSizeDetail(parcelSize)
        if (pageDetailFragment.viewModel.isOrderConsultEnabled) {
            pageDetailFragment.viewModel.updateOrderConsultPackage {
                packageSize = parcelSize
            }
        }
    }

    /**
     * Sets both food-safe checkboxes and the row style. The price shows the first item type's
     * food-safe cost when it parses to more than 0 and pricing is not loading, and the info text
     * is shown. The cost list is then rebuilt and, with order consult on, the flag sent. Nothing
     * happens without a context.
     */
    private fun updateFoodSafeGuaranteeLayout(isChecked: Boolean) {
        context?.let { context ->
            requireView().findViewById<CheckBox>(IdResources.foodSafeGuaranteeCheckbox).isChecked =
                isChecked
            requireView().findViewById<CheckBox>(IdResources.foodSafeGuaranteeCheckboxLB).isChecked =
                isChecked

            if (isChecked) {
                requireView().findViewById<TextView>(IdResources.foodSafeGuaranteeText).typeface =
                    FontUtils.getFont(context, FontUtils.FONT.BOLD)

                val priceFoodSafe =
                    selectedItemTypes?.types?.firstOrNull()?.foodSafeGuaranteeCost ?: "0"
                val parsePrice = NumberUtils.parseNumber(priceFoodSafe)
                    ?.let { it.toInt() } ?:0
                if (parsePrice > 0 && !isShimmerOrderConsult) {
                    requireView().findViewById<TextView>(IdResources.foodSafeGuaranteePrice)
                        .visible()
                } else {
                    requireView().findViewById<TextView>(IdResources.foodSafeGuaranteePrice).gone()
                }
                requireView().findViewById<TextView>(IdResources.foodSafeGuaranteePrice).text =
                    NumberUtils.toIDR(parsePrice)

                val jmaContent = viewModel.contentText?.find { it.value == "jma_information" }
                val isEnglish = (viewModel.userData?.language ?: "id") == "en"
                requireView().findViewById<ConstraintLayout>(IdResources.foodSafeGuaranteeInfoLayout).visible()
                requireView().findViewById<TextView>(IdResources.foodSafeGuaranteeInfoText).text=  if (isEnglish)
                    jmaContent?.description ?: ""
                else
                    jmaContent?.descriptionBahasa ?: ""

                requireView().findViewById<LinearLayout>(IdResources.foodSafeGuaranteeBtn).setBackgroundResource(0)
                if (viewModel.shipmentServiceType!="LEW@TBOX"){
                    requireView().findViewById<ConstraintLayout>(IdResources.foodSafeGuaranteeInfoLayout).background = ContextCompat.getDrawable(
                        requireContext(),
                        app.drawable.bg_border_bottom_only_white_side_16
                    )
                }
            } else {
                requireView().findViewById<TextView>(IdResources.foodSafeGuaranteeText).typeface =
                    FontUtils.getFont(context, FontUtils.FONT.BOOK)
                requireView().findViewById<TextView>(IdResources.foodSafeGuaranteePrice).gone()
                requireView().findViewById<ConstraintLayout>(IdResources.foodSafeGuaranteeInfoLayout).gone()
                if ("LEW@TBOX" != viewModel.shipmentServiceType){
                    requireView().findViewById<LinearLayout>(IdResources.foodSafeGuaranteeBtn).background = ContextCompat.getDrawable(
                        requireContext(),
                        app.drawable.bg_border_bottom_only_white_side_16
                    )
                }
            }

            updatePaymentDetail()
            if (viewModel.isOrderConsultEnabled) {
                viewModel.updateOrderConsultPackage {
                    foodSafeGuarantee = isChecked
                }
            }
        }
    }

    /**
     * Sets both fragile checkboxes and the label. The price is shown only for a positive fragile
     * fee and never for the instant services; the cost list and consult follow.
     */
    private fun updateFragileLayout(isChecked: Boolean) {
        context?.let { context ->
            requireView().findViewById<CheckBox>(IdResources.fragileCheckbox).isChecked = isChecked
            requireView().findViewById<CheckBox>(IdResources.fragileCheckboxLB).isChecked =
                isChecked

            if (isChecked) {
                requireView().findViewById<TextView>(IdResources.fragileText).typeface =
                    FontUtils.getFont(context, FontUtils.FONT.BOLD)
                if ("INSTANT GOSEND" == viewModel.shipmentServiceType || "INSTANT MULTIDROP" == viewModel.shipmentServiceType){
                    requireView().findViewById<TextView>(IdResources.fragilePrice).gone()
                }else if (viewModel.fragileFee > 0) {
                    requireView().findViewById<TextView>(IdResources.fragilePrice).visible()
                } else {
                    requireView().findViewById<TextView>(IdResources.fragilePrice).gone()
                }
              requireView().findViewById<TextView>(IdResources.fragilePrice).text =
                NumberUtils.toIDR(viewModel.fragileFee)
            } else {
                requireView().findViewById<TextView>(IdResources.fragileText).typeface =
                    FontUtils.getFont(context, FontUtils.FONT.BOOK)
                requireView().findViewById<TextView>(IdResources.fragilePrice).gone()
            }

            updatePaymentDetail()
            if (viewModel.isOrderConsultEnabled) {
                viewModel.updateOrderConsultPackage {
                    isFragile = isChecked
                }
            }
        }
    }

    /**
     * Checking shows the row with the local emergency name. Unchecking resets the three local
     * emergency fields, so a later save stores no emergency.
     */
    private fun updateEmergencyLayout(isChecked: Boolean) {
        context?.let { context ->
            if (isChecked) {
                requireView().findViewById<ConstraintLayout>(IdResources.emergency).visible()
                requireView().findViewById<TextView>(IdResources.emergencyText).typeface =
                    FontUtils.getFont(context, FontUtils.FONT.BOLD)
                requireView().findViewById<CheckBox>(IdResources.emergencyCheckbox).isChecked =
                    isChecked
                requireView().findViewById<CheckBox>(IdResources.emergencyCheckboxLB).isChecked =
                    isChecked
                requireView().findViewById<TextView>(IdResources.emergencyText).text =
                    tempEmergencyName
                requireView().findViewById<ConstraintLayout>(IdResources.emergency).setBackgroundResource(0)
            } else {
                requireView().findViewById<TextView>(IdResources.emergencyText).typeface =
                    FontUtils.getFont(context, FontUtils.FONT.BOOK)
                requireView().findViewById<CheckBox>(IdResources.emergencyCheckbox).isChecked =
                    isChecked
                requireView().findViewById<CheckBox>(IdResources.emergencyCheckboxLB).isChecked =
                    isChecked
                tempIsEmergency = false
                tempLabelEmergency = LabelEmergency()
                tempEmergencyName = ""
                if ("LEW@TBOX" != viewModel.shipmentServiceType){
                    requireView().findViewById<ConstraintLayout>(IdResources.emergency).background = ContextCompat.getDrawable(
                        requireContext(),
                        app.drawable.bg_border_bottom_only_white_side_16
                    )
                }
            }
        }
    }

    /**
     * Shows or hides the insurance details and records the values. When checked, the fee comes
     * from the consult pricing or the local fee, and the values are mirrored into the view model.
     * With displayOnly true an uncheck leaves the checkbox alone and no insurance update is sent,
     * which is how order-consult results redraw without sending updates.
     */
    @SuppressLint("SetTextI18n")
    private fun updateInsuranceLayout(isChecked: Boolean, displayOnly: Boolean = false) {
        context?.let { context ->
            if (isChecked) {
                requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked = true
                requireView().findViewById<ConstraintLayout>(R.id.insuranceItemPriceLayout)
                    .visibleOrGone(true)
                requireView().findViewById<TextView>(R.id.insuranceText).apply {
                    typeface = getFont(
                        context,
                        FONT.BOLD
                    )
                }
                prefs.insurance = true

                if (insurance > 0) {
                    requireView().findViewById<TextView>(R.id.insuranceTextDetail)
                        .visibleOrGone(false)
                    requireView().findViewById<TextView>(R.id.insuranceTextDetail)
                        .visibleOrGone(true)
                }
                if (itemPrice > 0) {
                    requireView().findViewById<DecimalEditText>(R.id.insuranceItemPrice)
                        .setText(itemPrice.toString())
                    requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn)
                        .setBackgroundResource(0)
                }

                val totalInsurance = if (viewModel.isOrderConsultEnabled) {
                    val orderConsult =
                        viewModel.displayOrderConsultEvent.value
                    orderConsult?.orderPricing?.insurance ?: 0
                } else {
                    // Without order consult, the fee is kept only while an item value is set; an
                    // item value of 0 gives a fee of 0.
                    if (itemPrice > 0) insurance else 0
                }

                insurance = totalInsurance
                // The label uses the larger of the current item value and
                // viewModel.originalItemValue: 3,000,000 against 2,000,000 shows 3,000,000. That
                // stored value is then replaced by the current item value.
                val basePrice = if (itemPrice >= viewModel.originalItemValue) {
                    itemPrice
                } else {
                    viewModel.originalItemValue
                }

                requireView().findViewById<TextView>(R.id.addonsHvsDetailText).text =
                    "Nilai barang ${NumberUtils.toIDRSeparated(basePrice)} & HVS"

                requireView().findViewById<TextView>(R.id.addonsHvsDetailPrice).text =
                    if (insurance > 0) NumberUtils.toIDRSeparated(insurance) else "-"

                requireView().findViewById<TextView>(R.id.insurancePrice).text =
                    if (insurance > 0) NumberUtils.toIDR(insurance) else "-"

                viewModel.dummyInsurance = insurance
                viewModel.dummyItemPrice = itemPrice
                viewModel.originalInsurancePrice = insurance
                viewModel.originalItemValue = itemPrice

            } else {
                // The box closes with the section (a display-only redraw keeps the person's choice), so the next tap on the row opens it again.
                if (!displayOnly) requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked = false
                // Unchecking always marks insurance inactive in the view model, even in
                // display-only mode.
                viewModel.insuranceActive = false
                requireView().findViewById<ConstraintLayout>(R.id.insuranceItemPriceLayout)
                    .gone()
                requireView().findViewById<TextView>(R.id.insuranceText).apply {
                    typeface = getFont(
                        context,
                        FONT.BOOK
                    )
                }
                requireView().findViewById<TextView>(R.id.insuranceTextDetail)
                    .visibleOrGone(true)
                requireView().findViewById<TextView>(R.id.insuranceTextDetail).text = "-"

                requireView().findViewById<TextView>(R.id.insurancePrice).text = "-"

            }


            // The item value sent is never below the stored one. Both flags are read from the
            // visible checkboxes and are false for INSTANT GOSEND.
            if (viewModel.isOrderConsultEnabled && !displayOnly) {
                viewModel.originalInsurancePrice = if (itemPrice >= viewModel.originalItemValue) {
                    insurance
                } else {
                    viewModel.originalInsuranceData
                }
                viewModel.updateOrderConsultInsurance(
                    itemPrice = if (itemPrice >= viewModel.originalItemValue) itemPrice else viewModel.originalItemValue,
                    isAttachInsurance = viewModel.shipmentServiceType != "INSTANT GOSEND" && (requireView().findViewById<ConstraintLayout>(
                        R.id.insuranceBtn
                    ).visibility == View.VISIBLE && (requireView().findViewById<CheckBox>(
                        R.id.insuranceCheckbox
                    ).isChecked || requireView().findViewById<CheckBox>(
                        R.id.insuranceCheckboxLB
                    ).isChecked)),
                    isAttachHvs = viewModel.shipmentServiceType != "INSTANT GOSEND" && (requireView().findViewById<ConstraintLayout>(
                        R.id.hvsBtn
                    ).visibility == View.VISIBLE &&
                            (requireView().findViewById<CheckBox>(
                                R.id.hvsCheckbox
                            ).isChecked || requireView().findViewById<CheckBox>(
                                R.id.hvsCheckboxLB
                            ).isChecked))
                )
            }
        }

        // Save is re-checked after every insurance redraw, display-only or not.
        isEnableSave()
    }

    /**
     * Fills the insurance logo and texts. With order consult on they come from the first package
     * detail's insurance. Otherwise PAXEL BIG uses its own or, with HVS checked, the HVS variant;
     * a checked HVS row uses the HVS variant; all else uses the regular logo once
     * viewModel.getInsurance() emits.
     */
    private fun showInsuranceLogoDetails() {
        if (viewModel.isOrderConsultEnabled) {
            (viewModel.displayOrderConsultEvent.value)?.let { orderConsult ->
                orderConsult.packageDetail
                    ?.firstOrNull()
                    ?.insurance?.let { insurance ->
                        requireView().findViewById<TextView>(R.id.textSubtitleInsurance).text = insurance.content
                        requireView().findViewById<TextView>(R.id.logoDescription).text = insurance.textLogo
                        insurance.logo?.let { logoUrl ->
                            showLogoImagesWithImageUrl(logoUrl)
                        }
                    }
            }
        } else {
            val language = viewModel.userData?.language ?: "id"
            when {
                // For Paxel Big Insurance
                viewModel.shipmentServiceType == "PAXEL BIG" -> {

                    viewModel.getInsurance()
                    // If the HVS checkbox is selected, show the HVS Insurance details
                    if (requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).visibility == VISIBLE &&
                        requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked
                    ) {
                        // Set HVS Insurance Logo
                        val url = viewModel.hvsInsuranceLogo?.imageUrl
                        if (url != null) {
                            showLogoImagesWithImageUrl(url)
                        }
                        // Show Insurance Lable or Logo Description
                        requireView().findViewById<TextView>(R.id.logoDescription).text =
                            if (language == "en"
                            ) viewModel.hvsInsuranceLogo?.description else viewModel.hvsInsuranceLogo?.descriptionBahasa

                        requireView().findViewById<TextView>(R.id.textSubtitleInsurance).text =
                            if (language == "en")
                                viewModel.hvsInsuranceContentText?.description else viewModel.hvsInsuranceContentText?.descriptionBahasa

                    } else {
                        // Set Insurance Logo
                        val url = viewModel.pxlBigInsuranceLogo?.imageUrl
                        if (url != null) {
                            showLogoImagesWithImageUrl(url)
                        }
                        // Show Insurance Lable or Logo Description
                        requireView().findViewById<TextView>(R.id.logoDescription).text =
                            if (language == "en"
                            ) viewModel.pxlBigInsuranceLogo?.description else viewModel.pxlBigInsuranceLogo?.descriptionBahasa

                        requireView().findViewById<TextView>(R.id.textSubtitleInsurance).text =
                            if (language == "en")
                                viewModel.pxlBigInsuranceContentText?.description else viewModel.pxlBigInsuranceContentText?.descriptionBahasa
                    }
                }

                // For HVS Insurance
                requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).visibility == VISIBLE &&
                        requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked -> {

                    // Set HVS Insurance Logo
                    val url = viewModel.hvsInsuranceLogo?.imageUrl
                    if (url != null) {
                        showLogoImagesWithImageUrl(url)
                    }

                    // Show Insurance Lable or Logo Description
                    requireView().findViewById<TextView>(R.id.logoDescription).text =
                        if (language == "en")
                            viewModel.hvsInsuranceLogo?.description else viewModel.hvsInsuranceLogo?.descriptionBahasa

                    requireView().findViewById<TextView>(R.id.textSubtitleInsurance).text =
                        if (language == "en")
                            viewModel.hvsInsuranceContentText?.description else viewModel.hvsInsuranceContentText?.descriptionBahasa
                }

                // For Regular Insurance
                else -> {
                    val insuranceData = viewModel.getInsurance()
                    // Earlier observers are removed before observing, so repeated calls keep a
                    // single observer.
                    insuranceData.removeObservers(viewLifecycleOwner)
                    insuranceData.observe(viewLifecycleOwner) {
                        showLogoImagesWithImageUrl(viewModel.insuranceLogoImage)
                    }
                    val insuranceContentText = viewModel.contentText?.find {
                        it.name == "remark_insurance_coverage"
                    }
                    insuranceContentText?.let {
                        requireView().findViewById<TextView>(R.id.textSubtitleInsurance).text =
                            if (language == "en") it.description else it.descriptionBahasa
                    }
                    requireView().findViewById<TextView>(R.id.logoDescription).text =
                        if (language == "en"
                        ) viewModel.insuranceLogoDescription else viewModel.insuranceLogoDescriptionBahasa
                }
            }
        }
    }

    /**
     * Sets both HVS checkboxes and the section, then narrows the criteria. A checked HVS also
     * forces insurance on with the same displayOnly value; unchecking redraws insurance from its
     * own checkbox. Outside display-only mode, order consult then gets the new insurance and HVS
     * state.
     */
    private fun updateHighValueShipmentLayout(isChecked: Boolean, displayOnly: Boolean = false) {
        context?.let { context ->
            requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked = isChecked
            requireView().findViewById<CheckBox>(R.id.hvsCheckboxLB).isChecked = isChecked
            if (isChecked) {

                showInsuranceLogoDetails()
                requireView().findViewById<TextView>(R.id.hvsText).apply {
                    typeface = getFont(
                        context,
                        FONT.BOLD
                    )
                }
                requireView().findViewById<ConstraintLayout>(R.id.hvsDetailLayout)
                    .visible()

                // A stored item value fills the price field and is checked against the HVS limit;
                // otherwise the field is cleared and the error hidden.
                if (itemPrice > 0) {
                    requireView().findViewById<DecimalEditText>(R.id.hvsItemPrice)
                        .setText(itemPrice.toString())
                    checkHVSItemPrice(displayOnly)
                } else {
                    requireView().findViewById<DecimalEditText>(R.id.hvsItemPrice)
                        .setText("")
                    requireView().findViewById<TextView>(R.id.textErrorHvs).gone()
                }
                prefs.isHvs = true
                var items = arrayListOf<HvsCriteria>()

                // An empty field is filled with the HVS minimum value.
                if (requireView().findViewById<DecimalEditText>(R.id.hvsItemPrice).text.toString()
                        .isEmpty()
                ) {
                    requireView().findViewById<DecimalEditText>(R.id.hvsItemPrice)
                        .setText("${viewModel.hvsMinValue}")
                }

                // For each known item type, keep only the criterion matching the current selection
                // (or the type's default criterion); types without criteria leave the list untouched.
                selectedItemTypes?.types?.let {
                    // For each known type, the list keeps only the criterion whose Indonesian name
                    // matches the chosen one, ignoring case, or that type's fixed default when
                    // none is chosen. A later type replaces an earlier result; unknown types and
                    // types without criteria leave the list as it was.
                    it.forEach { type ->
                        when (type.value) {
                            "precious_metal" -> {
                                type.hvsCriteria?.filter {
                                    it.indo.toLowerCase() == (selectedHvsCriteria?.types?.firstOrNull()?.indo?.toLowerCase()
                                        ?: "emas batangan")
                                }?.let { filtered ->
                                    items.clear()
                                    items.addAll(filtered)
                                }
                            }

                            "books_and_documents" -> {
                                type.hvsCriteria?.filter {
                                    it.indo.toLowerCase() == (selectedHvsCriteria?.types?.firstOrNull()?.indo?.toLowerCase()
                                        ?: "surat berharga")
                                }?.let { filtered ->
                                    items.clear()
                                    items.addAll(filtered)
                                }
                            }

                            "electronics_and_gadgets" -> {
                                type.hvsCriteria?.filter {
                                    it.indo.toLowerCase() == (selectedHvsCriteria?.types?.firstOrNull()?.indo?.toLowerCase()
                                        ?: "telepon selular")
                                }?.let { filtered ->
                                    items.clear()
                                    items.addAll(filtered)
                                }
                            }

                            "accesories" -> {
                                type.hvsCriteria?.filter {
                                    it.indo.toLowerCase() == (selectedHvsCriteria?.types?.firstOrNull()?.indo?.toLowerCase()
                                        ?: "perhiasan")
                                }?.let { filtered ->
                                    items.clear()
                                    items.addAll(filtered)
                                }
                            }
                        }
                    }
                }

                // The first remaining criterion, in the user's language, becomes the option text
                // and the chosen criterion.
                val hvsCriteria = items.map {
                    if (viewModel.language == "en") it.en
                    else it.indo
                }


                requireView().findViewById<TextView>(R.id.hvsOption).text =
                    hvsCriteria.firstOrNull() ?: ""

                val selectedCriteria = items.find {
                    it.en.equals(hvsCriteria.firstOrNull() ?: "", true)
                            || it.indo.equals(hvsCriteria.firstOrNull() ?: "", true)
                }
                if (selectedCriteria != null) {
                    selectedHvsCriteria = SelectedHvsCriteria(mutableListOf(selectedCriteria))
                    viewModel.dummySelectedHvsCriteria = selectedHvsCriteria
                }

                val totalInsurance = if (viewModel.isOrderConsultEnabled) {
                    val orderConsult =
                        viewModel.displayOrderConsultEvent.value
                    orderConsult?.orderPricing?.insurance ?: 0
                } else {
                    if (itemPrice > 0) insurance else 0
                }

                insurance = totalInsurance
                updateInsuranceLayout(true, displayOnly)
                requireView().findViewById<ConstraintLayout>(R.id.hvsBtn)
                    .setBackgroundResource(0)

            } else {
                showInsuranceLogoDetails()
                requireView().findViewById<TextView>(R.id.hvsText).apply {
                    typeface = getFont(
                        context,
                        FONT.BOOK
                    )
                }
                requireView().findViewById<ConstraintLayout>(R.id.hvsDetailLayout).gone()
                prefs.isHvs = false

                // When insurance stays checked after HVS is turned off, its price field and fee
                // are restored.
                if (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility == View.VISIBLE
                    && requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked
                ) {
                    requireView().findViewById<ConstraintLayout>(R.id.insuranceItemPriceLayout)
                        .visible()

                    if (itemPrice > 0) {
                        requireView().findViewById<DecimalEditText>(R.id.insuranceItemPrice)
                            .setText(itemPrice.toString())
                    }

                    val totalInsurance = if (viewModel.isOrderConsultEnabled) {
                        val orderConsult =
                            viewModel.displayOrderConsultEvent.value
                        orderConsult?.orderPricing?.insurance ?: 0
                    } else {
                        if (itemPrice > 0) insurance else 0
                    }

                    insurance = totalInsurance

                    requireView().findViewById<TextView>(R.id.insurancePrice).text =
                        NumberUtils.toIDR(insurance)

                    viewModel.dummyInsurance = insurance
                    viewModel.dummyItemPrice = itemPrice
                }
                // With HVS off, the insurance row can be tapped again unless the service is PAXEL
                // BIG.
                validationBtnInsurance()

                if (viewModel.shipmentServiceType != "LEW@TBOX") {
                    requireView().findViewById<ConstraintLayout>(R.id.hvsBtn)
                        .background = ContextCompat.getDrawable(
                        requireContext(),
                        com.ixvadex.R.drawable.bg_border_bottom_only_white_side_16
                    )
                }
            }
        }
        isEnableSave()
        if (viewModel.isOrderConsultEnabled && !displayOnly) {
            viewModel.updateOrderConsultInsurance(
                itemPrice = if (viewModel.shipmentServiceType != "INSTANT GOSEND" && (requireView().findViewById<ConstraintLayout>(
                        R.id.hvsBtn
                    ).visibility == View.VISIBLE
                    && requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked
                    || requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).visibility == View.VISIBLE
                    && requireView().findViewById<CheckBox>(R.id.hvsCheckboxLB).isChecked)
                ) {
                    // The HVS value sent has a floor of hvsMinValue: 500,000 with a minimum of
                    // 1,000,000 sends 1,000,000. 0 is sent when HVS is off and for INSTANT GOSEND.
                    if (itemPrice >= viewModel.hvsMinValue) itemPrice else viewModel.hvsMinValue
                } else 0,
                isAttachInsurance = viewModel.shipmentServiceType != "INSTANT GOSEND" && requireView().findViewById<ConstraintLayout>(
                    R.id.insuranceBtn
                ).visibility == View.VISIBLE &&
                        (requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked
                                || requireView().findViewById<CheckBox>(R.id.insuranceCheckboxLB).isChecked),
                isAttachHvs = viewModel.shipmentServiceType != "INSTANT GOSEND" && requireView().findViewById<ConstraintLayout>(
                    R.id.hvsBtn
                ).visibility == View.VISIBLE
                        && (requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked
                                || requireView().findViewById<CheckBox>(R.id.hvsCheckboxLB).isChecked)
            )
        }

    }

    /**
     * The insurance row cannot be tapped for PAXEL BIG, nor while HVS is visible and checked,
     * since HVS then carries the insurance.
     */
    private fun validationBtnInsurance() {
        requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).isEnabled =
            if (viewModel.shipmentServiceType == "PAXEL BIG")
                false
            else if (requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).visibility == View.VISIBLE &&
                viewModel.shipmentServiceType != "PAXEL BIG" &&
                requireView().findViewById<CheckBox>(
                    R.id.hvsCheckbox
                ).isChecked
            ) {
                false
            } else true

    }

    /**
     * Applies a selected item type set to the add-on rows. Outside the instant services it offers
     * emergency, shows the special handling fee when any type is marked as shown, and chooses
     * between food-safe and insurance. A positive food-safe cost shows food-safe and hides
     * insurance, zeroing the fee and item value. Instant services hide insurance, its detail and
     * food-safe.
     */
    private fun updateItemTypes(itemTypes: SelectedItemTypes) {
        if(viewModel.shipmentServiceType != "INSTANT GOSEND" && viewModel.shipmentServiceType != "INSTANT MULTIDROP"){
            // Emergency is re-evaluated only once priority services are loaded.
            if(!priorityService.isNullOrEmpty()){
                val priority = priorityService?.firstOrNull()
                val mandatoryItemType = priority?.itemTypes
                if(mandatoryItemType?.contains(itemTypes.types.firstOrNull()?.name) == true){
                    emergencySetup()
                }else{
                    requireView().findViewById<ConstraintLayout>(R.id.emergency).gone()
                }
            }
            val handlingFee = itemTypes.types.getEvaluatedHandlingFee(
                viewModel.enabledCumulativeHandlingFee,
                viewModel.shipmentServiceType,
               packageSize?.value?:""
            )
            requireView().findViewById<ConstraintLayout>(R.id.textItemTypeItem).apply {
                if (itemTypes.types.any { it.isShowed == true }) {
                    visible()
                    requireView().findViewById<TextView>(R.id.textItemTypeName).text =
                        getString(com.ixvadex.R.string.special_handling_fee)
                    requireView().findViewById<TextView>(R.id.textItemTypeCost).apply {
                        text = NumberUtils.toIDR(handlingFee)
                    }
                } else {
                    gone()
                }
            }
            val foodSafeGuaranteeCost =
                itemTypes.types.firstOrNull()?.foodSafeGuaranteeCost ?: "0"
            val foodSafeGuaranteeCharge = NumberUtils.parseNumber(foodSafeGuaranteeCost)?.toInt()
                ?: 0
            if (foodSafeGuaranteeCharge > 0) {
                requireView().findViewById<LinearLayout>(R.id.foodSafeGuaranteeBtn)
                    .visible()
                // The unsaved food-safe pair holds the item type value and the checked state. The
                // choice survives only while the first type stays the same: ("food", false) with
                // first type "food" stays unchecked, while another type resets the pair to that
                // type with true and checks the box.
                val (itemType, inflated) = viewModel.dummyFoodSafeGuaranteeCheckbox
                    ?: (null to null)
                if (itemType != null && inflated != null) {
                    if (itemType == itemTypes.types.firstOrNull()?.value) {
                        updateFoodSafeGuaranteeLayout(inflated)
                    } else {
                        viewModel.dummyFoodSafeGuaranteeCheckbox =
                            itemTypes.types.firstOrNull()?.value.orEmpty() to true
                        updateFoodSafeGuaranteeLayout(true)
                    }
                } else {
                    viewModel.dummyFoodSafeGuaranteeCheckbox =
                        itemTypes.types.firstOrNull()?.value.orEmpty() to true
                    updateFoodSafeGuaranteeLayout(true)
                }
                requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).gone()

                requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked =
                    false
                requireView().findViewById<CheckBox>(R.id.insuranceCheckboxLB).isChecked =
                    false
                requireView().findViewById<ConstraintLayout>(R.id.insuranceDetailLayout)
                    .gone()

                insurance = 0
                itemPrice = 0
                viewModel.dummyInsurance = insurance
                viewModel.dummyItemPrice = itemPrice

            } else {
                requireView().findViewById<LinearLayout>(R.id.foodSafeGuaranteeBtn)
                    .gone()
                requireView().findViewById<CheckBox>(R.id.foodSafeGuaranteeCheckbox).isChecked =
                    false
                requireView().findViewById<CheckBox>(R.id.foodSafeGuaranteeCheckboxLB).isChecked =
                    false
                // Without a food-safe cost the pair is dropped, so a later type that has one
                // starts checked.
                viewModel.dummyFoodSafeGuaranteeCheckbox = null

                requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visible()


            }
        }else{
            requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).gone()
            requireView().findViewById<ConstraintLayout>(R.id.insuranceDetailLayout).gone()
            requireView().findViewById<LinearLayout>(R.id.foodSafeGuaranteeBtn)
                .gone()
        }

        // The close button hides the handling note and itself.
        requireView().findViewById<ImageButton>(R.id.closeHandlingBtn).setOnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.handlingLayout).apply {
                gone()
            }
            requireView().findViewById<ImageButton>(R.id.closeHandlingBtn).apply {
                gone()
            }
        }
    }

    /**
     * Called by the parcel size handler after a size change. It shows or hides extra packaging,
     * refreshes and scrolls the list, applies a size automatically when needed, redraws the size
     * card, clears extra packaging and stores the new size. For PAXEL BIG it also fills the weight
     * and dimension and requests a rate check.
     */
    override fun onParcelSizeChanged(parcelSize: ParcelSize?) {
        // Logged before packageSize is replaced, so the log shows the previous size.
        Timber.i("Package Data  Updated $packageSize")


        if (parcelSize?.name == "custom") {
            requireView().findViewById<ConstraintLayout>(R.id.viewExtraPackaging).visibility =
                View.GONE
        } else {
            if (viewModel.shipmentServiceType == "PAXEL BIG" ||viewModel.shipmentServiceType == "LEW@TBOX"|| viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
                requireView().findViewById<ConstraintLayout>(R.id.viewExtraPackaging).visibility =
                    View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.viewExtraPackaging).visibility =
                    View.VISIBLE
            }
        }
        mParcelSizeViewHandler.parcelSizeList?.let { list ->
            packageListAdapter?.notifyDataSetChanged(list)
            // Auto-select the package size if the current selection is invalid
            if (packageSize == null) {
                // With no size held and an invalid state reported by the handler, the view model's
                // auto-apply size is observed. A small, medium or large value, in any case,
                // selects the entry whose parcelSize matches it ignoring case.
                val invalidSelection = !mParcelSizeViewHandler.checkValidity()
                if (invalidSelection) {
                    viewModel.autoApplySize.removeObservers(viewLifecycleOwner)
                    viewModel.autoApplySize.observe(viewLifecycleOwner) { size ->
                        if (size.isNotEmpty()) {
                            if (size.takeIf { it.isNotEmpty() }?.lowercase() in listOf("small", "medium", "large")) {
                                val mPackageSize = list.firstOrNull { it.parcelSize.equals(size, true) }
                                if (mPackageSize != null) {
                                    viewModel.updateParcelSize(mPackageSize)
                                }
                            }
                        }
                    }
                }
            }
            // Scroll to the currently selected parcel size
            val currentSelected = mParcelSizeViewHandler.currentSelectedIndex()
            if (currentSelected != null && currentSelected >= 0) {
                val recyclerView =
                    requireView().findViewById<RecyclerView?>(R.id.recyclerParcelSize)
                // The scroll is posted so it runs after the list has laid out the refreshed items.
                recyclerView?.post {
                    requireView().findViewById<RecyclerView?>(R.id.recyclerParcelSize)
                        ?.smoothScrollToPosition(currentSelected)
                }
            }
            mParcelSizeViewHandler.currentSelected()?.let { setSizeDetail(it) }
        }
        // Any size change clears the extra packaging choice, since the fitting packaging depends
        // on the size.
        selectedExtraPackaging = null
        //Reset Extra packaging checkbox
        requireView().findViewById<CheckBox>(R.id.extraPackagingCheckbox).isChecked = false
        requireView().findViewById<CheckBox>(R.id.extraPackagingCheckboxLB).isChecked = false


        // The lambda parameter is named like the ParcelSize type; apply makes it this, and it is
        // stored in packageSize.
        parcelSize?.let { ParcelSize ->
            ParcelSize.apply {
                packageSize = this
            }
            handleItemTypeWithSelectedSize()

            selectedItemTypes?.types?.takeIf { it.isNotEmpty() }?.also {
                selectedItemTypes?.let {
                    updateItemTypes(it)
                }
            }
            if (viewModel.shipmentServiceType == "PAXEL BIG") {
                val celoSelectedPackageDimension =
                    "${requireView().findViewById<EditText>(R.id.packageLength).text}x${
                        requireView().findViewById<EditText>(R.id.packageWidth).text
                    }x${
                        requireView().findViewById<EditText>(R.id.packageHeight).text
                    }"
                // The typed weight wins when it is a number, otherwise weightSelected is used:
                // "12" gives 12, "abc" gives weightSelected.
                val celoSelectedPackageWeightValue =
                    (viewModel.dummyPackageWeight?.toIntOrNull() ?: viewModel.weightSelected)
                        .toInt()

                packageSize?.weight = celoSelectedPackageWeightValue.toString()
                // A zero weight clears the dimension, so an incomplete input leaves none behind.
                if (celoSelectedPackageWeightValue != 0)
                    packageSize?.dimension = celoSelectedPackageDimension
                else
                    packageSize?.dimension = ""
                // Sent with checkOnly set, unless any of the four coordinates equals the string
                // "0".
                if (viewModel.currentPickupLocation.latitude != "0" &&
                    viewModel.currentPickupLocation.longitude != "0" &&
                    viewModel.currentDestinationLocation.latitude != "0" &&
                    viewModel.currentDestinationLocation.longitude != "0"

                ) {
                    viewModel.requestRatesByZipcode(


                        payload = RatesByZipcodePayload(
                            zipcodeOrigin = viewModel.currentPickupLocation.zipCode ?: "0",
                            zipcodeDestination = viewModel.currentDestinationLocation.zipCode ?: "0",
                            longitudeOrigin = viewModel.currentPickupLocation.longitude ?: "0",
                            latitudeOrigin = viewModel.currentPickupLocation.latitude ?: "0",
                            longitudeDestination = viewModel.currentDestinationLocation.longitude ?: "0",
                            latitudeDestination = viewModel.currentDestinationLocation.latitude ?: "0",
                            serviceType = viewModel.shipmentServiceType,
                            weight = celoSelectedPackageWeightValue
                        ),

                        checkOnly = true
                    )
                }

            }
        }
        isEnableSave()
    }

    /**
     * Receives item type choices from the full list screen. The event here and updateExtraTypeData
     * below apply the same steps: reset the order-consult add-ons, store the selection as unsaved,
     * redraw fees, recompute the size, rebuild HVS criteria, and clear extra packaging and
     * insurance.
     */
    private fun handleItemTypes() {
        viewModel.itemTypeEvent.observe(
            viewLifecycleOwner,
            EventObserver {
                if (viewModel.isOrderConsultEnabled) {
                    viewModel.updateOrderConsultInsurance()
                    // A new item type resets every order-consult add-on; the types are sent as
                    // their English names joined by commas.
                    viewModel.updateOrderConsultPackage({
                        itemTypes = it.types.joinToString(",") { type -> type.lang.en }
                        isInsurance = false
                        foodSafeGuarantee = false
                        hvsGoodsValue = null
                        extraPackaging = false
                    })
                    viewModel.isExtraPackage = false
                }
                hideKeyboard()
                activity?.currentFocus?.clearFocus()
                selectedItemTypes = it
                selectedItemTypes?.let {
                    viewModel.dummySelectedItemTypes = selectedItemTypes
                    updateItemTypes(it)
                }
                updatePriceFromInput()
                generateHvsCriteria()
                requireView().findViewById<CheckBox>(R.id.extraPackagingCheckbox).isChecked = false
                requireView().findViewById<CheckBox>(R.id.extraPackagingCheckboxLB).isChecked = false
                selectedExtraPackaging = null
                viewModel.selectedExtraPackaging = null
                updatePaymentDetail()
                updateInsuranceLayout(isChecked = false)
                if (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility != View.VISIBLE && requireView().findViewById<ConstraintLayout>(R.id.insuranceDetailLayout).visibility == View.VISIBLE) {
                    requireView().findViewById<ConstraintLayout>(R.id.insuranceDetailLayout).gone()
                }
                isEnableSave()
            },
        )
        // Reapplies the saved item type selection when it is non-empty; an empty or null selection
        // is ignored.
        viewModel.updateExtraTypeData.observe(viewLifecycleOwner) {
            val selectedItemTypesNew = viewModel.selectedItemTypes
            if (selectedItemTypesNew != null && !selectedItemTypesNew.types.isNullOrEmpty()) {
                viewModel.selectedItemTypes?.let {
                    updateInsuranceLayout(isChecked = false)
                    if (viewModel.isOrderConsultEnabled) {
                        viewModel.updateOrderConsultInsurance()
                        viewModel.updateOrderConsultPackage({
                            itemTypes = it.types.joinToString(",") { type -> type.lang.en }
                            isInsurance = false
                            foodSafeGuarantee = false
                            hvsGoodsValue = null
                            extraPackaging = false
                        })
                        viewModel.isExtraPackage = false
                    }
                    hideKeyboard()
                    activity?.currentFocus?.clearFocus()
                    selectedItemTypes = it
                    selectedItemTypes?.let {
                        viewModel.dummySelectedItemTypes = selectedItemTypes
                        updateItemTypes(it)
                    }
                    updatePriceFromInput()
                    generateHvsCriteria()
                    requireView().findViewById<CheckBox>(R.id.extraPackagingCheckbox).isChecked = false
                    requireView().findViewById<CheckBox>(R.id.extraPackagingCheckboxLB).isChecked = false
                    selectedExtraPackaging = null
                    viewModel.selectedExtraPackaging = null
                    updatePaymentDetail()
                    updateInsuranceLayout(isChecked = false)
                    if (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility != View.VISIBLE && requireView().findViewById<ConstraintLayout>(R.id.insuranceDetailLayout).visibility == View.VISIBLE) {
                        requireView().findViewById<ConstraintLayout>(R.id.insuranceDetailLayout).gone()
                    }
                    isEnableSave()
                }
            }
        }
    }

    /**
     * A blank URL leaves the current logo in place.
     */
    private fun showLogoImagesWithImageUrl(insuranceImageUrl: String) {
        if (insuranceImageUrl.isBlank()) return
        Glide.with(requireContext())
            .load(insuranceImageUrl)
            .into(requireView().findViewById<ImageView>(R.id.insuranceLogo))
    }

    /**
     * Collects HVS criteria from the selected item types and sets the HVS state. With no criteria,
     * or when the chosen criterion is not among them, HVS and its criterion are cleared. For other
     * services with criteria the row is shown and isHighValueShipment set, which turns HVS on and
     * locks the row. Otherwise insurance is redrawn: forced on for PAXEL BIG, on only with a fee
     * elsewhere.
     */
    private fun generateHvsCriteria(displayOnly: Boolean = false) {
        val hvs = arrayListOf<HvsCriteria>()
        selectedItemTypes?.types?.forEach {
            // Types without criteria are skipped.
            hvs.addAll(it.hvsCriteria ?: return@forEach)
        }

        val listString = hvs.map { it.en }
        var hvsTitle = selectedHvsCriteria?.types?.firstOrNull()?.en ?: ""

        // Example: criteria ["Gold"] with "Gold" chosen keep the choice, and "Phone" chosen clears
        // it. A first criterion with an empty name counts as no criteria.
        if (listString.isEmpty() || listString.first().isEmpty() || !listString.contains(hvsTitle)) {
            requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked = false
            requireView().findViewById<CheckBox>(R.id.insuranceCheckboxLB).isChecked = false
            selectedHvsCriteria = null
            viewModel.dummySelectedHvsCriteria = null
            isHighValueShipment = false
            updateHighValueShipmentLayout(isChecked = false, displayOnly = displayOnly)
            requireView().findViewById<TextView>(R.id.hvsOption).text = ""
        }

        if (listString.isNotEmpty() && listString.first().isNotEmpty() && viewModel.shipmentServiceType != "INSTANT GOSEND" && viewModel.shipmentServiceType != "INSTANT MULTIDROP" && viewModel.shipmentServiceType != "PAXEL AMPLOP") {
            requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).visible()
            isHighValueShipment = true
            showInsuranceLogoDetails()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).gone()
        }

        if (isHighValueShipment) {
            updateHighValueShipmentLayout(isChecked = true, displayOnly = displayOnly)
            requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).isEnabled = false
        } else {
            when (viewModel.shipmentServiceType) {
                "PAXEL BIG" -> {
                    updateInsuranceLayout(isChecked = true, displayOnly = displayOnly)
                }
                else -> {
                    updateInsuranceLayout(isChecked = insurance != 0, displayOnly = displayOnly)
                }
            }
            requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).isEnabled = true
        }
    }

    /**
     * Receives packaging from the extra packaging screen. An empty set clears the selection both
     * here and in the view model; a non-empty one is stored, shown and flagged.
     */
    private fun handleExtraPackaging() {
        viewModel.extraPackagingEvent.observe(
            viewLifecycleOwner,
            EventObserver {
                if (it.items.size == 0) {
                    selectedExtraPackaging = null
                    viewModel.selectedExtraPackaging = selectedExtraPackaging
                    requireView().findViewById<TextView>(R.id.extraPackText).typeface = FontUtils.getFont(requireContext(), FontUtils.FONT.BOOK)
                    requireView().findViewById<LinearLayout>(R.id.viewAlvaboard).gone()
                } else {
                    selectedExtraPackaging = it
                    viewModel.selectedExtraPackaging = selectedExtraPackaging
                    requireView().findViewById<TextView>(R.id.extraPackText).typeface = FontUtils.getFont(requireContext(), FontUtils.FONT.BOLD)
                    requireView().findViewById<LinearLayout>(R.id.viewAlvaboard).visible()
                    setAlvaboardViewBG()
                    isEnableSave()
                    if (viewModel.isOrderConsultEnabled) {
                        viewModel.updateOrderConsultPackage({ extraPackaging = selectedExtraPackaging != null })
                    }
                    viewModel.isExtraPackage = selectedExtraPackaging != null
                }
            },
        )
    }

    private fun setAlvaboardViewBG() {
        if (viewModel.shipmentServiceType != "LEW@TBOX") {
            requireView().findViewById<LinearLayout>(R.id.viewAlvaboard).background =
                ContextCompat.getDrawable(requireContext(), com.ixvadex.R.drawable.bg_border_bottom_only_white_side_16)
        }
    }

    private fun handleInsurance() {
        // A tap toggles insurance. The price field is cleared first only when HVS is visible and
        // unchecked and insurance is visible and unchecked.
        requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).setOnClickListener {
                if (requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).visibility == View.VISIBLE && !requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked)
                    if (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility == View.VISIBLE && !requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked)
                        requireView().findViewById<DecimalEditText>(R.id.insuranceItemPrice).setText("")
                updateInsuranceLayout(!requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked)
            }
        // Starting state: checked only while a fee is held, with the stored item value in the
        // field.
        updateInsuranceLayout(insurance != 0)
        val lang = viewModel.userData?.language ?: "id"
        if (itemPrice > 0) {
            requireView().findViewById<DecimalEditText>(R.id.insuranceItemPrice).setText(itemPrice.toString())
        } else {
            requireView().findViewById<DecimalEditText>(R.id.insuranceItemPrice).setText("")
        }
        requireView().findViewById<DecimalEditText>(R.id.insuranceItemPrice).apply {
            addTextChangedListener(object :
                TextWatcher {
                // Typing counts only while insurance is visible and checked. The amount becomes
                // itemPrice, the fee is recomputed, the PAXEL AMPLOP limit is checked, and the
                // values are mirrored and sent.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility == View.VISIBLE && requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked) {
                        val amount = NumberUtils.parseNumber(
                            requireView().findViewById<DecimalEditText>(R.id.insuranceItemPrice)
                                .text.toString()
                        )?.toInt() ?: 0
                        // An amount of 0 always gives insurance 0. Otherwise the fee comes from
                        // the latest order-consult pricing (0 if there is none) or from the
                        // add-on insurance.
                        insurance =
                            if (viewModel.isOrderConsultEnabled){
                                amount.takeIf { it > 0 }?.let {
                                    val orderConsult = viewModel.displayOrderConsultEvent.value
                                    orderConsult?.orderPricing?.insurance
                                }?:0
                            } else {
                                amount.takeIf { it > 0 }?.let { getAddOnInsuranceData() } ?: 0
                            }

                        itemPrice = amount
                        // Above maxPricePaxelAmplop the warning and a red border are shown, and
                        // isEnableSave keeps save disabled.
                        if (viewModel.shipmentServiceType == "PAXEL AMPLOP" && itemPrice > viewModel.maxPricePaxelAmplop) {
                            viewModel.contentText?.firstOrNull { it.name == "remark_insurance_paxelamplop"}?.let { text ->
                                requireView().findViewById<TextView>(R.id.warningInsurance).text = if (lang == "en") text.description else text.descriptionBahasa
                                requireView().findViewById<TextView>(R.id.warningInsurance).visible()
                            }
                            this@PackageDetailFragment.context?.let {
                                requireView().findViewById<ConstraintLayout>(R.id.insuranceItemPriceLayout).background =
                                    ContextCompat.getDrawable(
                                        it,
                                        com.ixvadex.R.drawable.round_white_border_lightred
                                    )
                            }
                        } else {
                            requireView().findViewById<TextView>(R.id.warningInsurance).gone()
                            this@PackageDetailFragment.context?.let {
                                requireView().findViewById<ConstraintLayout>(R.id.insuranceItemPriceLayout).background =
                                    ContextCompat.getDrawable(
                                        it,
                                        com.ixvadex.R.drawable.round_white_border_bluelight
                                    )
                            }
                        }
                        requireView().findViewById<TextView>(R.id.insurancePrice).text =
                            NumberUtils.toIDR(insurance)
                        isEnableSave()
                        viewModel.dummyInsurance = insurance
                        viewModel.dummyItemPrice = itemPrice
                        if (viewModel.isOrderConsultEnabled){
                            val insuranceFlag = viewModel.shipmentServiceType != "INSTANT GOSEND" && (
                                    (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility == View.VISIBLE && requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked)
                                            || (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility == View.VISIBLE && requireView().findViewById<CheckBox>(R.id.insuranceCheckboxLB).isChecked)
                                    )
                            // The value sent is itemPrice while insurance is visible and checked,
                            // else 0; INSTANT GOSEND always sends no insurance.
                            val insuranceItemPrice = if (viewModel.shipmentServiceType != "INSTANT GOSEND" &&
                                (
                                        (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility == View.VISIBLE && requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked)
                                        ||
                                        (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility == View.VISIBLE && requireView().findViewById<CheckBox>(R.id.insuranceCheckboxLB).isChecked)
                                        )
                            )
                                itemPrice else 0
                            viewModel.updateOrderConsultInsurance(
                                isAttachInsurance = insuranceFlag,
                                itemPrice = insuranceItemPrice
                            )
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun afterTextChanged(s: Editable?) {}
            })
        }
        // PAXEL AMPLOP uses its own coverage text.
        val keyTitle = if (viewModel.shipmentServiceType == "PAXEL AMPLOP") "paxelamplop_insurance_coverage" else "remark_insurance_coverage"
        viewModel.contentText?.firstOrNull { it.name == keyTitle }?.let { text ->
            requireView().findViewById<TextView>(R.id.textSubtitleInsurance).text = if (lang == "en") text.description else text.descriptionBahasa
        }
        requireView().findViewById<TextView>(R.id.logoDescription).text = if (lang == "en") viewModel.insuranceLogoDescription else viewModel.insuranceLogoDescriptionBahasa
    }

    /**
     * Sets up the high value shipment (HVS) section: its checkboxes, button, item price field,
     * criteria option and the information texts.
     */
    private fun handleHVSShipment(displayOnly: Boolean = false) {
        // The checkboxes follow isHighValueShipment. The click listener stores the next state as a
        // draft before toggling.
        if (isHighValueShipment) {
            requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked = true
            requireView().findViewById<CheckBox>(R.id.hvsCheckboxLB).isChecked = true
        } else {
            requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked = false
            requireView().findViewById<CheckBox>(R.id.hvsCheckboxLB).isChecked = false
        }
        requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).setOnClickListener {
            // With order consult on, a disabled hvs block in the first package detail blocks the
            // toggle.
            if (viewModel.isOrderConsultEnabled) {
                val order = viewModel.displayOrderConsultEvent.value
                if (order?.packageDetail?.firstOrNull()?.hvs?.isEnable == false) {
                    return@setOnClickListener
                }
            }
            viewModel.dummyHighValueShipment = !requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked
            if (requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).visibility == VISIBLE
                && !requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked) {
                // The price field is cleared when HVS is turned on while insurance is visible and
                // unchecked.
                if (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility == VISIBLE
                    && !requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked) {
                    requireView().findViewById<DecimalEditText>(R.id.hvsItemPrice).setText("")
                }
            }
            updateHighValueShipmentLayout(!requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked)
        }
        updateHighValueShipmentLayout(isHighValueShipment,displayOnly)
        // The old watcher is removed before the field is written, so this write triggers no
        // recalculation.
        hvsItemPriceWatcher?.let { requireView().findViewById<DecimalEditText>(R.id.hvsItemPrice).removeTextChangedListener(it) }
        if (itemPrice > 0) {
            requireView().findViewById<DecimalEditText>(R.id.hvsItemPrice).setText(itemPrice.toString())
        } else {
            requireView().findViewById<DecimalEditText>(R.id.hvsItemPrice).setText("")
        }
        val hvsWatcher = object  : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reacts only while HVS is visible and checked: it updates the fee if insurance is
                // checked, stores the new item value, checks the HVS limit and sends the
                // order-consult update.
                if (requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).visibility == VISIBLE && requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked) {
                    val total = NumberUtils.parseNumber(requireView().findViewById<DecimalEditText>(R.id.hvsItemPrice).text.toString())?.toInt() ?: 0
                    if(requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility == VISIBLE && requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked){
                        insurance = if(viewModel.isOrderConsultEnabled){
                            if(total > 0) viewModel.displayOrderConsultEvent.value?.orderPricing?.insurance?:0 else 0
                        }else {
                            if (total > 0) getAddOnInsuranceData() else 0
                        }
                        requireView().findViewById<TextView>(R.id.insurancePrice).text = NumberUtils.toIDR(insurance)
                        viewModel.dummyInsurance = insurance
                    }
                    itemPrice = total
                    isEnableSave()
                    viewModel.dummyItemPrice = itemPrice
                    checkHVSItemPrice(false)

                    if(viewModel.isOrderConsultEnabled){
                        val isInsuranceEnabled = (viewModel.shipmentServiceType!="INSTANT GOSEND")&&(requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility==VISIBLE && (requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked || requireView().findViewById<CheckBox>(R.id.insuranceCheckboxLB).isChecked))
                        val isHVSEnabled = (viewModel.shipmentServiceType!="INSTANT GOSEND") && (requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).visibility == VISIBLE && (requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked || requireView().findViewById<CheckBox>(R.id.hvsCheckboxLB).isChecked))
                        // The HVS value sent has the hvsMinValue floor, and is 0 when HVS is off
                        // or for INSTANT GOSEND.
                        var hvsPrice = if (viewModel.shipmentServiceType!="INSTANT GOSEND") {
                            if(requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).visibility == VISIBLE && requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked){
                                if(total>=viewModel.hvsMinValue) total else viewModel.hvsMinValue
                            }else if(requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).visibility == VISIBLE && requireView().findViewById<CheckBox>(R.id.hvsCheckboxLB).isChecked){
                                if(total>=viewModel.hvsMinValue) total else viewModel.hvsMinValue
                            }else 0
                        } else 0
                        viewModel.updateOrderConsultInsurance(isInsuranceEnabled,isHVSEnabled,hvsPrice)
                    }


                }

            }

            override fun afterTextChanged(s: Editable?) {
            }

        }
        hvsItemPriceWatcher = hvsWatcher
        requireView().findViewById<DecimalEditText>(R.id.hvsItemPrice).addTextChangedListener(hvsWatcher)
        // Leaving the field re-checks the HVS limit.
        requireView().findViewById<DecimalEditText>(R.id.hvsItemPrice).onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    checkHVSItemPrice(false)
                }
            }
        // The option shows the chosen criteria joined by commas, or nothing.
        val criteria = selectedHvsCriteria
        val currentContext = context
        if (criteria != null && currentContext != null) {
            requireView().findViewById<TextView>(R.id.hvsOption).text = criteria.types.selectedString(currentContext, ",")
        } else {
            requireView().findViewById<TextView>(R.id.hvsOption).text = ""
        }

        // Lists every criterion of the selected types in the user's language.
        // HvsOptionSelectionListener receives the choice together with the criteria list.
        requireView().findViewById<TextView>(R.id.hvsOption).setOnSingleClickListener {
            val hvsCriteria = arrayListOf<HvsCriteria>()
            selectedItemTypes?.types?.forEach { hvsCriteria.addAll(it.hvsCriteria?: emptyList()) }
            val displayedValues = hvsCriteria.map {
                when(viewModel.language) {
                    "en" -> it.en
                    else -> it.indo
                }
            }
            val dialog = SelectionDialog.newInstance(getString(com.ixvadex.R.string.hvs_criteria), displayedValues.toList())
            dialog.listener = (
                HvsOptionSelectionListener(this, hvsCriteria)
            )
            dialog.selectedTitle = (requireView().findViewById<TextView>(R.id.hvsOption).text.toString())
            activity?.let { dialog.show(it.supportFragmentManager, "selectionDialog") }
        }

        val locale = viewModel.userData?.language ?: "id"
        var hvsInformation: String? =
            viewModel.contentText?.find { it.name == "hvs_information" }?.let {
                    when (locale) {
                        "en" -> it.description
                        else -> it.descriptionBahasa
                    }
                }

        var hvsValueError: String? =
            viewModel.contentText?.find { it.name == "hvs_value" }?.let {
                    when (locale) {
                        "en" -> it.description
                        else -> it.descriptionBahasa
                    }
                }
        // A non-empty consult hvs content replaces both the information text and the error text.
        if (viewModel.isOrderConsultEnabled) {
            val hvsContent = viewModel.displayOrderConsultEvent.value?.packageDetail?.firstOrNull()?.hvs?.content
            if (!hvsContent.isNullOrEmpty()) {
                viewModel.displayOrderConsultEvent.value?.packageDetail?.firstOrNull()?.hvs?.let { hvs ->
                    hvsInformation = hvs.content
                    hvsValueError = hvs.content
                }
            }
        }
        requireView().findViewById<TextView>(R.id.textSubtitleHvs).text = hvsInformation
        requireView().findViewById<TextView>(R.id.textErrorHvs).text = hvsValueError
    }

    /**
     * Compares the item value with the HVS maximum, 1,000,000 by default or the consult's
     * defaultPrice. Above it the error hides and a checked insurance fee is recomputed; at or
     * below it the error shows, so 800,000 against 1,000,000 shows it. isFromPaymentDetail set to
     * true skips the order-consult update.
     */
    private fun checkHVSItemPrice(isFromPaymentDetail: Boolean) {
        var maxHvsPrice = 1_000_000
        if (viewModel.isOrderConsultEnabled) {
            viewModel.displayOrderConsultEvent.value?.run {
                packageDetail?.firstOrNull().run {
                    this?.hvs?.run {
                        maxHvsPrice = this.defaultPrice ?: 1_000_000
                    }
                }
            }
        }
        if (itemPrice > maxHvsPrice) {
            requireView().findViewById<TextView>(R.id.textErrorHvs).gone()
            requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).run {
                if (visibility == View.VISIBLE) {
                    requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).run {
                        if (isChecked) {
                            // With order consult on, the amount comes from the consult pricing, or
                            // 0 if absent. Otherwise insurance is used. Any non-positive
                            // item price gives 0.
                            insurance = when {
                                viewModel.isOrderConsultEnabled -> {
                                    if (itemPrice > 0) {
                                        viewModel.displayOrderConsultEvent.value?.run {
                                            orderPricing?.insurance
                                        } ?: 0
                                    } else {
                                        0
                                    }
                                }
                                itemPrice > 0 -> {
                                    insurance
                                }
                                else -> 0
                            }
                            requireView().findViewById<TextView>(R.id.insurancePrice).text =
                                NumberUtils.toIDR(insurance)
                            viewModel.dummyInsurance = insurance
                        }
                    }

                }
            }
        } else {
            requireView().findViewById<TextView>(R.id.textErrorHvs).visible()
        }
        isEnableSave()
        // The update sends the insurance and HVS flags from the visible checkboxes and the HVS
        // value with its hvsMinValue floor; INSTANT GOSEND sends everything off.
        val isGosend = viewModel.shipmentServiceType == "INSTANT GOSEND"
        if (viewModel.isOrderConsultEnabled && !isFromPaymentDetail) {
            val isEnableHvs = !isGosend && requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).run {
                visibility == View.VISIBLE && (requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked || requireView().findViewById<CheckBox>(R.id.hvsCheckboxLB).isChecked)
            }
            val isEnableInsurance = !isGosend && requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).run {
                visibility == View.VISIBLE && (requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked || requireView().findViewById<CheckBox>(R.id.insuranceCheckboxLB).isChecked)
            }
            val hvsPrice = when {
                isGosend -> 0

                requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).run {
                    visibility == View.VISIBLE && (requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked || requireView().findViewById<CheckBox>(R.id.hvsCheckboxLB).isChecked)
                } -> {
                    if (itemPrice >= viewModel.hvsMinValue) itemPrice else viewModel.hvsMinValue
                }

                else ->
                    0
            }
            viewModel.updateOrderConsultInsurance(isEnableInsurance, isEnableHvs, hvsPrice)
        }
    }

    /**
     * Instant services get a free-text item name, written to the view model on every change.
     * LEW@TBOX without a photo shows the take-photo prompt. Other services hide the item name.
     */
    private fun handleItemName() {
        if (viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
            requireView().findViewById<LinearLayout>(R.id.instantItemNameContainer).visible()
            requireView().findViewById<EditText>(R.id.instantItemName).setText(viewModel.itemName)

            requireView().findViewById<EditText>(R.id.instantItemName).addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
                    viewModel.itemName = requireView().findViewById<EditText>(R.id.instantItemName).text.toString()
                    isEnableSave()
                    if (viewModel.isOrderConsultEnabled) {
                        viewModel.updateOrderConsultPackage({ isEnableSave() })
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }
            })
        } else if (viewModel.shipmentServiceType == "LEW@TBOX" && viewModel.imageFiles == null) {
            requireView().findViewById<ConstraintLayout>(R.id.take_package_photo).visible()

        } else {
            requireView().findViewById<LinearLayout>(R.id.instantItemNameContainer).gone()
        }

    }

    /**
     * Sets the save button's label to the first unmet rule and enables it only when all hold and
     * pricing is not loading. The rules go: weight (PAXEL BIG only, between minWeight and
     * maxWeight with a size), size, dimensions, item types, HVS, insurance, item name.
     */
    fun isEnableSave() {
        requireView().findViewById<Button>(R.id.buttonSave).text = getString(com.ixvadex.R.string.done_first_capital)

        val widthText = requireView().findViewById<EditText>(R.id.packageWidth).text.toString()
        val lengthText = requireView().findViewById<EditText>(R.id.packageLength).text.toString()
        val heightText = requireView().findViewById<EditText>(R.id.packageHeight).text.toString()
        val weight = viewModel.weightSelected.takeIf { viewModel.shipmentServiceType == "PAXEL BIG" }
        val dimensions = listOf(lengthText.toIntOrNull() ?: 0,widthText.toIntOrNull() ?: 0,heightText.toIntOrNull() ?: 0)
        // Examples: 80x40x30 is valid, 80x80x30 has two sides at the limit and is invalid, and 81
        // on any side is invalid. Empty or non-numeric fields count as 0.
        val zeroCount = dimensions.count { it == 80 }
        val validDimensions = dimensions.all { it <= 80 } && zeroCount <= 1
        val isWeightSelected = weight?.let { if (it <= 0 || it < viewModel.minWeight || it > viewModel.maxWeight || packageSize == null) false else true } ?: true
        val isItemSelected = !((viewModel.shipmentServiceType == "INSTANT MULTIDROP" || viewModel.shipmentServiceType == "INSTANT GOSEND") && viewModel.itemName.length == 0)
        // With HVS visible and checked, the item value must exceed the HVS maximum and a criterion
        // must be chosen; 1,200,000 against a maximum of 1,000,000 with a criterion passes.
        val isItemHvsType = if (requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).run {
                visibility == View.VISIBLE && requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked
            }) {
            var maxHvsPrice = 1_000_000
            if (viewModel.isOrderConsultEnabled) {
                viewModel.displayOrderConsultEvent.value?.run {
                    packageDetail?.firstOrNull()?.run {
                        hvs?.run {
                            maxHvsPrice = this.defaultPrice ?: 1_000_000
                        }
                    }
                }
            }
            if (itemPrice > maxHvsPrice) selectedHvsCriteria?.types?.isNotEmpty() == true else false
        } else true

        // With insurance visible and checked, PAXEL AMPLOP needs a value above 0 and at most
        // maxPricePaxelAmplop, instant services always pass, and others need a positive value.
        val isInsuranceSelected = if (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).run {
                visibility == View.VISIBLE && requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked
            }) if (viewModel.shipmentServiceType == "PAXEL AMPLOP") itemPrice > 0 && itemPrice <= viewModel.maxPricePaxelAmplop
        else (viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP" || itemPrice > 0) else true

        val isItemTypesSelected = selectedItemTypes?.types?.isNotEmpty() == true
        if (!isWeightSelected) {
            requireView().findViewById<Button>(R.id.buttonSave).text = getString(com.ixvadex.R.string.set_valid_weight)
        } else if (packageSize == null) {
            requireView().findViewById<Button>(R.id.buttonSave).text = getString(com.ixvadex.R.string.select_package_size)
        } else if (!validDimensions) {
            requireView().findViewById<Button>(R.id.buttonSave).text = getString(com.ixvadex.R.string.set_valid_dimension)
        } else if (!isItemTypesSelected) {
            requireView().findViewById<Button>(R.id.buttonSave).text = getString(com.ixvadex.R.string.select_item_type)
        } else if (!isItemHvsType) {
            if (itemPrice == 0) {
                requireView().findViewById<Button>(R.id.buttonSave).text = getString(com.ixvadex.R.string.input_item_price)
            } else if (selectedHvsCriteria?.types?.isNotEmpty() != true) {
                requireView().findViewById<Button>(R.id.buttonSave).text = getString(com.ixvadex.R.string.select_criteria)
            }
        } else if (!isInsuranceSelected) {
            requireView().findViewById<Button>(R.id.buttonSave).text = getString(com.ixvadex.R.string.input_item_price)
            if (viewModel.shipmentServiceType == "PAXEL AMPLOP" && itemPrice > viewModel.maxPricePaxelAmplop) {
                requireView().findViewById<Button>(R.id.buttonSave).text = getString(com.ixvadex.R.string.done_first_capital)
            }
        } else if (!isItemSelected) {
            requireView().findViewById<Button>(R.id.buttonSave).text = getString(com.ixvadex.R.string.set_item_name)
        }

        // The cost list is rebuilt on every check.
        updatePaymentDetail()
        requireView().findViewById<Button>(R.id.buttonSave).run {
            isEnabled = isItemTypesSelected && packageSize != null && validDimensions && isWeightSelected && isItemSelected && isItemHvsType && isInsuranceSelected && !isShimmerOrderConsult
        }
    }

    /**
     * Only LEW@TBOX needs a photo; other service types always pass.
     */
    private fun validated(): Boolean {
        return !(viewModel.shipmentServiceType == "LEW@TBOX" && (viewModel.imageFiles == null || viewModel.imageFiles!!.isEmpty()))
    }

    private fun showErrorValidate() {
        val isTakePhotoRequired = (viewModel.shipmentServiceType == "LEW@TBOX" && (viewModel.imageFiles == null || viewModel.imageFiles!!.isEmpty())).takeIf { it }
        if (isTakePhotoRequired == true) {
            showAlertDialog(
                getString(com.ixvadex.R.string.form_title_error),
                getString(com.ixvadex.R.string.please_take_photo),
                getString(com.ixvadex.R.string.okay),
                object : DialogCallback.AlertCallback {
                    override fun onButtonClicked(dialog: Dialog) {
                    }
                }
            )
        }
    }

    /**
     * Binds the payment detail sheet, which starts hidden. While it slides the dark overlay fades
     * with the offset, and when it is fully hidden the state is written back to the view model.
     */
    private fun setupPaymentDetailSlideUp() {
        paymentDetailBehavior =
            BottomSheetBehavior.from(requireView().findViewById<NestedScrollView>(R.id.paymentDetailWithCloseIconSlidingUp))
        paymentDetailBehavior?.hidden()
        paymentDetailBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                // Example: offset -0.4 gives alpha 0.6; non-negative or NaN offsets give 1.
                val alpha =
                    if (slideOffset.isNaN() || slideOffset >= 0) {
                        1f
                    } else {
                        1.0f - kotlin.math.abs(slideOffset)
                    }

                requireView().findViewById<View>(R.id.blackTransparent).alpha = alpha

                if (slideOffset == -1f) {
                    requireView().findViewById<View>(R.id.blackTransparent).gone()
                    viewModel.updatePaymentDetailBehaviorState(STATE_HIDDEN)
                } else {
                    requireView().findViewById<View>(R.id.blackTransparent).visible()
                }
            }
        })
        // Opens the sheet through the view model, so its observer drives the behaviour.
        requireView().findViewById<ConstraintLayout>(R.id.buttonPaymentDetails).setOnClickListener {
            updatePaymentDetail()
            viewModel.updatePaymentDetailBehaviorState(STATE_EXPANDED)
        }
    }

    /**
     * Shows the minimum weight hint, grey with the number in bold.
     */
    private fun setLabelStatusWeight() {
        mediumFont = ResourcesCompat.getFont(requireContext(), app.font.gotham_bold)
        val star = SpannableString(getString(app.string.star_allow) + " ")
        val starHint = SpannableString(getString(app.string.min_allow_kg) + " ")
        val number = SpannableString(getString(app.string.max_kg, viewModel.minWeight.toString()))
        star.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), app.color.colorAccent)),
            0,
            star.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        starHint.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), app.color.carcoalGrey)),
            0,
            starHint.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        number.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), app.color.carcoalGrey)),
            0,
            number.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        if (mediumFont != null) {
            number.setSpan(
                CustomTypefaceSpan("gotham", mediumFont!!),
                0,
                number.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        val builder = SpannableStringBuilder()
        builder.append(star)
        builder.append(starHint)
        builder.append(number)

        requireView().findViewById<TextView>(R.id.labelStatusWeight).text = builder
    }

    /**
     * Enables confirm only for a typed weight between minWeight and maxWeight. Empty or
     * non-numeric text counts as 0, so confirm is then disabled unless minWeight is 0 or less.
     */
    private fun validateConfirmBtn() {
        if (viewModel.dummyPackageWeight?.toIntOrNull() ?: 0 >= viewModel.minWeight && viewModel.dummyPackageWeight?.toIntOrNull() ?: 0 <= viewModel.maxWeight) {
            requireView().findViewById<Button>(R.id.buttonConfirmWeight).isEnabled = true
        } else {
            requireView().findViewById<Button>(R.id.buttonConfirmWeight).isEnabled = false
        }
    }

    /**
     * Binds the weight sheet: the hint, the confirm state, the length limit, keyboard handling,
     * the close buttons and the text watcher.
     */
    private fun setupInputWeightSlideUp() {
        setLabelStatusWeight()
        validateConfirmBtn()

        requireView().findViewById<AppCompatEditText>(R.id.textInputWeight).setText(viewModel.dummyPackageWeight)

        inputWeightBehavior = BottomSheetBehavior.from(requireView().findViewById<NestedScrollView>(R.id.inputWeightSlideUp))
        inputWeightBehavior?.hidden()
        // Input length is capped at the digit count of maxWeight: 150 allows 3 characters.
        requireView().findViewById<AppCompatEditText>(R.id.textInputWeight).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(viewModel.maxWeight.toString().length))

        inputWeightBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The keyboard follows the sheet: hidden when it closes and shown when it opens.
                // The host is cast to CreateShipmentActivity.
                if (inputWeightBehavior?.state == STATE_HIDDEN) {
                    (activity as CreateShipmentActivity).hideKeyboard()
                    requireView().findViewById<View>(R.id.blackTransparent).gone()
                } else if (inputWeightBehavior?.state == STATE_EXPANDED) {
                    (activity as CreateShipmentActivity).showKeyboard()
                }
            }

            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                val alpha =
                    if (slideOffset.isNaN() || slideOffset >= 0) {
                        1f
                    } else {
                        1.0f - kotlin.math.abs(slideOffset)
                    }

                requireView().findViewById<View>(R.id.blackTransparent).alpha = alpha

                if (slideOffset == -1f) {
                    (activity as CreateShipmentActivity).hideKeyboard()
                    requireView().findViewById<View>(R.id.blackTransparent).gone()
                    viewModel.updateInputWeightBehaviorState(STATE_HIDDEN)
                } else {
                    requireView().findViewById<View>(R.id.blackTransparent).visible()
                }
            }
        })

        requireView().findViewById<ConstraintLayout>(R.id.btnInputWeight).setOnClickListener {
            requireView().findViewById<AppCompatEditText>(R.id.textInputWeight).requestFocus()
            requireView().findViewById<AppCompatEditText>(R.id.textInputWeight).setText(viewModel.dummyPackageWeight)
            viewModel.updateInputWeightBehaviorState(STATE_EXPANDED)
        }

        requireView().findViewById<ConstraintLayout>(R.id.closeViewInput).setOnClickListener {
            if (inputWeightBehavior?.state == STATE_EXPANDED) {
                inputWeightBehavior?.hidden()
            }
        }

        requireView().findViewById<ImageView>(R.id.imgCloseInput).setOnClickListener {
            if (inputWeightBehavior?.state == STATE_EXPANDED) {
                inputWeightBehavior?.hidden()
            }
        }

        val contentTextLocal = viewModel.contentText?.find { it.value == "admin_fee_hint" }
        val language: String = viewModel.userData?.language ?: "id"
        var finalContentText = if (language == "en") {
            contentTextLocal?.description ?: ""
        } else {
            contentTextLocal?.descriptionBahasa ?: ""
        }

        // The "[enter]" marker stands for a line break in the hint text
        if (finalContentText?.contains("[enter]") == true) {
            // Only the text before the first marker and the text between the first and second
            // markers are kept.
            finalContentText = finalContentText.split("[enter]").firstOrNull()
                .toString() + " \n " + finalContentText.split("[enter]")[1]
        }

        requireView().findViewById<TextView>(R.id.finalTextInfo).text = finalContentText

        // Non-empty input becomes weightSelected, 0 if not a number. The sheet closes and the
        // weight button shows the value or the empty prompt.
        requireView().findViewById<Button>(R.id.buttonConfirmWeight).setOnClickListener {
            if (requireView().findViewById<AppCompatEditText>(R.id.textInputWeight).text.toString().isNotEmpty()) {
                viewModel.weightSelected = requireView().findViewById<AppCompatEditText>(R.id.textInputWeight).text.toString().toIntOrNull() ?: 0
            }

            if (inputWeightBehavior?.state == STATE_EXPANDED) {
                inputWeightBehavior?.hidden()
                (activity as CreateShipmentActivity).hideKeyboard()
                requireView().findViewById<View>(R.id.blackTransparent).gone()
            }

            if (viewModel.weightSelected > 0) {
                requireView().findViewById<TextView>(R.id.textInput).text = viewModel.weightSelected.toString() + " Kg"
                requireView().findViewById<ConstraintLayout>(R.id.btnInputWeight).background = ContextCompat.getDrawable(requireContext(), app.drawable.bg_round_milk_primary)
            } else {
                requireView().findViewById<TextView>(R.id.textInput).text = getString(app.string.input_package_weight)
                requireView().findViewById<ConstraintLayout>(R.id.btnInputWeight).background = ContextCompat.getDrawable(requireContext(), app.drawable.bg_round_cloud_border_bluelight)
            }

            updatePriceFromInput()

            if (viewModel.isOrderConsultEnabled) {
                viewModel.updateOrderConsultPackage({ updatePaymentDetail() })
            }
            isEnableSave()
        }

        requireView().findViewById<AppCompatEditText>(R.id.textInputWeight).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Typing clears a quick pick, and an empty input resets the hint. The text is kept as
            // the unsaved weight, and the limits and the confirm button are re-checked.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (requireView().findViewById<AppCompatEditText>(R.id.textInputWeight).text.toString().isNotEmpty()) {
                    if (viewModel.weightSelected != 0) {
                        viewModel.weightSelected = 0
                        packageWeightAdapter.selectId(0)
                    }
                } else {
                    setLabelStatusWeight()
                }

                viewModel.dummyPackageWeight = requireView().findViewById<AppCompatEditText>(R.id.textInputWeight).text.toString()
                validateWeightSizeInput("weight")
                validateConfirmBtn()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * Rebuilds the cost rows and the total. With order consult on the rows are copied from the
     * consult's calculation detail; otherwise they are computed locally and viewModel.costTotal is
     * set from the same parts.
     */
    private fun updatePaymentDetail(){

        costList.clear()

        if (viewModel.isOrderConsultEnabled) {
            if(viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
                // If order consult data has Multi-drop sub-orders, add the current sub-order's calculation detail to the cost list
                // Otherwise, ignore
                val currentSequence = viewModel.currentSequence
                // For multidrop only the current drop's rows are used, when a drop exists at
                // currentSequence.
                viewModel.displayOrderConsultEvent.getValue()?.also { orderConsult ->
                    if (orderConsult.multiDelivery?.size?:0 > viewModel.currentSequence) {
                        orderConsult.multiDelivery?.get(currentSequence)?.also{ location ->
                            location.orderCalculationDetail?.forEach {
                                costList.add(
                                    PaymentDetailsAdapter.PaymentDetail(SpannableString(it.label),
                                        it.nominal ?: 0, false,
                                        it.key.toString(), it.style.toString()))
                            }
                        }
                    }
                }
            }
            else {
                viewModel.displayOrderConsultEvent.getValue()?.orderCalculationDetail?.forEach {
                    costList.add(
                        PaymentDetailsAdapter.PaymentDetail(SpannableString(it.label),
                        it.nominal ?: 0, false,
                            it.key.toString(), it.style.toString()))
                }
            }

            (costList.find { it.key == "total_payment" })?.also{ total_payment ->

                (costList.find { it.key == "admin_fee" })?.also { admin_fee ->
                    total_payment.cost -= admin_fee.cost
                    // The total row drops the admin and COP fees and adds back the discount, and
                    // those rows are removed: a total of 52,000 with admin 1,000, COP 2,000 and
                    // discount 5,000 becomes 54,000.
                    costList.remove(admin_fee)
                }
                (costList.find { it.key == "cop_fee" })?.also { cop_fee ->
                    total_payment.cost -= cop_fee.cost
                    costList.remove(cop_fee)
                }
                (costList.find {it.key == "discount_price"})?.also { discount_price ->
                    total_payment.cost += discount_price.cost
                    costList.remove(discount_price)
                }
            }

            // The local cost layout and its divider are hidden with order consult on.
            val layoutCost = requireView().findViewById<LinearLayout>(com.ixvadex.create_shipment.R.id.layoutCost)
            layoutCost.gone()

            val dividerCost: View = requireView().findViewById(com.ixvadex.create_shipment.R.id.dividerCost)
            dividerCost.gone()
        } else {
            // Label of the shipping row: the service name for PAXEL BIG, NEXTDAY, REGULAR and
            // PAXEL AMPLOP, otherwise by serviceday (0 same day, 1 next day, above 1 "(D+n)", such
            // as "(D+3)").
            var text = SpannableStringBuilder()

            val font = ResourcesCompat.getFont(requireContext(), app.font.gotham_bold)

            val zoneLabel =
                SpannableStringBuilder()

            val zoneText = SpannableString(requireContext().getString(app.string.sameday2))

            text.append(getString(app.string.shipping_cost) + " \n")

            if (viewModel.shipmentServiceType == "PAXEL BIG") {
                val packageText =
                    SpannableString(requireContext().getString(app.string.paxel_big))
                packageText.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(requireContext(), app.color.carcoalGrey)),
                    0,
                    packageText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                font?.let {
                    packageText.setSpan(
                        CustomTypefaceSpan("gotham", it),
                        0,
                        packageText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                text.append(packageText)
            } else if (viewModel.shipmentServiceType == "NEXTDAY") {
                val packageText =
                    SpannableString(requireContext().getString(app.string.nextday2))
                packageText.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(requireContext(), app.color.carcoalGrey)),
                    0,
                    packageText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                font?.let {
                    packageText.setSpan(
                        CustomTypefaceSpan("gotham", it),
                        0,
                        packageText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                text.append(packageText)
            } else if (viewModel.shipmentServiceType == "REGULAR") {
                val packageText =
                    SpannableString(requireContext().getString(app.string.regular))
                packageText.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(requireContext(), app.color.carcoalGrey)),
                    0,
                    packageText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                font?.let {
                    packageText.setSpan(
                        CustomTypefaceSpan("gotham", it),
                        0,
                        packageText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                text.append(packageText)
            } else if (viewModel.shipmentServiceType == "PAXEL AMPLOP") {
                val packageText =
                    SpannableString(requireContext().getString(app.string.envelope))
                packageText.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(requireContext(), app.color.carcoalGrey)),
                    0,
                    packageText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                font?.let {
                    packageText.setSpan(
                        CustomTypefaceSpan("gotham", it),
                        0,
                        packageText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                text.append(packageText)
            } else if (viewModel.serviceday == 0) {
                val packageText =
                    SpannableString(requireContext().getString(app.string.sameday2))
                packageText.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(requireContext(), app.color.carcoalGrey)),
                    0,
                    packageText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                font?.let {
                    packageText.setSpan(
                        CustomTypefaceSpan("gotham", it),
                        0,
                        packageText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                text.append(packageText)
            } else if (viewModel.serviceday == 1) {
                val packageText =
                    SpannableString(requireContext().getString(app.string.nextday2))
                packageText.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(requireContext(), app.color.carcoalGrey)),
                    0,
                    packageText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                font?.let {
                    packageText.setSpan(
                        CustomTypefaceSpan("gotham", it),
                        0,
                        packageText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                text.append(packageText)
            } else if (viewModel.serviceday > 1) {
                val packageText = SpannableString("(D+${viewModel.serviceday})")
                packageText.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(requireContext(), app.color.carcoalGrey)),
                    0,
                    packageText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                font?.let {
                    packageText.setSpan(
                        CustomTypefaceSpan("gotham", it),
                        0,
                        packageText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                text.append(packageText)
            } else {
                // No matching service: the shipping row gets an empty label
                text = zoneLabel
            }

            // Without order consult, the shipping row uses the chosen size's price, 0 without a
            // size.
            val shipmentFeePrice = if (!viewModel.isOrderConsultEnabled) {
                packageSize?.price ?: 0
            } else {
                viewModel.displayOrderConsultEvent.getValue()?.orderPricing
                    ?.estimatedShippingCost ?: 0
            }

            costList.add(
                PaymentDetailsAdapter.PaymentDetail(text, shipmentFeePrice, false)
            )

            // The handling fee comes from the consult pricing, is 0 for the instant services, or
            // is evaluated from the selected item types and size.
            val handlingFee = if (viewModel.isOrderConsultEnabled) {
                viewModel.displayOrderConsultEvent.getValue()?.orderPricing?.handlingFee ?: 0
            } else if (viewModel.shipmentServiceType == "INSTANT GOSEND" ||
                viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
                0
            } else
                (selectedItemTypes?.types).getEvaluatedHandlingFee(
                                        viewModel.enabledCumulativeHandlingFee,
                    viewModel.shipmentServiceType,
                    packageSize?.value?:""
                )
            if (handlingFee > 0)
                costList.add(
                    PaymentDetailsAdapter.PaymentDetail(
                        getString(app.string.special_handling_fee),
                        handlingFee,
                        false))

            // The local surcharge is always stored in the view model. A row is added when the
            // surcharge in use is positive, and it shows the local amount.
            viewModel.surchargeFee = selectedItemTypes?.types.getRealSurchargeCost(
                viewModel.shipmentServiceType, packageSize?.value ?: ""
            )
            val isSurChargeFee = if (viewModel.isOrderConsultEnabled) {
                viewModel.displayOrderConsultEvent.getValue()?.orderPricing?.surcharge ?: 0
            } else {
                viewModel.surchargeFee
            }
            if(isSurChargeFee > 0) {
                costList.add(PaymentDetailsAdapter.PaymentDetail(viewModel.surchargeFeeText.value.toString(), viewModel.surchargeFee, false))
            }

            // Fragile counts only when its checkbox is checked and the service is not instant; its
            // row shows viewModel.fragileFee.
            val fragileFee = if (requireView().findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.fragileCheckbox)
                                    .isChecked &&
                                (viewModel.shipmentServiceType != "INSTANT GOSEND" &&
                                viewModel.shipmentServiceType != "INSTANT MULTIDROP")) {
                                    if (viewModel.isOrderConsultEnabled) {
                                        viewModel.displayOrderConsultEvent.getValue()?.orderPricing?.fragileFee ?: 0
                                    } else {
                    viewModel.fragileFee
                }
            } else 0
            if(fragileFee > 0) {
                costList.add(
                    PaymentDetailsAdapter.PaymentDetail(
                        getString(app.string.item_handling_fee,
                            getString(app.string.fragile)),
                        viewModel.fragileFee,
                        false))
            }

            // Food-safe follows the same rule; its price label is shown for a positive fee while
            // pricing is not loading.
            val fsgFee = if (requireView().findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.foodSafeGuaranteeCheckbox)
                                    .isChecked &&
                                (viewModel.shipmentServiceType != "INSTANT GOSEND" &&
                                viewModel.shipmentServiceType != "INSTANT MULTIDROP")) {
                val fsgCost = NumberUtils.parseNumber(
                    selectedItemTypes?.types?.firstOrNull()?.foodSafeGuaranteeCost ?: "0"
                )?.toInt()?:0

                if (viewModel.isOrderConsultEnabled) {
                    viewModel.displayOrderConsultEvent.getValue()?.orderPricing?.fsg ?: 0
                } else {
                    fsgCost
                }
            } else 0
            if (fsgFee > 0) {
                costList.add(
                    PaymentDetailsAdapter.PaymentDetail(
                        getString(app.string.food_safe_guarantee),
                        fsgFee,
                        false))
            }

            if(fsgFee > 0 && !isShimmerOrderConsult) {
                requireView().findViewById<TextView>(com.ixvadex.create_shipment.R.id.foodSafeGuaranteePrice).visible()
                if (!viewModel.isOrderConsultEnabled) {requireView().findViewById<TextView>(com.ixvadex.create_shipment.R.id.foodSafeGuaranteePrice).text =
                    NumberUtils.toIDR(fsgFee)}
            } else {
                requireView().findViewById<TextView>(com.ixvadex.create_shipment.R.id.foodSafeGuaranteePrice).gone()
            }

            // Insurance counts when its row is visible and checked, valued by
            // getAddOnInsuranceData.
            val insurance = if (requireView().findViewById<ConstraintLayout>(com.ixvadex.create_shipment.R.id.insuranceBtn).isVisible
                                && requireView().findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.insuranceCheckbox).isChecked &&
                                (viewModel.shipmentServiceType != "INSTANT GOSEND" &&
                                 viewModel.shipmentServiceType != "INSTANT MULTIDROP"))
                getAddOnInsuranceData()
            else 0

            if (insurance != 0)
                costList.add(PaymentDetailsAdapter.PaymentDetail(
                    getString(app.string.additional_coverage),
                    insurance,
                    false))


            val costExtraPackaging = mutableListOf<Pair<CharSequence, Int>>()

            // Each selected packaging item adds a row "n item | name" priced at price × count.
            if (selectedExtraPackaging != null) {
                costExtraPackaging.clear()

                val extraPackagingStringBuilder = SpannableStringBuilder()
                val typeface = ResourcesCompat.getFont(requireContext(), app.font.gotham_bold)

                selectedExtraPackaging!!.items.forEachIndexed { index, extraPackaging ->
                    val itemCount = SpannableString("${extraPackaging.count} item")

                    typeface?.let {
                        itemCount.setSpan(
                            CustomTypefaceSpan("gotham", it),
                            0,
                            itemCount.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    val itemNameText = SpannableString(" | ${extraPackaging.name}")

                    extraPackagingStringBuilder.append(itemCount)
                    extraPackagingStringBuilder.append(itemNameText)

                    val textExtraPackaging = SpannableStringBuilder()

                    itemCount.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(requireContext(), app.color.carcoalGrey)),
                        0, itemCount.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    textExtraPackaging.append(itemCount)
                    textExtraPackaging.append(itemNameText)

                    val extraPackPrice = if (viewModel.isOrderConsultEnabled) {
                        viewModel.displayOrderConsultEvent.getValue()?.orderPricing?.extraPackagingCost
                            ?: 0
                    } else {
                        extraPackaging.price * extraPackaging.count
                    }
                    costExtraPackaging.add(Pair(textExtraPackaging, extraPackPrice))

                    if (index != selectedExtraPackaging!!.items.lastIndex)
                        extraPackagingStringBuilder.append("\n")
                }
            }

            if (costExtraPackaging.isNotEmpty() && selectedExtraPackaging != null)
                costExtraPackaging.forEach { costList.add(
                    PaymentDetailsAdapter.PaymentDetail(
                        it.first,
                        it.second,
                        false))
                }

            if (viewModel.costDonation.isNotEmpty())
                viewModel.costDonation.forEach {
                    costList.add(
                        PaymentDetailsAdapter.PaymentDetail(it.first, it.second, false))
                }

            val promoData = viewModel.promoCodeData
            // Discount: free shipping takes off costShipping; otherwise costShipping × percentage
            // / 100 with integer division, so 20,000 at 15% gives 3,000.
            val discount = when {
                promoData == null -> 0
                promoData.free_shipment -> viewModel.costShipping
                else -> (viewModel.costShipping * promoData.discount_percentage) / 100
            }

            if (promoData != null)
                costList.add(
                    PaymentDetailsAdapter.PaymentDetail(
                        getString(app.string.discount),
                        discount,
                        true))

            // Example: shipping 20,000, handling 5,000, fragile 2,000, insurance 3,000 and
            // packaging 4,000 with no surcharge, donation or discount give 34,000.
            viewModel.costTotal = (viewModel.surchargeFee +
                                    fragileFee +
                                    insurance +
                                    handlingFee + fsgFee +
                                    viewModel.costDonation.sumOf { it.second } +
                                    costExtraPackaging.sumOf { it.second } +
                                    shipmentFeePrice) - discount
        }

        val layoutPaxelCredit: LinearLayout = requireView().findViewById(com.ixvadex.create_shipment.R.id.layoutPaxelCredit)
        layoutPaxelCredit.gone()

        requireView().findViewById<TextView>(com.ixvadex.create_shipment.R.id.textTotalCostTitle).text = getString(app.string.total_payment_blank)
        requireView().findViewById<TextView>(com.ixvadex.create_shipment.R.id.textTotalCashToPay).text = getString(app.string.total_payment_blank)

        // Without order consult the totals are set here; with it, onOrderConsultChanged sets them.
        if(!viewModel.isOrderConsultEnabled) {
            requireView().findViewById<TextView>(com.ixvadex.create_shipment.R.id.textTotalCostCOP).text = NumberUtils.toIDR(viewModel.costTotal)
            requireView().findViewById<TextView>(com.ixvadex.create_shipment.R.id.totalLabel).text = NumberUtils.toIDR(viewModel.costTotal)
        }

        paymentDetailAdapter.update(costList, true)

        // The close icon also reopens the voucher sheet; the close area only hides the layout.
        requireView().findViewById<ConstraintLayout>(com.ixvadex.create_shipment.R.id.closeView).setOnClickListener { requireView().findViewById<NestedScrollView>(com.ixvadex.create_shipment.R.id.packageDetailScrollingLayout).gone() }
        requireView().findViewById<ImageView>(com.ixvadex.create_shipment.R.id.imgClose).setOnClickListener {
            reopenVoucher()
            requireView().findViewById<NestedScrollView>(com.ixvadex.create_shipment.R.id.packageDetailScrollingLayout).gone()
        }
        requireView().findViewById<RecyclerView>(com.ixvadex.create_shipment.R.id.listPaymentDetail).adapter = paymentDetailAdapter
    }

    // The functions below handle the package weight and size validation messages, the price
    // update from the input, the locker item type for the selected size, and the result of the
    // photo and donation pickers.

    private fun validateWeightSizeInput(type: String) {
        // The weight is the typed value when it is a number, else weightSelected.
        val packageWeight = if (!viewModel.dummyPackageWeight.isNullOrEmpty()) {
            viewModel.dummyPackageWeight?.toIntOrNull() ?: viewModel.weightSelected
        } else viewModel.weightSelected

        val length = requireView().findViewById<EditText>(IdResources.packageLength).text.toString()
            .toIntOrNull() ?: 0
        val width =
            requireView().findViewById<EditText>(IdResources.packageWidth).text.toString()
                .toIntOrNull() ?: 0
        val height =
            requireView().findViewById<EditText>(IdResources.packageHeight).text.toString()
                .toIntOrNull() ?: 0

        // Weight: above maxWeight, or below minWeight with text typed, turns the hint red with the
        // rule and the dimension limitation text; otherwise the normal hint returns.
        if (type == "weight") {

            val contentText =
                viewModel.contentText?.firstOrNull { it.value == "dimension_limitation" }
            val lang: String = viewModel.userData?.language ?: "id"
            val contentTemp = if (lang == "en")
                contentText?.description
            else contentText?.descriptionBahasa

            val cons = contentTemp ?: ""
            val and = if (lang == "en") " and " else " dan "
            if (packageWeight > viewModel.maxWeight) {

                context?.let {
                    requireView().findViewById<TextView>(IdResources.labelStatusWeight)
                        .setTextColor(
                            ContextCompat.getColor(
                                it,
                                app.color.lightRed
                            )
                        )
                }

                requireView().findViewById<TextView>(IdResources.labelStatusWeight).text =
                    String.format(
                        getString(app.string.exceed_package_weight_rule),
                        viewModel.minWeight, viewModel.maxWeight
                    ) + and + cons
            } else if (packageWeight < viewModel.minWeight && requireView().findViewById<AppCompatEditText>(
                    IdResources.textInputWeight
                ).text.toString().isNotEmpty()
            ) {
                context?.let {
                    requireView().findViewById<TextView>(IdResources.labelStatusWeight)
                        .setTextColor(
                            ContextCompat.getColor(
                                it,
                                app.color.lightRed
                            )
                        )
                }

                requireView().findViewById<TextView>(IdResources.labelStatusWeight).text =
                    String.format(
                        getString(app.string.under_package_weight_rule),
                        viewModel.minWeight, viewModel.maxWeight
                    ) + and + cons

            } else {
                setLabelStatusWeight()
            }

        } else {
            // Dimensions: the boxes return to normal first, then any side over 80 is marked. When
            // two or more sides equal 80 only the edited field is marked, so 80, 80, 30 typed in
            // width marks width.
            context?.let {
                requireView().findViewById<ConstraintLayout>(IdResources.length_container)
                    .background = ContextCompat.getDrawable(
                    it,
                    app.drawable.round_white_border_bluelight
                )
            }
            context?.let {
                requireView().findViewById<ConstraintLayout>(IdResources.width_container)
                    .background = ContextCompat.getDrawable(
                    it,
                    app.drawable.round_white_border_bluelight
                )
            }
            context?.let {
                requireView().findViewById<ConstraintLayout>(IdResources.height_container)
                    .background = ContextCompat.getDrawable(
                    it,
                    app.drawable.round_white_border_bluelight
                )
            }

            context?.let {
                requireView().findViewById<TextView>(IdResources.packageSizeAllowed)
                    .setTextColor(
                        ContextCompat.getColor(
                            it,
                            app.color.subDesc
                        )
                    )
            }
            // More than one side exactly at the limit of 80 also counts as too large
            val sizes = listOf<Int>(length, width, height).filter { item -> item == 80 }
            if (length > 80 || width > 80 || height > 80 || sizes.size > 1) {
                if (length > 80 || (sizes.size > 1 && type == "length")) {
                    context?.let {
                        requireView().findViewById<ConstraintLayout>(IdResources.length_container)
                            .background = ContextCompat.getDrawable(
                            it,
                            app.drawable.round_white_border_lightred
                        )
                    }
                }
                if (width > 80 || (sizes.size > 1 && type == "width")) {
                    context?.let {
                        requireView().findViewById<ConstraintLayout>(IdResources.width_container)
                            .background = ContextCompat.getDrawable(
                            it,
                            app.drawable.round_white_border_lightred
                        )
                    }
                }
                if (height > 80 || (sizes.size > 1 && type == "height")) {
                    context?.let {
                        requireView().findViewById<ConstraintLayout>(IdResources.height_container)
                            .background = ContextCompat.getDrawable(
                            it,
                            app.drawable.round_white_border_lightred
                        )
                    }
                }
                context?.let {
                    requireView().findViewById<TextView>(IdResources.packageSizeAllowed)
                        .setTextColor(
                            ContextCompat.getColor(
                                it,
                                app.color.lightRed
                            )
                        )
                }

                val contentText =
                    viewModel.contentText?.firstOrNull { it.value == "dimension_reminder" }
                val lang: String = viewModel.userData?.language ?: "id"

                requireView().findViewById<TextView>(IdResources.packageSizeAllowed).text =
                    (if (lang == "en")
                        contentText?.description
                    else
                        contentText?.descriptionBahasa) ?: ""

            }
        }
        // Save is re-checked for every weight or dimension change.
        isEnableSave()
    }

    /**
     * Turns the inputs into a size. With all dimensions positive, none over 80 and the weight in
     * range, PAXEL BIG takes the SML size with the typed dimension, and other services send a
     * custom size with the volume (10 × 20 × 30 gives 6,000). With a dimension missing and the
     * weight in range, the SML size is applied. Save is re-checked, then updateOrderConsultPackage
     * gets a block that sets the new size when one was produced.
     */
    private fun updatePriceFromInput() {
        val packageWeight = if (!viewModel.dummyPackageWeight.isNullOrEmpty()) {
            viewModel.dummyPackageWeight?.toIntOrNull() ?: viewModel.weightSelected
        } else viewModel.weightSelected

        val length = requireView().findViewById<EditText>(IdResources.packageLength).text.toString()
            .toIntOrNull() ?: 0
        val width =
            requireView().findViewById<EditText>(IdResources.packageWidth).text.toString()
                .toIntOrNull() ?: 0
        val height =
            requireView().findViewById<EditText>(IdResources.packageHeight).text.toString()
                .toIntOrNull() ?: 0
        val size = width * height * length
        var parcelSize: ParcelSize? = null
        // A size is produced only when the weight is within min and max. Otherwise parcelSize stays
        // null and the stored packageSize is left unchanged.
        if (packageWeight > 0 && width > 0 && height > 0 && length > 0) {
            if (width <= 80 && height <= 80 && length <= 80 && packageWeight >= viewModel.minWeight
                && packageWeight <= viewModel.maxWeight
            ) {
                if (viewModel.shipmentServiceType == "PAXEL BIG") {
                    parcelSize =
                        viewModel.parcelSizes?.firstOrNull { it.value == "SML" }
                    parcelSize?.let {
                        it.dimension = "${length}x${width}x$height"
                        onParcelSizeChanged(
                            it
                        )
                    }
                } else {
                    parcelSize = ParcelSize(
                        dimension = "${length}x${width}x$height",
                        volume = size.toFloat().toInt()
                    )
                    viewModel.callCustomSizeEvent(parcelSize)
                }
            }
        } else if (packageWeight > 0 && packageWeight >= viewModel.minWeight
            && packageWeight <= viewModel.maxWeight
        ) {
            parcelSize = viewModel.parcelSizes?.firstOrNull { it.value == "SML" }
            parcelSize?.let {
                onParcelSizeChanged(
                    it
                )
            }
        }
        isEnableSave()
        viewModel.updateOrderConsultPackage({
            if (packageWeight > 0 && parcelSize != null) {
                packageSize = parcelSize
            }
        })

    }

    /**
     * For locker shipments, item types are reset by whether the locker's food mouth for the
     * current size is enabled. A missing mouth counts as disabled, and a missing or unknown size
     * as enabled.
     */
    private fun handleItemTypeWithSelectedSize() {
        if (viewModel.useLocker == 0) {
            when (packageSize?.value) {
                "LAR" -> {
                    viewModel.resetItemTypeBasedOnLockerSize(
                        viewModel
                            .currentPickupLocker?.largeFoodMouth?.let {
                                it.isEnable
                            } ?: false)
                }
                "MED" -> {
                    viewModel.resetItemTypeBasedOnLockerSize(
                        viewModel
                            .currentPickupLocker?.mediumFoodMouth?.let {
                                it.isEnable
                            } ?: false)
                }
                "SML" -> {
                    viewModel.resetItemTypeBasedOnLockerSize(
                        viewModel
                            .currentPickupLocker?.smallFoodMouth?.let {
                                it.isEnable
                            } ?: false)
                }
                "CUS" -> {
                    viewModel.resetItemTypeBasedOnLockerSize(
                        viewModel
                            .currentPickupLocker?.extraLargeFoodMouth?.let {
                                it.isEnable
                            } ?: false)
                }
                else -> {
                    viewModel.resetItemTypeBasedOnLockerSize(true)
                }
            }
        }
    }

    /**
     * Results go to EasyImage first, then the donation list result is handled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        EasyImage.handleActivityResult(requestCode, resultCode, data, requireActivity(),
                object : DefaultCallback() {
                    override fun onImagesPicked(imageFiles: List<File>,
                                                source: EasyImage.ImageSource,
                                                type: Int) {
                        onPhotosReturned(imageFiles)
                    }
                })
        // The donation result carries JSON. A longer list than before shows the added toast, a
        // shorter one the deleted toast and an equal one none; exceptions from the toast are
        // caught and ignored.
        if (requestCode == 300 && resultCode == android.app.Activity.RESULT_OK && data != null) {
            val donationsJson = data?.getStringExtra("donation_JSON")
            val donations = Gson().fromJson<List<Donation>>(donationsJson,
                    object : TypeToken<List<Donation>>() {}.type)
            if (donations != null) {
                val oldSize = viewModel.selectedDonation?.items?.size ?: 0
                val newSize = donations.size
                var strToastDonation = ""
                if (newSize > oldSize)
                    strToastDonation = getString(app.string.order_detail_notif_donation_added)
                else if (newSize < oldSize)
                    strToastDonation = getString(app.string.order_detail_notif_donation_deleted)
                if (strToastDonation.isNotEmpty()) {
                    activity?.let {
                        try {
                            ToastDialog.makeText(it.supportFragmentManager, strToastDonation,
                                Toast.LENGTH_SHORT)
                        } catch (e: Exception) {
                        }
                    }
                }

                viewModel.applySelectedDonation(SelectedDonation(donations))
            }
        }
    }

    /**
     * Called with the taken package photos.
     * Compresses the first image file and displays it on the image view.
     * Updates the imageTaken flag and re-evaluates whether saving is enabled.
     * @param imagesFiles The list of returned image files.
     */
    internal fun onPhotosReturned(imagesFiles: List<File>) {
        // An empty result changes nothing.
        if (imagesFiles.isNotEmpty()) {
            viewModel.imageFiles = imagesFiles
            if (viewModel.imageFiles != null) {
                isEnableSave()
            }

            requireView().findViewById<ConstraintLayout>(R.id.take_package_photo).gone()
            // Only the first file is compressed, to within 500 × 500 at quality 100, and its path
            // is kept for save.
            val compressedImage = Compressor(requireContext())
                .setMaxHeight(500)
                .setMaxWidth(500)
                .setQuality(100)
                .compressToFile(imagesFiles[0])

            selectedImagePackage = compressedImage.path
            imageTaken = true

            requireView().findViewById<ConstraintLayout>(R.id.photoView).visible()
            Glide.with(this)
                .load(compressedImage)
                .into(requireView().findViewById<ImageView>(R.id.photo))
        }
    }

    /**
     * Sends Netcore nudge events with relevant data based on the shipment service type and user sign-in status.
     * Sets the "Page Title" key in the "values" map based on the shipment service type.
     * Records a "Page View" event in Analytics with the "values" map.
     * Sets the "Login Status" key in the "values" map based on the user sign-in status.
     * Sets the "Service Type" key in the "values" map based on the shipment service type.
     * Sets the "Shipment Creation Type" key in the "values" map based on the shipment type.
     * Records a "Package Detail Page" event in Analytics with the "values" map.
     */
    private fun netcoreNudgeEvents() {
        // The Page View event carries only the version and the title. The title is set only for
        // the listed types, so DOCUMENT gets none. The login, service and creation type keys are
        // added afterwards, for the second event only.
        val values = HashMap<String, Any?>()
        values["App Version"] = Analytics.getUserAppVersion()
        when (viewModel.shipmentServiceType) {
            "NEXTDAY"           -> values["Page Title"] = "Package Detail Page (Nextday)"
            "SAMEDAY"           -> values["Page Title"] = "Package Detail Page (Sameday)"
            "INSTANT MULTIDROP" -> values["Page Title"] = "Package Detail Page (Multidrop)"
            "LEW@TBOX"          -> values["Page Title"] = "Package Detail Page (LewatBox)"
            "INSTANT GOSEND"    -> values["Page Title"] = "Package Detail Page (Instant)"
            "PAXEL AMPLOP"      -> values["Page Title"] = "Package Detail Page (Amplop)"
            "PAXEL BIG"         -> values["Page Title"] = "Package Detail Page (PaxelBig)"
            "REGULAR"           -> values["Page Title"] = "Package Detail Page (Regular)"
        }
        Analytics.recordEvent(requireContext(), "Page View", values)
        values["Login Status"] = viewModel.isSignIn
        values["Service Type"] = viewModel.shipmentServiceType
        values["Shipment Creation Type"] = viewModel.shipmentType.translateShipmentType()
        Analytics.recordEvent(requireContext(), "Package Detail Page", values, true, false)
    }

    /**
     * Returns the insurance to add: the HVS insurance when the HVS option is visible and checked,
     * otherwise the PAXEL BIG insurance for PAXEL BIG shipments or the base insurance for the others.
     *
     * @return The insurance price as an integer.
     */
    fun getAddOnInsuranceData(): Int {
        return if (viewModel.shipmentServiceType == "PAXEL BIG") {
            if (requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).isVisible) {
                if (requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked) {
                    viewModel.hvsInsurance
                } else {
                    viewModel.pxlBigInsurance
                }
            } else {
                viewModel.pxlBigInsurance
            }
        } else {
            if (requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).isVisible) {
                if (requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked) {
                    viewModel.hvsInsurance
                } else {
                    viewModel.baseInsurance
                }
            } else {
                viewModel.baseInsurance
            }
        }
    }

    /**
     * Going back restores the size's weight from tempWeightSelected for PAXEL BIG when that value
     * is not 0.
     */
    override fun onLeftPressed() {
        super.onLeftPressed()
        if (viewModel.shipmentServiceType == "PAXEL BIG" && viewModel.tempWeightSelected != 0) {
            viewModel.packageSize?.weight = viewModel.tempWeightSelected.toString()
        }
    }
}
