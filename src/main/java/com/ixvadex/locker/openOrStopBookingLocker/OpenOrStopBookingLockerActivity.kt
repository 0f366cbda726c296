/*
 * Screen that explains two choices, continuing the rental or stopping it, and hands the choice
 * back to the calling activity. Each explanation is built from three string resources, and only
 * the middle part is coloured. Each button first records an analytics event. It then returns
 * RESULT_OK with a "type" extra of "open" or "stop" and finishes, so the caller tells the choice
 * apart by that extra.
 */
package com.ixvadex.locker.openOrStopBookingLocker

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.base.BaseActivity
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.locker.R
import com.ixvadex.locker.detailBooked.DetailBookedLockerViewModel
import com.ixvadex.locker.injectModule

import org.koin.androidx.viewmodel.ext.android.viewModel

class OpenOrStopBookingLockerActivity : BaseActivity() {

    override val viewModel: DetailBookedLockerViewModel by viewModel()
    private var mediumFont: Typeface? = null

    var rentLocker: JsonObject = JsonObject()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the module's definitions are loaded before the base
        // activity's setup runs.
        injectModule()
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_open_or_stop_booking_locker)

        setBackButton()
        setup()
    }

    private fun setup() {
        findViewById<TextView>(R.id.openOrStopDescTitle).text = getString(com.ixvadex.R.string.openOrStop)
        findViewById<TextView>(R.id.labelOpenTitle).text = getString(com.ixvadex.R.string.labelOpenTitle)
        findViewById<TextView>(R.id.labelOpenTitleDesc).text = getString(com.ixvadex.R.string.labelOpenTitleDesc)

        findViewById<TextView>(R.id.labelStopTitle).text =getString(com.ixvadex.R.string.labelStopTitle)
        findViewById<TextView>(R.id.labelStopTitleDesc).text =getString(com.ixvadex.R.string.labelStopTitleDesc)

        // The first two parts get a trailing space so the words don't run together after
        // concatenation. With EXCLUSIVE_EXCLUSIVE, the colour span covers exactly the middle part
        // and doesn't grow if text is added at its edges.
        val _open = SpannableString("${getString(com.ixvadex.R.string.open1)} ")

        val open = SpannableString("${getString(com.ixvadex.R.string.open2)} ")

        val open3 = SpannableString(getString(com.ixvadex.R.string.open3))
        open.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, com.ixvadex.R.color.colorPrimary)), 0, open.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The typeface span is added only when mediumFont is non-null, so the text otherwise keeps
        // the TextView's own font.
        mediumFont?.let {
            open.setSpan(CustomTypefaceSpan("gotham", it), 0, open.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Appending Spanned text to the builder keeps its spans, so the colour stays on the middle
        // part.
        val _terms_end = SpannableStringBuilder()
        _terms_end.append(_open)
        _terms_end.append(open)
        _terms_end.append(open3)


        findViewById<TextView>(R.id.openText).text = _terms_end;
        // LinkMovementMethod lets any clickable spans in the text react to taps, and the
        // transparent highlight avoids a coloured box while a span is pressed.
        findViewById<TextView>(R.id.openText).movementMethod = LinkMovementMethod.getInstance();
        findViewById<TextView>(R.id.openText).highlightColor = android.graphics.Color.TRANSPARENT;


        // Builds the stop explanation from the same three-part pattern.
        val _stop = SpannableString("${getString(com.ixvadex.R.string.stop1)} ")

        val stop = SpannableString("${getString(com.ixvadex.R.string.stop2)} ")

        val stop3 = SpannableString(getString(com.ixvadex.R.string.stop3))
        stop.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, com.ixvadex.R.color.colorPrimary)), 0, stop.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)

        mediumFont?.let {
            open.setSpan(CustomTypefaceSpan("gotham", it), 0, open.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val _terms_end_stop = SpannableStringBuilder()
        _terms_end_stop.append(_stop)
        _terms_end_stop.append(stop)
        _terms_end_stop.append(stop3)

        findViewById<TextView>(R.id.stopText).text = _terms_end_stop;
        findViewById<TextView>(R.id.stopText).movementMethod = LinkMovementMethod.getInstance();
        findViewById<TextView>(R.id.stopText).highlightColor = android.graphics.Color.TRANSPARENT;

        // The calling activity receives "stop" through onActivityResult.
        findViewById<Button>(R.id.stopBtn).setOnClickListener {
            Analytics.recordEvent(applicationContext,"Stop Rent", hashMapOf())
            val intent = Intent()
            intent.putExtra("type","stop")
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        findViewById<Button>(R.id.openBtn).setOnClickListener {
            Analytics.recordEvent(applicationContext,"Continue Rental", hashMapOf())
            val intent = Intent()
            intent.putExtra("type","open")
            intent.putExtra("temporaryBarcode", it.toString())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
