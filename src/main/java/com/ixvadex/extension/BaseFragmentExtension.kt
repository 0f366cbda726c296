/*
 * Helpers that let a fragment get view models, show dialogs, open screens and share text. The
 * dialog helpers hand off to the AppCompatActivity overloads of the same name. The navigation
 * helpers start an activity and then set its slide animation, so the transition call must come
 * after the start call. showLoading and dismissLoading share the fragment's loadingDialog field,
 * and shareText needs the fragment's shareToResult launcher.
 */
package com.ixvadex.extension

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.ixvadex.DialogUtils
import com.ixvadex.R
import com.ixvadex.ViewModelFactory
import com.ixvadex.base.BaseFragment
import com.ixvadex.base.BaseViewModel
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.dialog.LoadingDialog
import com.ixvadex.pages.deeplink.InAppDeeplinkDialog
import com.ixvadex.pages.supportChat.SupportChatActivity

/**
 * Scoping to the activity means every fragment of that activity that asks for the same class gets
 * one shared instance. The default factory is used, so the class needs a constructor that factory
 * can call.
 */
fun <T : BaseViewModel> obtainViewModelFrom(activity: FragmentActivity, viewModelClass: Class<T>): T {
    return ViewModelProvider(activity).get(viewModelClass)
}

/**
 * Scoped to this fragment and built by the given factory.
 */
fun <T : BaseViewModel> BaseFragment.obtainViewModel(viewModelClass: Class<T>, factory: ViewModelFactory<T>): T {
    return ViewModelProvider(this, factory).get(viewModelClass)
}

fun Fragment.showAlertDialog(title: String, message: String, button: String, event: DialogCallback.AlertCallback? = null) {
    // The is-check already fails on null, so a detached fragment or a host that is not an
    // AppCompatActivity silently drops the dialog.
    if (activity != null && activity is AppCompatActivity) {
        (activity as AppCompatActivity).showAlertDialog(title, message, button, event)
    }
}

fun Fragment.showPromptDialog(title: String = "", message: CharSequence = "", okbutton: String = "",
                              cancelbutton: String = "", oklistener: DialogCallback.AlertCallback? = null,
                              cancellistener: DialogCallback.AlertCallback? = null, itemChecked: Boolean = false,
                              oklistenerWithItem: DialogCallback.AlertCallbackWithItem? = null) {
    if (activity != null && activity is AppCompatActivity) {
        (activity as AppCompatActivity).showPromptDialog(title, message, okbutton, cancelbutton, oklistener, cancellistener, itemChecked, oklistenerWithItem)
    }
}

fun Fragment.navigateForResultTo(requestCode: Int, intent: Intent, animatedUp: Boolean = false) {
    // Throws if the fragment is not attached. The transition override must follow the start call
    // for it to apply to this launch.
    startActivityForResult(intent, requestCode)
    if (animatedUp)
        requireActivity().overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_up)
    else
        requireActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
}

fun Fragment.navigateForResultTo(requestCode: Int, to: Class<*>, animatedUp: Boolean = false) {
    startActivityForResult(Intent(requireContext(), to), requestCode)
    if (animatedUp)
        requireActivity().overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_up)
    else
        requireActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
}

fun Fragment.navigateToHera(type: String = "", transactionId: String = "") {
    // Both extras are always put, as empty strings when not given, so the receiving screen cannot
    // tell an omitted value from an empty one.
    startActivity(Intent(requireContext(), SupportChatActivity::class.java).apply {
        putExtra("type", type)
        putExtra("transactionId", transactionId)
    })
    requireActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
}


fun Fragment.showInAppDeeplinkDialog(deeplink: String?): InAppDeeplinkDialog {
    val popupDialog = InAppDeeplinkDialog()
    val b = Bundle()
    // A null or empty link leaves the branch key out entirely, while the force-new flag is set in
    // every case.
    if (!deeplink.isNullOrEmpty()) {
        b.putString("branch", deeplink)
    }
    b.putBoolean("branch_force_new", true)

    popupDialog.arguments = b
    DialogUtils.showDialog(popupDialog, false, childFragmentManager)
    return popupDialog
}

fun BaseFragment.showLoading() {
    // Dismissing first keeps an earlier dialog from being left on screen when the new one
    // overwrites its reference.
    dismissLoading()
    loadingDialog = LoadingDialog(requireContext())
    loadingDialog?.perform(true)
}

fun BaseFragment.dismissLoading() {
    loadingDialog?.perform(false)
}

fun BaseFragment.shareText(content: String) {
    val sendIntent = Intent()
    sendIntent.apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, content)
        type = "text/plain"
    }
    val shareIntent = Intent.createChooser(sendIntent, null)
    shareToResult.launch(shareIntent)
}
