// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_main_settings (View receivers).
package kotlinx.android.synthetic.main.fragment_main_settings.view

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvadex.account.R

/**
 * An id not under this view throws NullPointerException here, where the plugin's property returns
 * null.
 */
val View.changeLanguangeSettingsContainer: ConstraintLayout get() = findViewById(R.id.changeLanguangeSettingsContainer)!!
val View.manageAccountsContainer: ConstraintLayout get() = findViewById(R.id.manageAccountsContainer)!!
val View.notificationSettingsContainer: ConstraintLayout get() = findViewById(R.id.notificationSettingsContainer)!!
val View.paymentSettingsContainer: ConstraintLayout get() = findViewById(R.id.paymentSettingsContainer)!!
val View.rateAppVersionImageView: TextView get() = findViewById(R.id.rateAppVersionImageView)!!
val View.selectedLanguangeSettingsTextView: TextView get() = findViewById(R.id.selectedLanguangeSettingsTextView)!!
