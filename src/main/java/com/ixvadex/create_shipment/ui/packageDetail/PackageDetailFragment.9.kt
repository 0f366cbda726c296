package com.ixvadex.create_shipment.ui.packageDetail

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ixvadex.EventObserver
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.create_shipment.dialog.packageWeight.PackageWeightListAdapter
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.data.model.shipment.request.CalculatedCustomPrice
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.extension.visible
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.pages.donation.DonationListActivity
import timber.log.Timber
import com.ixvadex.R as app

class PackageDetailFragment : BaseFragment(), ParcelSizeViewHandler.ParcelSizeChangedListener {

    private lateinit var mParcelSizeViewHandler: ParcelSizeViewHandler
    private var packageSize: ParcelSize? = null
    private lateinit var packageWeightAdapter: PackageWeightListAdapter

    private fun setupPackageBig() {
        mParcelSizeViewHandler = ParcelSizeViewHandler(this)
        // This restores the typed weight kept in the ViewModel before the saved size can overwrite
        // it.
        requireView().findViewById<EditText>(R.id.packageWeight).setText(viewModel.dummyPackageWeight)

        if (packageSize != null) {
            // If a weight was already picked from the list, the size's weight becomes the list
            // selection and the free-text weight is cleared. Otherwise the weight is shown as
            // typed text and the list selection is set to id 0.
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
        // Only a weight that parses as a positive integer gets the "Kg" label and the highlighted
        // button. For example, "5" shows "5 Kg".
        if ((packageSize?.weight?.toIntOrNull() ?: 0) > 0) {
            viewModel.weightSelected = packageSize?.weight?.toIntOrNull() ?: 0
            requireView().findViewById<TextView>(R.id.textInput)
                .setText(packageSize?.weight + " Kg")
            requireView().findViewById<ConstraintLayout>(R.id.btnInputWeight).background = ContextCompat
                .getDrawable(requireContext(), app.drawable.bg_round_milk_primary)
        }

        viewModel.observableParcelSizes.observe(viewLifecycleOwner) { list ->
            if ("INSTANT GOSEND" == viewModel.shipmentServiceType ||
                "INSTANT MULTIDROP" == viewModel.shipmentServiceType
            ) {
                // INSTANT GOSEND and INSTANT MULTIDROP never get the custom size, so CUS entries
                // are dropped before the handler is built.
                val filterPackage = list.filter { pack ->
                    pack.value != "CUS"
                }
                mParcelSizeViewHandler.initialize(filterPackage)
            } else
                mParcelSizeViewHandler.initialize(list)
            // The saved size is reselected each time the size list emits, after initialize has
            // run.
            if (packageSize != null) {
                mParcelSizeViewHandler.selectParcelSize(packageSize!!)
                mParcelSizeViewHandler.setShipment(viewModel.shipmentServiceType)
            }


            viewModel.currentRates?.let { rates ->
                Timber.i("CurrentRates = $rates")
                val sizePrices = rates.sizePrice
                // Size prices are not applied to the list for PAXEL BIG.
                if (sizePrices != null && viewModel.shipmentServiceType != "PAXEL BIG") {
                    if (getPackageSize() != null && getPackageSize()?.value == "CUS") {
                        // A custom size takes its price from the first element of
                        // calculatedCustomPrice. A null price is passed as 0, and a null dimension
                        // is passed as an empty string.
                        viewModel.calculatedCustomPrice.observe(viewLifecycleOwner) { res ->
                            val calculatedPrice = res[0] as CalculatedCustomPrice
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

        viewModel.ratesByZipcodeResult.observe(viewLifecycleOwner) {
            (viewModel.newRates ?: viewModel.currentRates)?.let { rates ->
                Timber.i("CurrentRates = $rates")
                rates.sizePrice?.let { sizePrices ->
                    getPackageSize()?.price = when (getPackageSize()?.value) {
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

                    // For PAXEL BIG this overrides the size-specific price above, so every size
                    // code is charged the small price.
                    if (viewModel.shipmentServiceType == "PAXEL BIG") {
                        getPackageSize()?.price = sizePrices.smallPrice ?: 0
                    }
                }
            }
            isEnableSave()
        }

        viewModel.customSizeEvent.observe(viewLifecycleOwner, EventObserver { list ->
            mParcelSizeViewHandler.updateSize(list)
            isEnableSave()
            // The order-consult request gets the same custom size list.
            if (viewModel.isOrderConsultEnabled)
                viewModel.updateOrderConsultPackage({ request -> request.parcelSize = list })
        })

        viewModel.infoPackageDetailEvent.observe(viewLifecycleOwner) { dialogMsg ->
            showPromptDialog(
                getString(app.string.notes),
                dialogMsg,
                getString(app.string.ok)
            )
        }
    }

    private fun setupDonationAction() {
        requireView().findViewById<LinearLayout>(R.id.layoutDonation).visible()
        requireView().findViewById<RecyclerView>(R.id.donationHighlight).run {
            adapter = getDonationAdapter()
            layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }

        requireView().findViewById<Button>(R.id.buttonDonation).setOnSingleClickListener {
            val intent = Intent(context, DonationListActivity::class.java)
            intent.putExtra("use_order_consult", viewModel.isOrderConsultEnabled)
            // Gson writes a null donation as "null".
            intent.putExtra("donation", Gson().toJson(viewModel.selectedDonation))
            // LEW@TBOX is used when useLocker is 0, SAMEDAY when no service type is set, and the
            // current service type otherwise.
            intent.putExtra(
                "Service Type",
                if (viewModel.useLocker == 0) "LEW@TBOX"
                else if (viewModel.shipmentServiceType.isEmpty()) {
                    "SAMEDAY"
                } else viewModel.shipmentServiceType
            )
            intent.putExtra("Shipment Type", viewModel.shipmentType.translateShipmentType())
            // 300 is the request code the donation result returns with.
            startActivityForResult(intent, 300)
            if (viewModel.isOrderConsultEnabled) {
                viewModel.updateOrderConsultDonation()
            }
        }
    }
}
