/*
 * Shows promo entries in a RecyclerView and handles taps on them. onAttach takes the host as the
 * interaction listener, then onActivityCreated records the screen view, builds an empty
 * RewardAdapter, gives it a click listener and wires the list and swipe-to-refresh. A row tap
 * copies the entry's "desc" text. A "promonews" button either opens the entry's link, in a
 * deeplink dialog or the in-app browser, or copies the link text.
 */
package com.ixvadex.promo

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.extension.isValidUrl
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showInAppDeeplinkDialog
import com.ixvadex.extension.toast
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import kotlinx.android.synthetic.main.fragment_my_promo.view.*

class MyPromoFragment : Fragment() {
    // Set in onAttach and cleared in onDetach, so the fragment keeps no reference to a detached
    // host.
    private var listener: OnPromoFragmentInteractionListener? = null
    private var adapter: RewardAdapter? = null
    // Assigned in onActivityCreated; reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var parentActivity: PromoActivity

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_my_promo, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement the interface fails at once by throwing.
        if (context is OnPromoFragmentInteractionListener) {
            listener = context
        } else {
            throw Throwable("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let { Analytics.recordSubScreenView(it, "My Promo Screen", MyPromoFragment::class.java.simpleName) }
        // The cast throws ClassCastException if the host is not a PromoActivity; the link handling
        // below needs that type.
        parentActivity = activity as PromoActivity
        // The adapter starts with an empty mutable list; nothing in this fragment adds entries.
        adapter = RewardAdapter.getInstance(mutableListOf())
        adapter?.listener = object : RewardAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: JsonObject) {
                data["id"].asString
                val clipboard =
                    activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The entry must hold a "desc" string, which becomes the clipboard text.
                val clip = ClipData.newPlainText("Copied Text", data["desc"].asString)
                clipboard.setPrimaryClip(clip)
                activity?.toast("Copied to clipboard")
            }

            override fun onButtonClicked(type: String, position: Int, data: JsonObject) {
                // Only the "promonews" button type is handled; any other type does nothing.
                when (type) {
                    "promonews" -> {
                        // A "type" of exactly "url" takes the open-link path; any other value
                        // copies the "link" text instead.
                        val isUrl = "url" == data["type"].asString
                        if (isUrl) {
                            val url = data["link"].asString

                            if (url.isValidUrl()) {
                                // App links open the in-app deeplink dialog, other links the in-app browser
                                if (url.contains("paxel://", true) || url.contains(
                                        "paxel.app.link",
                                        true
                                    ) ||
                                    url.contains("paxel-alternate.app.link", true) ||
                                    url.contains("paxel-alternate.test-app.link", true)
                                ) {
                                    parentActivity.showInAppDeeplinkDialog(url)
                                } else {
                                    val intent = Intent(parentActivity,InAppBrowserActivity::class.java)
                                    // The browser activity gets the link under the "feed_url"
                                    // extra.
                                    intent.putExtra("feed_url",url)
                                    parentActivity.navigateTo(intent)
                                }
                            }
                        } else {
                            val clipboard =
                                activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val clip = ClipData.newPlainText("Copied Text", data["link"].asString)
                            clipboard.setPrimaryClip(clip)
                            activity?.toast("Copied to clipboard")

                        }
                    }
                }
            }
        }
        // requireView is safe here because onActivityCreated runs after onCreateView has returned
        // the inflated view.
        with(requireView()) {
            recyclePromo.layoutManager = LinearLayoutManager(this@MyPromoFragment.context)
            recyclePromo.adapter = adapter
            // The refresh handler only hides the spinner straight away; it does not reload any
            // data.
            swipePromoRV.setOnRefreshListener {
                swipePromoRV.isRefreshing = false
            }
        }

    }

}
