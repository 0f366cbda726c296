package com.ixvadex.create_shipment.ui.packageDetail

import android.app.Dialog
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixvadex.DialogUtils
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.data.model.settings.PriorityService
import com.ixvadex.dialog.CloseDayDialog
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.convertReadableDays
import com.ixvadex.extension.gone
import com.ixvadex.extension.hidden
import com.ixvadex.extension.invisible
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.visible

class PackageDetailFragment : BaseFragment(), ParcelSizeViewHandler.ParcelSizeChangedListener {

    private var imageTaken: Boolean = false

    private var priorityService: List<PriorityService> = emptyList()

    private lateinit var selectedImagePackage: String

    private var inputWeightBehavior: BottomSheetBehavior<NestedScrollView>? = null

    private var paymentDetailBehavior: BottomSheetBehavior<NestedScrollView>? = null

    private var isAlreadyRedirect: Boolean = false

    private fun onPriorityServiceLoaded(priorityService: List<PriorityService>) {
        // Keeps a copy, so later changes to the caller's list do not affect the stored one.
        this.priorityService = priorityService.toMutableList()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onPriceInputFocusChanged(v: View, hasFocus: Boolean) {
        // The price is recomputed when the field loses focus, not on every keystroke.
        if (!hasFocus) updatePriceFromInput()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onWidthHeightFocusChanged(v: View, hasFocus: Boolean) {
        // Recomputes only when neither width nor height holds focus, so moving focus between the
        // dimension fields does not trigger an update at each step.
        if (!hasFocus && !view!!.findViewById<EditText>(R.id.packageWidth).isFocused &&
                !view!!.findViewById<EditText>(R.id.packageHeight).isFocused) {
            updatePriceFromInput()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onLengthHeightFocusChanged(v: View, hasFocus: Boolean) {
        // Same rule as above: update only once focus has left length and height.
        if (!hasFocus && !view!!.findViewById<EditText>(R.id.packageLength).isFocused &&
                !view!!.findViewById<EditText>(R.id.packageHeight).isFocused) {
            updatePriceFromInput()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onWidthLengthFocusChanged(v: View, hasFocus: Boolean) {
        // Same rule as above: update only once focus has left width and length.
        if (!hasFocus && !view!!.findViewById<EditText>(R.id.packageWidth).isFocused &&
                !view!!.findViewById<EditText>(R.id.packageLength).isFocused) {
            updatePriceFromInput()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onItemTypeInfoClicked(v: View) {
        val userData = viewModel.userData
        // Without user data the language falls back to "id". Any language other than "en" gets the
        // Bahasa text.
        val language = userData?.language ?: "id"

        val contentText = viewModel.getContentText() ?: return
        // If there is no content list or no entry with this name, no dialog is shown.
        val text = contentText.firstOrNull { it.name == "item_type_general_info" } ?: return
        val message = if (language == "en") text.description else text.descriptionBahasa

        showPromptDialog(
            getString(com.ixvadex.R.string.attention),
            message,
            getString(com.ixvadex.R.string.ok),
            positiveListener = object : DialogCallback.AlertCallback {
                override fun onButtonClicked(dialog: Dialog) {
                    dialog.dismiss()
                }
            }
        )
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onBackgroundClicked(v: View) {
        hideKeyboard()
        activity?.currentFocus?.clearFocus()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onFoodSafeGuaranteeClicked(v: View) {
        val dummyFoodSafeGuaranteeCheckbox = viewModel.dummyFoodSafeGuaranteeCheckbox
        if (dummyFoodSafeGuaranteeCheckbox != null) {
            // The new state is the opposite of the checkbox's current state. The first value of
            // the pair is kept. Nothing is stored when no pair exists, but the layout below is
            // still updated.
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

    @Suppress("UNUSED_PARAMETER")
    private fun onPriorityServiceInfoClicked(v: View) {
        val userData = viewModel.userData
        val language = userData?.language ?: "id"

        // Only the first priority service is used. An empty list shows a dialog with an empty
        // title and body.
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

    @Suppress("UNUSED_PARAMETER")
    private fun onFragileClicked(v: View) {
        // Same negation as the food-safe case: the stored flag and the layout take the opposite of
        // the current checked state.
        viewModel.dummyFragile = !view!!.findViewById<CheckBox>(R.id.fragileCheckbox).isChecked
        updateFragileLayout(!view!!.findViewById<CheckBox>(R.id.fragileCheckbox).isChecked)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onHideBottomSheetsClicked(v: View) {
        // Only expanded sheets are hidden. Sheets in any other state are left alone.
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

    @Suppress("UNUSED_PARAMETER")
    private fun onRemovePhotoClicked(v: View) {
        view!!.findViewById<ImageView>(R.id.photo).setImageBitmap(null)
        view!!.findViewById<ConstraintLayout>(R.id.photoView).gone()
        view!!.findViewById<ConstraintLayout>(R.id.take_package_photo).visible()
        imageTaken = false
        // This gives the lateinit property a value, so later reads do not throw even if no photo
        // was ever picked.
        selectedImagePackage = ""
        viewModel.setImageFiles(null)
        // Re-evaluated because removing the photo can change whether saving is allowed.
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
            // The current visibility is checked first, so the shadow is switched only when its
            // state actually changes.
            if (view!!.findViewById<View>(R.id.shadow).visibility != View.VISIBLE) {
                view!!.findViewById<View>(R.id.shadow).visible()
            }
        } else {
            if (view!!.findViewById<View>(R.id.shadow).visibility == View.VISIBLE) {
                view!!.findViewById<View>(R.id.shadow).invisible()
            }
        }
    }

    private fun showDayOffDialog(days: List<Int>) {
        val userData = viewModel.userData
        val language = userData?.language ?: "id"

        // Entries here are matched on value, not name. Missing entries give empty strings, and the
        // dialog still opens.
        val titleText = viewModel.getContentText()?.firstOrNull {
            it.value == "operational_closure_dialogue_main_title_text"
        }
        val title = if (language == "en") {
            titleText?.description ?: ""
        } else {
            titleText?.descriptionBahasa ?: ""
        }

        val bodyText = viewModel.getContentText()?.firstOrNull {
            it.value == "operational_closure_dialogue_main_body_text"
        }
        val body = if (language == "en") {
            bodyText?.description ?: ""
        } else {
            bodyText?.descriptionBahasa ?: ""
        }

        val ctaText = viewModel.getContentText()?.firstOrNull {
            it.value == "operational_closure_dialogue_cta_button"
        }
        val cta = (if (language == "en") ctaText?.description else ctaText?.descriptionBahasa) ?: ""

        val readableDays = days.convertReadableDays(context)
        val dialog = CloseDayDialog.newInstance(title, body, readableDays, cta)
        dialog.setListener(object : CloseDayDialog.DialogListener {
            override fun onButtonClicked() {
                buttonSaveNavigation()
                // Set after navigation to record that the redirect already happened.
                isAlreadyRedirect = true
            }
        })
        // Shown only while the fragment is attached to an activity. Otherwise the dialog is
        // dropped.
        activity?.let { activity ->
            DialogUtils.showDialog(dialog, true, activity.supportFragmentManager, "closeDayDialog")
        }
    }

    companion object
}
