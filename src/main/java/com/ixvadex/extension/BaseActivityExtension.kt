/*
 * Manages BaseActivity's single loadingDialog, creates view models through a factory, and opens a
 * text share chooser.
 */
package com.ixvadex.extension

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.ixvadex.ViewModelFactory
import com.ixvadex.base.BaseActivity
import com.ixvadex.base.BaseViewModel
import com.ixvadex.dialog.LoadingDialog

fun BaseActivity.showLoading() {
    // dismiss the current visible dialog
    dismissLoading()

    // The old dialog is hidden first because this field only keeps the newest one.
    loadingDialog = LoadingDialog(this)
    loadingDialog?.perform(true)
}

fun BaseActivity.dismissLoading() {
    loadingDialog?.perform(false)
}

fun <T : BaseViewModel> BaseActivity.obtainViewModel(viewModelClass: Class<T>, factory: ViewModelFactory<T>): T =
    ViewModelProvider(this, factory).get(viewModelClass)

fun BaseActivity.shareText(content: String) {
    val sendIntent: Intent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, content)
        type = "text/plain"
    }
    val shareIntent = Intent.createChooser(sendIntent, null)
    // The chooser's result returns through the shareToResult launcher.
    shareToResult.launch(shareIntent)
}
