/*
 * Shows a help answer's title and HTML body from the intent extras. Below it sits a two-column
 * "no"/"yes" rating grid built as Bundles for AnswerRatingAdapter. The grid is shown only when
 * Prefs holds a non-empty API token.
 */
package com.ixvadex.helpAnswer

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.ixvadex.AccountBaseActivity
import com.ixvadex.account.R
import com.ixvadex.data.source.Prefs
import com.ixvadex.extension.toHtmlSpan
import com.ixvadex.formComplaintClaim.FormComplaintClaimViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class HelpAnswerActivity : AccountBaseActivity() {
    override val viewModel: FormComplaintClaimViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_answer)
        setBackButton()

        findViewById<TextView>(R.id.titleText).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.subtitle).text = intent.getStringExtra("body")?.toHtmlSpan() ?: ""

        // The keys "icon" and "title" must match what AnswerRatingAdapter reads, and list order
        // puts "no" at position 0 and "yes" at position 1.
        val list = arrayListOf<Bundle>()
        list.add(Bundle().apply {
            putInt("icon", com.ixvadex.R.drawable.img_notsatisfied)
            putString("title", getString(com.ixvadex.R.string.no))
        })
        list.add(Bundle().apply {
            putInt("icon", com.ixvadex.R.drawable.img_satisfied)
            putString("title", getString(com.ixvadex.R.string.yes))
        })
        val mAdapter = AnswerRatingAdapter.getInstance(list)
        findViewById<RecyclerView>(R.id.ratingRv).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.ratingRv).adapter = mAdapter

        // The grid and adapter are set up either way, and signing out only hides the layout.
        if (!isSignIn()) {
            findViewById<ConstraintLayout>(R.id.ratingLayout).visibility = View.GONE
        }
    }

    fun isSignIn() : Boolean{
        return Prefs(this).apiToken.isNotEmpty()
    }
}
