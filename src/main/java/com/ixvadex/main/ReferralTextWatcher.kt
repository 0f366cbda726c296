/*
 * Watches the referral code input. On each change it resets the hint text to the grey optional
 * label and copies the trimmed input into a shared holder. It then enables confirm only for
 * non-empty input and restores the field's border drawable.
 */
package com.ixvadex.main

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.TextView
import android.view.View
import androidx.core.content.ContextCompat
import com.ixvadex.R
import kotlin.jvm.internal.Ref

class ReferralTextWatcher(
    private val errorText: Ref.ObjectRef<*>,
    private val activity: MainActivity,
    private val referralCode: Ref.ObjectRef<String>,
    private val referralCodeTextView: Ref.ObjectRef<*>,
    private val btnConfirm: Ref.ObjectRef<*>,
    private val referralLayout: Ref.ObjectRef<*>
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        (errorText.element as TextView?)?.setTextColor(ContextCompat.getColor(activity, R.color.coolGrey))
        (errorText.element as TextView?)?.text = activity.getString(R.string.optional_referral)
        // Reads the text from the view in the holder rather than from s, and this element must be
        // non-null or the cast throws.
        referralCode.element =
            (referralCodeTextView.element as TextView).text.toString().trim()

        // Whitespace-only input trims to empty, so "  " leaves confirm disabled.
        if (referralCode.element.isNotEmpty())
            (btnConfirm.element as Button?)?.isEnabled = true
        else
            (btnConfirm.element as Button?)?.isEnabled = false

        (referralLayout.element as View?)?.background =
            ContextCompat.getDrawable(
                activity,
                R.drawable.round_white_border_bluelight
            )
    }

    override fun afterTextChanged(s: Editable) {

    }
}
