/*
 * Hosts the transaction navigation graph and picks its start screen from the DetailShipment passed
 * in the "data" extra. That shipment is then handed to the injected ShipmentDetailViewModel. The
 * order is: register the module, inflate the graph, set the start destination, attach the graph to
 * the controller, and only then fill the view model and record the analytics event.
 */
package com.ixvadex.shipment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.fragment.NavHostFragment
import com.ixvadex.Analytics
import com.ixvadex.Status
import com.ixvadex.base.BaseActivity
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.shipment.ui.detail.ShipmentDetailViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyTransactionActivity : BaseActivity() {

    override val viewModel: ShipmentDetailViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the module is registered before the base activity's own
        // setup runs.
        injectModule()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_transaction)
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.create_shipment_nav_host_fragment) as NavHostFragment

        val navController = navHostFragment.navController
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.navigation.transaction_nav_graph)
        val data = intent.getParcelableExtra<Parcelable>("data")
        // A missing extra, or one of another type, leaves detail null. Every branch below then
        // fails except the last, so the start screen is transactionDetailFragment.
        val detail = if (data is DetailShipment) data else null
        // Picks the start screen from the shipment's locker state and service type
        run breaking@{
            if (detail?.isPickupLocker == true) {
                // The QR locker screen opens for status BKD. It also opens for CCS when the box
                // order status is outside the rent-locker history list and is neither
                // OPERATOR_TAKEN nor IMPORTED.
                if (detail.latestStatus == "BKD" || (detail.latestStatus == "CCS" &&
                            !Status.historyRentLocker().contains(detail.pickupAddress?.box?.orderStatus) &&
                            detail.pickupAddress?.box?.orderStatus != "OPERATOR_TAKEN" &&
                            detail.pickupAddress?.box?.orderStatus != "IMPORTED")
                ){
                    graph.setStartDestination(R.id.qrShipmentLockerFragment)
                } else if (detail.latestStatus == "PRJL" && detail.dropAtLocker?.orderStatus != "CUSTOMER_TAKEN" &&
                    detail.dropAtLocker?.orderStatus != "OPERATOR_TAKEN"
                ) {
                    // If images is null, the left side is null, which is not equal to "". So a
                    // PRJL shipment with no images still opens the QR locker screen.
                    if(detail.images?.prjlPackageImage != ""){
                        graph.setStartDestination(R.id.qrShipmentLockerFragment)
                    }else{
                        graph.setStartDestination(R.id.transactionDetailFragment)
                    }
                } else {
                    graph.setStartDestination(R.id.transactionDetailFragment)
                }
            } else if ("INSTANT GOSEND" == detail?.serviceType) {
                graph.setStartDestination(R.id.transactionDetailInstantFragment)
            } else if ("INSTANT MULTIDROP" == detail?.serviceType) {
                graph.setStartDestination(R.id.transactionDetailInstantFragment)
            } else {
                graph.setStartDestination(R.id.transactionDetailFragment)
            }
        }

        // The start destination has to be set on the graph before the graph is assigned, because
        // assigning it is what opens the start screen.
        navController.graph = graph
        initShipmentViewModel()

        Analytics.recordEvent(applicationContext,"My Transaction")
    }

    /**
     * Passes the shipment from the intent and where it was opened from to the view model.
     */
    private fun initShipmentViewModel() {
        // Nothing is set when the extra is absent or not a DetailShipment. A missing "from" extra
        // becomes an empty string.
        intent.getParcelableExtra<DetailShipment>("data")?.let { data ->
            viewModel.set(data, intent.getStringExtra("from").orEmpty())
        }

    }
}
