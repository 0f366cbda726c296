/*
 * Shows a claim screen with two parts: an AWB input that FormClaimViewModel checks before opening
 * the claim input page, and a filterable list of past claims. View events call view-model methods,
 * and the view model's LiveData drives navigation, dialogs and list updates. The list query lives
 * in viewModel.paramHistories, a map rebuilt whole on every status, date or search change and then
 * passed to getListClaimHostories. The two selection arrays must be loaded by the setup methods
 * before the mapping helpers run, because those helpers index into them.
 */
package com.ixvadex.formClaim

import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixvadex.AppError
import com.ixvadex.ConfigKeys
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.account.databinding.FragmentFormClaimBinding
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.data.model.claim.Results
import com.ixvadex.dialog.SelectionDialog
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity

import kotlinx.android.synthetic.main.fragment_form_claim.view.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class FormClaimFragment: BaseFragment() {
    private val viewModel: FormClaimViewModel by viewModel()
    /**
     * Nulled in onDestroyView; view access below goes through requireView() and synthetic ids
     * instead.
     */
    private var binding: FragmentFormClaimBinding? = null
    private lateinit var textWatcher: TextWatcher
    private lateinit var adapter: ListClaimHistoryAdapter
    private var mediumFont: Typeface? = null
    private var parentActivity: FormClaimActivity? = null
    /**
     * Display labels loaded from claim_option_by_status; index 0 is the no-status entry and
     * indexes 1 to 4 line up with the keys in selectedTypeByStatus.
     */
    var selectionArrByStatus = arrayOf<String>()
    /**
     * Display labels loaded from claim_option_by_date; indexes 1 to 3 map to day counts in
     * selectedTypeByDate, and index 0 shares the "90" key.
     */
    var selectionArrByDate = arrayOf<String>()
    /**
     * Matched against the status and date keys to pick each filter button's first label; it is
     * private and never reassigned here, so the "" branches decide those labels.
     */
    private var filter = ""


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentFormClaimBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setToolbarTitle(getString(R.string.claim))

        viewModel.isLoading.observe(viewLifecycleOwner) {
            if (it) showLoading() else dismissLoading()
        }

        viewModel.onError.observe(viewLifecycleOwner) {
            renderError(it)
        }

        setBackButton()

        // Throws ClassCastException if the fragment is hosted by any other activity, so the
        // fragment depends on FormClaimActivity for the intent, keyboard hiding and the fragment
        // manager.
        parentActivity = activity as FormClaimActivity

        // The list stays hidden while a fetch runs; the success and error observers make it
        // visible again.
        requireView().listClaimHistory.gone()
        viewModel.getListClaimHostories(viewModel.paramHistories)
        viewModel.shipmentCode = parentActivity?.intent?.getStringExtra("shipmentCode") ?: ""
        // The prefilled code is set before the TextWatcher is attached, so setText does not fire
        // it, and submitBtnCheck is called by hand to enable the button.
        if (viewModel.shipmentCode.isNotEmpty()){
            requireView().textInputAwb.setText(viewModel.shipmentCode)
            submitBtnCheck()
        }

        textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Keeps viewModel.shipmentCode trimmed and in step with the field, so checkAwb and
                // submitBtnCheck see the current text.
                viewModel.shipmentCode = requireView().textInputAwb.text.toString().trim()

                submitBtnCheck()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }

        requireView().textInputAwb.addTextChangedListener(textWatcher)

        requireView().submitBtn?.setOnSingleClickListener {
            viewModel.checkAwb()
        }

        // The navigation argument comes from viewModel.shipment, which the AWB check is expected
        // to have filled; the emitted value itself is not read.
        viewModel.successCheckAwb.observe(viewLifecycleOwner){ success ->
            findNavController().navigate(
                FormClaimFragmentDirections.actionFragmentFormClaimToFragmentFormClaimInput(viewModel.shipment))
        }

        // A failed check shows the message, disables submit and paints the field red; the next
        // text edit runs submitBtnCheck, which restores the styling and hides the error.
        viewModel.failedCheckAwb.observe(viewLifecycleOwner){ message ->
            requireView().errorText.text = message
            requireView().errorText.visible()
            requireView().submitBtn.isEnabled = false
            requireView().textInputAwb.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
            requireView().textInputAwb.background = context?.let { ContextCompat.getDrawable(it, R.drawable.round_white_border_lightred) }
        }

        // Starts with an empty list; rows arrive through notifyDataSetChanged when
        // listClaimHistories emits.
        adapter = ListClaimHistoryAdapter.getInstance(listOf())
        requireView().listClaimHistory.layoutManager = LinearLayoutManager(requireContext())
        requireView().listClaimHistory.adapter = adapter

        viewModel.listClaimHistories.observe(viewLifecycleOwner){
            // The search flag is passed once and then cleared, so only the first list update after
            // a search press carries true.
            adapter.notifyDataSetChanged(it.results, viewModel.btnSearchClaim)
            viewModel.btnSearchClaim = false
            requireView().listClaimHistory.visible()
        }

        viewModel.listClaimHistoriesError.observe(viewLifecycleOwner){
            requireView().listClaimHistory.visible()
        }

        // Tapping a row asks the view model for that claim's detail by ticket number, and
        // detailClaimObserve then opens the detail page.
        adapter.listener = (object : ListClaimHistoryAdapter.AdapterListener{
            override fun onItemClicked(position: Int, data: Results) {
                val param = mapOf("ticket_number" to data.ticketNumber)
                viewModel.getDetailClaim(param)
            }
        })

        viewModel.detailClaimObserve.observe(viewLifecycleOwner) { result ->
            findNavController().navigate(
                FormClaimFragmentDirections.actionFragmentFormClaimToFragmentDetailClaim(result))
        }

        selectionSetupByStatus()
        selectionSetupByDate()

        viewModel.awbNotAllowForClaim.observe(viewLifecycleOwner) {
            // The message and link text each get a trailing space before they are joined, so the
            // text stays separated inside the prompt.
            val pesan = SpannableString(getString(R.string.alert_not_allow_claim) + " ")
            val linkTerm = SpannableString(getString(R.string.alert_not_allow_claim_link) + " ")

            linkTerm.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.colorPrimary)),
                0, linkTerm.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Opens the claim form page in the in-app browser
            linkTerm.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val formClaimActivity = activity as FormClaimActivity
                    val intent = Intent(formClaimActivity, InAppBrowserActivity::class.java)
                    intent.putExtra("feed_url", ConfigKeys.formClaim())
                    formClaimActivity.navigateTo(intent)
                }

                // The empty override replaces ClickableSpan's default drawing, which would
                // underline the text and set the link color; the ForegroundColorSpan above
                // supplies the color.
                override fun updateDrawState(ds: TextPaint) {}

            }, 0, linkTerm.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The custom font span is added only when mediumFont is non-null.
            mediumFont?.let {
                linkTerm.setSpan(CustomTypefaceSpan("gotham", it), 0, linkTerm.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            val builder = SpannableStringBuilder()
            builder.append(pesan)
            builder.append(linkTerm)

            showPromptDialog(getString(R.string.attention), builder, getString(R.string.ok))
        }

        requireView().btnSearchHistoryClaim.setOnClickListener() {
            viewModel.btnSearchClaim = true
            this.parentActivity?.hideKeyboard()
            // A search starts again from page 1 with 10 items, keeps the current date_filter and
            // adds the typed AWB; the new map has no status entry, so the search runs without the
            // status filter.
            viewModel.paramHistories = mapOf(
                "page" to "1",
                "limit" to "10",
                "date_filter" to viewModel.paramHistories["date_filter"].toString(),
                "awb_number" to requireView().textInputHistoryClaimAwbSearch.text.toString()
            )
            requireView().listClaimHistory.gone()
            viewModel.getListClaimHostories(viewModel.paramHistories)
        }
    }
    
    private fun renderError(error: AppError) {
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                // 2212 is the request code for the no-internet screen
                this.parentActivity?.navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            }
            else -> showAlertDialog(getString(R.string.form_title_error),
                error.message.orEmpty(), getString(R.string.close))
        }
    }

    /**
     * Both branches apply the same grey text and light-blue background; they differ only in
     * enabling submit and hiding the error text, which clears the red state set by a failed check.
     */
    private fun submitBtnCheck(){
        when{
            viewModel.shipmentCode.isEmpty() -> {
                requireView().submitBtn.isEnabled = false
                requireView().textInputAwb.setTextColor(ContextCompat.getColor(requireContext(), R.color.carcoalGrey))
                requireView().textInputAwb.background = context?.let { ContextCompat.getDrawable(it, R.drawable.round_bluelight) }
            }
            viewModel.shipmentCode.isNotEmpty() -> {
                requireView().submitBtn.isEnabled = true
                requireView().errorText.gone()
                requireView().textInputAwb.setTextColor(ContextCompat.getColor(requireContext(), R.color.carcoalGrey))
                requireView().textInputAwb.background = context?.let { ContextCompat.getDrawable(it, R.drawable.round_bluelight) }
            }
        }
    }

    private fun selectionSetupByStatus() {
        selectionArrByStatus = resources.getStringArray(R.array.claim_option_by_status)
        // With filter at "", the button shows selectionArrByStatus[0].
        requireView().btnFilterStatus.text = when(filter) {
            "" -> selectionArrByStatus[0]
            "submitted" -> selectionArrByStatus[1]
            "on_review" -> selectionArrByStatus[2]
            "refunded" -> selectionArrByStatus[3]
            "rejected" -> selectionArrByStatus[4]
            else -> getString(R.string.sort_by_status)
        }
        requireView().btnFilterStatus.setOnSingleClickListener {
            val title = getString(R.string.sort_by_status)
            val dialog = SelectionDialog.newInstance(title, selectionArrByStatus.toList())
            dialog.listener = (object : SelectionDialog.DialogListener {
                override fun onItemClicked(dialog: Dialog, data: String) {
                    dialog.dismiss()
                    requireView().btnFilterStatus.text = data

                    // A status choice made before any date choice defaults the date window to "7";
                    // otherwise the existing date_filter is carried into the new map.
                    if (viewModel.paramHistories["date_filter"].isNullOrEmpty()) {
                        viewModel.paramHistories = mapOf(
                            "page" to "1",
                            "limit" to "10",
                            "date_filter" to "7",
                            "status" to selectedTypeByStatus(data)
                        )
                    } else {
                        viewModel.paramHistories = mapOf(
                            "page" to "1",
                            "limit" to "10",
                            "date_filter" to viewModel.paramHistories["date_filter"].toString(),
                            "status" to selectedTypeByStatus(data)
                        )
                    }
                    requireView().listClaimHistory.gone()
                    viewModel.getListClaimHostories(viewModel.paramHistories)
                }
            })

            // Passes the current button label so the dialog can mark the current choice.
            dialog.selectedTitle = (requireView().btnFilterStatus.text.toString())
            parentActivity?.supportFragmentManager?.let { dialog.show(it, "selectionDialogClaimByStatus") }
        }
    }

    /**
     * Maps a display label back to its API status key by comparing against the loaded array; index
     * 0 and any unknown label give "", meaning no status filter.
     */
    internal fun selectedTypeByStatus(item: String): String {
        return when (item) {
            selectionArrByStatus[1] -> "submitted"
            selectionArrByStatus[2] -> "on_review"
            selectionArrByStatus[3] -> "refunded"
            selectionArrByStatus[4] -> "rejected"
            else -> ""
        }
    }

    /**
     * Maps a date label to a day count; for example selectionArrByDate[2] gives "30", while index
     * 0 or any unknown label falls through to "90".
     */
    internal fun selectedTypeByDate(item: String): String {
        return when (item) {
            selectionArrByDate[1] -> "7"
            selectionArrByDate[2] -> "30"
            selectionArrByDate[3] -> "90"
            else -> "90"
        }
    }

    private fun selectionSetupByDate() {
        selectionArrByDate = resources.getStringArray(R.array.claim_option_by_date)
        // With filter at "", none of the keys match and the button shows the sort_by_date label; a
        // "90" key would show index 0, matching selectedTypeByDate.
        requireView().btnFilterDate.text = when(filter) {
            "7" -> selectionArrByDate[1]
            "30" -> selectionArrByDate[2]
            "90" -> selectionArrByDate[0]
            else -> getString(R.string.sort_by_date)
        }
        requireView().btnFilterDate.setOnSingleClickListener {
            val title = getString(R.string.sort_by_date)
            val dialog = SelectionDialog.newInstance(title, selectionArrByDate.toList())
            dialog.listener = (object : SelectionDialog.DialogListener {
                override fun onItemClicked(dialog: Dialog, data: String) {
                    dialog.dismiss()
                    requireView().btnFilterDate.text = data

                    // A date choice keeps the status only when one is already set, so an empty
                    // status never reaches the request map.
                    if (viewModel.paramHistories["status"].isNullOrEmpty()) {
                        viewModel.paramHistories = mapOf(
                            "page" to "1",
                            "limit" to "10",
                            "date_filter" to selectedTypeByDate(data)
                        )
                    } else {
                        viewModel.paramHistories = mapOf(
                            "page" to "1",
                            "limit" to "10",
                            "date_filter" to selectedTypeByDate(data),
                            "status" to viewModel.paramHistories["status"].toString()
                        )
                    }
                    requireView().listClaimHistory.gone()
                    viewModel.getListClaimHostories(viewModel.paramHistories)
                }
            })

            // As with the status dialog, the current label tells the dialog which option is
            // selected.
            dialog.selectedTitle = (requireView().btnFilterDate.text.toString())
            parentActivity?.supportFragmentManager?.let { dialog.show(it, "selectionDialogClaimByDate") }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the inflated view binding when the view is destroyed; the fragment can outlive
        // its view, so keeping the binding would hold the old view hierarchy.
        binding = null
    }
}
