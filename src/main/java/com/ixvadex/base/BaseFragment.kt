/*
 * An abstract fragment base that sets up a shared toolbar (back button, title, right text and
 * image buttons, overflow popup menu, separator) by finding fixed view ids, and sends their clicks
 * through onClick to overridable left and right handlers. By default those handlers forward to the
 * hosting BaseActivity. It also registers a share launcher that records an analytics event on
 * success, and lets subclasses watch a view model's token-expired signal to log the user out. The
 * toolbar setters leave the widgets untouched while the fragment has no view, so call them once
 * the view exists.
 */
package com.ixvadex.base

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.MenuInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ixvadex.Analytics
import com.ixvadex.ModuleNavigator
import com.ixvadex.R
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.dialog.LoadingDialog
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.visible
import timber.log.Timber

abstract class BaseFragment : Fragment(), View.OnClickListener {

    var loadingDialog: LoadingDialog? = null

    // Register shareToResult
    val shareToResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only an OK result gets here. The launcher is created in a property initializer,
                // so it is registered during construction, which the Activity Result API requires
                // before the fragment is created.
                Timber.d("shareToResult data: ${result.data}")
                val map: HashMap<String, Any> = HashMap()
                // When the result carries no Intent, the channel is stored as an empty string,
                // because the map only holds non-null values.
                map["Shared Channel"] = result.data ?: ""
                map["App Version"] = Analytics.getUserAppVersion()
                // requireContext throws if the fragment is no longer attached when the result
                // arrives.
                Analytics.recordEvent(
                    requireContext(), "Select Channel On Share Referral Code)", map
                )
            }
        }

    /**
     * Observes with the fragment itself as lifecycle owner, so the observer lives as long as the
     * fragment, not its view. If no activity is attached, nothing is observed.
     */
    open fun listenTokenExpired(viewModel: BaseViewModel) {
        activity?.let { activity ->
            viewModel.tokenExpired.observe(this) { response ->
                showAlertDialog(getString(R.string.form_title_error),
                    response.message, getString(R.string.okay), object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            Analytics.onUserLogout(activity)
                            // The login screen is started before finishAffinity, so the task is
                            // not left empty when the current activities close.
                            ModuleNavigator().navigate(activity, "com.ixvadex.auth.login.LoginActivity")
                            ActivityCompat.finishAffinity(activity)
                            dialog.dismiss()
                        }
                    })
            }
        }
    }

    override fun onClick(v: View?) {
        // Both the right text button and the right image button lead to onRightPressed. A null
        // view or any other id is ignored.
        when (v?.id) {
            R.id.backBtn -> {
                onLeftPressed()
            }
            R.id.rightTextBtn -> {
                onRightPressed()
            }
            R.id.rightBtn -> {
                onRightPressed()
            }
        }
    }

    /**
     * The default forwards to the host, and the cast throws if the host is not a BaseActivity.
     */
    open fun onLeftPressed() {
        activity?.let {
            (it as BaseActivity).onLeftPressed()
        }
    }

    open fun onRightPressed() {
        activity?.let {
            (it as BaseActivity).onRightPressed()
        }
    }

    /**
     * The icon is replaced only when a drawable id is given. Hiding the button leaves any listener
     * set earlier in place.
     */
    open fun setBackButton(drawableId: Int? = null, isVisible: Boolean = true) {
        var backButton = view?.findViewById<ImageButton>(R.id.backBtn)
        if (drawableId != null) backButton?.setImageDrawable(context?.let {
            ContextCompat.getDrawable(it, drawableId)
        })
        if (isVisible) {
            backButton?.visibility = View.VISIBLE
            backButton?.setOnClickListener(this)
        } else {
            backButton?.visibility = View.GONE
        }
    }

    /**
     * Unlike the other overload, this one installs a caller-supplied listener and does not change
     * visibility.
     */
    open fun setBackButton(drawableId: Int? = null, onClick: View.OnClickListener) {
        val backButton = view?.findViewById<ImageButton>(R.id.backBtn)
        if (drawableId != null) backButton?.setImageDrawable(context?.let {
            ContextCompat.getDrawable(it, drawableId)
        })
        backButton?.setOnClickListener(onClick)
    }

    open fun setToolbarTitle(title: String? = null) {
        val toolbarTitleView = view?.findViewById<TextView>(R.id.toolbarTitle)
        if (title != null) {
            toolbarTitleView?.visibility = View.VISIBLE
            toolbarTitleView?.text = title
        } else {
            // INVISIBLE keeps the title's layout space, unlike the buttons, which use GONE.
            toolbarTitleView?.visibility = View.INVISIBLE
        }
    }

    open fun setToolbarTitle(stringId: Int) {
        setToolbarTitle(getString(stringId))
    }

    /**
     * The two buttons are handled independently: for example, passing only drawableId shows the
     * image button and hides the text button. Calling it with no arguments hides both.
     */
    open fun setRightBtn(stringId: Int? = null, drawableId: Int? = null) {
        val rightBtn = view?.findViewById<TextView>(R.id.rightTextBtn)
        val rightImgBtn = view?.findViewById<ImageButton>(R.id.rightBtn)
        if (stringId != null) {
            rightBtn?.visibility = View.VISIBLE
            rightBtn?.text = getString(stringId)
            rightBtn?.setOnClickListener(this)
        } else {
            rightBtn?.visibility = View.GONE
        }
        if (drawableId != null) {
            rightImgBtn?.visibility = View.VISIBLE
            rightImgBtn?.setImageDrawable(context?.let {
                ContextCompat.getDrawable(it, drawableId)
            })
            rightImgBtn?.setOnClickListener(this)
        } else {
            rightImgBtn?.visibility = View.GONE
        }
    }

    /**
     * Same rules as the resource-id overload, but with values that are already resolved.
     */
    open fun setRightBtn(title: String? = null, drawable: Drawable? = null) {
        val rightBtn = view?.findViewById<TextView>(R.id.rightTextBtn)
        val rightImgBtn = view?.findViewById<ImageButton>(R.id.rightBtn)
        if (title != null) {
            rightBtn?.visibility = View.VISIBLE
            rightBtn?.text = title
            rightBtn?.setOnClickListener(this)
        } else {
            rightBtn?.visibility = View.GONE
        }
        if (drawable != null) {
            rightImgBtn?.visibility = View.VISIBLE
            rightImgBtn?.setImageDrawable(drawable)
            rightImgBtn?.setOnClickListener(this)
        } else {
            rightImgBtn?.visibility = View.GONE
        }
    }

    open fun setMoreMenu(
        menuInflate: Int, listener: PopupMenu.OnMenuItemClickListener
    ) {
        val moreImgBtn = view?.findViewById<ImageButton>(R.id.moreBtn)
        moreImgBtn?.apply {
            this.visible()
            // The theme wrapper makes the popup use the popupMenu style instead of the fragment's
            // theme.
            val wrapper = ContextThemeWrapper(requireContext(), R.style.popupMenu)
            val popup = PopupMenu(wrapper, this)
            val inflater: MenuInflater = popup.menuInflater
            popup.setOnMenuItemClickListener(listener)
            inflater.inflate(menuInflate, popup.menu)
            // Each call builds a new popup and replaces the previous click listener, so only the
            // last menu shown is active.
            setOnClickListener {
                popup.show()
            }
        }
    }

    open fun setSeparator(show: Boolean = false) {
        // The separator is looked up in the activity's view tree, not the fragment's. The default
        // of false hides it.
        val sepView = activity?.findViewById<View>(R.id.separator)
        sepView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * requireActivity throws when detached, and the cast requires a BaseActivity host.
     */
    fun showKeyboard() {
        (requireActivity() as BaseActivity).showKeyboard()
    }

    fun hideKeyboard() {
        (requireActivity() as BaseActivity).hideKeyboard()
    }

}
