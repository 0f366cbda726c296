/*
 * Gives the app's screens a common base. It localises the context before creation, then in
 * onCreate sets a light status bar and watches viewModel.tokenExpired to force a logout. It also
 * wires the shared toolbar views so their clicks run through onClick into onLeftPressed and
 * onRightPressed. Two app-internal broadcasts are handled by receivers that each screen must
 * register and release itself through the listen and release pairs; callInAppDeeplink sends the
 * broadcast that the deeplink receiver turns into a dialog. Screens hook in by overriding the
 * empty open methods, and small helpers cover the keyboard, a bottom-aligned dialog, Base64
 * bitmaps and animated finishing.
 */
package com.ixvadex.base

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.MenuRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ixvadex.Analytics
import com.ixvadex.LocaleManager
import com.ixvadex.ModuleNavigator
import com.ixvadex.R
import com.ixvadex.data.model.common.ErrorResponse
import com.ixvadex.data.source.Prefs
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.dialog.LoadingDialog
import com.ixvadex.extension.gone
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showInAppDeeplinkDialog
import com.ixvadex.extension.visible
import com.ixvadex.pages.deeplink.InAppDeeplinkDialog
import timber.log.Timber
import java.io.ByteArrayOutputStream
import java.util.Locale

/**
 * Implements View.OnClickListener so the toolbar helpers can pass this activity as the listener,
 * which means every toolbar button set up here ends in onClick.
 */
abstract class BaseActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Within this class it is used only as the log tag in renderBottomSheet.
     */
    val TAG: String = "BOTTOM_SHEET_DIALOG"

    /**
     * Registered in a property initializer so registration happens while the activity is being
     * constructed, before it starts, as the Activity Result API requires. Only a RESULT_OK result
     * is recorded: the returned Intent, or an empty string when there is none, goes into the event
     * map together with the app version.
     */
    val shareToResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                Timber.d("shareToResult data: ${result.data}")
            Timber.d("shareToResult data: ${result.data}")
            val map = HashMap<String, Any>()
            map["Shared Channel"] = result.data ?: ""
            map["App Version"] = Analytics.getUserAppVersion()
            Analytics.recordEvent(this, "Select Channel On Share Referral Code)", map)

        }
    }

    /**
     * Shared by the right text button and the right icon button through onClick, and does nothing
     * unless overridden.
     */
    open fun onRightPressed() {}

    /**
     * Each screen supplies the view model whose tokenExpired LiveData drives the forced-logout
     * dialog in listenTokenExpired.
     */
    abstract val viewModel: BaseViewModel

    /**
     * super calls the one-argument onCreate, which applies the light status bar and starts
     * watching for token expiry.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)

    }

    /**
     * The status bar style set here replaces all system UI flags, so a screen that wants a dark
     * bar must call setDarkStatusBar after super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLightStatusBar()

        listenTokenExpired()
    }


    /**
     * Open so a screen can replace or skip the forced logout. Each emission shows one alert, and
     * its button records the logout, opens the login screen by class name, and finishes this
     * activity and those beneath it with the same affinity.
     */
    open fun listenTokenExpired() {

        // The observer is tied to this activity's lifecycle, so viewModel must already return
        // a usable instance during onCreate.
        viewModel.tokenExpired.observe(this) { response: ErrorResponse ->

            showAlertDialog(
                getString(R.string.form_title_error),
                response.message,
                getString(R.string.okay),
                object : DialogCallback.AlertCallback {
                    override fun onButtonClicked(dialog: Dialog) {

                        Analytics.onUserLogout(this@BaseActivity)
                        ModuleNavigator().navigate(this@BaseActivity, "com.ixvadex.auth.login.LoginActivity")
                        ActivityCompat.finishAffinity(this@BaseActivity)
                        dialog.dismiss()
                    }
                })

        }

    }


    var googleBtn: Button? = null
    var fbBtn: Button? = null


    /**
     * Holds the deeplink dialog currently shown so the deeplink receiver can dismiss it before
     * showing the next one.
     */
    var inAppDeeplinkDialog: InAppDeeplinkDialog? = null
    var loadingDialog: LoadingDialog? = null

    /**
     * Routes by view id; a null view or any other id is ignored, so a screen that handles more
     * views should override this and still call super for the toolbar ids.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backBtn -> onLeftPressed()
            R.id.rightTextBtn -> onRightPressed()
            R.id.rightBtn -> onRightPressed()
        }
    }

    /**
     * This function is used to set backButton
     * @param drawableId
     * @param isVisible
     */
    open fun setBackButton(@DrawableRes drawableId: Int? = null, isVisible: Boolean = true) {
        // The back button is optional in a layout, and every step tolerates its absence. A null
        // drawableId keeps the current icon; hiding sets GONE but leaves any listener attached
        // earlier.
        val backBtn: ImageButton? = findViewById(R.id.backBtn)
        if (drawableId != null && backBtn != null)
            backBtn.setImageDrawable(ContextCompat.getDrawable(this, drawableId))

        if (isVisible) {
            backBtn?.visibility = View.VISIBLE
            backBtn?.setOnClickListener(this)
        } else {
            backBtn?.visibility = View.GONE
        }
    }

    /**
     * This function is used to set title
     * @param string
     */
    open fun setToolbarTitle(string: String? = null) {
        // A null title makes the view INVISIBLE rather than GONE, so it keeps its space and the
        // neighbouring toolbar views stay where they are.
        val titleTv: TextView? = findViewById(R.id.toolbar_title)
        if (string != null) {
            titleTv?.visibility = View.VISIBLE
            titleTv?.text = string
        } else {
            titleTv?.visibility = View.INVISIBLE
        }
    } open fun setToolbarTitle(@StringRes stringId: Int) = setToolbarTitle(getString(stringId))

    /**
     * This function is used to set Right Button text and icon
     * @param stringId
     * @param drawableId
     * @param color
     */
    open fun setRightBtn(@StringRes stringId: Int? = null, @DrawableRes  drawableId: Int? = null,@ColorInt color: Int? = null) {
        // The text and icon buttons are set independently: passing both shows both, passing
        // neither hides both, and each visible one sends clicks to onRightPressed.
        val rightTv: TextView? = findViewById(R.id.rightTextBtn)
        val rightBtn: ImageButton? = findViewById(R.id.rightBtn)

        if (stringId != null) {
            rightTv?.visibility = View.VISIBLE
            rightTv?.text = getString(stringId)
            rightTv?.setOnClickListener(this)

        } else {
            rightTv?.visibility = View.GONE
        }

        if(drawableId!=null) {
            rightBtn?.visibility = View.VISIBLE
            rightBtn?.setImageDrawable(ContextCompat.getDrawable(this, drawableId))
            rightBtn?.setOnClickListener(this)
        }
        else{
            rightBtn?.visibility = View.GONE
        }
        // The colour applies only to the text button and is set even when that button is hidden,
        // so it is still in place if a later call shows it.
        if(color!=null)
            rightTv?.setTextColor(color)
    }

    /**
     * This function is used to set Right Button text and icon
      */
    open fun setRightBtn(string: String? = null,drawable: Drawable? = null) {
        // Follows the same rules as the resource-based overload but takes ready values; with a
        // null string the text button ends up hidden.
        val rightTv: TextView? = findViewById(R.id.rightTextBtn)
        val rightBtn: ImageButton? = findViewById(R.id.rightBtn)
        if (string != null) {
            rightTv?.visibility = View.VISIBLE
            rightTv?.text = string
            rightTv?.setOnClickListener(this)

        } else {
            when (string) {
                "Save" -> rightTv?.isEnabled = false
                else -> rightTv?.visibility = View.GONE
            }
        }

        if(drawable!=null) {
            rightBtn?.visibility = View.VISIBLE
            rightBtn?.setImageDrawable(drawable)
            rightBtn?.setOnClickListener(this)
        } else {
            rightBtn?.visibility = View.GONE
        }
    }


    /*
    * Base Button on the top right to show more options.
    * This set the click listener for the more options.
    * */
     open fun setMoreMenu(@MenuRes menuInflate: Int? = null,listener: PopupMenu.OnMenuItemClickListener?=null) {
        // Does nothing when the layout has no moreBtn. Each call with a menu builds a new
        // PopupMenu themed through R.style.popupMenu, inflates the menu into it and replaces the
        // button's click listener, so only the latest menu and listener take effect. A null menu
        // hides the button.
        val moreBtn: ImageButton? = findViewById(R.id.moreBtn)
        if (moreBtn != null) {
            if (menuInflate != null) {
                moreBtn.visible()

                var wrapper = ContextThemeWrapper(this, R.style.popupMenu)
                val popupMenu = PopupMenu(wrapper, moreBtn)
                val popupInflater: MenuInflater = popupMenu.getMenuInflater()
                popupMenu.setOnMenuItemClickListener(listener)

                popupInflater.inflate(menuInflate, popupMenu.menu)
                moreBtn.setOnClickListener { popupMenu.show() }
            } else {
                moreBtn.gone()
            }
        }
    }

    /**
     * Unlike the other toolbar helpers, this looks up toolbarDivider without a null check, so the
     * layout must contain it. Calling it with no argument hides the divider.
     */
    open fun setSeparator(show: Boolean = false): Unit {
        findViewById<View>(R.id.toolbarDivider).visibility =
            if (show) View.VISIBLE else View.GONE
    }

    /**
     * Pairs the default back behaviour with a left-to-right slide, the same pair finishActivity
     * uses when animatedDown is false.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(
            R.anim.enter_from_left,
            R.anim.exit_to_right
        );
    }

    /**
     * Reached from the toolbar back button through onClick, so overriding it changes that button
     * without changing what system back does.
     */
    open fun onLeftPressed() {
        onBackPressed()
    }

    /**
     * Assigning systemUiVisibility replaces every flag rather than adding one, so any other system
     * UI flags set earlier are cleared. It is skipped below API 23, where the light status bar
     * flag does not exist.
     */
    open fun setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = window
            val decor = window.decorView
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
    /**
     * Clearing all flags removes the light status bar flag, which gives light status bar icons.
     */
    open fun setDarkStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = window
            val decor = window.decorView
            decor.systemUiVisibility = 0
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * Calling overridePendingTransition right after finish sets the animation for this closing.
     * animatedDown chooses the top-to-bottom exit; otherwise the back slide is used.
     */
    open fun finishActivity(animatedDown: Boolean = false) {

        finish()
        if (animatedDown)
            overridePendingTransition(R.anim.enter_from_top, R.anim.exit_to_bottom)
        else
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
    }

    /**
     * toggleSoftInput hides the keyboard instead if it is already showing. SHOW_FORCED keeps it up
     * until it is hidden explicitly, for example by hideKeyboard.
     */
    fun showKeyboard() {
        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    fun hideKeyboard() {
        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When nothing has focus, a new unattached View is used, so the call always has a view to
        // read a window token from.
        imm.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)

    }

    /*
    * Updating language based on application selected
    * */
    override fun attachBaseContext(base: Context) {
       // Runs before onCreate, so the saved language is read through the raw base context. With no
       // saved language the tag "id" is used, and the context returned by LocaleManager serves
       // every later resource lookup in this activity.
       val locale= Locale(Prefs(base).language?:"id")
        super.attachBaseContext(LocaleManager.updateLocale(base, locale))
    }

    // Forwards OneSignal notification actions to onReceiveNotificationAction
    private val onesignalBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Only the expected action is handled. Missing extras become "{}" for data and an empty
        // string for body, so the hook always receives non-null strings.
        override fun onReceive(p0: Context?, intent: Intent?) {

            if (intent != null && intent.action == "com.ixvadex.broadcast.ONESIGNAL_ACTION") {
                val action: String = intent.extras?.getString("data") ?: "{}"
                val body:String= intent.extras?.getString("body") ?:""
                onReceiveNotificationAction(action,body)

            }
        }

    }

    /**
     * Empty by default. It runs on the main thread once for each matching broadcast, but only
     * while listenOnesignalNotification has registered the receiver.
     */
    open fun onReceiveNotificationAction(data: String,body:String) {

    }

    /**
     * Pair this with releaseOnesignalListener in matching lifecycle callbacks; any exception
     * during registration is only printed.
     */
    fun listenOnesignalNotification() {
        try {
            val filter = IntentFilter().apply {
                addAction("com.ixvadex.broadcast.ONESIGNAL_ACTION")
            }
            // Before API 33 the RECEIVER_NOT_EXPORTED flag is unavailable, so a broadcast
            // permission limits senders to apps that hold it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(onesignalBroadcastReceiver, filter, RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(onesignalBroadcastReceiver, filter, "com.ixvadex.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * caught and printed, so a second release does not crash.
     */
    fun releaseOnesignalListener() {
        try {
            unregisterReceiver(onesignalBroadcastReceiver)
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }


    /**
     * With withDelay the send is posted to the main looper 500 ms later, and the posted task keeps
     * the context until then. Either way the four-argument overload builds and sends the
     * broadcast.
     */
    fun callInAppDeeplink(context: Context,deeplink:String?=null,withDelay:Boolean,additionalData:String?=null,isBranch: Boolean= true){
        if(withDelay){

            Handler(Looper.getMainLooper()).postDelayed({
                callInAppDeeplink(context,deeplink,additionalData,isBranch)
            },500)

        }else{
            callInAppDeeplink(context,deeplink,additionalData,isBranch)

        }

    }
    /**
     * Sends an ordered broadcast limited to this app's package, handled by the deeplink receiver
     * of every activity that has called listenInAppDeeplink. A null or empty deeplink is left out,
     * so the receiver reads it as an empty string. isBranch is stored under not_branch.
     */
    fun callInAppDeeplink(context: Context,deeplink:String?=null,additionalData:String?=null,isBranch: Boolean= true) {

        val intent:Intent=Intent("com.ixvadex.broadcast.INAPP_DEEPLINK_ACTION")
        if(!deeplink.isNullOrEmpty()) {
            intent.putExtra("deeplink", deeplink)
        }
        intent.putExtra("additional_data",additionalData)
        intent.putExtra("not_branch",isBranch)
        intent.setPackage(context.packageName)
        context.sendOrderedBroadcast(intent,null)
    }

    // Replaces any open deeplink dialog with one for the received deeplink
    private val inAppDeeplinkBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, intent: Intent?) {

            if (intent != null && intent.action == "com.ixvadex.broadcast.INAPP_DEEPLINK_ACTION") {
                try {

                    // The defaults mirror the sender: a missing deeplink gives an empty string,
                    // and a missing not_branch flag counts as true.
                    val action: String = intent.extras?.getString("deeplink") ?: ""
                    val notBranch: Boolean = intent.extras?.getBoolean("not_branch",true) ?: true
                    val additionalData:String?= intent.extras?.getString("additional_data")
                    // The previous dialog is dismissed first, so this activity has at most one
                    // deeplink dialog open. Any exception, including one raised while showing the
                    // dialog, is only printed.
                    inAppDeeplinkDialog?.dismiss()
                    inAppDeeplinkDialog =
                        this@BaseActivity.showInAppDeeplinkDialog(action,additionalData,notBranch)
                    // Forwards the dialog's login request to inAppShowLogin so each screen decides
                    // how to offer login.
                    inAppDeeplinkDialog?.listener = (object : InAppDeeplinkDialog.InAppDeeplinkListener {
                        override fun showLoginDialog() {
                         inAppShowLogin()
                        }

                    })


                } catch (ignored: Exception) {
                    ignored.printStackTrace()
                }
            }

        }

    }

    /**
     * Empty by default; screens that can prompt for login override it.
     */
    open fun inAppShowLogin() {

    }

    /**
     * Follows the same registration rules as listenOnesignalNotification; only activities that
     * call this react to callInAppDeeplink broadcasts.
     */
    fun listenInAppDeeplink() {
        try {
            val filter = IntentFilter().apply {
                addAction("com.ixvadex.broadcast.INAPP_DEEPLINK_ACTION")
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(inAppDeeplinkBroadcastReceiver, filter, RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(inAppDeeplinkBroadcastReceiver, filter, "com.ixvadex.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * Like releaseOnesignalListener, a release without a matching registration is caught and
     * printed.
     */
    fun releaseInAppDeeplinkListener() {
        try {
            unregisterReceiver(inAppDeeplinkBroadcastReceiver)
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * Builds a title-less dialog from a layout resource and shows it, then sizes it to full width
     * and content height, pins it to the bottom, and gives it a rounded-top background and a
     * bottom sheet animation. The returned dialog is already visible, and the caller must dismiss
     * it.
     */
    fun renderBottomSheet(view: Int): Dialog {
        val mBottomSheetDialog = Dialog(this);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show()
        mBottomSheetDialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mBottomSheetDialog.window?.setBackgroundDrawable(resources.getDrawable(R.drawable.round_top_white))

        mBottomSheetDialog.window?.attributes?.windowAnimations =
            R.style.Animation_Design_BottomSheetDialog
        mBottomSheetDialog.window?.setGravity(Gravity.BOTTOM);
        Log.i(TAG, "renderBottomSheet:  $view is visible now")
        return mBottomSheetDialog;
    }


    /**
     * Opens login by class name through ModuleNavigator and finishes only this activity, leaving
     * the rest of the back stack in place, unlike the token-expiry path.
     */
    fun gotToLoginPage() {
        ModuleNavigator().navigate(this, "com.ixvadex.auth.login.LoginActivity")

        finish()
    }

    /**
     * Opens the same login activity as gotToLoginPage and finishes this activity.
     */
    fun gotToSignUpPage() {
        ModuleNavigator().navigate(this, "com.ixvadex.auth.login.LoginActivity")
        finish()
    }


    /**
     * PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT inserts line breaks
     * into the output, and decodeToBase64 decodes with the same flag, which accepts them.
     */
    open fun bitMapToString(image: Bitmap): String {
        val baos = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val b = baos.toByteArray()
        val encodedImage = Base64.encodeToString(b, Base64.DEFAULT)
        Timber.i("Image Log: $encodedImage")
        return encodedImage
    }

    /**
     * Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException. Null
     * input, or Base64 that is not an image, gives null.
     */
    open fun decodeToBase64(encodedImgString: String?): Bitmap? {
        val decodedBytes = Base64.decode(encodedImgString ?: return null, Base64.DEFAULT)
        val decodedImage = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
        return decodedImage
    }

    /**
     * Empty hooks that a screen can override; this one and the three below do nothing by default.
     */
    open fun errorWrongLocker() {

    }

    open fun onErrorWrongLockerResult() {

    }

    open fun errorNoInternet() {

    }

    open fun onErrorNoInternetResult() {

    }

}
