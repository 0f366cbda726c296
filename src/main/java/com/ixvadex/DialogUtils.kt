package com.ixvadex

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

object DialogUtils {
    fun showDialog(
        dialogFragment: DialogFragment, isCancelable: Boolean = false,
        manager: FragmentManager, tag: String = "dialog"
    ) {
        // show() can throw IllegalStateException once the host's state is saved. That exception is
        // caught and printed, so the dialog is simply not shown.
        try{
            // Set before show() so it applies from the first display.
            dialogFragment.isCancelable=isCancelable
            dialogFragment.show(manager, tag)
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Dismisses the dialog that showDialog put up under its default tag, if it is still shown.
    fun dismissDialog(manager: FragmentManager, tag: String = "dialog") {
        (manager.findFragmentByTag(tag) as? DialogFragment)?.dismissAllowingStateLoss()
    }
}
