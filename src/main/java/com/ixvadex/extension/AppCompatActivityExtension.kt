/*
 * Adds shared helpers to activities for swapping fragments, starting activities with slide
 * animations, and showing dialogs through DialogUtils. Every fragment change goes through the
 * private transact helper, which opens a transaction, applies the caller's block and commits it.
 * The navigation helpers call overridePendingTransition straight after starting the activity so
 * the chosen animation applies to that transition. The alert and prompt helpers look for an
 * existing dialog under the class TAG and show a new one only when none is visible, so repeated
 * calls do not stack copies.
 */
package com.ixvadex.extension

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.ixvadex.DialogUtils
import com.ixvadex.R
import com.ixvadex.dialog.AlertDialog
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.dialog.PromptDialog
import com.ixvadex.pages.deeplink.InAppDeeplinkDialog
import com.ixvadex.pages.supportChat.SupportChatActivity

/**
 * Replaces the container's content with no animation and no back stack entry, so Back will not
 * bring the old fragment back.
 */
fun AppCompatActivity.replaceFragmentInActivity(fragment: Fragment, frameId: Int) {
    supportFragmentManager.transact {
        replace(frameId, fragment)
    }
}

/**
 * The animations are set before replace so they apply to it; the last two run when the back stack
 * entry named by tag is popped.
 */
fun AppCompatActivity.stackFragmentInActivity(fragment: Fragment, frameId: Int, tag: String?) {
    supportFragmentManager.transact {
        setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
        replace(frameId, fragment)
        addToBackStack(tag)
    }
}

/**
 * Adds with no container id, so the fragment is not placed in any view and can only be found again
 * by its tag.
 */
fun AppCompatActivity.addFragmentToActivity(fragment: Fragment, tag: String) {
    supportFragmentManager.transact {
        add(fragment, tag)
    }
}

/**
 * animatedUp slides the new screen in from the bottom; otherwise it enters from the right.
 */
fun Activity.navigateTo(to: Class<*>, animatedUp: Boolean = false) {
    val intent = Intent(this, to)
    startActivity(intent)
    if (animatedUp) {
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_up)
    } else {
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
    }
}

fun Activity.navigateTo(intent: Intent, animatedUp: Boolean = false) {
    startActivity(intent)
    if (animatedUp) {
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_up)
    } else {
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
    }
}
/**
 * Same as navigateTo except the default animation enters from the left, the reverse of a forward
 * move.
 */
fun Activity.backTo(intent: Intent, animatedUp: Boolean = false) {
    startActivity(intent)
    if (animatedUp) {
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_up)
    } else {
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
    }
}

/**
 * Opens SupportChatActivity with "type" and "transactionId" extras, which default to empty strings
 * when omitted.
 */
fun Activity.navigateToHera(type: String? = "", transactionId: String? = "") {
    val intent = Intent(this, SupportChatActivity::class.java )
    intent.putExtra("type", type)
    intent.putExtra("transactionId", transactionId)

    startActivity(intent)
    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
}

/**
 * The started activity's result comes back to this activity's onActivityResult under requestCode.
 */
fun Activity.navigateForResultTo(requestCode: Int, to: Class<*>, animatedUp: Boolean = false) {
    startActivityForResult(Intent(this, to), requestCode)

    if (animatedUp) {
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_up)
    } else {
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
    }
}

fun Activity.navigateForResultTo(requestCode: Int, intent: Intent, animatedUp: Boolean = false) {
    startActivityForResult(intent, requestCode)

    if (animatedUp) {
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_up)
    } else {
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
    }
}

/**
 * commit() schedules the transaction rather than running it at once, and the framework throws if
 * it is called after the activity has saved its state.
 */
private inline fun FragmentManager.transact(action: FragmentTransaction.() -> Unit) {
    beginTransaction().apply {
        action()
    }.commit()
}

/**
 * A fresh AlertDialog is built only to read its TAG for the lookup; the new dialog is dropped
 * unshown if a visible one already exists.
 */
fun AppCompatActivity.showAlertDialog(title: String, message: String, button: String, event: DialogCallback.AlertCallback? = null) {
    val dialog = AlertDialog.newInstance(title, message, button)
    val previous = supportFragmentManager.findFragmentByTag(AlertDialog().TAG)
    if (event != null) {
        dialog.setDismissListener(event)
    }
    if (previous == null || !previous.isVisible()) {
        DialogUtils.showDialog(dialog, false,  supportFragmentManager, AlertDialog().TAG)
    }
}

/**
 * Each of the three listeners is attached only when non-null, and the dialog is shown
 * non-cancelable under PromptDialog's TAG.
 */
fun AppCompatActivity.showPromptDialog(title: String, message: CharSequence, okbutton: String, cancelbutton: String, oklistener: DialogCallback.AlertCallback? = null, cancellistener: DialogCallback.AlertCallback? = null, itemChecked: Boolean = false, oklistenerWithItem: DialogCallback.AlertCallbackWithItem? = null) {
    val dialog = PromptDialog.newInstance(title, message, okbutton, cancelbutton, itemChecked)
    val previous = supportFragmentManager.findFragmentByTag(PromptDialog().TAG)
    if (oklistener != null) {
        dialog.setOkListener(oklistener)
    }
    if (cancellistener != null) {
        dialog.setCancelListener(cancellistener)
    }
    if (oklistenerWithItem != null) {
        dialog.setOkListenerWithItem(oklistenerWithItem)
    }
    if (previous == null || !previous.isVisible()) {
        DialogUtils.showDialog(dialog, false, supportFragmentManager, PromptDialog().TAG)
    }
}


/**
 * Shown with no tag, so the duplicate check used by the alert and prompt helpers does not apply
 * here.
 */
fun AppCompatActivity.showDialog(dialogFragment: DialogFragment, isCancelable: Boolean = false) {
    DialogUtils.showDialog(dialogFragment, isCancelable, supportFragmentManager)
}

/**
 * A null or empty deeplink or additionalData is left out of the arguments, and the deeplink key
 * depends on isBranch.
 */
fun AppCompatActivity.showInAppDeeplinkDialog(deeplink: String?,
                                              additionalData: String?,
                                              isBranch: Boolean = true): InAppDeeplinkDialog {
    val deeplinkDialog = InAppDeeplinkDialog()
    val bundle = Bundle()
    if (!deeplink.isNullOrEmpty())
        bundle.putString(if (isBranch) "branch" else "deep_link_uri", deeplink)
    if (!additionalData.isNullOrEmpty())
        bundle.putString("deep_link_custom_data", additionalData)
    // branch_force_new always mirrors isBranch, e.g. false with a "deep_link_uri" link.
    bundle.putBoolean("branch_force_new", isBranch)
    deeplinkDialog.arguments = bundle

    DialogUtils.showDialog(deeplinkDialog, false, supportFragmentManager)
    return deeplinkDialog
}

/**
 * Always stores the link under "branch" and forces branch_force_new to true.
 */
fun FragmentActivity.showInAppDeeplinkDialog(deeplink: String?):
        InAppDeeplinkDialog {
    val deeplinkDialog = InAppDeeplinkDialog()
    val bundle = Bundle()
    if (!deeplink.isNullOrEmpty())
        bundle.putString("branch", deeplink)
    bundle.putBoolean("branch_force_new", true)
    deeplinkDialog.arguments = bundle
    DialogUtils.showDialog(deeplinkDialog, false, supportFragmentManager)
    return deeplinkDialog
}
