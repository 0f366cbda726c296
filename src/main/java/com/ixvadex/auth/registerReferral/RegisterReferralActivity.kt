/*
 * Handles the last step of sign-up: a screen where the user may type or pick a referral code
 * before the account is registered with campaign attribution. onCreate reads the sign-up fields
 * from the intent and wires observers for the two success signals, loading, errors and deep-link
 * data, then sets up the partner grid and the code field. The redeem, skip and back buttons all go
 * through findInstallReferrer, which asks Google Play for the install referrer and passes it to
 * handleReferrer. handleReferrer lets utm values in that string override those taken from
 * branchData, then calls register. Either success dialog logs two analytics events, opens the main
 * screen and calls finishAffinity.
 */
package com.ixvadex.auth.registerReferral

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.textfield.TextInputEditText
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.DialogUtils
import com.ixvadex.ErrorType
import com.ixvadex.ModuleNavigator
import com.ixvadex.auth.AuthBaseActivity
import com.ixvadex.auth.R
import com.ixvadex.auth.dialog.SuccessRegisterDialog
import com.ixvadex.component.CustomTextInputLayout
import com.ixvadex.data.model.ReferralPatner
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.toLoginMethod
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The back button shows a close icon and the right button reads "skip"; both register without the
 * typed code.
 */
class RegisterReferralActivity : AuthBaseActivity() {
    override val viewModel: RegisterReferralViewModel by viewModel()

    /**
     * Created in onCreate; nullable so listeners and the text watcher reach it with safe calls.
     */
    private var adapter: RegisterReferralAdapter? = null
    /**
     * Holds the success dialog shown last; each success observer reassigns it, and its click
     * listener dismisses it through this field.
     */
    var dialog: SuccessRegisterDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_referral)
        setBackButton(com.ixvadex.R.drawable.ic_close)
        setRightBtn(com.ixvadex.R.string.skip)
        // The unchecked cast throws if the "data" extra is absent or not a map, so callers must
        // pass the sign-up fields as a HashMap<String, String> under that key.
        viewModel.set(intent.getSerializableExtra("data") as HashMap<String, String>)
        viewModel.isRegisterSuccess.observe(this) {
            // The !! throws if the LiveData ever holds null; false is ignored.
            if (it!!) {
                dialog = SuccessRegisterDialog.newInstance(
                    getString(com.ixvadex.R.string.account_successfully_created),
                    getString(com.ixvadex.R.string.account_successfully_created_body)
                )
                dialog?.listener = (object : SuccessRegisterDialog.OnClickListener {
                    override fun onClickListener() {
                        val data = java.util.HashMap<String, String>()
                        // Any?.toString() turns a missing payload key into the text "null", so
                        // such a value is logged as "null" instead of failing.
                        data["Full Name"] = viewModel.payload["full_name"].toString()
                        data["Username"] = viewModel.payload["username"].toString()
                        data["Username Status"] = "Valid"
                        data["OTP Code"] = viewModel.payload["token"].toString()
                        // Read when the dialog is clicked, so this logs whatever the field holds
                        // at that moment.
                        data["Referral Code"] = findViewById<TextInputEditText>(R.id.referral).getText().toString()
                        data["Status"] = "Valid"
                        data["Login Method"] = viewModel.payload["social_media_type"].toString().toLoginMethod()
                        Analytics.recordEvent(this@RegisterReferralActivity, "Referral Code", data)


                        val map = java.util.HashMap<String, String>()
                        map["Full Name"] = viewModel.payload["full_name"].toString()
                        map["Email Address"] = viewModel.payload["email"].toString()
                        map["Username"] = viewModel.payload["username"].toString()
                        map["OTP Code"] = viewModel.payload["token"].toString()
                        map["Inserted Phone Number"] = viewModel.payload["phone"].toString()
                        // The referral entry is added only when "refer_by" gives non-empty text; a
                        // missing key yields "null", which counts as non-empty.
                        if (viewModel.payload["refer_by"].toString().isNotEmpty()) {
                            map["Referral Code"] = viewModel.payload["refer_by"].toString()
                        }
                        Analytics.recordEvent(this@RegisterReferralActivity, "Get Started", map)

                        dialog?.dismiss()
                        // Opens the main screen by class name and passes "from" = "register" so it
                        // can tell where the user came from.
                        ModuleNavigator().navigate(
                            this@RegisterReferralActivity,
                            "com.ixvadex.main.MainActivity",
                            mapOf("from" to "register")
                        )
                        // Closes this activity and those below it in the task with the same
                        // affinity, so back does not return to the sign-up flow.
                        finishAffinity()
                    }
                })
                // The dialog was assigned a few lines above, so the !! cannot fail here.
                DialogUtils.showDialog(dialog!!, false, supportFragmentManager)
            }
        }

        // Fires with the code that was activated; an empty string is ignored. Unlike the plain
        // success path, "Referral Code" is always added to the "Get Started" event below.
        viewModel.isReferralSuccess.observe(this) {
            if (it.isNotEmpty()) {
                dialog = SuccessRegisterDialog.newInstance(
                    getString(com.ixvadex.R.string.account_successfully_created),
                    "You just activated the code $it. Your friend will get a Acme Credit after you make shipment"
                )
                dialog?.listener = (object : SuccessRegisterDialog.OnClickListener {
                    override fun onClickListener() {
                        val data = java.util.HashMap<String, String>()
                        data["Full Name"] = viewModel.payload["full_name"].toString()
                        data["Username"] = viewModel.payload["username"].toString()
                        data["Username Status"] = "Valid"
                        data["OTP Code"] = viewModel.payload["token"].toString()
                        data["Referral Code"] = findViewById<TextInputEditText>(R.id.referral).getText().toString()
                        data["Status"] = "Valid"
                        data["Login Method"] = viewModel.payload["social_media_type"].toString().toLoginMethod()
                        Analytics.recordEvent(this@RegisterReferralActivity, "Referral Code", data)


                        val map = java.util.HashMap<String, String>()
                        map["Full Name"] = viewModel.payload["full_name"].toString()
                        map["Email Address"] = viewModel.payload["email"].toString()
                        map["Username"] = viewModel.payload["username"].toString()
                        map["OTP Code"] = viewModel.payload["token"].toString()
                        map["Inserted Phone Number"] = viewModel.payload["phone"].toString()
                        map["Referral Code"] = viewModel.payload["refer_by"].toString()
                        Analytics.recordEvent(this@RegisterReferralActivity, "Get Started", map)

                        dialog?.dismiss()
                        ModuleNavigator().navigate(
                            this@RegisterReferralActivity,
                            "com.ixvadex.main.MainActivity",
                            mapOf("from" to "register")
                        )
                        finishAffinity()
                    }
                })
                DialogUtils.showDialog(dialog!!, false, supportFragmentManager)
            }
        }

        // Shows or hides the shared loading indicator whenever the view model flips the flag.
        viewModel.isLoading.observe(this) { isShown ->
            if (isShown) showLoading() else dismissLoading()
        }
        // Every error goes through renderError, which picks its handling by error type.
        viewModel.onError.observe(this) {
            renderError(it)
        }
        // Prefills the field from deep-link data; optString gives "" when "referral" is missing,
        // which empties the field and, through the watcher, disables redeem.
        viewModel.observableBranchData.observe(this) {
            if (it != null) {
                findViewById<TextInputEditText>(R.id.referral).setText(it.optString("referral"))
            }
        }

        // Starts with an empty list and is attached to a two-column grid below.
        adapter = RegisterReferralAdapter.getInstance(listOf())
        adapter?.listener = (object : RegisterReferralAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: ReferralPatner) {
                // Copying the partner's code into the field also fires the text watcher, which
                // enables redeem.
                findViewById<TextInputEditText>(R.id.referral).setText(data.referral.code)
            }
        })

        findViewById<RecyclerView>(R.id.referralRv).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.referralRv).adapter = adapter
        findViewById<TextInputEditText>(R.id.referral).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Redeem is enabled only while the field holds text, and the adapter gets each new
            // code.
            override fun afterTextChanged(s: Editable?) {
                val code = findViewById<TextInputEditText>(R.id.referral).getText().toString()
                findViewById<Button>(R.id.redeemBtn).isEnabled = code.isNotEmpty()
                adapter?.setCode(code)
            }
        })
        findViewById<Button>(R.id.redeemBtn).setOnClickListener {
            // false makes handleReferrer send the typed code with the registration.
            findInstallReferrer(false)
        }
        // Called after the observers are attached so they receive the fetched data.
        viewModel.fetchBranchData()
    }

    /**
     * Skip registers without the typed code.
     */
    override fun onRightPressed() {
        findInstallReferrer()
    }

    /**
     * Back also starts a registration without the typed code rather than leaving the screen.
     */
    override fun onLeftPressed() {
        findInstallReferrer()
    }

    /**
     * Cross-fades over 300 ms between the partner list and its shimmer placeholder: true fades the
     * list out and starts the shimmer, false stops the shimmer before fading the list back in.
     */
    private fun shouldRender(placeholder: Boolean) {
        if (placeholder) {
            findViewById<RecyclerView>(R.id.referralRv).animate().alpha(0f).setDuration(300)
            findViewById<ShimmerFrameLayout>(R.id.referral_placeholder).animate()
                .alpha(1.0f)
                .setDuration(300)
            findViewById<ShimmerFrameLayout>(R.id.referral_placeholder).startShimmer()
        } else {
            findViewById<ShimmerFrameLayout>(R.id.referral_placeholder).stopShimmer()
            findViewById<ShimmerFrameLayout>(R.id.referral_placeholder).animate()
                .alpha(0f)
                .setDuration(300)
            findViewById<RecyclerView>(R.id.referralRv).animate().alpha(1f).setDuration(300)
        }
    }

    private fun renderError(error: AppError) {
        when (error.type) {
            // Opens the offline screen for a result under request code 2212.
            ErrorType.INTERNET_ERROR ->
                navigateForResultTo(2212, NoInternetErrorActivity::class.java)

            ErrorType.INVALID_REFERRAL -> {
                // The error message is taken as the rejected code; when it is empty, the text in
                // the field is used.
                var code = error.message ?: ""
                if (code.isEmpty()) {
                    code = findViewById<TextInputEditText>(R.id.referral).getText().toString()
                }
                val data = java.util.HashMap<String, String>()
                data["Full Name"] = viewModel.payload["full_name"].toString()
                data["Username"] = viewModel.payload["username"].toString()
                data["Username Status"] = "Valid"
                data["OTP Code"] = viewModel.payload["token"].toString()
                data["Referral Code"] = code
                data["Status"] = "Invalid"
                data["Login Method"] = viewModel.payload["social_media_type"].toString().toLoginMethod()
                Analytics.recordEvent(this, "Referral Code", data)
                val finalCode = code
                // The write is posted to the view's queue, so it runs after this handler returns.
                // The text change re-runs the watcher.
                findViewById<TextInputEditText>(R.id.referral).post{
                    findViewById<TextInputEditText>(R.id.referral).setText(finalCode)
                }
                // Shows the invalid-code message under the field while keeping the code visible
                // for editing.
                findViewById<CustomTextInputLayout>(R.id.referralLayout).setError(getString(com.ixvadex.R.string.invalid_referral))
            }
            ErrorType.ALREADY_REGISTERED ->
                showAlertDialog(
                    getString(com.ixvadex.R.string.attention),
                    getString(com.ixvadex.R.string.your_account_already),
                    getString(com.ixvadex.R.string.close)
                )

            else ->
                showAlertDialog(
                    getString(com.ixvadex.R.string.attention),
                    error.message ?: "",
                    getString(com.ixvadex.R.string.close)
                )
        }
    }

    /**
     * Replaced by a new client on each call to findInstallReferrer.
     */
    private lateinit var referrerClient: InstallReferrerClient

    /**
     * fromSkipButton defaults to true, so skip and back register without the typed code. Each
     * listed setup result calls handleReferrer, and so does a disconnect reported later.
     */
    private fun findInstallReferrer(fromSkipButton : Boolean = true) {
        val client = InstallReferrerClient.newBuilder(this).build()
        referrerClient = client
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED -> {
                        handleReferrer("",fromSkipButton)
                    }
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        // Connection established.
                        if (client.isReady) {
                            // Reached only when the connection reports OK and the client is ready;
                            // any other outcome passes "" so only branchData attribution is used.
                            val response: ReferrerDetails = client.installReferrer
                            val referralCode = response.installReferrer
                            handleReferrer(referralCode,fromSkipButton)

                        } else {
                            handleReferrer("",fromSkipButton)
                        }
                        // The connection is closed only on the OK path, after the referrer has
                        // been read.
                        client.endConnection()
                    }
                    InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR -> {
                        handleReferrer("",fromSkipButton)
                    }
                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                        // API not available on the current Play Store app.
                        handleReferrer("",fromSkipButton)
                    }
                    InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                        // Connection couldn't be established.
                        handleReferrer("",fromSkipButton)
                    }
                }
            }

            override fun onInstallReferrerServiceDisconnected() {
                handleReferrer("",fromSkipButton)

            }
        })
    }

    private fun handleReferrer(ref: String,fromSkipButton: Boolean) {
        // optString(name, fallback) returns the fallback when the key is absent, so the source is
        // "utm_source", else "~source", else "". If branchData is null the result is "". "~source"
        // alone gives that value.
        var utm_source = viewModel.branchData?.optString("utm_source",viewModel.branchData?.optString("~source","")) ?: ""
        var utm_campaign = viewModel.branchData?.optString("utm_campaign",viewModel.branchData?.optString("~campaign","")) ?: ""
        // With no referrer string, the branchData values are sent unchanged.
        if (ref.isEmpty()) {
            if (fromSkipButton) {
                // Register is called without a code, with the source, campaign and context named.
                viewModel.register(source = utm_source, campaign = utm_campaign, context = applicationContext)
            }else{
                viewModel.register(findViewById<TextInputEditText>(R.id.referral).getText().toString(),utm_source,utm_campaign,applicationContext)
            }
        } else {
            // The referrer is read as "&"-separated key=value pairs with no decoding.
            // "utm_source=google-play&utm_medium=organic" sets the source to "google-play",
            // ignores utm_medium and keeps the campaign from branchData. A pair that does not
            // split into exactly two parts, such as "a=b=c" or "flag", is skipped.
            val split = ref.split("&")
            if (split.isNotEmpty()) {
                split.forEach {
                    val s = it.split("=")
                    if (s.size == 2) {
                        val key = s[0]
                        val value = s[1]
                        if (key == "utm_source") {
                            utm_source = value
                        } else if (key == "utm_campaign") {
                            utm_campaign = value
                        }
                    }
                }
            }
            // Same choice as the empty-referrer branch, now with any overridden utm values.
            if (fromSkipButton) {
                viewModel.register(source = utm_source, campaign = utm_campaign, context = applicationContext)
            }else{
                viewModel.register(findViewById<TextInputEditText>(R.id.referral).getText().toString(),utm_source,utm_campaign,applicationContext)
            }
        }
    }
}
