/*
 * Lets the user pick why they want to delete their account and stores that reason in Prefs before
 * moving on to selfie verification. It shares SettingsViewModel with its activity, asks it for the
 * deletion reasons, and observes the reason list, the description texts and errors. The reasons
 * become radio buttons in reasonGroup, with "others" moved to the end. The check-change listener
 * and the text watcher on reasonOther both overwrite daReqReason and save it on every change.
 * Continue stacks FragmentSelfieIDVerification into R.id.container.
 */
package com.ixvadex.settings.deleteAccount

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.account.R
import com.ixvadex.account.databinding.FragmentDeleteAccountReasonBinding
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.settings.DeletiontionReason
import com.ixvadex.data.source.Prefs
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.stackFragmentInActivity
import com.ixvadex.extension.visible
import com.ixvadex.extension.gone
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.settings.SettingsActivity
import com.ixvadex.settings.SettingsViewModel
import kotlinx.android.synthetic.main.fragment_delete_account_reason.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class DeleteAccountReasonFragment : BaseFragment() {
    private lateinit var binding: FragmentDeleteAccountReasonBinding
    private lateinit var parentActivity: SettingsActivity
    private val viewModel: SettingsViewModel by sharedViewModel()
    /**
     * Holds either the tag of the checked button or the text typed for "others". It stays empty
     * until the first selection or edit.
     */
    private var daReqReason = ""
    /**
     * Reused for every emission and cleared first, so repeated emissions do not pile up duplicate
     * reasons.
     */
    val reArrangeList= mutableListOf<DeletiontionReason>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDeleteAccountReasonBinding.inflate(inflater)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The host must be SettingsActivity; any other host makes this cast throw.
        parentActivity = activity as SettingsActivity

        setBackButton()
        viewModel._contentTextLive.observe(viewLifecycleOwner) { dataList ->
            dataList.find { item ->
                item.name == "description_delete_account_reason"
            }?.let { item ->

                val langs = viewModel.userData?.language ?: "id"
                var descriptionContent = ""
                descriptionContent = if ( langs == "id") {
                    item.descriptionBahasa.trimStart().toString()
                }
                else {
                    item.description.trimStart().toString()
                }
                binding.textDesc.text=descriptionContent
            }
        }
        setupViewModel()
        handleButtonAction()
        handleTextWatcher()
        viewModel.onError.observe(viewLifecycleOwner){ error -> render(error) }
        // No check is made here; the reason was already saved and the enabled state gates the
        // click.
        btnContinue.setOnClickListener {
            parentActivity.stackFragmentInActivity(
                FragmentSelfieIDVerification.newInstance(), R.id.container, "deleteAccountSelfieFragment"
            )
        }
    }


    private fun setupViewModel() {
        viewModel.getDeletionReasons()
        viewModel.observableDeletionReason.observe(viewLifecycleOwner) { data ->

            val getReason = data.first
            val lang = data.second
            // Example: values [others, a, b] become [a, b, others]. Without an "others" entry the
            // order is kept as received.
            val findOtherElement = getReason.find { it.value == "others" }
            reArrangeList.clear()

            // "others" is always listed last
            reArrangeList.addAll(getReason.filter { it.value != "others" })
            findOtherElement?.let { element ->
                reArrangeList.add(element)
            }
            renderGroupDeletionReasons(reArrangeList, lang)
        }
    }

    private fun renderGroupDeletionReasons(deletionReasons: List<DeletiontionReason>, userLanguage: String) {
        // Clears the old buttons so a new emission replaces the list instead of appending to it.
        reasonGroup.removeAllViews()

        deletionReasons.forEach { reason ->
            val rb = layoutInflater.inflate(R.layout.item_reason, null, false) as RadioButton
            rb.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // Only "en" shows the English label. Any other language, including "id", shows the
            // indo label.
            val displayText = when (userLanguage) {
                "en" -> reason.lang.en
                else -> reason.lang.indo
            }.capitalize()

            rb.text = displayText
            // The tag carries the reason value, which the check-change listener reads back as the
            // reason type.
            rb.tag = reason.value
            reasonGroup.addView(rb)
        }
    }


    private fun handleButtonAction() {
        reasonGroup.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { radioGroup, id ->
            val findSelectedButton = parentActivity.findViewById<RadioButton>(id)
            val daType = findSelectedButton.tag as String

            handleTextWatcher()

            // For "others", Continue stays disabled while the other-reason text is empty. Any other
            // choice enables it at once.
            if (daType.toLowerCase() == "others") {
                btnContinue.isEnabled = !reasonOther.text.isNullOrEmpty()
                reasonOther.visible ()
                textMaxCharOtherTitle.visible()
                textMaxCharOther.visible()

            } else {

                reasonOther.gone()
                textMaxCharOtherTitle.gone()
                textMaxCharOther.gone()
                if (!btnContinue.isEnabled) {
                    btnContinue.isEnabled= true
                }
            }
            // Example: "others" with "too many emails" typed saves that text. "others" with an
            // empty field saves "others". Any other choice saves its own tag.
            daReqReason = if (daType.toLowerCase() == "others" && !reasonOther.text.isNullOrEmpty()) reasonOther.text.toString() else daType
            saveReasonToSharedPreferences(daReqReason)

        })
    }


    private fun handleTextWatcher() {
        reasonOther.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Each edit replaces the saved reason with the full current text.
                daReqReason = s.toString()
                saveReasonToSharedPreferences(daReqReason)
                val textLength = s?.length
                // Typing 12 characters shows "12/100". This code only displays the length and does
                // not limit it.
                textMaxCharOther.text = "$textLength/100"
                // Clearing the field disables Continue again.
                btnContinue.isEnabled = !s.isNullOrEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }


    private fun saveReasonToSharedPreferences(deleteReason: String) {
        // Fallback value when the user has not given any reason yet
        Prefs(requireContext()).userOptedAccountDeletionReason = (
            if (daReqReason.isNullOrEmpty()) "No data from UA" else deleteReason
        )
    }


    private fun render(error: AppError) {
        when (error.type) {
            // Internet errors open NoInternetErrorActivity for a result. Every other type shows a
            // dialog with the error message, or an empty string if it has none.
            ErrorType.INTERNET_ERROR -> parentActivity.navigateForResultTo(2212,NoInternetErrorActivity::class.java)

            else -> showAlertDialog(getString(com.ixvadex.R.string.form_title_error),error.message?:"", getString(com.ixvadex.R.string.close))
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): DeleteAccountReasonFragment {
            return DeleteAccountReasonFragment()
        }
    }

}
