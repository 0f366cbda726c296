/*
 * Lets the user choose or type a voucher code for a shipment and hands the outcome back to the
 * calling screen as an activity result. The "use_order_consult" extra picks one of two UIs. One is
 * a voucher list with bottom sheets that reads flows on the shared viewModel (listVoucher,
 * currentVoucher, errorInputVoucher). The other is an older layout, looked up by id, that reacts
 * to LiveData observers (promos, promoCodeShipmentObservable, invalidPromoEvent and others).
 * onCreate builds the chosen UI, copies the caller's intent extras into the viewModel, and then
 * asks for data with getBestPromo or getPromoList. Both paths finish with RESULT_OK and extras
 * "promoCode" and "promoData" (JSON); the list UI also adds "paymentMethodTypes" and can finish
 * with RESULT_FIRST_USER when validation fails.
 */
package com.ixvadex.promoCode

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.EventObserver
import com.ixvadex.R as appR
import com.ixvadex.data.model.promo.PromoCode
import com.ixvadex.data.model.promo.Voucher
import com.ixvadex.data.source.Result
import com.ixvadex.databinding.DialogConfirmVoucherBinding
import com.ixvadex.decorator.DecoratorRecyclerViewVertical
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.toHtmlSpan
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.promo.PromoBaseActivity
import com.ixvadex.promo.databinding.ActivityPromoCodeNewBinding
import com.ixvadex.promo.databinding.DialogDetailVoucherBinding
import com.ixvadex.promo.databinding.DialogInputVoucherBinding
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.NumberUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class PromoCodeActivity : PromoBaseActivity() {

    /**
     * One Koin-provided viewModel serves both UIs; it holds the request fields copied in onCreate
     * and every stream the screen observes.
     */
    override val viewModel: PromoCodeViewModel by viewModel()
    /**
     * Used only by the older layout: render attaches it to promoList, and its item-change and
     * detail-click hooks are wired in onCreateExisting.
     */
    var adapter: PromoCodeAdapter = PromoCodeAdapter()
    /**
     * Holds the latest promos list from the viewModel. invalidPromoEvent marks one entry as failed
     * by index, refreshPromo clears the flags on every entry, and the list is then pushed back
     * into the adapter.
     */
    var promo: MutableList<PromoCode> = mutableListOf()

    /**
     * The code the caller already had applied, or "" when the extra is absent. It seeds promoCode
     * and initPromoCode, and btnDone compares the selected voucher against it to decide whether to
     * ask about replacing it.
     */
    private val lastSelectedVoucher by lazy {
        intent.getStringExtra("VOUCHER_CODE") ?: ""
    }

    /**
     * Inflated lazily, so the older layout never builds it. The list UI, the three bottom sheets
     * (through blackTransparent and root as inflate parent) and onDestroy all use it only on the
     * useConsult path.
     */
    val binding: ActivityPromoCodeNewBinding by lazy {
        ActivityPromoCodeNewBinding.inflate(layoutInflater)
    }

    /**
     * Row taps select the voucher through viewModel.selectVoucher, the detail link opens the detail
     * sheet, and an expired voucher goes to viewModel.onItemExpired.
     */
    internal val voucherAdapter by lazy {
        VoucherAdapter(
            viewModel::selectVoucher,
            { showDetail(it) },
            viewModel::onItemExpired
        )
    }

    /**
     * Read in onCreate to choose both the layout and the loading call, and in onDestroy to decide
     * whether to detach the voucher adapter.
     */
    private val useConsult by lazy {
        intent.getBooleanExtra("use_order_consult", false)
    }

    internal val colorWhite by lazy {
        ResourcesCompat.getColor(
            resources,
            appR.color.white,
            null
        )
    }

    internal val colorPrimary by lazy {
        ResourcesCompat.getColor(
            resources,
            appR.color.colorPrimary,
            null
        )
    }

    /**
     * Used by showDetail to parse and reformat a voucher's expiry date.
     */
    private val dateUtils by lazy { DateUtils(this) }

    /**
     * Inflated against binding.root only for layout params (attach is false). All its listeners
     * and the errorInputVoucher collector are set up once, on first access, which happens when
     * inputVoucherDialog is first built. The collector runs in lifecycleScope for the rest of the
     * activity's life.
     */
    internal val inputVoucherBinding by lazy {
        DialogInputVoucherBinding
            .inflate(layoutInflater, binding.root as ViewGroup, false)
            .apply voucherBinding@{
                inputVoucher.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // Every edit copies the raw text into viewModel.promoCode without changing
                        // case; btnApply later overwrites it with the upper-cased text.
                        viewModel.promoCode = s?.toString().orEmpty()
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                })
                // Clearing undoes the error state: the field is emptied, the neutral outline comes
                // back, and the clear icon gives way to the apply button again.
                inputClear.setOnSingleClickListener {
                    inputVoucher.setText("")
                    InputValidation.outlineOnly(
                        this@PromoCodeActivity,
                        bgInput,
                        true
                    )
                    btnApply.visible()
                    inputClear.gone()
                }
                lifecycleScope.launch {
                    // true means the last code was rejected, so the field gets error styling and
                    // the clear icon replaces the apply button. false restores the neutral outline
                    // and hides the error text. The keyboard is hidden in both cases.
                    viewModel.errorInputVoucher.collectLatest {
                        this@PromoCodeActivity.hideKeyboard()
                        if (it) {
                            InputValidation.editTextValidation(
                                bgInput,
                                errorText,
                                inputVoucher,
                                false
                            )
                            btnApply.gone()
                            inputClear.visible()
                        } else {
                            errorText.gone()
                            inputClear.gone()
                            btnApply.visible()
                            InputValidation.outlineOnly(
                                this@PromoCodeActivity,
                                bgInput,
                                true
                            )
                        }
                    }
                }
                btnApply.setOnSingleClickListener {
                    viewModel.apply {
                        // The input is upper-cased before validation, so typing "abc12" sends
                        // "ABC12" to validatePromoCodeShipment.
                        promoCode = this@voucherBinding.inputVoucher.text.toString().uppercase()
                        validatePromoCodeShipment()
                    }
                }
            }
    }

    /**
     * The currentVoucher collector started each time the input sheet is shown. It is cancelled
     * before a new one starts, so repeated shows do not leave several collectors running.
     */
    private var currentVoucherJob: Job? = null

    /**
     * The sheet that holds inputVoucherBinding. While it is open, the blackTransparent overlay
     * dims the screen, and tapping it or btnClose dismisses the sheet. It is forced to
     * STATE_EXPANDED so the whole form sits above the keyboard once the field takes focus.
     */
    private val inputVoucherDialog by lazy {
        BottomSheetDialog(this, appR.style.BottomSheetPrimaryStyle)
            .apply {
                setContentView(inputVoucherBinding.root)
                setOnShowListener { di ->
                    binding.blackTransparent.alpha = 1F
                    binding.blackTransparent.visible()
                    (di as BottomSheetDialog).findViewById<View>(appR.id.design_bottom_sheet)
                        ?.let { parentBottomSheet ->
                            parentBottomSheet.setBackgroundColor(Color.TRANSPARENT)
                            BottomSheetBehavior.from(parentBottomSheet).state =
                                BottomSheetBehavior.STATE_EXPANDED
                            inputVoucherBinding.inputVoucher.requestFocus()
                            inputVoucherBinding.btnClose.setOnClickListener {
                                dismiss()
                            }
                            binding.blackTransparent.setOnSingleClickListener {
                                dismiss()
                            }

                            currentVoucherJob?.cancel()
                            currentVoucherJob = lifecycleScope.launch {
                                // currentVoucher is a MutableStateFlow (it is driven with update),
                                // so collecting it emits the current value at once. Every emission
                                // re-enables apply and hides the error. Only a non-null voucher
                                // also empties the field, for example right after confirmPromo
                                // stores a validated voucher.
                                viewModel.currentVoucher.collectLatest { voucher ->
                                    with(inputVoucherBinding) {
                                        btnApply.isEnabled = true
                                        errorText.gone()
                                        hideKeyboard()
                                        voucher?.let {
                                            InputValidation.outlineOnly(
                                                this@PromoCodeActivity,
                                                bgInput,
                                                true
                                            )
                                            inputVoucher.setText("")
                                            btnApply.visible()
                                            inputClear.gone()
                                        }
                                    }
                                }
                            }
                        }
                }
                // Dismissing hides the overlay and the keyboard; the currentVoucherJob collector
                // keeps running until the next show cancels it.
                setOnDismissListener { di ->
                    binding.blackTransparent.alpha = 0.0f
                    binding.blackTransparent.gone()
                    hideKeyboard()
                }
            }
    }

    private val detailBinding by lazy {
        DialogDetailVoucherBinding
            .inflate(layoutInflater, binding.root as ViewGroup, false)
    }

    /**
     * The read-only detail sheet filled by showDetail; it opens collapsed and uses the same
     * overlay handling as the input sheet.
     */
    private val detailDialog by lazy {
        BottomSheetDialog(this)
            .apply {
                detailBinding.btnClose.setOnSingleClickListener {
                    this.dismiss()
                }
                setContentView(detailBinding.root)
                setOnShowListener { di ->
                    binding.blackTransparent.alpha = 1F
                    binding.blackTransparent.visible()
                    (di as BottomSheetDialog).findViewById<View>(appR.id.design_bottom_sheet)
                        ?.let { parentBottomSheet ->
                            parentBottomSheet.setBackgroundColor(Color.TRANSPARENT)
                            BottomSheetBehavior.from(parentBottomSheet).state =
                                BottomSheetBehavior.STATE_COLLAPSED
                        }
                }

                setOnDismissListener { di ->
                    binding.blackTransparent.alpha = 0.0f
                    binding.blackTransparent.gone()
                }
            }
    }

    private val confirmBinding by lazy {
        DialogConfirmVoucherBinding
            .inflate(layoutInflater, binding.root as ViewGroup, false)
    }

    /**
     * A single confirm sheet is reused for the replace and skip questions; btnDone sets its title
     * and info text just before showing it. Confirm dismisses the sheet first and then runs
     * confirmPromo; cancel and close only dismiss it, so the user stays on the list.
     */
    private val confirmDialog by lazy {
        BottomSheetDialog(this)
            .apply {
                confirmBinding.btnClose.setOnSingleClickListener {
                    this.dismiss()
                }
                confirmBinding.btnCancel.setOnSingleClickListener {
                    this.dismiss()
                }
                confirmBinding.btnConfirm.setOnSingleClickListener {
                    this.dismiss()
                    confirmPromo()
                }
                setContentView(confirmBinding.root)
                setOnShowListener { di ->
                    binding.blackTransparent.alpha = 1F
                    binding.blackTransparent.visible()
                    (di as BottomSheetDialog).findViewById<View>(appR.id.design_bottom_sheet)
                        ?.let { parentBottomSheet ->
                            parentBottomSheet.setBackgroundColor(Color.TRANSPARENT)
                        }
                }

                setOnDismissListener { di ->
                    binding.blackTransparent.alpha = 0.0f
                    binding.blackTransparent.gone()
                }
            }
    }

    /**
     * Only the first list entry with selected == true is used. With none selected, an empty
     * Voucher goes to setResult, so the returned extras then depend only on whatever
     * currentVoucher already holds.
     */
    internal fun confirmPromo() {
        lifecycleScope.launch {
            // listVoucher.value is read here without a null check, and selected is nullable, so
            // only an explicit true counts as chosen.
            val code = viewModel.listVoucher.value.firstOrNull { it.selected == true }
            if (code == null) {
                setResult(Voucher())
                return@launch
            }
            // The loading indicator covers only the suspend call to requestValidatePromo and is
            // dismissed before either branch runs.
            showLoading()
            val result = viewModel.requestValidatePromo(code.promoCode.orEmpty())
            dismissLoading()
            if (result is Result.Success) {
                // Stores the validated data before setResult, because setResult(Voucher) reads
                // currentVoucher.value to build promoData and the voucher value.
                viewModel.currentVoucher.update { result.data }
                setResult(code)
            } else {
                // A failed validation returns RESULT_FIRST_USER with no extras, so the caller
                // learns the chosen voucher was rejected without getting any promo data.
                setResult(Activity.RESULT_FIRST_USER)
                finish()
            }
        }
    }

    /**
     * Builds the RESULT_OK intent from currentVoucher and not from the argument's own data. When
     * currentVoucher is null, all three extras are empty strings, so the caller sees the promo as
     * cleared. Otherwise two analytics events are sent, and the code, the JSON of the stored data
     * and the JSON of promo.costType are returned. Both branches finish the activity.
     */
    private fun setResult(promo: Voucher) {
        val data = viewModel.currentVoucher.value
        if (data == null) {
            setResult(
                Activity.RESULT_OK,
                Intent()
                    .putExtra("promoCode", "")
                    .putExtra("promoData", "")
                    .putExtra("paymentMethodTypes", "")
            )
        } else {
            Analytics.recordEvent(this, "Promo Code On Shipment Creation", HashMap<String, Any>()
                .apply {
                    this["Coupon"] = promo.promoCode.orEmpty()
                    this["Voucher Status"] = "Valid"
                    this["Service Type"] = viewModel.serviceType
                    this["Shipment Creation Type"] = viewModel.shipmentType
                    // A missing discount_price is reported as 0 so the analytics map never holds a
                    // null.
                    this["Voucher Value"] = data.discount_price ?: 0
                    this["App Version"] = Analytics.getUserAppVersion()
                })
            Analytics.recordEvent(this, "Use Promo Code Button", HashMap<String, Any>()
                .apply {
                    promo.offerValue?.let {
                        this["Promo Name"] = it
                    }
                    this["Promo Code"] = promo.promoCode.orEmpty()
                    this["Status"] = "Valid"
                })
            setResult(
                Activity.RESULT_OK,
                Intent()
                    .putExtra("promoCode", promo.promoCode)
                    .putExtra("promoData", Gson().toJson(data))
                    .putExtra("paymentMethodTypes", Gson().toJson(promo.costType))
            )
        }
        finish()
    }

    /**
     * Fills the detail sheet from one voucher. The expiry is parsed with TIMESTAMPVOUCHERFORMAT
     * and reformatted by toDDMMYY; a null expiryDate leaves the text null. A null minimumShipment
     * shows as toIDR(0). The terms come from descriptionEn when viewModel.lang is "en" and from
     * descriptionId for any other value.
     */
    internal fun showDetail(item: Voucher) {
        detailBinding.apply {
            name.text = item.promoCode
            voucherExpiry.text = item.expiryDate?.let {
                dateUtils.stringToDateTime(it, into = dateUtils.TIMESTAMPVOUCHERFORMAT)
            }?.let { dateUtils.toDDMMYY(it) }
            minTrx.text = NumberUtils.toIDR(item.minimumShipment ?: 0)
            tnc.text =
                (
                        if (viewModel.lang == "en") item.descriptionEn else
                            item.descriptionId)?.toHtmlSpan()
        }
        detailDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout and its listeners and observers are set up before the viewModel fields are
        // filled and before the loading call below.
        if (useConsult) {
            onCreateNewUI()
        } else {
            onCreateExisting()
        }
        setBackButton()
        viewModel.apply {
            // Every missing string extra becomes "", costShipping defaults to 0 and isLogin
            // defaults to false, so the viewModel never receives null request fields.
            origin = intent.getStringExtra("origin") ?: ""
            destination = intent.getStringExtra("destination") ?: ""
            senderName = intent.getStringExtra("senderName") ?: ""
            senderPhone = intent.getStringExtra("senderPhone") ?: ""
            senderCluster = intent.getStringExtra("senderCluster") ?: ""

            receiverName = intent.getStringExtra("receiverName") ?: ""
            receiverPhone = intent.getStringExtra("receiverPhone") ?: ""
            receiverCluster = intent.getStringExtra("receiverCluster") ?: ""
            pickupTime = intent.getStringExtra("pickupTime") ?: ""
            paymentMethod = intent.getStringExtra("paymentMethod") ?: ""
            estimatedDate = intent.getStringExtra("estimatedDate") ?: ""

            costShipping = intent.getIntExtra("costShipping", 0)
            packageSize = intent.getStringExtra("packageSize") ?: ""
            productCategory = intent.getStringExtra("productCategory") ?: ""
            serviceType = intent.getStringExtra("serviceType") ?: ""
            shipmentType = intent.getStringExtra("shipmentType") ?: ""
            isLogin = intent.getBooleanExtra("isLogin", false)
            // Both fields start from the caller's code; promoCode is overwritten as the user
            // types, while initPromoCode keeps the starting value.
            promoCode = lastSelectedVoucher
            initPromoCode = lastSelectedVoucher
        }

        // The list UI loads through getBestPromo and the older layout through getPromoList,
        // matching the streams each UI observes.
        if (useConsult) {
            viewModel.getBestPromo()
        } else {
            viewModel.getPromoList()
        }
    }

    override fun onDestroy() {
        // Letting go of the adapter recycles every voucher row, which stops their expiry
        // countdowns instead of leaving them running on a closed screen.
        if (useConsult) binding.rvVoucher.adapter = null
        super.onDestroy()
    }

    /**
     * Builds the voucher list UI. Tapping inputBg opens the typing sheet, rows go through
     * voucherAdapter, and btnDone decides between confirming directly and asking first.
     */
    private fun onCreateNewUI() {
        setContentView(binding.root)
        setToolbarTitle(getString(appR.string.vouchers_page_title))

        binding.inputBg.setOnSingleClickListener {
            inputVoucherDialog.show()
        }

        binding.rvVoucher.adapter = voucherAdapter
        resources.getDimensionPixelSize(appR.dimen.dp16).let { unit ->
            binding.rvVoucher.addItemDecoration(
                DecoratorRecyclerViewVertical(
                    unit,
                    unit,
                    resources.getDimensionPixelSize(appR.dimen.dp8),
                    0,
                    0,
                    0
                )
            )
        }

        // These summary views stay hidden until a non-empty voucher list arrives, so an empty
        // screen shows neither the info block nor the done button.
        val emptyLayoutViews = listOf(
            binding.btnDone,
            binding.infoBg,
            binding.infoTitle,
            binding.infoStatus,
            binding.infoLabel,
            binding.infoSpaceBottom
        )
        emptyLayoutViews.forEach {
            it.gone()
        }

        lifecycleScope.launchWhenCreated {
            // filterNotNull skips a null list, and collectLatest keeps only the newest list if
            // several arrive quickly.
            viewModel.listVoucher.filterNotNull().collectLatest { list ->
                // the summary views are only shown once there are vouchers to pick from
                voucherAdapter.submitList(list)
                emptyLayoutViews.forEach {
                    if (list.isEmpty()) it.gone() else it.visible()
                }
            }
        }

        // With caller code "A" and voucher "B" selected, the replace question is shown. With
        // nothing selected, the skip question is shown, whatever the caller code. Selecting "A"
        // again, or selecting anything when there was no caller code, goes straight to
        // confirmPromo.
        binding.btnDone.setOnSingleClickListener {
            viewModel.listVoucher.value.let { list ->
                if (list.any { it.selected == true && lastSelectedVoucher.isNotEmpty() && it.promoCode != lastSelectedVoucher }) {
                    // remove old voucher
                    confirmBinding.title.text =
                        getString(appR.string.confirm_change_voucher_title)
                    confirmBinding.info.text =
                        getString(appR.string.confirm_change_voucher_message)
                    confirmDialog.show()
                } else {
                    // apply voucher
                    if (list.none { it.selected == true }) {
                        // skip
                        confirmBinding.title.text =
                            getString(appR.string.confirm_skip_voucher_title)
                        confirmBinding.info.text =
                            getString(appR.string.confirm_skip_voucher_message)
                        confirmDialog.show()
                    } else {
                        confirmPromo()
                    }
                }
            }
        }
    }

    /**
     * Builds the older layout. Every view is looked up by id where it is used, and selection,
     * typing and validation results reach the screen through adapter callbacks and LiveData
     * observers.
     */
    private fun onCreateExisting() {
        setContentView(com.ixvadex.promo.R.layout.activity_promo_code)

        setToolbarTitle(appR.string.title_voucher_code)

        // The right toolbar button acts as a reset; pressing it runs onRightPressed.
        this.setRightBtn(appR.string.reset_promo, null, appR.color.cyanblue)
        this
            .findViewById<TextView>(com.ixvadex.promo.R.id.applyBtn)
            .setText(appR.string.apply_promo)

        this
            .showLoading()

        // The loading indicator stays for a fixed 1500 ms, no matter when the promos arrive.
        val handler = Handler()
        handler.postDelayed({
            this
                .dismissLoading()
        }, 1500)


        // Each emission replaces the local copy, so index-based error marking in invalidPromoEvent
        // works on the list the adapter was last given.
        viewModel.promos.observe(this) { promos ->
            this.promo = promos.toMutableList()
            render(this.promo)
        }

        // Choosing a list entry records it as selectedPromo, shows buttonUse when it is non-null,
        // and clears any typed code, so list choice and typed code are not both on screen.
        adapter.addOnItemChangeListener {
            Analytics.recordEvent(
                this,
                "Select Promo Code",
                HashMap<String, Any>().apply {
                    this["Promo Name"] = it.offervalue ?: ""
                    this["Promo Code"] = it.promocode ?: ""
                }
            )
            viewModel.selectedPromo = it

            if (viewModel.selectedPromo != null)
                this@PromoCodeActivity.findViewById<Button>(com.ixvadex.promo.R.id.buttonUse).visible()

            // reset text input layout
            this.resetInputLayout()
        }

        // The clicked entry is stored on the shared viewModel before DetailPromoDialog is shown.
        adapter.onClickedDetailPromo.observe(this) { it ->
            viewModel.detailPromoCliked = it
            val detailPromoFragment = DetailPromoDialog()
            detailPromoFragment.show(supportFragmentManager, "detailPromo")
        }

        val textInput =
            this.findViewById<EditText>(com.ixvadex.promo.R.id.textInputPromo)!!
        textInput.addTextChangedListener(object : TextWatcher {
            // For non-empty text, capitalize upper-cases only the first character ("abc" becomes
            // "Abc"). refreshPromo then unchecks every list entry and hides buttonUse, and the
            // apply button is enabled and colored primary. Empty text disables apply and turns it
            // cyanblue. selectedPromo itself is not cleared here.
            override fun afterTextChanged(s: Editable?) {
                if (this@PromoCodeActivity.findViewById<EditText>(com.ixvadex.promo.R.id.textInputPromo).text.toString().length > 0) {
                    viewModel.promoCode = this@PromoCodeActivity.findViewById<EditText>(
                        com.ixvadex.promo.R.id.textInputPromo
                    ).text.toString()
                        .capitalize()
                    this@PromoCodeActivity.refreshPromo()
                    this@PromoCodeActivity.findViewById<ImageButton>(com.ixvadex.promo.R.id.close)
                        .visible()
                    this@PromoCodeActivity.findViewById<TextView>(com.ixvadex.promo.R.id.applyBtn).isEnabled =
                        true
                    this@PromoCodeActivity.findViewById<TextView>(com.ixvadex.promo.R.id.applyBtn)
                        .setTextColor(
                            ContextCompat.getColor(
                                this@PromoCodeActivity,
                                appR.color.colorPrimary
                            )
                        )
                } else {
                    this@PromoCodeActivity.findViewById<TextView>(com.ixvadex.promo.R.id.applyBtn).isEnabled =
                        false
                    this@PromoCodeActivity.findViewById<ImageButton>(com.ixvadex.promo.R.id.close)
                        .gone()
                    this@PromoCodeActivity.findViewById<TextView>(com.ixvadex.promo.R.id.applyBtn)
                        .setTextColor(
                            ContextCompat.getColor(
                                this@PromoCodeActivity,
                                appR.color.cyanblue
                            )
                        )
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Apply hides the keyboard and validates whatever viewModel.promoCode holds; buttonUse
        // below triggers the same validation without hiding the keyboard.
        this@PromoCodeActivity.findViewById<TextView>(com.ixvadex.promo.R.id.applyBtn)
            .setOnClickListener {
                this@PromoCodeActivity.hideKeyboard()
                viewModel.validatePromoCodeShipment()
            }

        // Setting the text to "" also fires the watcher's empty branch; this handler additionally
        // hides the error text and restores the gray border.
        this@PromoCodeActivity.findViewById<ImageButton>(com.ixvadex.promo.R.id.close)
            .setOnClickListener {
                this@PromoCodeActivity.findViewById<TextView>(com.ixvadex.promo.R.id.applyBtn).isEnabled =
                    false
                this@PromoCodeActivity.findViewById<EditText>(com.ixvadex.promo.R.id.textInputPromo)
                    .setText("")
                this@PromoCodeActivity.findViewById<TextView>(com.ixvadex.promo.R.id.inputErrorText)
                    .gone()
                this@PromoCodeActivity.findViewById<ConstraintLayout>(com.ixvadex.promo.R.id.inputLayout)
                    .background = ContextCompat.getDrawable(
                    this,
                    appR.drawable.round_gray_border
                )
            }

        this@PromoCodeActivity.findViewById<Button>(com.ixvadex.promo.R.id.buttonUse)
            .setOnClickListener { viewModel.validatePromoCodeShipment() }

        // ====================================================================== Observer

        viewModel.onError.observe(this) { it ->
            this.renderError(it)
        }

        // A successful validation picks the code from selectedPromo when one is set and from the
        // typed promoCode otherwise. It records two events and returns the emitted data as JSON
        // with that code. This path sends no paymentMethodTypes extra.
        viewModel.promoCodeShipmentObservable.observe(this) {
            val promoCode = if (viewModel.selectedPromo != null)
                viewModel.selectedPromo?.promocode
            else viewModel.promoCode
            Analytics.recordEvent(this, "Promo Code On Shipment Creation", HashMap<String, Any>()
                .apply {
                    this["Coupon"] = (promoCode ?: "")
                    this["Voucher Status"] = "Valid"
                    this["Service Type"] = viewModel.serviceType
                    this["Shipment Creation Type"] = viewModel.shipmentType
                    this["Voucher Value"] = it?.discount_price ?: 0
                    this["App Version"] = Analytics.getUserAppVersion()
                })
            Analytics.recordEvent(this, "Use Promo Code Button", HashMap<String, Any>()
                .apply {
                    if (viewModel.selectedPromo != null)
                        this["Promo Name"] = viewModel.selectedPromo?.offervalue ?: ""
                    this["Promo Code"] = (promoCode ?: "")
                    this["Status"] = "Valid"
                })
            val mIntent = Intent().apply {
                putExtra("promoData", Gson().toJson(it))
                putExtra("promoCode", promoCode ?: "")
            }
            this.setResult(Activity.RESULT_OK, mIntent)
            this.finish()
        }

        viewModel.promoCodeFailedShipmentObservable.observe(this) {
            // Only a true emission counts as a failed attempt; false emissions record nothing.
            if (it) {
                Analytics.recordEvent(this, "Use Promo Code Button", HashMap<String, Any>()
                    .apply {
                        if (viewModel.selectedPromo != null)
                            this["Promo Name"] = viewModel.selectedPromo?.offervalue ?: ""
                        this["Promo Code"] = (if (viewModel.selectedPromo != null)
                            viewModel.selectedPromo?.promocode
                        else viewModel.promoCode) ?: ""
                        this["Status"] = "Invalid"
                    })
            }
        }

        // Messages use codeMessage when the user language is "en" and codeMessageBahasa otherwise.
        // With typed text, the error shows under the field with a red border. Without typed text,
        // the list entry at selectedPromo.value is marked, falling back to index 0 (for example
        // value 3 marks promo[3]), and only when the list is non-empty.
        viewModel.invalidPromoEvent.observe(this, EventObserver {
            val language = viewModel.userData?.language
            val errMsg = if (language == "en") it.codeMessage else it.codeMessageBahasa
            if (this@PromoCodeActivity.findViewById<EditText>(com.ixvadex.promo.R.id.textInputPromo).text.toString().length > 0) {
                this@PromoCodeActivity.findViewById<TextView>(com.ixvadex.promo.R.id.inputErrorText)
                    .visible()
                this@PromoCodeActivity.findViewById<TextView>(com.ixvadex.promo.R.id.inputErrorText).text =
                    errMsg ?: ""
                this@PromoCodeActivity.findViewById<ConstraintLayout>(com.ixvadex.promo.R.id.inputLayout).background =
                    ContextCompat.getDrawable(
                        this@PromoCodeActivity,
                        appR.drawable.round_whitered_border_lightred
                    )
            } else {
                if (this@PromoCodeActivity.promo.size > 0) {
                    this@PromoCodeActivity.promo[viewModel.selectedPromo?.value ?: 0].isError = true
                    this@PromoCodeActivity.promo[viewModel.selectedPromo?.value ?: 0].isChecked =
                        false

                    this@PromoCodeActivity.promo[viewModel.selectedPromo?.value
                        ?: 0].errorMsg = if (language == "en") it.codeMessage
                    else it.codeMessageBahasa
                }
                // Pushes the changed flags back to the adapter, so the marked entry shows its
                // error and unchecked state.
                this@PromoCodeActivity.adapter.notifyDataSetChanged(this@PromoCodeActivity.promo)
            }
            val promoCode = if (viewModel.selectedPromo != null)
                viewModel.selectedPromo?.promocode
            else viewModel.promoCode
            Analytics.recordEvent(this, "Promo Code On Shipment Creation", HashMap<String, Any>()
                .apply {
                    this["Coupon"] = promoCode ?: ""
                    this["Voucher Status"] = "Invalid"
                    this["Reject Reason"] = errMsg ?: ""
                    this["Service Type"] = viewModel.serviceType
                    this["Shipment Creation Type"] = viewModel.shipmentType
                    this["App Version"] = Analytics.getUserAppVersion()
                })
        })
    }



    /**
     * Resets both kinds of choice: the selection is dropped, every entry is unmarked and buttonUse
     * hidden, and any typed code is cleared.
     */
    override fun onRightPressed() {
        super.onRightPressed()
        viewModel.selectedPromo = null
        refreshPromo()
        resetInputLayout()
    }

    /**
     * Clears the error and checked flags on every local entry, re-renders the list and hides
     * buttonUse; viewModel.selectedPromo is left as it is.
     */
    private fun refreshPromo() {
        this.promo.forEach {
            it.isError = false
            it.isChecked = false
        }
        this.adapter.notifyDataSetChanged(promo)
        this@PromoCodeActivity.findViewById<Button>(com.ixvadex.promo.R.id.buttonUse).gone()
    }

    /**
     * Does nothing when the field is already empty. Otherwise setText("") also fires the watcher's
     * empty branch, and the clear icon, error text, apply color and border are reset here as well.
     */
    private fun resetInputLayout() {
        if (this@PromoCodeActivity.findViewById<EditText>(com.ixvadex.promo.R.id.textInputPromo).text.toString().length > 0) {
            this@PromoCodeActivity.findViewById<EditText>(com.ixvadex.promo.R.id.textInputPromo)
                .setText("")
            this@PromoCodeActivity.findViewById<ImageButton>(com.ixvadex.promo.R.id.close).gone()
            this@PromoCodeActivity.findViewById<TextView>(com.ixvadex.promo.R.id.inputErrorText)
                .gone()
            this@PromoCodeActivity.findViewById<TextView>(com.ixvadex.promo.R.id.applyBtn)
                .setTextColor(ContextCompat.getColor(this, appR.color.cyanblue))
            this@PromoCodeActivity.findViewById<ConstraintLayout>(com.ixvadex.promo.R.id.inputLayout).background =
                ContextCompat.getDrawable(this, appR.drawable.round_gray_border)
        }
    }

    /**
     * Called on every promos emission; it hands the list to the adapter and sets a fresh
     * LinearLayoutManager and the same adapter on promoList each time.
     */
    private fun render(promo: MutableList<PromoCode>) {
        adapter.notifyDataSetChanged(promo)
        this.findViewById<RecyclerView>(com.ixvadex.promo.R.id.promoList).layoutManager =
            LinearLayoutManager(this)
        this.findViewById<RecyclerView>(com.ixvadex.promo.R.id.promoList).adapter = adapter

    }


    /**
     * An internet error opens NoInternetErrorActivity for a result with request code 2212. Any
     * other error shows an alert with the error message, or "" when it has none, and the button
     * only dismisses the alert.
     */
    private fun renderError(error: AppError) {
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                this.navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            }
            else -> this.showAlertDialog(getString(appR.string.form_title_error), error.message
                    ?: "", getString(appR.string.okay), object : DialogCallback.AlertCallback {
                override fun onButtonClicked(dialog: android.app.Dialog) = dialog.dismiss()
            })
        }
    }
}
