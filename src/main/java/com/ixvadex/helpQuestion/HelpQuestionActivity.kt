/*
 * Shows a list of help questions for one topic and opens the matching answer screen when a row is
 * tapped. The launching intent supplies a toolbar title, a string-array resource id under "list"
 * and a topic number under "parentId". Each array entry becomes a Bundle with a 1-based "id" and
 * its "title", and these Bundles are handed to HelpQuestionAdapter. The adapter reports taps back
 * through its listener. The pair of question id and parentId then picks a body string for
 * HelpAnswerActivity. The one exception is question 2 of topic 4, which opens a complaint form,
 * but only when an API token is stored.
 */
package com.ixvadex.helpQuestion

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.AccountBaseActivity
import com.ixvadex.ModuleNavigator
import com.ixvadex.account.R
import com.ixvadex.data.source.Prefs
import com.ixvadex.extension.navigateTo
import com.ixvadex.formComplaintClaim.FormComplaintClaimActivity
import com.ixvadex.formComplaintClaim.FormComplaintClaimViewModel
import com.ixvadex.helpAnswer.HelpAnswerActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class HelpQuestionActivity : AccountBaseActivity() {
  /**
   * Koin supplies this lazily and it is exposed as the base activity's view model; nothing in this
   * class reads it.
   */
  override val viewModel: FormComplaintClaimViewModel by viewModel()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_help_question)
    setBackButton()
    setToolbarTitle(intent.getStringExtra("title"))
    setSeparator(true)

    val list = mutableListOf<Bundle>()
    // The "list" extra must be a string-array resource id; without it the default 0 reaches
    // getStringArray, which throws because 0 is not a valid resource id.
    val questionArray = resources.getStringArray(intent.getIntExtra("list", 0))

    // Ids are the array position plus one, so an array of three questions yields ids 1, 2 and 3.
    // The click dispatch below matches on these ids, so the order of entries in the array decides
    // which answer each row opens.
    for ((index, item) in questionArray.withIndex()) {
      list.add(
          Bundle().apply {
            putInt("id", index.plus(1))
            putString("title", item)
          })
    }

    val helpQuestionAdapter = HelpQuestionAdapter.getInstance(list)
    helpQuestionAdapter.listener = object : HelpQuestionAdapter.AdapterListener {
      override fun onItemClicked(position: Int, data: Bundle) {
        // The row id selects the question number and parentId selects the topic, and together they
        // name the body resource. For example, parentId 2 with id 3 sends change_cancel_3. Ids
        // above 9 match no branch, so tapping such a row does nothing.
        when (data.getInt("id")) {
          // Any parentId without a body for this question, including the default 0 when the extra
          // is missing, still opens the answer screen, but with a title and no body.
          1    -> when (intent.getIntExtra("parentId", 0)) {
            1    -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                  putExtra("body", getString(com.ixvadex.R.string.shipment_tracking_1))
                })
            2    -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                  putExtra("body", getString(com.ixvadex.R.string.change_cancel_1))
                })
            3    -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                  putExtra("body", getString(com.ixvadex.R.string.pricing_payment_1))
                })
            4    -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                  putExtra("body", getString(com.ixvadex.R.string.paxel_credit_1))
                })
            else -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                })
          }
          // Only topic 4 turns its second question into the complaint form; every other topic
          // shows an answer screen for question 2.
          2    -> if (4 == intent.getIntExtra("parentId", 0)) {
            // Without a token the user is sent to the login screen, which is looked up by class
            // name, and the form is not opened.
            if (isSignIn()) {
              navigateTo(Intent(this@HelpQuestionActivity, FormComplaintClaimActivity::class.java)
                  .apply {
                    putExtra("title", data.getString("title"))
                  })
            } else {
              ModuleNavigator().navigate(this@HelpQuestionActivity, "com.ixvadex.auth.login.LoginActivity")
            }
          } else {
            // Here parentId is anything but 4; values outside 1 to 3 add no body, so the answer
            // screen receives only the title.
            navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                  when (intent.getIntExtra("parentId", 0)) {
                    1 -> putExtra("body", getString(com.ixvadex.R.string.shipment_tracking_2))
                    2 -> putExtra("body", getString(com.ixvadex.R.string.change_cancel_2))
                    3 -> putExtra("body", getString(com.ixvadex.R.string.pricing_payment_2))
                  }
                })
          }
          3    -> when (intent.getIntExtra("parentId", 0)) {
            1    -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                  putExtra("body", getString(com.ixvadex.R.string.shipment_tracking_3))
                })
            2    -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                  putExtra("body", getString(com.ixvadex.R.string.change_cancel_3))
                })
            3    -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                  putExtra("body", getString(com.ixvadex.R.string.pricing_payment_3))
                })
            4    -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                  putExtra("body", getString(com.ixvadex.R.string.paxel_credit_3))
                })
            else -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                })
          }
          // Bodies exist for these pairs: topic 1 for questions 1 to 9, topic 2 for 1 to 6, topic
          // 3 for 1 to 4, and topic 4 for 1 and 3. Every other pair falls through to a title-only
          // branch.
          4    -> when (intent.getIntExtra("parentId", 0)) {
            1    -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                  putExtra("body", getString(com.ixvadex.R.string.shipment_tracking_4))
                })
            2    -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                  putExtra("body", getString(com.ixvadex.R.string.change_cancel_4))
                })
            3    -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                  putExtra("body", getString(com.ixvadex.R.string.pricing_payment_4))
                })
            else -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                })
          }
          5    -> when (intent.getIntExtra("parentId", 0)) {
            1    -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                  putExtra("body", getString(com.ixvadex.R.string.shipment_tracking_5))
                })
            2    -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                  putExtra("body", getString(com.ixvadex.R.string.change_cancel_5))
                })
            else -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                })
          }
          6    -> when (intent.getIntExtra("parentId", 0)) {
            1    -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                  putExtra("body", getString(com.ixvadex.R.string.shipment_tracking_6))
                })
            2    -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                  putExtra("body", getString(com.ixvadex.R.string.change_cancel_6))
                })
            else -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                })
          }
          // Questions 7 to 9 have a body only under topic 1.
          7    -> when (intent.getIntExtra("parentId", 0)) {
            1    -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                  putExtra("body", getString(com.ixvadex.R.string.shipment_tracking_7))
                })
            else -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                })
          }
          8    -> when (intent.getIntExtra("parentId", 0)) {
            1    -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                  putExtra("body", getString(com.ixvadex.R.string.shipment_tracking_8))
                })
            else -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                })
          }
          9    -> when (intent.getIntExtra("parentId", 0)) {
            1    -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                  putExtra("body", getString(com.ixvadex.R.string.shipment_tracking_9))
                })
            else -> navigateTo(Intent(this@HelpQuestionActivity, HelpAnswerActivity::class.java)
                .apply {
                  putExtra("title", data.getString("title"))
                })
          }
        }
      }
    }

    // A RecyclerView lays out no rows until it has a layout manager. Both lines look up the same
    // view by id.
    findViewById<RecyclerView>(R.id.helpQuestionRv).layoutManager = LinearLayoutManager(this)
    findViewById<RecyclerView>(R.id.helpQuestionRv).adapter = helpQuestionAdapter
  }

  /**
   * Signed in means the stored API token is non-empty; a new Prefs is built from this activity on
   * each call.
   */
  fun isSignIn(): Boolean = Prefs(this).apiToken.isNotEmpty()
}
