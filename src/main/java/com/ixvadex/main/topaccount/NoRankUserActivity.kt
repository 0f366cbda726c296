/*
 * Shows a screen for a user with no rank: it inflates the no-rank layout, wires the close button
 * to back navigation and fills the heading and body text from string resources.
 */
package com.ixvadex.main.topaccount

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import com.ixvadex.main.MainBaseActivity
import com.ixvadex.main.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class NoRankUserActivity : MainBaseActivity() {


    /**
     * Koin resolves the view model lazily on first access, and this property overrides the one the
     * base activity declares.
     */
    override val viewModel by viewModel<TopAccountViewModel>()
    var userLanguage: String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.top_account_no_rank)


        findViewById<ImageButton>(R.id.norank_close).setOnClickListener {
            onBackPressed()
        }
        // Uses "id" when the view model has no user or the user has no language.
        userLanguage = viewModel.user?.language ?: "id"
        if (userLanguage == "id") {
            findViewById<TextView>(R.id.paxelText).text = getString(R.string.norank)
            findViewById<TextView>(R.id.headingText).text = getString(R.string.top_account)
        } else {
            findViewById<TextView>(R.id.paxelText).text = getString(R.string.norank)
            findViewById<TextView>(R.id.headingText).text = getString(R.string.top_account)

        }

    }
}
