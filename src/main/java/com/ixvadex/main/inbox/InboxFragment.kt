/*
 * Shows the user's notification inbox in a list, loaded through a shared InboxViewModel, together
 * with messages fetched from an app inbox SDK when that is enabled. The adapter's click callbacks
 * are wired to read-marking, expand/collapse, analytics and navigation to shipment, locker,
 * reward, rating and browser screens. LiveData observers on the view model push list updates,
 * loading state, errors and navigation events back into the view. The toolbar title holds the
 * chosen filter label, and each refresh turns that label into a type string through selectedType,
 * which also logs an analytics event. An optional awb argument makes the list scroll once to the
 * matching item after data arrives.
 */
package com.ixvadex.main.inbox

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.pritanor.android.smartechappinbox.SmartechAppInbox
import com.pritanor.android.smartechappinbox.network.model.SMTInboxMessageData
import com.pritanor.android.smartechappinbox.utility.SMTAppInboxMessageType
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.dialog.SelectionDialog
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.getBoolean
import com.ixvadex.extension.getString
import com.ixvadex.extension.isValidUrl
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.toast
import com.ixvadex.main.MainActivity
import com.ixvadex.main.R.id as ViewId
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import com.ixvadex.pages.paxelBrowser.PaxelBrowserActivity
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.NetCoreUtils
import com.ixvadex.utils.WhatsAppUtils
import com.ixvadex.utils.YMChatUtils
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_inbox.view.*
import kotlinx.coroutines.delay
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class InboxFragment : BaseFragment() {
  companion object {
    private const val AWB = "awb"
    /**
     * Builds the fragment with the awb stored in its arguments; the empty default means no item is
     * scrolled to after loading.
     */
    fun newInstance(withAwb: String = ""): InboxFragment = InboxFragment().apply {
      arguments = Bundle().apply {
        putString(AWB, withAwb)
      }
    }
  }

  private lateinit var parentActivity: MainActivity
  private val viewModel: InboxViewModel by sharedViewModel()
  /**
   * Filter labels from the inbox_option resource, filled in selectionSetup; their order is what
   * selectedType relies on to map a label to a type string.
   */
  private var selectionArr = arrayOf<String>()
  private lateinit var adapter: InboxAdapter
  /**
   * Id of the item to scroll to once notifications load; it is cleared after the scroll so later
   * list updates do not jump again.
   */
  var awb: String = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      awb = it.getString(AWB, "")
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View {
    return inflater.inflate(com.ixvadex.main.R.layout.fragment_inbox, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Passes the awb to the view model before any observer or refresh runs, so the first load
    // already knows it.
    viewModel.setAwbFromNotif(awb)

    Analytics.recordEvent(requireActivity().applicationContext, "Inbox Notification")
    // parentActivity must be set before selectionSetup and before any adapter callback or observer
    // uses it.
    parentActivity = (activity as MainActivity)
    selectionSetup()

    // Deleting everything is refused while any shipment notification from origin "shipment" still
    // has is_rate false; otherwise the user confirms and the view model clears the inbox,
    // including the SDK inbox passed to it.
    requireView().findViewById<TextView>(ViewId.rightBtn).setOnClickListener {
      // unrated shipment notifications block deleting the inbox
      val notInboxDeletable =
        viewModel.shipmentNotifications.any { it.origin == "shipment" && it.is_rate == false }
      if (notInboxDeletable) {
        showAlertDialog(
          title = "",
          message = getString(R.string.cannot_delete_inbox),
          button = getString(R.string.ok)
        )
      } else {
        (parentActivity as AppCompatActivity).showPromptDialog(
          title = getString(R.string.delete_all_notification),
          message = getString(R.string.delete_all_notification_body),
          okbutton = getString(R.string.ok_delete),
          cancelbutton = getString(R.string.cancel),
          oklistener = object : DialogCallback.AlertCallback {
            override fun onButtonClicked(dialog: Dialog) {
              dialog.dismiss()
              val appInbox = requireContext().let {
                SmartechAppInbox.getInstance(
                  WeakReference(it)
                )
              }
              viewModel.clearNotifications(netCoreInbox = appInbox)
            }
          }
        )
      }

    }

    // All list interactions arrive through this listener; each branch below picks its action from
    // the item's JSON fields such as type, inbox_type, redirectType and is_netCore.
    adapter = InboxAdapter.getInstance(listOf()).apply {
      listener = (object : InboxAdapter.AdapterListener {
        override fun onItemClicked(position: Int, data: JsonObject) {
          val events = hashMapOf<String, Any>()
          events["Notification Type"] = "Inbox"
          events["App Version"] = Analytics.getUserAppVersion()

          // Webview items are marked read if needed and opened in the toolbar-less browser; they
          // skip the type-specific expand handling below.
          if (data.getString("redirectType") == "webview") {
            if (!data.getBoolean("is_read"))
              // selectedType is called here for the current filter label, so marking an item read
              // also records a filter analytics event.
              viewModel.readNotification(data, requireView().toolbarTitle.text.toString().selectedType())
            val intent = Intent(activity, PaxelBrowserActivity::class.java)
            intent.putExtra("toolbarLess", true)
            intent.putExtra("feed_url", data["redirectUrl"].asString)
            intent.putExtra("type", "inbox")
            parentActivity.navigateTo(intent)
          } else {
            if (!data.getBoolean("is_read")) {
              events["Notification Message"] = data.getString("title")
              events["Page Location"] = "Inbox Page"
              if ("promonews" == data.getString("type")) {
                viewModel.readNotification(data, requireView().toolbarTitle.text.toString().selectedType())
                // Only promo/news reads ask the activity to recheck its unread inbox indicator.
                parentActivity.checkUnreadInbox()
              } else viewModel.readNotification(data, requireView().toolbarTitle.text.toString().selectedType())
            }
            events.putAll(clickedTypeEvent(position, data))
          }
        }

        // Runs the handler for the item's type, then any SDK and rental extras, and builds the
        // analytics map from what the handlers return.
        private fun clickedTypeEvent(position: Int, data: JsonObject): HashMap<String, Any> {
          val events = hashMapOf<String, Any>()
          when (data.getString("type")) {
            "shipment" -> events.putAll(clickShipmentEvent(position, data))
            "locker" -> events.putAll(clickLockerEvent(position, data))
            "promonews" -> events.putAll(clickPromoNewsEvent(position, data))
            "destroy" -> events.putAll(clickShipmentEvent(position, data))
          }
          if (data.getBoolean("is_netCore")) {
            events["is_netCore"] = true
            clickNetCoreEvent(position, data)
          }
          if (data.getString("inbox_type") == "PAXELBOX_RENTAL") {
            viewModel.getOrderDetail(data["id"]?.asString ?: "", true)
          }

          // An empty map means the handler skipped the item. For a shipment that is already
          // expanded, clickShipmentEvent returns empty, so this collapses it; tapping an item
          // therefore toggles it.
          if (data.has("expanded") && events.isEmpty()) {
            data.addProperty("expanded", false)
            viewModel.changeData(position, data)
            events["Page Location"] = "Inbox Page"
          }
          return events
        }

        // Marks the item read in the local list before anything else, so it shows as read even
        // when there is no deeplink or the payload cannot be parsed.
        private fun clickNetCoreEvent(position: Int, data: JsonObject) {
          data.addProperty("is_read", true)
          viewModel.changeData(position, data)
          val mainDeeplink = data.getString("main_deeplink")
          if (mainDeeplink.isEmpty()) return
          val netCorePayload = data.getString("netCore_payload")
          // The stored payload is JSON for the SDK's message model; if parsing fails, the click is
          // not reported to the SDK and no deeplink is opened.
          val netCorePayloadObj: SMTInboxMessageData = try {
            Gson().fromJson(netCorePayload, SMTInboxMessageData::class.java)
          } catch (ex: Exception) {
            return
          }
          requireContext().let {
            SmartechAppInbox.getInstance(WeakReference(it)).markMessageAsClicked(
              netCorePayloadObj.smtPayload.deeplink,
              netCorePayloadObj
            ) // mark the inbox message as clicked
          }
          parentActivity.callInAppDeeplink(
            parentActivity,
            mainDeeplink,
            data.getString("deep_link_custom_data")
          )
        }

        // Only locker items whose expanded field is a JSON boolean are handled; any other shape
        // returns an empty map, which lets clickedTypeEvent collapse it.
        private fun clickLockerEvent(position: Int, data: JsonObject): Map<String, Any> {
          // filter if clicking non-locker-inbox
          if (!data.has("expanded")) return emptyMap()
          if (!data.get("expanded").isJsonPrimitive) return emptyMap()
          if (!data.get("expanded").asJsonPrimitive.isBoolean) return emptyMap()
          // Drop-off items take their analytics label from the status inside the detail JSON, e.g.
          // status IN_STORE gives "Dropoff Store" with service type left as the default; other
          // lockers use inbox_type as the service type.
          val isDropOff = data["inbox_type"]?.asString == "DROP_OFF_LOCKER"
          var inboxTypeLocker = ""
          var serviceType = "LEW@TBOX"
          if (isDropOff) {
            val jsonResponse = JSONObject(data.getString("detail"))
            inboxTypeLocker =
              if (jsonResponse.get("status") == "IN_STORE") "Dropoff Store"
              else if (jsonResponse.get("status") == "OPERATOR_TAKEN") "Dropoff Operator Taken"
              else if (jsonResponse.get("status") == "CUSTOMER_TAKEN") "Dropoff Customer Taken"
              else ""
          } else {
            serviceType = data["inbox_type"]?.asString ?: ""
            inboxTypeLocker =
              if (data["status"]?.asString == "CUSTOMER_TAKEN")
                "Paxelbox"
              else if (data["inbox_type"]?.asString == "RENT_LOCKER_REMINDER")
                "Reminder"
              else if (data["inbox_type"]?.asString == "MULTIPLE_OPEN_REMINDER")
                "Multiple Open Reminder"
              else if (data["inbox_type"]?.asString == "RENT_LOCKER_OVERDUE")
                "Overdue"
              else ""
          }

          val events = hashMapOf<String, Any>(
            "Inbox Type" to inboxTypeLocker,
            "Booking Code" to (data["code"].asString ?: ""),
            "Service Type" to serviceType
          )

          // Overdue and multiple-open reminders reload the order, rentals reload it with the extra
          // flag, and items without a detail fetch the rent-locker detail.
          if (data.has("inbox_type") && (data["inbox_type"].asString == "RENT_LOCKER_OVERDUE" ||
              data["inbox_type"].asString == "MULTIPLE_OPEN_REMINDER")
          )
          viewModel.getOrderDetail(data["id"]?.asString ?: "")
          else if (data.has("inbox_type") && (data["inbox_type"].asString == "PAXELBOX_RENTAL")
          ) viewModel.getOrderDetail(data["id"]?.asString ?: "", true)
        else if (!data.has("detail"))
          viewModel.getDetailRentLocker(data["id"].asString)
          // The item is marked expanded and written back whichever of the loads above ran.
          data.addProperty("expanded", true)
          viewModel.changeData(position, data)
          Analytics.recordEvent(parentActivity, "Inbox Clicked", events)
          return mapOf(
            "Notification Message" to data["title"].asString,
            "Page Location" to "Detail Order Locker Page"
          )
        }

        // Proceeds only when the item has an expanded field and is either collapsed or of type
        // destroy; a destroy item is handled again even when already expanded.
        private fun clickShipmentEvent(position: Int, data: JsonObject): Map<String, Any> {
          // filter if clicking non-shipment-inbox
          var contains = !data.has("expanded")
          if (!contains) contains = data.getString("type") != "destroy" &&
            data.getBoolean("expanded")

          if (contains) return emptyMap()

          // Example: inbox_type PAXEL_XL is logged as "PAXEL BIG"; a missing or empty inbox_type
          // gives an empty service type, so no click event is recorded below.
          val serviceType = if (data.get("inbox_type")?.asString == "PAXEL_XL") "PAXEL BIG" else data.get("inbox_type")?.asString ?: ""
          // When inbox_type is missing or empty, the item id is passed as the shipment code for
          // the detail load; otherwise an empty code is passed.
          val inboxTypeShip = if (data.get("inbox_type")?.asString.isNullOrEmpty()) data["id"].asString else ""

          // no 'detail': load the shipment detail
          if (!data.has("detail")) {
            // Chooses the cached notification by shipment_code when inbox_code is JSON null or
            // empty, and by order_number otherwise; find yields null when nothing matches.
            viewModel.getDetailShipment(
              when {
                data["inbox_code"].isJsonNull || data["inbox_code"].asString.isEmpty() ->
                  viewModel.shipmentNotifications.find { it.shipment_code == data["id"].asString }
                else -> viewModel.shipmentNotifications.find { it.order_number == data["id"].asString }
              },
              shipmentCode = inboxTypeShip
            )
          }
          data.addProperty("expanded", true)
          viewModel.changeData(position, data)

          if (serviceType.isNotEmpty()) {
            val inboxEvent = hashMapOf<String, Any>()
            val inboxTypeState = data.get("type")?.asString?.capitalize(Locale.getDefault())
              ?: ""
            inboxEvent["Inbox Type"] = inboxTypeState
            inboxEvent["Shipment Code"] = data["id"].asString ?: ""
            inboxEvent["Service Type"] = serviceType

            Analytics.recordEvent(parentActivity, "Inbox Clicked", inboxEvent)
          }
          return mapOf(
            "Notification Message" to data["title"].asString,
            "Page Location" to "Transaction Detail Page"
          )
        }

        // Promo/news clicks record the campaign id and copy the item's desc text to the clipboard
        // with a toast.
        private fun clickPromoNewsEvent(position: Int, data: JsonObject): Map<String, Any> {
          val inboxEventCampaign = hashMapOf<String, Any>()
          inboxEventCampaign["Campaign ID"] = data["campaign_id"]?.asString ?: ""
          Analytics.recordEvent(parentActivity, "Inbox Clicked", inboxEventCampaign)

          val code = data["id"].asString
          val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
          val clip = ClipData.newPlainText("Copied Text", data["desc"].asString)
          clipboard.setPrimaryClip(clip)
          activity?.toast("Copied to clipboard")
          return mapOf(
            "Notification Message" to data["title"].asString,
            "Page Location" to "Inbox Page"
          )
        }

        // Handles the buttons inside an item; the checks run in order, so a shipment or locker
        // item without a detail falls through to the type, promonews and reward branches.
        override fun onButtonClicked(
          type: String,
          position: Int,
          data: JsonObject,
          parentPosition: Int,
          parentData: JsonObject?
        ) {
          if ((data.getString("type") == "shipment" || data.getString("type") == "destroy") && data.has("detail")) {
            try {
              // The detail is stored as a JSON string; a parse error or an unknown activity class
              // is caught and only printed, so the tap does nothing.
              val detailShipment: DetailShipment =
                Gson().fromJson(data["detail"].asString, DetailShipment::class.java)
              // A "rate" button opens the rating screen after logging who received the parcel and
              // when; any other button opens the transaction screen marked as coming from history.
              if ("rate" == type) {

                val inboxEventRating = hashMapOf<String, Any>()
                inboxEventRating["Shipment Code"] = detailShipment.shipmentCode ?: ""
                inboxEventRating["Accessed From"] = "Inbox"
                inboxEventRating["Received By"] = detailShipment.images?.pdo?.signature ?: ""
                inboxEventRating["Relation"] = detailShipment.images?.pdo?.relation ?: ""
                inboxEventRating["Received At"] =
                  DateUtils(context).toDateShipmentFormat(detailShipment.images?.pdo?.pdoDateDisplay ?: "")
                    ?: ""
                inboxEventRating["App Version"] = Analytics.getUserAppVersion()
                Analytics.recordEvent(parentActivity, "Rate Now Button", inboxEventRating)

                val intent = Intent(activity, Class.forName("com.ixvadex.shipment.rating.ShipmentRatingActivity"))
                intent.putExtra("data", detailShipment as Parcelable)
                parentActivity.navigateTo(intent)
              } else {
                val intent = Intent(parentActivity, Class.forName("com.ixvadex.shipment.MyTransactionActivity"))
                intent.putExtra("from", "history")
                intent.putExtra("data", detailShipment as Parcelable)
                parentActivity.navigateTo(intent)
              }
            } catch (e: Exception) {
              e.printStackTrace()
            }
          } else if (data.getString("type") == "locker" && data.has("detail")) {
            // For multiple-open reminders the locker is released, and when the view model
            // confirms, the order is reloaded and the item refreshed. Removing earlier observers
            // first keeps repeated taps from stacking several callbacks.
            if (data["inbox_type"].asString == "MULTIPLE_OPEN_REMINDER") {
                viewModel.releaseLocker(data["id"].asString)
                viewModel.userConfirmPikcup.removeObservers(viewLifecycleOwner)
                viewModel.userConfirmPikcup.observe(viewLifecycleOwner) {
                  viewModel.getOrderDetail(data["id"]?.asString ?: "")
                  viewModel.changeData(position, data)
                }
              } else {
                val activity = parentActivity
                val intent =
                  Intent(activity, Class.forName("com.ixvadex.locker.detailBooked.DetailBookedLockerActivity"))
                intent.putExtra("rentLocker", data["detail"].asString)
                // Drop-off lockers open the same booked-locker screen with a flag set.
                if (data["inbox_type"]?.asString == "DROP_OFF_LOCKER") {
                  intent.putExtra("dropOff", true)
                }
                parentActivity.navigateTo(intent)
              }
          } else if (type == "promonews") {
            if (!data.has("is_read") || !data["is_read"].asBoolean) {
              viewModel.readNotification(data, requireView().toolbarTitle.text.toString().selectedType())
              parentActivity.checkUnreadInbox()
            }
            // From here type means the item's buttonType, not the button type passed in.
            val type = data["buttonType"].asString
            val link = data["link"].asString

            when (type) {
              "url" -> if (link.isValidUrl()) {
                if (link.contains("courierapp://", true) || link.contains(
                    "app-link.example",
                    true
                  ) || link.contains("alternate-app-link.example", true) ||
                  link.contains("alternate-test-app-link.example", true)
                ) {
                  parentActivity.callInAppDeeplink(parentActivity, link)
                } else {
                  val intent = Intent(parentActivity, InAppBrowserActivity::class.java)
                  intent.putExtra("feed_url", link)
                  parentActivity.navigateTo(intent)
                }
              }
              else -> {
                // Any non-url button copies the link text to the clipboard instead.
                val clipboard =
                  activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Copied Text", link)
                clipboard.setPrimaryClip(clip)
                activity?.toast("Copied to clipboard")
              }
            }
          } else if (type == "reward") {
            val rewardId = data["rewardId"].asString
            viewModel.getDetailReward(rewardId)
            // Same pattern as the locker release: one observer at a time, and each emitted reward
            // is passed as its string form to the reward screen.
            viewModel.observableDetailReward.removeObservers(viewLifecycleOwner)
            viewModel.observableDetailReward.observe(viewLifecycleOwner) { data ->
              val detailReward =
              Intent(parentActivity, Class.forName("com.ixvadex.reward.RewardActivity"))
                detailReward.putExtra("detailReward", data.toString())
                parentActivity.navigateTo(detailReward)
              }
          } else {
            // Buttons of SDK messages report the click on the parent item, since the button data
            // itself is not the stored message.
            if (data.getBoolean("is_netCore") && parentData != null) {
              clickNetCoreEvent(parentPosition, parentData)
            }
          }
        }

        override fun onRatingClicked(position: Int, data: JsonObject) {

          if (data.get("type").asString == "shipment" && data.has("detail")) {
            try {
              val detailShipment: DetailShipment = Gson().fromJson(
                data["detail"].asString,
                DetailShipment::class.java
              )

              val intent =
                Intent(activity, Class.forName("com.ixvadex.shipment.rating.ShipmentRatingActivity"))
              intent.putExtra("data", detailShipment as Parcelable)
              parentActivity.navigateTo(intent)
            } catch (e: Exception) {
              e.printStackTrace()
            }
          }

        }

        override fun onContactUsClicked(position: Int, data: JsonObject) {
          // Opens the chat bot when the view model enables it, otherwise a messaging share with an
          // empty text.
          when (viewModel.enableChatBot) {
            true -> YMChatUtils(requireContext()).openChat()
            false -> WhatsAppUtils(requireContext()).send("")
          }
        }

        override fun onCarouselClicked(
          position: Int,
          data: JsonObject,
          parentPosition: Int,
          parentData: JsonObject?
        ) {
          // Carousel cards are marked read the same way as list items before their link is
          // handled.
          val isRead = data.getBoolean("is_read")
          if (!isRead) {
            if ("promonews" == data.getString("type")) {
              viewModel.readNotification(data, requireView().toolbarTitle.text.toString().selectedType())
              parentActivity.checkUnreadInbox()
            } else viewModel.readNotification(data, requireView().toolbarTitle.text.toString().selectedType())
          }

          // SDK carousel cards are reported on the parent message; other cards follow action_url
          // with the same deeplink-or-browser rule as the url button.
          if(data.getBoolean("is_netCore") && parentData != null) {
            clickNetCoreEvent(parentPosition, parentData)
          } else {
            val link = data.getString("action_url")
            if (link.isValidUrl()) {
              if (link.contains("courierapp://", true) || link.contains(
                  "app-link.example",
                  true
                ) || link.contains("alternate-app-link.example", true) ||
                link.contains("alternate-test-app-link.example", true)
              ) {
                parentActivity.callInAppDeeplink(parentActivity, link)
              } else {
                val intent = Intent(parentActivity, InAppBrowserActivity::class.java)
                intent.putExtra("feed_url", link)
                parentActivity.navigateTo(intent)
              }
            }
          }
        }


      })
    }
    requireView().inboxRv.layoutManager = LinearLayoutManager(context)
    requireView().inboxRv.adapter = adapter
    // The swipe spinner is stopped at once; loading feedback comes from the isLoading observer
    // instead.
    requireView().swipeInboxRV.setOnRefreshListener {
      requireView().swipeInboxRV.isRefreshing = false
      onRefreshData()
    }

    // Registers the base fragment's token-expiry handling for this view model.
    listenTokenExpired(viewModel)
    // listener
    viewModel.shimmerEvent.observe(viewLifecycleOwner, Observer { shouldRender(it) })
    viewModel.isLoading.observe(viewLifecycleOwner, Observer { loading ->
      if (loading) parentActivity.showLoading() else parentActivity.dismissLoading()
    })
    viewModel.observableNotifications.observe(viewLifecycleOwner, Observer {
      // Each list update replaces the adapter data first, so the index found below matches the
      // displayed rows.
      adapter.notifyDataSetChanged(it)

      // Waits until resumed plus one second so the rows are laid out before scrolling. Items with
      // an empty id never match, and awb is cleared after a hit so the scroll happens once.
      lifecycleScope.launchWhenResumed {
        delay(1000)
        val index = it.indexOfFirst {
          (it.getString("id").isNotEmpty() &&
            it.getString("id") == awb)
        }
        if (index >= 0 && awb.isNotEmpty()) {
          requireView().inboxRv.smoothScrollToPosition(index)
          awb = ""
        }
      }

    })

    // navigate
    viewModel.toRentLockerDetail.observe(viewLifecycleOwner, Observer { rentLockerData ->
        val activity = parentActivity
        val intent =
          Intent(activity, Class.forName("com.ixvadex.locker.detailBooked.DetailBookedLockerActivity"))
        intent.putExtra("rentLocker", Gson().toJson(rentLockerData))
        parentActivity.navigateTo(intent)
    })

    viewModel.observableShipmentClick.observe(viewLifecycleOwner, Observer {
      // Example: serviceType "paxel_xl" in any case is logged as "PAXEL BIG"; a null shipment logs
      // empty code and service type.
      val serviceType = if (it?.serviceType?.lowercase(Locale.getDefault()) == "paxel_xl") "PAXEL BIG" else it?.serviceType ?: ""
      val inboxTypeState = "Shipment"
      val inboxEventDetail = hashMapOf<String, Any>()
      inboxEventDetail["Inbox Type"] = inboxTypeState
      inboxEventDetail["Shipment Code"] = it?.shipmentCode ?: ""
      inboxEventDetail["Service Type"] = serviceType
      Analytics.recordEvent(parentActivity, "Inbox Clicked", inboxEventDetail)
    })

    // listener
    viewModel.onError.observe(viewLifecycleOwner, Observer { render(it) })

    // Opens the transaction screen for a loaded shipment, marked as coming from the inbox rather
    // than from history.
    viewModel.openShipmentDetailEvent.observe(
      viewLifecycleOwner,
      Observer { shipment: DetailShipment? ->
        val intent =
          Intent(parentActivity, Class.forName("com.ixvadex.shipment.MyTransactionActivity"))
        intent.putExtra("from", "inbox")
        intent.putExtra("data", shipment as Parcelable)
        parentActivity.navigateTo(intent)
      })

    viewModel.openRentLockerDetailEvent.observe(viewLifecycleOwner, {
      val intentHistory = Intent(
        parentActivity, Class.forName("com.ixvadex.locker.detailHistoryBooked.DetailHistoryBookedLockerActivity"))
      intentHistory.putExtra("rentLocker", it.toString())
      parentActivity.navigateTo(intentHistory)
    })
  }

  override fun onResume() {
    super.onResume()
    // Refreshes on every resume, so returning from a detail or rating screen reloads the list with
    // the current filter.
    onRefreshData()
  }

  /**
   * Internet errors open the no-internet screen for a result; any other error shows its message,
   * or an empty one, in an alert.
   */
  private fun render(error: AppError) {
    when (error.type) {
      ErrorType.INTERNET_ERROR -> parentActivity.navigateForResultTo(
        2212,
        NoInternetErrorActivity::class.java
      )
      else -> parentActivity.showAlertDialog(
        title = getString(R.string.attention),
        message = error.message ?: "",
        button = getString(R.string.close)
      )
    }
  }

  /**
   * Cross-fades over 300 ms between the shimmer placeholder and the list; the shimmer runs only
   * while the placeholder is shown.
   */
  private fun shouldRender(isLoading: Boolean) {
    if (isLoading) {
      requireView().inboxRv.animate().alpha(0f).duration = 300
      requireView().notifications_placeholder.animate().alpha(1f).duration = 300
      requireView().notifications_placeholder.startShimmer()
    } else {
      requireView().notifications_placeholder.stopShimmer()
      requireView().notifications_placeholder.animate().alpha(0f).duration = 300
      requireView().inboxRv.animate().alpha(1f).duration = 300
    }
  }

  /**
   * Starts with the first label, which selectedType maps to "all". Choosing a label shows it in
   * the toolbar and filters the list, and the dialog highlights the current title.
   */
  private fun selectionSetup() {
    selectionArr = resources.getStringArray(R.array.inbox_option)
    requireView().toolbarTitle.text = selectionArr[0]

    requireView().selectionBtn.setOnSingleClickListener {
      val dialog = SelectionDialog.newInstance(getString(R.string.show_messages), selectionArr.toList())
      dialog.listener = (object : SelectionDialog.DialogListener {
        override fun onItemClicked(dialog: Dialog, data: String) {
          dialog.dismiss()
          requireView().toolbarTitle.text = data
          viewModel.filterShipment(data.selectedType())
        }
      })
      dialog.selectedTitle = requireView().toolbarTitle.text.toString()
      dialog.show(parentActivity.supportFragmentManager, "selectionDialog")
    }
  }

  /**
   * Each call logs the analytics event for the label, so every refresh and read-mark logs one too.
   * The first when checks labels in order up to index 7, so unless an earlier label matches, the
   * resource array needs at least eight entries. Choosing the promo/news label also clears the
   * activity's unread icon.
   */
  private fun String.selectedType(): String {
    when (this) {
      selectionArr[1] -> Analytics.recordEvent(requireActivity().applicationContext, "Shipment Notification")
      selectionArr[2] -> Analytics.recordEvent(requireActivity().applicationContext, "Instant Notification")
      selectionArr[3] -> Analytics.recordEvent(requireActivity().applicationContext, "PaxelBig Notification")
      selectionArr[4] -> Analytics.recordEvent(requireActivity().applicationContext, "PaxelMarket Notification")
      selectionArr[5] -> {
        parentActivity.clearUnreadIcon()
        Analytics.recordEvent(requireActivity().applicationContext, "Promo & News")
      }
      selectionArr[6] -> Analytics.recordEvent(requireActivity().applicationContext, "Paxelbox Notification")
      selectionArr[7] -> Analytics.recordEvent(requireActivity().applicationContext, "PaxelBox DropOff Notification")
      else -> Analytics.recordEvent(requireActivity().applicationContext, "All Inbox Message")
    }

    // Maps the label to the filter string the view model expects; any label not listed here, the
    // first one included, gives "all".
    return when {
      this == selectionArr[1] -> "shipment"
      this == selectionArr[2] -> "instant"
      this == selectionArr[3] -> "paxelbig"
      this == selectionArr[4] -> "paxelmarket"
      this == selectionArr[5] -> "promonews"
      this == selectionArr[6] -> "locker"
      else -> "all"
    }
  }

  private fun onRefreshData() {
    // Reloads server notifications for the current filter label and then the SDK inbox.
    viewModel.getNotifications(requireView().toolbarTitle.text.toString().selectedType())
    getNetCoreInbox()
  }

  private fun getNetCoreInbox() {
    // Clears the SDK messages first, so they stay empty when the SDK is disabled; otherwise the
    // returned messages, when not null, are handed to the view model.
    viewModel.clearNetCoreInbox()
    if (!NetCoreUtils.run { requireContext().isNetCoreEnabled() }) return
    requireContext().let {
      SmartechAppInbox.getInstance(WeakReference(it))
        .getAppInboxMessages(SMTAppInboxMessageType.INBOX_MESSAGE)
    }?.also { appInboxMsgs ->
      viewModel.setNetCoreInbox(appInboxMsgs)
    }
  }

  private fun showTutorial() {
  }
}
