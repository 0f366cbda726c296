/*
 * Shows the data packages from a DigitalProductViewModel shared with the host activity, lets the
 * user pick one, and sends that pick to a payment method screen. The adapter highlight and the
 * bottom price bar both follow viewModel.selectedDataPackage, so each change to the selection is
 * followed by displayBottomLayout to keep the bar in step. The LiveData observers re-apply the
 * stored selection by id when the list reloads or shipment data updates. Buying, from the buy
 * button or from the payment detail dialog, records an analytics event, builds a
 * CreateShipmentRequest from the selection and phone number, and starts the payment activity for a
 * result through DigitalProductActivity.
 */
package com.ixvadex.ppob.product.ui.dataPackage

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.ixvadex.Constants
import com.ixvadex.DialogUtils
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.ppob.DigitalProduct
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.decorator.DecoratorRecyclerViewVertical
import com.ixvadex.dialog.PaymentDetailDialog
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.visible
import com.ixvadex.ppob.databinding.FragmentDataPackageBinding
import com.ixvadex.ppob.product.DigitalProductActivity
import com.ixvadex.ppob.product.DigitalProductViewModel
import com.ixvadex.utils.NumberUtils
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class DataPackageFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every access uses safe calls and does
     * nothing while no view exists.
     */
    private var binding: FragmentDataPackageBinding? = null
    private var adapter: DataPackageAdapter? = null

    /**
     * Scoped to the activity through Koin, so the selection, phone number and lists outlive this
     * fragment's view. NONE skips locking, which relies on lifecycle callbacks and listeners all
     * running on the main thread.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<DigitalProductViewModel>()
    }

    companion object {

        /**
         * Sent as the cost type of every request built by buildCreateTransaction.
         */
        private const val PAYMENT_METHOD_CRD = "CRD"
        fun newInstance() = DataPackageFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDataPackageBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        observableViewModel()
        // Called last so the bar matches a selection already held by the view model when the view
        // is recreated, and stays hidden when there is none.
        displayBottomLayout()
    }

    private fun setupAdapter() {
        adapter = DataPackageAdapter.getInstance(emptyList())
        adapter?.listener = object : DataPackageAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: DigitalProduct) {
                // A tap counts only once the phone number has at least four characters. For
                // example, "0812" passes and "081" is ignored, with no highlight, selection or
                // event.
                if (viewModel.phoneNumber.length >= 4) {
                    adapter?.setSelection(position)
                    viewModel.selectedDataPackage = data
                    displayBottomLayout()

                    val params: HashMap<String, Any> = HashMap()
                    params["Product Name"] = data.name
                    params["Publish Rate"] = data.publishRate
                    params["Special Rate"] = data.specialRate
                    params["Provider"] = "Telkomsel"
                    context?.let {
                        viewModel.recordEvent(it, "Select Data Package Category", params)
                    }
                }
            }
        }

        val verticalSpacePx = resources.getDimension(com.ixvadex.R.dimen.dp4).toInt()
        val horizontalSpacePx = resources.getDimension(com.ixvadex.R.dimen.dp8).toInt()
        val mEdge = resources.getDimension(com.ixvadex.R.dimen.dp16).toInt()
        val decoration = DecoratorRecyclerViewVertical(
            horizontalSpacePx,
            mEdge,
            verticalSpacePx,
            verticalSpacePx,
            mEdge,
            mEdge
        )

        binding?.let {
            it.packageList?.apply {
                adapter = this@DataPackageFragment.adapter
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(decoration)
            }
        }
    }

    private fun observableViewModel() {
        // Clears only the adapter highlight. displayBottomLayout then reads selectedDataPackage,
        // so the bar hides only if the view model has already cleared it.
        viewModel.observableResetSelection.observe(viewLifecycleOwner, { _ ->
            adapter?.resetSelection()
            displayBottomLayout()
        })

        // Null emissions are skipped. After the items are swapped, the highlight is restored by
        // id, because the selected product may now sit at another position.
        viewModel.dataPackageList.observe(viewLifecycleOwner, { list ->
            list?.let {
                adapter?.notifyDataSetChanged(it)

                if (viewModel.selectedDataPackage != null) {
                    adapter?.setSelectionById(viewModel.selectedDataPackage?.id)
                    displayBottomLayout()
                }
            }
        })

        // Re-applies the highlight only. The bar is not refreshed here.
        viewModel.updateQuickShipmentData.observe(viewLifecycleOwner, { _ ->
            if (viewModel.selectedDataPackage != null) {
                adapter?.setSelectionById(viewModel.selectedDataPackage?.id)
            }
        })
    }

    /**
     * Visibility follows whether a package is selected. The price is specialRate when isAdjustment
     * is true, otherwise publishRate, and falls back to 0 when nothing is selected. For example,
     * with isAdjustment true and specialRate 10000, toIDR(10000) is shown.
     */
    private fun displayBottomLayout() {
        if (viewModel.selectedDataPackage == null) {
            binding?.bottomLayout?.gone()
        } else {
            binding?.bottomLayout?.visible()
        }
        binding?.textPrice?.text = if (viewModel.selectedDataPackage?.isAdjustment == true) {
            NumberUtils.toIDR(viewModel.selectedDataPackage?.specialRate ?: 0)
        } else {
            NumberUtils.toIDR(viewModel.selectedDataPackage?.publishRate ?: 0)
        }

        // These listeners are set again on every call. They read the view model when clicked, so
        // they act on the selection at click time rather than when they were set.
        binding?.priceLayout?.setOnSingleClickListener {
            showDialogPaymentDetail()
        }

        binding?.buyBtn?.setOnSingleClickListener {
            val params: HashMap<String, Any> = HashMap()
            if (viewModel.phoneName.isNotEmpty()) {
                params["Name"] = viewModel.phoneName
            }
            params["Phone Number"] = viewModel.phoneNumber
            params["Product Name"] = viewModel.selectedDataPackage?.name ?: ""
            // Missing rates are recorded as empty strings, so the map never holds null.
            params["Publish Rate"] = viewModel.selectedDataPackage?.publishRate ?: ""
            params["Special Rate"] = viewModel.selectedDataPackage?.specialRate ?: ""
            params["Provider"] = "Telkomsel"
            context?.let {
                viewModel.recordEvent(it, "Buy Button on Data Package Tab", params)
            }
            goToPaymentMethod()
        }
    }

    private fun showDialogPaymentDetail() {
        val dialog = PaymentDetailDialog.newInstance(
            viewModel.selectedDataPackage,
            contentText = viewModel.contentText?.firstOrNull {
                it.value == "admin_fee_hint"
            },
            userData = viewModel.userData
        )

        dialog.listener = object : PaymentDetailDialog.DialogListener {
            override fun onPayClicked(dialog: Dialog?, data: DigitalProduct?) {
                val params: HashMap<String, Any> = HashMap()
                if (viewModel.phoneName.isNotEmpty()) {
                    params["Name"] = viewModel.phoneName
                }
                params["Phone Number"] = viewModel.phoneNumber
                params["Product Name"] = viewModel.selectedDataPackage?.name ?: ""
                params["Publish Rate"] = viewModel.selectedDataPackage?.publishRate ?: ""
                params["Special Rate"] = viewModel.selectedDataPackage?.specialRate ?: ""
                params["Provider"] = "Telkomsel"

                // The event name depends on the type of the product passed back by the dialog, but
                // the params still come from selectedDataPackage.
                if (data?.type == "pulsa") {
                    context?.let {
                        viewModel.recordEvent(it, "Buy Now Button on Pulsa Tab", params)
                    }
                } else {
                    context?.let {
                        viewModel.recordEvent(it, "Buy Now Button on Data Package Tab", params)
                    }
                }
                // The dialog is dismissed before the payment screen starts.
                dialog?.dismiss()
                goToPaymentMethod()
            }
        }
        activity?.let {
            DialogUtils.showDialog(dialog, true, it.supportFragmentManager)
        }
    }

    /**
     * Amount and estimatedShippingCost follow the same rate rule as the price label, so the
     * charged value matches what was shown. Both are null when nothing is selected. A new
     * transaction code is generated on each call, so each buy carries its own code.
     */
    private fun buildCreateTransaction(): CreateShipmentRequest {
        val shipmentRequest = CreateShipmentRequest()
        shipmentRequest.transactionCode = viewModel.generateTransactionCode()
        shipmentRequest.transactionType = "userapp_ppob"
        shipmentRequest.brand = "telkomsel"
        shipmentRequest.type = "data_package"
        shipmentRequest.billType = "pre_paid"
        shipmentRequest.productId = viewModel.selectedDataPackage?.id
        shipmentRequest.amount = if (viewModel.selectedDataPackage?.isAdjustment == true) {
            viewModel.selectedDataPackage?.specialRate
        } else {
            viewModel.selectedDataPackage?.publishRate
        }
        shipmentRequest.estimatedShippingCost = if (viewModel.selectedDataPackage?.isAdjustment == true) {
            viewModel.selectedDataPackage?.specialRate
        } else {
            viewModel.selectedDataPackage?.publishRate
        }
        shipmentRequest.customerId = viewModel.phoneNumber
        shipmentRequest.shipmentServiceType = "userapp_ppob"
        shipmentRequest.costType = PAYMENT_METHOD_CRD
        shipmentRequest.digitalProduct = viewModel.selectedDataPackage
        return shipmentRequest
    }

    private fun goToPaymentMethod() {
        val shipmentRequest = buildCreateTransaction()
        // Requires the fragment to be attached to a DigitalProductActivity, because both casts
        // throw otherwise. The target class is loaded by name, and Class.forName throws
        // ClassNotFoundException if it is not on the classpath.
        val intent = Intent(
            activity as DigitalProductActivity,
            Class.forName("com.ixvadex.create_shipment.paymentMethod.PaymentMethodActivity")
        )
        intent.putExtra("comeFrom", "userapp_ppob")
        intent.putExtra("serviceType", "userapp_ppob")
        // The whole request, including the selected DigitalProduct, is passed to the payment
        // screen as a Gson JSON string.
        intent.putExtra("paymentSummary", Gson().toJson(shipmentRequest))
        intent.putExtra("phoneName", viewModel.phoneName)
        (activity as DigitalProductActivity).navigateForResultTo(Constants.TRANSACTION_PPOB, intent)
    }
}
