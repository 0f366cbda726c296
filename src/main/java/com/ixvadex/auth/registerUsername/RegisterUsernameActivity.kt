/*
 * Drives the registration step where the user picks a username and accepts the terms before moving
 * on to PIN entry. Each edit clears the validity flag and cancels any pending check. If the text
 * passes the local rules, a check is posted 750 ms later that calls validateUsername and remembers
 * the text in pendingUsername. The view model's isUsernameExistEvent then updates the icon, the
 * error and the create button, but only if the field still holds that text. Tapping create records
 * analytics and calls openRegisterPin, whose event opens EnterPinActivity for a result.
 */
package com.ixvadex.auth.registerUsername

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ConfigKeys
import com.ixvadex.ErrorType
import com.ixvadex.auth.AuthBaseActivity
import com.ixvadex.auth.R
import com.ixvadex.auth.pin.EnterPinActivity
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import kotlinx.android.synthetic.main.activity_register_username.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class RegisterUsernameActivity : AuthBaseActivity() {

	/**
	 * Set to true only when the server reports the current text as free, and reset to false on
	 * every edit; the checkbox listener reads it to decide whether the button may be enabled.
	 */
	var isUsernameValid = false
	override val viewModel: RegisterUsernameViewModel by viewModel()
	/**
	 * Main-looper handler used to debounce the username check.
	 */
	var handler = Handler(Looper.getMainLooper())
	/**
	 * Text last sent to validateUsername. It is cleared on every edit so that an answer arriving
	 * for older text is ignored by the observer.
	 */
	private var pendingUsername: String? = null

	override fun onCreate(savedInstanceState: Bundle?) {

		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_register_username)
		setBackButton()
		setUpTncPolicy()

		// Neutral tint before any input or check.
		updateCheckIcon(com.ixvadex.R.color.cyanblue)

		// The intent must carry a HashMap under "data"; if the extra is missing or of another
		// type, the cast throws and the screen fails in onCreate.
		viewModel.set(intent.getSerializableExtra("data") as HashMap<String, String>)

		viewModel.isUsernameExistEvent.observe(this) { isExist ->

			// Only an answer for the text currently in the field is applied.
			if (pendingUsername == null || username.text.toString() != pendingUsername) return@observe

			if (isExist) {
				updateCheckIcon(com.ixvadex.R.color.lightRed)
				usernameLayout.error = getString(com.ixvadex.R.string.username_duplicate)
				createBtn.isEnabled = false
				recordUsernameVerificationEvent(false)
			} else {
				isUsernameValid = true
				updateCheckIcon(com.ixvadex.R.color.colorPrimary)
				usernameLayout.isErrorEnabled = false

				// If the terms are not yet accepted, the button stays off and the checkbox
				// listener enables it later, since isUsernameValid is now true.
				if (checkbox.isChecked) {
					createBtn.isEnabled = true
				}

				recordUsernameVerificationEvent(true)
			}
		}

		viewModel.onError.observe(this) { error -> renderError(error) }

		viewModel.openRegisterPinEvent.observe(this) { data ->

			val intent = Intent(this, EnterPinActivity::class.java).apply {
				putExtra("type", "registerPin")
				putExtra("data", data)
			}
			// The result for ENTER_REGISTER_PIN is handled in onActivityResult.
			navigateForResultTo(ENTER_REGISTER_PIN, intent)
		}

		username.addTextChangedListener(textWatcher)
		// The filter's return value replaces each inserted chunk, so typing or pasting "AbC1"
		// stores "abc1". It uses the default locale.
		username.filters += InputFilter { s, _, _, _, _, _ -> s.toString().toLowerCase() }
		username.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS

		createBtn.setOnClickListener {

			// registerPayload values go through toString, so a missing key is recorded as the text
			// "null".
			val userName = username.text!!.toString()
			val data = hashMapOf(
				"Full Name" to viewModel.registerPayload["full_name"].toString(),
				"Email Address" to viewModel.registerPayload["email"].toString(),
				"Username" to userName,
				"Inserted Phone Number" to viewModel.registerPayload["phone"].toString(),
			)

			Analytics.recordEvent(this@RegisterUsernameActivity, "Create Username", data)

			viewModel.openRegisterPin(userName)
		}
	}

	private fun renderError(error: AppError) {

		when (error.type) {

			// Only internet errors open a full screen; any other error is shown as an alert, with
			// an empty message if it has none.
			ErrorType.INTERNET_ERROR -> navigateForResultTo(2212, NoInternetErrorActivity::class.java)

			else -> showAlertDialog(getString(com.ixvadex.R.string.attention), error.message
				?: "", getString(com.ixvadex.R.string.close))
		}
	}

	private val textWatcher = object : TextWatcher {

		override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

		}

		override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

		}

		override fun afterTextChanged(editable: Editable?) {

			// Drops the check posted for the previous edit, so typing within 750 ms of the last
			// key sends no request.
			handler.removeCallbacksAndMessages(null)

			// A changed username has to be verified again
			isUsernameValid = false
			pendingUsername = null

			val text = username.text!!

			// The local rule needs a length of 5 to 20 and at least one digit, and the text must
			// not be all digits. "user12" passes; "123456" and "abcdef" fail; "abc1" is too short.
			// No other characters are rejected here.
			if (text.length in 5..20) {
				val numberPattern = "[0-9]+".toRegex() // Regular expression to match numbers

				if (numberPattern.containsMatchIn(username.text!!.toString())) {

					if (!TextUtils.isDigitsOnly(username.text.toString())) {

						// The text is read when the delay ends. It still equals the text at
						// posting, because any later edit removes this callback.
						handler.postDelayed({
							// Call the API here to validate whatever the user types
							updateCheckIcon(com.ixvadex.R.color.cyanblue)
							usernameLayout.isErrorEnabled = false
							pendingUsername = username.text!!.toString()
							viewModel.validateUsername(username.text!!.toString())
						}, 750)

						return
					}
				}
			}

			// Length decides the message: a right length with a bad mix of characters gets the
			// alphanumeric error, and any other length gets the generic one.
			if (username.text!!.length in 5..20) {
				usernameLayout.error = getString(com.ixvadex.R.string.username_must_alphanumeric)
			} else {
				usernameLayout.error = getString(com.ixvadex.R.string.username_invalid)
			}

			updateCheckIcon(com.ixvadex.R.color.lightRed)
			createBtn.isEnabled = false
		}
	}

	/**
	 * Builds the footer from a grey lead text and coloured, clickable terms and policy links
	 * joined by spaces. It also wires the checkbox that gates the create button.
	 */
	private fun setUpTncPolicy() {

		val context = this
		val typeface = ResourcesCompat.getFont(context, com.ixvadex.R.font.gotham_medium)
		val setUpPinFooter = SpannableString(getString(com.ixvadex.R.string.setup_pin_footer))
		val spacedString = SpannableString(" ")
		val termAndCondition = SpannableString(getString(com.ixvadex.R.string.terms_and_conditions))
		val and = SpannableString(getString(com.ixvadex.R.string.and))
		val privacyPolicy = SpannableString(getString(com.ixvadex.R.string.privacy_policy))

		setUpPinFooter.setSpan(
			ForegroundColorSpan(ContextCompat.getColor(context, com.ixvadex.R.color.coolGrey)),
			0, setUpPinFooter.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		)

		and.setSpan(
			ForegroundColorSpan(ContextCompat.getColor(context, com.ixvadex.R.color.coolGrey)),
			0, and.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		)

		termAndCondition.setSpan(
			ForegroundColorSpan(ContextCompat.getColor(context, com.ixvadex.R.color.colorPrimary)), 0, termAndCondition.length,
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		)

		privacyPolicy.setSpan(
			ForegroundColorSpan(ContextCompat.getColor(context, com.ixvadex.R.color.colorPrimary)), 0, privacyPolicy.length,
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		)

		termAndCondition.setSpan(object : ClickableSpan() {

			override fun onClick(view: View) {
				navigateToTnCPolicy(tnc)
			}

			// Left empty so the default link colour and underline are not applied and the
			// ForegroundColorSpan colour shows.
			override fun updateDrawState(ds: TextPaint) {
			}
		}, 0, termAndCondition.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

		privacyPolicy.setSpan(object : ClickableSpan() {

			override fun onClick(view: View) {
				navigateToTnCPolicy(policy)
			}

			override fun updateDrawState(ds: TextPaint) {
			}
		}, 0, privacyPolicy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

		if (typeface != null) {
			termAndCondition.setSpan(
				CustomTypefaceSpan("gotham", typeface), 0,
				termAndCondition.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			)

			privacyPolicy.setSpan(
				CustomTypefaceSpan("gotham", typeface), 0,
				privacyPolicy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			)
		}

		val span = SpannableStringBuilder().apply {
			append(setUpPinFooter)
			append(spacedString)
			append(termAndCondition)
			append(spacedString)
			append(and)
			append(spacedString)
			append(privacyPolicy)
		}

		textTnc.text = span
		// LinkMovementMethod is needed for the ClickableSpans to get taps; the transparent
		// highlight hides the press background.
		textTnc.movementMethod = LinkMovementMethod.getInstance()
		textTnc.highlightColor = Color.TRANSPARENT

		checkbox.setOnCheckedChangeListener { _, isChecked ->
			createBtn.isEnabled = isChecked && isUsernameValid
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		// Unchecks the terms after returning from PIN entry, whatever the result code. Through the
		// checkbox listener this also disables the create button.
		if (requestCode == ENTER_REGISTER_PIN) {
			checkbox?.isChecked = false
		}
	}

	/**
	 * Maps tnc or policy to its configured URL and opens it in the in-app browser; an unknown type
	 * or a null URL opens nothing.
	 */
	private fun navigateToTnCPolicy(type: String) {

		val url: String?

		if (type == tnc) {
			url = ConfigKeys.termAndConditionUrl()
		} else if(type == policy) {
			url = ConfigKeys.privacyAndPolicyUrl()
		} else {
			url = null
		}

		if (url != null) {
			val intent = Intent(this@RegisterUsernameActivity, InAppBrowserActivity::class.java).apply {
				putExtra("feed_url", url)
			}
			navigateTo(intent)
		}
	}

	/**
	 * Tints the check drawable with the given colour resource and shows it at the right end of the
	 * username field.
	 */
	private fun updateCheckIcon(color: Int) {

		val context = this

		ContextCompat.getDrawable(context, com.ixvadex.R.drawable.ic_check)?.let {
			DrawableCompat.setTint(
				DrawableCompat.wrap(it),
				ContextCompat.getColor(context, color)
			)

			username.setCompoundDrawablesWithIntrinsicBounds(null, null, it,null)
		}
	}

	/**
	 * Logs whether the server found the current username free or taken, along with the
	 * registration details.
	 */
	private fun recordUsernameVerificationEvent(isValid: Boolean) {
		val data = hashMapOf(
			"Full Name" to viewModel.registerPayload["full_name"].toString(),
			"Email Address" to viewModel.registerPayload["email"].toString(),
			"Username" to username.text.toString(),
			"Username Status" to if (isValid) "Valid" else "Invalid",
			"Inserted Phone Number" to viewModel.registerPayload["phone"].toString(),
		)

		Analytics.recordEvent(this@RegisterUsernameActivity, "Username Verification", data)
	}

	companion object {
		private const val ENTER_REGISTER_PIN = 991
		private const val tnc = "tnc"
		private const val policy = "policy"
	}
}
