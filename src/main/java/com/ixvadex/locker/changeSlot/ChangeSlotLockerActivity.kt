/*
 * Screen for moving an existing locker order to a different slot size. It takes the order id and
 * the locker JSON from the intent extras and hands them to the view model. It then reacts to the
 * view model's live data. The slot list builds a selection dialog, and each chosen slot updates
 * the labels, icon and change button. Errors route to error pages or alerts, and a successful
 * change returns RESULT_OK to the caller and closes the screen.
 */
package com.ixvadex.locker.changeSlot

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseActivity
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showLoading
import com.ixvadex.locker.R
import com.ixvadex.locker.injectModule
import com.ixvadex.locker.booking.SlotSizeDialog
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity

import kotlinx.android.synthetic.main.activity_change_slot_locker.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangeSlotLockerActivity : BaseActivity() {

    private val viewModelInstance: ChangeSlotLockerViewModel by viewModel()
    override val viewModel: ChangeSlotLockerViewModel get() = viewModelInstance

    private lateinit var selectionDialog: SlotSizeDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        injectModule()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_slot_locker)
        setBackButton()
        setToolbarTitle(com.ixvadex.R.string.change_slot_title)
        setSeparator(true)
        viewModel.isLoading.observe(this) {
            if (it) showLoading()
            else dismissLoading()
        }

        // Errors go to renderError, which picks a full-screen page or an alert by error type.
        viewModel.onError.observe(this) {
            renderError(it)
        }
        viewModel.observableListSlot.observe(this) {
            renderSelectionSlot(it)
        }
        viewModel.observableSelectedSlot.observe(this) {
            selectedSlot(it)
        }
        // The result Intent carries no extras, so the caller learns only that the change
        // succeeded.
        viewModel.successChangeSlotEvent.observe(this) {
            setResult(Activity.RESULT_OK, Intent())
            finishActivity()
        }


        // selectionDialog is lateinit and is assigned only in renderSelectionSlot, so this handler
        // needs the slot list to have been emitted first.
        selectSlotBtn.setOnClickListener {
            selectionDialog.selectedTitle = viewModel.selectedSlot["id"].asString
            selectionDialog.show(supportFragmentManager, "selectionCenterDialog")
        }
        changeBtn.setOnClickListener {
            viewModel.checkLockerAvailable()
        }

        // A missing orderId becomes an empty string, and a missing locker extra becomes the empty
        // JSON object "{}".
        viewModel.orderId = intent?.extras?.getString("orderId").orEmpty()
        viewModel.set(intent?.extras?.getString("locker")?: "{}")


    }

    private fun renderError(error: AppError) {
        when (error.type) {
            // Internet and server errors open dedicated pages for a result, each with its own
            // request code.
            ErrorType.INTERNET_ERROR -> navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            ErrorType.SERVER_ERROR -> navigateForResultTo(2211, ServerErrorActivity::class.java)
            else -> {
                // Other errors show the string resource when messageId is set; otherwise they show
                // the raw message, falling back to an empty string when it is null.
                if (error.messageId != null) {
                    val menu = getString(error.messageId ?: 0)
                    showAlertDialog("Error", menu, "OK")
                } else
                    showAlertDialog(getString(com.ixvadex.R.string.attention), error.message
                            ?: "", getString(com.ixvadex.R.string.close))
            }
        }
    }

    private fun renderSelectionSlot(data: List<JsonObject>) {
        // Every new list replaces the dialog, so item clicks always act on the latest data.
        selectionDialog = SlotSizeDialog.newInstance(data)
        selectionDialog.changeSelectedBackground = true
        selectionDialog.listener = object : SlotSizeDialog.DialogListener {
            override fun onItemClicked(dialog: Dialog?, data: JsonObject) {
                dialog?.dismiss()
                viewModel.setSlot(data)
            }
        }
    }

    private fun selectedSlot(data: JsonObject) {
        // The title and icon fields hold resource ids as ints, not text.
        slotTitle.setText(data["title"].asInt)
        // For example, a dimension of "40x30x20" is shown as "40 x 30 x 20 cm".
        slotDimension.setText(data["dimension"].asString.replace("x", " x ") + " cm")
        // If the icon resource fails to load, the purple logo is shown instead.
        Glide.with(this).load(data["icon"].asInt)
                .error(com.ixvadex.R.drawable.ic_logo_purple)
                .into(slotIcon)
        // An availability above zero gives dark grey text and enables the change button. Zero or
        // less gives silver text and disables it.
        if (data["availability"].asInt > 0) {
            slotTitle.setTextColor(ContextCompat.getColor(this, com.ixvadex.R.color.carcoalGrey))
            slotDimension.setTextColor(ContextCompat.getColor(this, com.ixvadex.R.color.carcoalGrey))
        } else {
            slotTitle.setTextColor(ContextCompat.getColor(this, com.ixvadex.R.color.silver))
            slotDimension.setTextColor(ContextCompat.getColor(this, com.ixvadex.R.color.silver))
        }
        changeBtn.isEnabled = data["availability"].asInt > 0
    }
}
