/*
 * Shows the chat thread between the user and the courier of one shipment, described by the
 * ChatParam in the "chat" extra. Sending a message calls sendChats, clears the input, and waits
 * for observableSendChats to fire. That triggers getChats(true), whose result reaches
 * observableChats and the adapter. A push notification with action "chat" for the same shipment
 * code triggers the same reload. The notification listener is started in onCreate and released in
 * onDestroy. The call button asks for confirmation and then opens the phone dialer with the
 * courier's number.
 */
package com.ixvadex.shipment.chat

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseActivity
import com.ixvadex.data.model.chat.Chat
import com.ixvadex.data.model.chat.ChatParam
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.toast
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.shipment.R
import com.ixvadex.shipment.injectModule
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.ixvadex.R as paxelR

class ChatActivity : BaseActivity() {
    override val viewModel: ChatViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        injectModule()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        intent?.apply {
            this.getParcelableExtra<ChatParam>("chat")?.let {
                viewModel.set(it)
            }
        }

        // The avatar shows the first character of the courier's name; an empty name gives an empty
        // avatar.
        findViewById<TextView>(R.id.heroPicture).text = viewModel.chatParam.courierName.take(1)
        findViewById<TextView>(R.id.heroName).text = viewModel.chatParam.courierName

        val btnCallHero = findViewById<ImageView>(R.id.callHeroBtn)
        btnCallHero.setOnClickListener {
            val shipmentCode = viewModel.chatParam.title
            showPromptDialog(getString(paxelR.string.call_hero_dialog_title, shipmentCode),
                "",
                getString(paxelR.string.yes),
                getString(paxelR.string.no),
                object : DialogCallback.AlertCallback {
                    // Only the positive button dials; the negative choice just closes the prompt.
                    override fun onButtonClicked(dialog: Dialog) {
                        dialog.dismiss()
                        call(viewModel.chatParam.courierPhone)
                    }
                })
        }
        val backBtn = findViewById<ImageButton>(R.id.backBtn)
        backBtn.setOnClickListener {
            onBackPressed()
        }
        adapter = ChatAdapter()
        adapter?.listener = object : ChatAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: Chat) {

                // Tapping any message reloads the thread, whatever the position or item.
                viewModel.getChats()
            }

        }

        findViewById<RecyclerView>(R.id.chatList).apply {
            layoutManager = LinearLayoutManager(this@ChatActivity).apply {
                // Stacking from the end keeps the list anchored to the bottom, so the last
                // messages stay in view. Items still run top to bottom because the layout is not
                // reversed.
                stackFromEnd = true
                reverseLayout = false
            }
        }
        findViewById<RecyclerView>(R.id.chatList).adapter = adapter

        val sendmessageButton = findViewById<ImageView>(R.id.sendBtn)
        sendmessageButton.setOnClickListener {
            // Input that is empty or only whitespace is ignored. Otherwise the trimmed text is
            // sent and the field is cleared at once, without waiting for the send to finish.
            if (findViewById<EditText>(R.id.messageTv).text.toString().trim().isNotEmpty()){
                Analytics.recordEvent(applicationContext,"Internal Chat")
                val message = findViewById<EditText>(R.id.messageTv).text.toString().trim()
                viewModel.sendChats( message)
                findViewById<EditText>(R.id.messageTv).setText("")
            }

        }

        viewModel.isLoading.observe(this) { loading ->
            if (loading) showLoading()
            else dismissLoading()
        }

        viewModel.onError.observe(this) { error ->
            renderErrorScreen(error)
        }

        viewModel.observableSendChats.observe(this) {
            // Every completed send triggers a full reload instead of appending the message
            // locally.
            viewModel.getChats(true)
        }

        viewModel.observableChats.observe(this) {
            // Submits a new list copy rather than the observed list itself.
            adapter?.submitList(it.toMutableList())

        }

        viewModel.getChats(true)

        listenOnesignalNotification()
    }

    override fun onDestroy() {
        super.onDestroy()

        releaseOnesignalListener()
    }

    var adapter: ChatAdapter? = null

    private fun renderErrorScreen(error: AppError) {
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                // The no-internet screen opens with request code 2212 only when the error carries
                // a message; otherwise nothing is shown.
                if (error.message != null) navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            }
            else -> {
                // A string resource id takes priority over the raw message. With neither present,
                // the alert shows an empty body.
                if (error.messageId != null) showAlertDialog(
                    "Error",
                    getString(error.messageId ?: 0),
                    "OK"

                )
                else showAlertDialog("Error", error.message ?: "", "OK")
            }
        }
    }

    override fun onReceiveNotificationAction(data: String, body: String) {
        super.onReceiveNotificationAction(data, body)

        try {
            val json = JSONObject(data)
            // getString throws when a key is missing, and the catch below swallows that. So
            // notifications without "action" or "shipment_code" are ignored.
            if (json.getString("action") == "chat") {
                // The reload happens only for the shipment this screen shows; chat notifications
                // for other shipments do nothing here.
                if ((json.getString("shipment_code") ?: "") == viewModel.chatParam.shipmentCode) viewModel.getChats(true)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun call(contact: String) {
        try {

            // ACTION_DIAL only opens the dialer with the number filled in, so the user still has
            // to place the call.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$contact")
            startActivity(intent)

        } catch (exception: ActivityNotFoundException) {

            // Reached when no installed app can handle the dial intent.
            toast("Phone Apps not found")

        }


    }
}
