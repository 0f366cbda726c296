/*
 * Shows a filterable list of completed transaction history (shipments, rented lockers, market
 * orders and bill payments) and opens a detail screen for a tapped item. onCreate reads either a
 * "filter" extra or JSON-encoded lists from the intent. It hands the view model a category code
 * that selectedType derives from a dropdown option, and the dropdown options are loaded by
 * selectionSetup, which must run first. The view model publishes loading, error, chat-bot, list
 * and detail events as observables, and the activity turns these into dialogs, adapter refreshes
 * and navigation. Enquiry taps open either a chat bot or a WhatsApp message, depending on the item
 * type and viewModel.enableChatBot.
 */
package com.ixvadex.shipment.history

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseActivity
import com.ixvadex.data.model.market.MarketOrder
import com.ixvadex.data.model.ppob.TransactionPpob
import com.ixvadex.data.model.shipment.Shipment
import com.ixvadex.data.model.transaction.Transactions
import com.ixvadex.dialog.SelectionDialog
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity
import com.ixvadex.shipment.MyTransactionActivity
import com.ixvadex.shipment.R
import com.ixvadex.shipment.injectModule
import com.ixvadex.utils.WhatsAppUtils
import com.ixvadex.utils.YMChatUtils
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class HistoryShipmentActivity : BaseActivity() {
    // ----------------------------------- ATTRIBUTES -----------------------------------
    private lateinit var adapter: HistoryShipmentAdapter

    // ----------------------------------- MODULE -----------------------------------
    override val viewModel: HistoryShipmentViewModel by viewModel()

    // ----------------------------------- BUNDLE -----------------------------------
    private var filter: String? = null

    // ----------------------------------- PAGE LIFECYCLE -----------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before anything reads the lazily resolved viewModel,
        // which is first touched by documentsetup below.
        injectModule()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_shipment)

        // A missing extra gives null; both null and an empty string take the JSON-list branch
        // below.
        filter = intent?.getStringExtra("filter")

        selectionSetup()
        viewModel.documentsetup()

        if (filter.isNullOrEmpty()) {
            val shipmentListType = ShipmentListType().type
            // Each list arrives as a JSON array string and is decoded with the matching list type
            // object so Gson knows the element class.
            val shipments: List<Shipment> = Gson().fromJson(intent.getStringExtra("shipments"), shipmentListType)
            val rentLockerListType = RentLockerListType().type
            val rentLockers: List<JsonObject> = Gson().fromJson(intent.getStringExtra("rentLockers"), rentLockerListType)
            val ppobListType = PpobListType().type
            val ppobList: List<TransactionPpob> = Gson().fromJson(intent.getStringExtra("ppobList"), ppobListType)
            val marketOrderListType = MarketOrderListType().type
            val marketOrders: List<MarketOrder> = Gson().fromJson(intent.getStringExtra("marketOrders"), marketOrderListType)

            // The category is taken from the title selectionSetup just set; for example, a title
            // equal to selectionArr[4] yields "locker".
            viewModel.set(shipments, rentLockers, marketOrders, ppobList, selectedType(findViewById<TextView>(R.id.toolbarTitle).text.toString()))

        } else {
            // Same filter-to-index mapping as in selectionSetup: "historyFromMe" gives index 1 and
            // code "fm", "historyToMe" gives 2 and "tm", and anything else gives 0, which falls
            // through to "all".
            val i = when (filter) {
                "historyFromMe" -> 1
                "historyToMe" -> 2
                else -> 0
            }
            viewModel.set(selectedType(selectionArr[i]))
        }


        findViewById<ImageButton>(R.id.backBtn).setOnClickListener { onBackPressed() }

        // RecyclerView setup
        adapter = HistoryShipmentAdapter.getInstance(emptyList())
        adapter.listener = object : HistoryShipmentAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: Transactions) {
                // Each type needs a different key: lockers use id, bill payments pass the whole
                // item, c2b orders use transactionCode, and all other types send id plus type.
                when(data.type) {
                    "locker" -> viewModel.getDetailRentLocker(data.id)
                    "ppob" -> {
                        println("dayaaaa $data")
                        viewModel.getTransactionDetailPpob(data)
                    }
                    "c2b" -> viewModel.getDetailOrder(data.transactionCode, data.type)
                    else -> viewModel.getDetailShipment(data.id, data.type)
                }
            }

            override fun onWhatsappEnqClicked(position: Int, data: Transactions) {
                var message = ""
                if (data.type == "locker") {
                    if (viewModel.enableChatBot) {
                        YMChatUtils(this@HistoryShipmentActivity).openChat(data.serviceType, data.customerStoreNumber )
                    } else {
                        val s = getString(com.ixvadex.R.string.complaint_paxelbox) + " " + data.customerStoreNumber
                        val whatsAppUtils = WhatsAppUtils(
                            this@HistoryShipmentActivity
                        )
                        whatsAppUtils.send(s)
                    }
                } else if (data.type == "c2b") {
                   // A c2b item with an awb on its first shipping entry is asked about as a
                   // shipment by id; a null or empty shipping list, or no awb, falls back to an
                   // order enquiry by shopOrderId.
                   if (data.marketShipping?.firstOrNull()?.awb != null){
                       message = getString(com.ixvadex.R.string.whatsapp_enquiry_shipments) + " " + data.id
                       val utility = WhatsAppUtils(this@HistoryShipmentActivity)
                       utility.send(message)
                   } else {
                       message = getString(com.ixvadex.R.string.whatsapp_enquiry_orders) + " " + data.shopOrderId
                       val utility = WhatsAppUtils(this@HistoryShipmentActivity)
                       utility.send(message)

                   }
                } else {
                    if (viewModel.enableChatBot) {
                        YMChatUtils(this@HistoryShipmentActivity).openChat(data.serviceType, data.id)
                      }else {
                        message = getString(com.ixvadex.R.string.whatsapp_enquiry_shipments) + " " + data.id
                        val utility = WhatsAppUtils(this@HistoryShipmentActivity)
                        utility.send(message)
                      }
                }
            }
        }

        findViewById<RecyclerView>(R.id.historyShipmentRv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.historyShipmentRv).adapter = adapter

        // Observer
        viewModel.isLoading.observe(this) {
            if (it) showLoading() else dismissLoading()
        }
        viewModel.onError.observe(this) {
            renderError(error = it)
        }
        viewModel.settingChatBotEvent.observe(this) { pair ->
            adapter.waImage = pair.first ?: ""
            adapter.chatBotEnable = pair.second
            adapter.notifyDataSetChanged()
        }
        viewModel.observableShipments.observe(this) {
            // A null list is shown as an empty list.
            adapter.notifyDataSetChanged(it.orEmpty())
        }
        viewModel.openShipmentDetailEvent.observe(this) {
            // The coroutine is not awaited, so the intent below is built and started straight
            // away, carrying the event value as the "data" extra.
            lifecycleScope.launch {
                it?.let { shipment -> loadShipmentDetail(shipment, this@HistoryShipmentActivity) }
            }

            val intent = Intent(this, MyTransactionActivity::class.java)
            intent.putExtra("from", "history")
            intent.putExtra("data", it)
            navigateTo(intent)
        }
        viewModel.openRentLockerDetailEvent.observe(this) {
            lifecycleScope.launch {
                it?.let { rentLocker -> recordShipmentAnalyticsInBackground(rentLocker, this@HistoryShipmentActivity) }
            }

            // The target activity is resolved by class name at runtime, so it need not be a
            // compile-time dependency here; Class.forName throws ClassNotFoundException if the
            // class is absent.
            val detailRentLocker =
                Intent(this, Class.forName("com.ixvadex.locker.detailHistoryBooked.DetailHistoryBookedLockerActivity"))
            // The detail screen receives the event value's toString() text, not the object itself.
            detailRentLocker.putExtra("rentLocker", it.toString())
            navigateTo(detailRentLocker)
        }

        // Logged once per onCreate, in addition to the per-category event that selectedType
        // records.
        Analytics.recordEvent(applicationContext, "Completed Shipment History")

        viewModel.openTransactioDetailPpob.observe(this) {
            val ppob =
                Intent(this, Class.forName("com.ixvadex.ppob.transactions.TransactionDetailPpobActivity"))
            ppob.putExtra("detailPpob", it)
            navigateTo(ppob)
        }
    }

    // ----------------------------------- ERROR HANDLING -----------------------------------
    private fun renderError(error: AppError) {
        // Internet and server errors open full-screen pages with their own request codes; every
        // other type shows an alert dialog.
        when(error.type) {
            ErrorType.INTERNET_ERROR -> navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            ErrorType.SERVER_ERROR -> navigateForResultTo(2211, ServerErrorActivity::class.java)
            else -> {
                if (error.messageId != null) {
                    // The null case is excluded on the line above, so the ?: 0 only satisfies the
                    // nullable type.
                    val message = getString(error.messageId ?: 0)
                    showAlertDialog("Error", message, "OK")
                } else {
                    val title = getString(com.ixvadex.R.string.attention)
                    // A null message yields a dialog with an empty description.
                    val desc = error.message ?: ""
                    val btnName = getString(com.ixvadex.R.string.close)
                    showAlertDialog(title, desc, btnName)
                }
            }
        }
    }

    // Dropdown Setup
    internal var selectionArr = arrayOf<String>()

    private fun selectionSetup() {
        selectionArr = resources.getStringArray(com.ixvadex.R.array.shipment_history_option);
        if (filter.isNullOrEmpty()) {
            // A missing extra or a null intent gives -1, which shows the first option; any other
            // value indexes selectionArr directly, so it must be a valid index into the option
            // array.
            when (val type = intent?.getIntExtra("type", -1) ?: -1) {
                -1 -> {
                    //error or direct access
                    findViewById<TextView>(R.id.toolbarTitle).text = selectionArr[0].toString()
                }
                0 -> {
                    findViewById<TextView>(R.id.toolbarTitle).text = selectionArr[type].toString()
                }
                else -> {
                    findViewById<TextView>(R.id.toolbarTitle).text = selectionArr[type]
                }
            }
        } else {
            val i = when (filter) {
                "historyFromMe" -> 1
                "historyToMe" -> 2
                else -> 0
            }
            when (i) {
                0 -> {
                    findViewById<TextView>(R.id.toolbarTitle).text = selectionArr[i].toString()
                }
                else -> {
                    findViewById<TextView>(R.id.toolbarTitle).text = selectionArr[i]
                }
            }
        }

        // The single-click listener blocks repeated taps, and the dialog preselects whatever title
        // is currently shown.
        findViewById<ConstraintLayout>(R.id.selectionBtn).setOnSingleClickListener {
            val dialog = SelectionDialog.newInstance(getString(com.ixvadex.R.string.show_shipment), selectionArr.toList())
            dialog.listener = SelectionListener(this)
            dialog.selectedTitle = findViewById<TextView>(R.id.toolbarTitle).text.toString()
            dialog.show(supportFragmentManager, "selectionDialog")
        }
    }


    /**
     * Matches the option's display text against fixed positions 1 to 6 of selectionArr, so the
     * array needs at least seven entries in that order. Any other text, including selectionArr[0],
     * counts as "all". For example, selectionArr[5] records the market event and returns "market".
     */
    internal fun selectedType(item: String): String {
        when (item) {
            selectionArr[1] -> Analytics.recordEvent(applicationContext, "Completed From Me Shipment")
            selectionArr[2] -> Analytics.recordEvent(applicationContext, "Completed To Me Shipment")
            selectionArr[3] -> Analytics.recordEvent(applicationContext, "Completed Other Shipments")
            selectionArr[4] -> Analytics.recordEvent(applicationContext, "Completed PaxelBox Shipment")
            selectionArr[5] -> Analytics.recordEvent(applicationContext, "Completed PaxelMarket Shipment")
            selectionArr[6] -> Analytics.recordEvent(applicationContext, "Completed Top-up & Payment")
            else -> Analytics.recordEvent(applicationContext, "All Completed History")
        }
        // The same position order as the when above; if two entries had identical text, the lower
        // index would win in both places.
        return if (item == selectionArr[1]) "fm" else if (item == selectionArr[2]) "tm" else if (item == selectionArr[3]) "other" else if (item == selectionArr[4]) "locker" else if (item == selectionArr[5]) "market" else if (item == selectionArr[6]) "topupPayment" else "all"
    }
}
