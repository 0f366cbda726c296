/*
 * Shows terms or privacy-policy text as formatted HTML, picked by the "type" string extra on the
 * launching intent. The layout must be set before setupUI looks up its views.
 */
package com.ixvadex.auth.tncPolicy

import android.os.Bundle
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.ixvadex.auth.R
import com.ixvadex.auth.welcome.WelcomeViewModel
import com.ixvadex.base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class TncPolicyActivity : BaseActivity() {

    override val viewModel: WelcomeViewModel by viewModel()

    /**
     * Read lazily so the intent is touched only after the activity exists. It is null when the
     * extra is absent.
     */
    val type by lazy {
        intent.getStringExtra("type")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tnc_policy)
        setBackButton()
        setupUI()
    }

    private fun setupUI() {
        // Any value other than "policy", including null, shows the terms text. Only "policy" also
        // changes the title.
        when (type) {
            "tnc" -> findViewById<TextView>(R.id.textContent).text = HtmlCompat.fromHtml(getString(com.ixvadex.R.string.tnc),HtmlCompat.FROM_HTML_MODE_LEGACY)
            "policy" -> {
                findViewById<TextView>(R.id.textTitle).text = getString(com.ixvadex.R.string.privacy_policy_newline)
                findViewById<TextView>(R.id.textContent).text = HtmlCompat.fromHtml(getString(com.ixvadex.R.string.privacy_policy_content),HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            else -> findViewById<TextView>(R.id.textContent).text = HtmlCompat.fromHtml(getString(com.ixvadex.R.string.tnc),HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }
}
