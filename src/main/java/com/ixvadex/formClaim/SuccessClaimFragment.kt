/*
 * Shows the screen that follows a claim form submission. It takes the DetailClaim passed as a
 * navigation argument, stores it in the fragment's FormClaimViewModel, and shows its ticket
 * number. All setup runs in onActivityCreated, after the layout from onCreateView exists. The
 * back, copy and check-status buttons and the styled three-part message all read from that view
 * model or from the parent FormClaimActivity.
 */
package com.ixvadex.formClaim

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixvadex.account.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.toast
import org.koin.androidx.viewmodel.ext.android.viewModel

class SuccessClaimFragment : BaseFragment() {

    private val viewModel: FormClaimViewModel by viewModel()
    /**
     * Holds the gotham_bold font. If the font can't be loaded it stays null, and the link text
     * keeps its default typeface.
     */
    private var mediumFont: Typeface? = null
    private lateinit var parentActivity: FormClaimActivity
    val args: SuccessClaimFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_success_claim, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        // The cast throws a ClassCastException if this fragment is hosted by any activity other
        // than FormClaimActivity. The click listeners below depend on it being set.
        parentActivity = activity as FormClaimActivity

        // Opens a new FormClaimActivity through navigateTo, then finishes the current one.
        requireView().findViewById<ImageButton>(R.id.backBtn).setOnClickListener {
            val intent = Intent(requireActivity(), FormClaimActivity::class.java)
            parentActivity.navigateTo(intent)
            parentActivity.finish()
        }

        // A null argument leaves viewModel.detailClaim unchanged, so the view model's existing
        // value is used instead.
        args.detailClaim?.let{
            viewModel.detailClaim = it
        }

        // This must run after the assignment above, or it would show the view model's earlier
        // detailClaim.
        requireView().findViewById<TextView>(R.id.ticketNumber).text =
            viewModel.detailClaim.ticketNumber

        requireView().findViewById<ImageButton>(R.id.copyBtn).setOnClickListener {
            // Reads the text back from the TextView, so the copied value is exactly what the
            // screen shows.
            val ticketNumber =
                requireView().findViewById<TextView>(R.id.ticketNumber).text.toString()
            // Devices below API 11 only have the text-only android.text.ClipboardManager. Newer
            // devices get a ClipData with the label "Copied Text".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                @Suppress("DEPRECATION") val clipboard =
                    parentActivity.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
                clipboard.text = ticketNumber
                parentActivity.toast("Copied to clipboard")
            } else {
                val clipboard =
                    parentActivity.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                val clip = android.content.ClipData.newPlainText("Copied Text", ticketNumber)
                clipboard.setPrimaryClip(clip)
                parentActivity.toast("Copied to clipboard")
            }
        }

        requireView().findViewById<Button>(R.id.btnCheckStatus).setOnClickListener {
            // Forwards the same DetailClaim that this screen shows to the detail screen.
            findNavController().navigate(SuccessClaimFragmentDirections.actionFragmentSuccessClaimToFragmentDetailClaim(viewModel.detailClaim))
        }

        mediumFont = ResourcesCompat.getFont(requireContext(), com.ixvadex.R.font.gotham_bold)
        // The trailing spaces separate the parts, giving "<see claim> <claim link> <page>".
        val seeClaimText = SpannableString(getString(com.ixvadex.R.string.you_can_see_claim) + " " )
        val claimLinkText = SpannableString(getString(com.ixvadex.R.string.claim_link) + " " )
        val pageText = SpannableString(getString(com.ixvadex.R.string.page))

        // The accent colour covers the whole link part, including its trailing space.
        // EXCLUSIVE_EXCLUSIVE stops text appended at either edge from inheriting the colour.
        claimLinkText.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.ixvadex.R.color.colorAccent)),
            0,
            claimLinkText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        mediumFont?.let {
            claimLinkText.setSpan(
                CustomTypefaceSpan("gotham", it),
                0,
                claimLinkText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Appending Spannables to the builder keeps their spans, so only the middle part is
        // coloured and bold.
        val builder = SpannableStringBuilder()
        builder.apply {
            append(seeClaimText)
            append(claimLinkText)
            append(pageText)

        }
        requireView().findViewById<TextView>(R.id.textUpdate).text = builder



    }

}
