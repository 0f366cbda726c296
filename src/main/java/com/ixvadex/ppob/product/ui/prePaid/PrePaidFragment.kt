/*
 * Lets the user pick a prepaid top-up product from a two-column grid and start paying for it.
 * Selection state lives in the shared DigitalProductViewModel (selectedPulsa, phoneNumber), and
 * the adapter highlight, the bottom price bar and the payment request are all read from it.
 * onViewCreated wires the adapter first, then the observers, then renders the bar; the observers
 * re-apply the highlight by id whenever the list reloads or quick shipment data updates. Buying,
 * from the bar or from the detail dialog, builds a CreateShipmentRequest, serializes it with Gson
 * and opens the payment method screen through the host activity.
 */
package com.ixvadex.ppob.product.ui.prePaid

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.ixvadex.Constants
import com.ixvadex.DialogUtils
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.ppob.DigitalProduct
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.decorator.GridItemDecoration
import com.ixvadex.dialog.PaymentDetailDialog
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.ppob.databinding.FragmentPrePaidBinding
import com.ixvadex.ppob.product.DigitalProductActivity
import com.ixvadex.ppob.product.DigitalProductViewModel
import com.ixvadex.utils.NumberUtils
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import kotlin.LazyThreadSafetyMode

class PrePaidFragment : BaseFragment() {

    /**
     * Set to null in onDestroyView, and every access uses ?. so that callbacks arriving after the
     * view is gone do nothing.
     */
    private var binding : FragmentPrePaidBinding? = null
    /**
     * getSharedViewModel scopes the model to the host activity, so the selection outlives this
     * fragment's view; NONE skips locking because it is only touched from the main thread.
     */
    val viewModel: DigitalProductViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<DigitalProductViewModel>()
    }

    private var adapter: PrePaidAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPrePaidBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before the observers run, since they call adapter?. and would
        // otherwise drop the first list delivered on observe.
        setupAdapter()
        observableViewModel()
        displayBottomLayout()
    }

    private fun setupAdapter() {
        // Starts empty and is filled when pulsaList emits.
        adapter = PrePaidAdapter.getInstance(emptyList())
        adapter?.listener = object : PrePaidAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: DigitalProduct) {
                // selection is only allowed once a phone number has been entered
                if (viewModel.phoneNumber.length < 4) {
                    return
                }
                // For example, phone "081" has length 3, so the click is ignored; with "0812" the
                // row is highlighted, and storing the product in the model keeps it across list
                // reloads.
                adapter?.setSelection(position)
                viewModel.selectedPulsa = data
                displayBottomLayout()

                val map = HashMap<String, Any>()
                map["Product Name"] = data.name
                map["Publish Rate"] = data.publishRate
                map["Special Rate"] = data.specialRate
                map["Provider"] = "Telkomsel"

                context?.let {
                    viewModel.recordEvent(it, "Select Pulsa Category", map)
                }
            }
        }

        val gridLayoutManager = GridLayoutManager(context, 2).also {
            it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // view type 2 spans the full width of the grid
                    return if (adapter?.getItemViewType(position) == 2) 2 else 1
                }
            }
        }
        // Dimensions are converted to pixels and truncated to whole pixels.
        val sidePadding = resources.getDimension(com.ixvadex.R.dimen.dp4).toInt()
        val horizontalPadding = resources.getDimension(com.ixvadex.R.dimen.dp8).toInt()
        val verticalPadding = resources.getDimension(com.ixvadex.R.dimen.dp16).toInt()
        val gridSpacingItemDecoration = GridItemDecoration(
            horizontalPadding,
            verticalPadding,
            verticalPadding,
            verticalPadding,
            sidePadding
        )
        // Skipped when the view is already destroyed.
        binding?.packageList?.let{
            it.adapter = adapter
            it.layoutManager = gridLayoutManager
            it.addItemDecoration(gridSpacingItemDecoration)
        }
    }

    private fun observableViewModel() {
        viewModel.observableResetSelection.observe(viewLifecycleOwner, Observer {
            // The bar is hidden only if the model has cleared selectedPulsa by the time this runs.
            adapter?.resetSelection()
            displayBottomLayout()
        })
        viewModel.pulsaList.observe(viewLifecycleOwner, Observer { list ->
            list?.let {
                // Replacing the data loses the position-based highlight, so it is re-applied by
                // product id below.
                adapter?.notifyDataSetChanged(list)
                if (viewModel.selectedPulsa!= null){
                    adapter?.setSelectionById(viewModel.selectedPulsa?.id)
                    displayBottomLayout()
                }
            }
        })

        viewModel.updateQuickShipmentData.observe(viewLifecycleOwner, Observer {

            if(viewModel.selectedPulsa!= null){
                adapter?.setSelectionById(viewModel.selectedPulsa?.id)
            }
        })
    }

    /**
     * Must run after every change to selectedPulsa; each call also re-registers both click
     * listeners, replacing the previous ones.
     */
    private fun displayBottomLayout() {
        //bottomLayout
        if(viewModel.selectedPulsa == null) {
            binding?.bottomLayout?.gone()
        }else{
            binding?.bottomLayout?.visible()
        }
        // If isAdjustment is true, specialRate is shown, otherwise publishRate; with no product it
        // shows 0. For example, publishRate 10500, specialRate 10000 and isAdjustment true show
        // 10000 formatted as IDR.
        binding?.textPrice?.run {
            text = NumberUtils.toIDR(if (viewModel.selectedPulsa?.isAdjustment == true) viewModel.selectedPulsa?.specialRate ?:0
            else viewModel.selectedPulsa?.publishRate?:0)
        }
        binding?.priceLayout?.setOnSingleClickListener {
            showDialogPaymentDetail()
        }
        binding?.buyBtn?.setOnSingleClickListener {
            // Navigation starts before the analytics event is recorded.
            goToPaymentMethod()
            val map = HashMap<String, Any>()
            // Name is sent only when non-empty; rates and name fall back to "" when nothing is
            // selected.
            if(viewModel.phoneName.isNotEmpty()) map["Name"] = viewModel.phoneName
            map["Phone Number"] = viewModel.phoneNumber
            map["Product Name"] = viewModel.selectedPulsa?.name?:""
            map["Publish Rate"] = viewModel.selectedPulsa?.publishRate?:""
            map["Special Rate"] = viewModel.selectedPulsa?.specialRate?:""
            map["Provider"] = "Telkomsel"
            context?.let {
                viewModel.recordEvent(it, "Buy Button on Pulsa Tab", map)
            }
        }
    }

    private fun showDialogPaymentDetail() {
        // Takes the first content item whose value is "admin_fee_hint"; null when contentText is
        // null or has no match.
        val adminFeeHintContent = viewModel.contentText?.firstOrNull { it.value == "admin_fee_hint" }
        val paymentDetailDialog =
            PaymentDetailDialog.newInstance(
                viewModel.selectedPulsa,
                contentText = adminFeeHintContent,
                userData = viewModel.userData
            )
        paymentDetailDialog.listener = object : PaymentDetailDialog.DialogListener {
            override fun onPayClicked(dialog: Dialog?, data: DigitalProduct?) {
                // The dialog is dismissed before navigating so it is not left over the fragment.
                dialog?.dismiss()
                goToPaymentMethod()
            }
        }
        // Shown only while the fragment is attached to an activity.
        activity?.let { DialogUtils.showDialog(paymentDetailDialog, true, it.supportFragmentManager) }
    }

    private fun buildCreateTransaction(): CreateShipmentRequest {
        val createPackage = CreateShipmentRequest()
        createPackage.transactionCode = viewModel.generateTransactionCode()
        createPackage.transactionType = "userapp_ppob"
        createPackage.brand = "telkomsel"
        createPackage.type = "pulsa"
        createPackage.billType = "pre_paid"
        createPackage.productId = viewModel.selectedPulsa?.id
        // Uses the same rate rule as the bar so the charged amount matches the displayed price,
        // but here no selection gives null instead of 0.
        createPackage.amount = if (viewModel.selectedPulsa?.isAdjustment == true) viewModel.selectedPulsa?.specialRate
        else viewModel.selectedPulsa?.publishRate
        // The estimated shipping cost is set to the product amount.
        createPackage.estimatedShippingCost = createPackage.amount
        // The entered phone number is used as the customer id.
        createPackage.customerId = viewModel.phoneNumber
        createPackage.shipmentServiceType = "userapp_ppob"
        createPackage.costType = PAYMENT_METHOD_CRD
        createPackage.digitalProduct = viewModel.selectedPulsa

        return createPackage
    }

    private fun goToPaymentMethod() {
        val transaction = buildCreateTransaction()
        // The host must be a DigitalProductActivity; the cast throws if the fragment is detached
        // or hosted elsewhere.
        val activity = activity as DigitalProductActivity
        val intent = Intent(
            activity,
            Class.forName("com.ixvadex.create_shipment.paymentMethod.PaymentMethodActivity")
        )
        intent.putExtra("comeFrom", "userapp_ppob")
        intent.putExtra("serviceType", "userapp_ppob")
        // The whole request travels as a JSON string rather than as a parcelable.
        intent.putExtra("paymentSummary", Gson().toJson(transaction))
        intent.putExtra("phoneName", viewModel.phoneName)
        // 607 is the request code for the payment method screen
        activity.navigateForResultTo(Constants.TRANSACTION_PPOB, intent)
    }

    companion object {
        /**
         * Cost type written into every request this fragment builds.
         */
        private const val PAYMENT_METHOD_CRD = "CRD"

        /**
         * Takes no arguments; all state comes from the shared view model.
         */
        fun newInstance(): PrePaidFragment {
            return PrePaidFragment()
        }
    }

}
