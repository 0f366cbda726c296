/*
 * Shows the help and support screen: a header with the user's name and language, and a list of
 * help topics built from a string array. The view model's userEvent fills or hides the header once
 * the user is loaded. Each topic becomes a Bundle holding an id and a title. The adapter hands a
 * tapped Bundle back to this activity, which uses the id to pick the next screen: a question list,
 * the complaint screen (sign-in needed), or the contact screen.
 */
package com.ixvadex.helpSupport

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.AccountBaseActivity
import com.ixvadex.ModuleNavigator
import com.ixvadex.account.R
import com.ixvadex.complaintClaim.ComplaintClaimActivity
import com.ixvadex.contactUs.ContactUsActivity
import com.ixvadex.data.model.User
import com.ixvadex.extension.navigateTo
import com.ixvadex.helpQuestion.HelpQuestionActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class HelpSupportActivity : AccountBaseActivity() {

    override val viewModel by viewModel<HelpSupportViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_support)

        setBackButton()
        setToolbarTitle(com.ixvadex.R.string.help_support_screen_title)

        // Runs whenever the view model posts a user, including the first load; a null user clears
        // the name and hides the language card.
        viewModel.userEvent.observe(this) {
            it?.let { user ->
                val name = if (user.fullName.isEmpty())  user.firstName + " " + user.lastName  else user.fullName
                findViewById<TextView>(R.id.helpSupportUsernameTextView).text = String.format(
                    getString(com.ixvadex.R.string.help_support_username_placeholder),
                    name
                )
                // Only the code "en" maps to English; "id" and every other code, including an
                // empty one, show Bahasa Indonesia.
                findViewById<TextView>(R.id.helpSupportLanguange).text =
                    when (user.language) {
                        "en" ->"English"
                        "id" ->"Bahasa Indonesia"
                        else -> "Bahasa Indonesia"
                    }

            } ?: run {
                findViewById<TextView>(R.id.helpSupportUsernameTextView).text = ""
                findViewById<CardView>(R.id.helpSupportLanguageSection).visibility = View.GONE
            }
        }

        // Menu ids start at 1 and follow the order of the string array
        val items = ArrayList<Bundle>()
        val listMenus = resources.getStringArray(com.ixvadex.R.array.help_support_list)
        // The id is index + 1, so the first array entry gets id 1; reordering the string array
        // changes which screen each title opens.
        listMenus.forEachIndexed { index, title ->
            val bundle = Bundle()
            bundle.putInt("id", index + 1)
            bundle.putString("title", title)
            items.add(bundle)
        }

        // The listener is set inside apply after getInstance. This works because the adapter reads
        // the listener only when a row is clicked.
        val adapter = HelpSupportAdapter.getInstance(items).apply {
            listener = object : HelpSupportAdapter.AdapterListener {
                override fun onItemClicked(position: Int, data: Bundle) {
                    // Ids 1 to 4 open the same question screen. They differ only in the string
                    // array resource id passed as "list", which selects the questions to show;
                    // parentId and title are copied from the tapped Bundle.
                    when (data.getInt("id")) {
                        1 -> {
                            val intent =
                                Intent(this@HelpSupportActivity, HelpQuestionActivity::class.java)
                            intent.putExtra("parentId", data.getInt("id"))
                            intent.putExtra("title", data.getString("title"))
                            intent.putExtra("list", com.ixvadex.R.array.shipment_tracking_list)
                            navigateTo(intent)
                        }
                        2 -> {
                            val intent =
                                Intent(this@HelpSupportActivity, HelpQuestionActivity::class.java)
                            intent.putExtra("parentId", data.getInt("id"))
                            intent.putExtra("title", data.getString("title"))
                            intent.putExtra("list", com.ixvadex.R.array.change_cancel_list)
                            navigateTo(intent)
                        }
                        3 -> {
                            val intent =
                                Intent(this@HelpSupportActivity, HelpQuestionActivity::class.java)
                            intent.putExtra("parentId", data.getInt("id"))
                            intent.putExtra("title", data.getString("title"))
                            intent.putExtra("list", com.ixvadex.R.array.pricing_payment_list)
                            navigateTo(intent)
                        }
                        4 -> {
                            val intent =
                                Intent(this@HelpSupportActivity, HelpQuestionActivity::class.java)
                            intent.putExtra("parentId", data.getInt("id"))
                            intent.putExtra("title", data.getString("title"))
                            intent.putExtra("list", com.ixvadex.R.array.paxel_credit_list)
                            navigateTo(intent)
                        }
                        5 -> {
                            // A non-empty API token counts as signed in; without one, the user is
                            // sent to login instead of the complaint screen.
                            if(viewModel.isSignIn()){
                                val intent = Intent(this@HelpSupportActivity, ComplaintClaimActivity::class.java)
                                navigateTo(intent)
                            }else{
                                // The login screen is opened by its class name string through
                                // ModuleNavigator, so renaming or moving that class breaks this
                                // call without any compile error.
                                ModuleNavigator().navigate(this@HelpSupportActivity,"com.ixvadex.auth.login.LoginActivity")
                            }
                        }
                        6 -> {
                            val intent = Intent(this@HelpSupportActivity, ContactUsActivity::class.java)
                            navigateTo(intent)
                        }
                        else -> {

                        }
                    }
                }
            }
        }

        // Shows the topics as a vertical list in the order they appear in the string array.
        findViewById<RecyclerView>(R.id.helpSupportRecyclerView).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.helpSupportRecyclerView).adapter = adapter
    }
}
