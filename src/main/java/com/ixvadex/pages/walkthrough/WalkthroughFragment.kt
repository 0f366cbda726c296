/*
 * Shows one onboarding page. newInstance copies the item's image and the indo variants of its
 * title and content into the fragment arguments, and onCreate reads them back into fields.
 * onActivityCreated then fills the inflated layout with them.
 */
package com.ixvadex.pages.walkthrough

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.onboarding.Onboarding

class WalkthroughFragment : BaseFragment() {
    var image = ""
    var titleText = ""
    var bodyText = ""
    companion object {
        @JvmStatic
        fun newInstance(onboarding: Onboarding): WalkthroughFragment{
            val fragment = WalkthroughFragment()
            val  bundle = Bundle()
            bundle.putString("image", onboarding.image)
            bundle.putString("title", onboarding.title.indo)
            bundle.putString("body", onboarding.content.indo)
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fields are refilled from the arguments, which outlive fragment recreation; a missing key
        // or null value leaves an empty string.
        arguments?.let {
            image = it.getString("image", "")
            titleText = it.getString("title", "")
            bodyText = it.getString("body", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_walkthrough, container, false)
    }



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, so requireView returns the inflated layout; the body is
        // parsed as HTML in compact mode.
        requireView().findViewById<TextView>(R.id.title).text = titleText
        requireView().findViewById<TextView>(R.id.body).text = HtmlCompat.fromHtml(bodyText, HtmlCompat.FROM_HTML_MODE_COMPACT)

        // Glide loads from the image string and keeps both source and transformed data in its disk
        // cache.
        Glide.with(requireContext())
            .load(image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(requireView().findViewById<ImageView>(R.id.imageWalkthrough))
    }
}
