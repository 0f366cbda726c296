// Stands in for the kotlin-android-extensions synthetic properties of layout activity_edit_profile (Activity receivers).
package kotlinx.android.synthetic.main.activity_edit_profile

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.ixvadex.account.R
import com.ixvadex.component.CustomTextInputLayout
import net.cachapa.expandablelayout.ExpandableLayout

/**
 * Each getter runs findViewById on every read with no cache, and !! throws NullPointerException
 * when the id is not in the current layout, where the plugin's cached lookup returns null.
 */
val Activity.birthDateTextView: TextView get() = findViewById(R.id.birthDateTextView)!!
val Activity.changePhoneNumberBtn: Button get() = findViewById(R.id.changePhoneNumberBtn)!!
val Activity.changePinTextView: TextView get() = findViewById(R.id.changePinTextView)!!
val Activity.changeProfilePictureBtn: Button get() = findViewById(R.id.changeProfilePictureBtn)!!
val Activity.dBtnVerifyChange: Button get() = findViewById(R.id.dBtnVerifyChange)!!
val Activity.dtvVerifyEmailStatus: TextView get() = findViewById(R.id.dtvVerifyEmailStatus)!!
val Activity.emailEditText: TextInputEditText get() = findViewById(R.id.emailEditText)!!
val Activity.emailLayout: CustomTextInputLayout get() = findViewById(R.id.emailLayout)!!
val Activity.fullNameEditText: TextInputEditText get() = findViewById(R.id.fullNameEditText)!!
val Activity.fullNameLayout: CustomTextInputLayout get() = findViewById(R.id.fullNameLayout)!!
val Activity.genderTextView: TextView get() = findViewById(R.id.genderTextView)!!
val Activity.iv_username_info: ImageView get() = findViewById(R.id.iv_username_info)!!
val Activity.phoneNumberEditText: TextInputEditText get() = findViewById(R.id.phoneNumberEditText)!!
val Activity.profileImageView: ImageView get() = findViewById(R.id.profileImageView)!!
val Activity.referralBtn: Button get() = findViewById(R.id.referralBtn)!!
val Activity.referralSection: CustomTextInputLayout get() = findViewById(R.id.referralSection)!!
val Activity.referralText: TextInputEditText get() = findViewById(R.id.referralText)!!
val Activity.userNameEditText: TextInputEditText get() = findViewById(R.id.userNameEditText)!!
val Activity.userNameLayout: CustomTextInputLayout get() = findViewById(R.id.userNameLayout)!!
val Activity.usernameInfoExpand: ExpandableLayout get() = findViewById(R.id.usernameInfoExpand)!!
val Activity.usernameStatus: ImageView get() = findViewById(R.id.usernameStatus)!!
