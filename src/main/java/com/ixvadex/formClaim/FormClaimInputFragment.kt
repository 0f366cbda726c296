/*
 * Runs the claim form for one shipment. It fills the sender, receiver, insurance and item fields
 * from the shipment in the navigation arguments, checks each input as it changes, and after most
 * changes works out again whether the submit button is enabled. Claim reasons and banks are loaded
 * through the view model and chosen in selection dialogs whose listeners delegate to separate
 * selection listener classes. Photos for the item, the invoice and the identity card come from one
 * image picker: pickImage records which slot the next result fills, and onPhotosReturned stores
 * the accepted paths in this fragment's fields. Submitting copies the inputs and paths into the
 * view model's request. After success it fetches the claim detail by ticket number and navigates
 * to the success screen with that detail.
 */
package com.ixvadex.formClaim

import android.Manifest
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.account.databinding.FragmentFormClaimInputBinding
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.claim.RequestClaim
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.dialog.SelectionDialog
import com.ixvadex.dialog.SelectionFilterDialog
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.getString
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.utils.NumberUtils

import java.io.File

import kotlinx.android.synthetic.main.fragment_form_claim_input.view.*

import org.koin.androidx.viewmodel.ext.android.viewModel

import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import pl.tajchert.nammu.Nammu
import pl.tajchert.nammu.PermissionCallback

/**
 * The view model holds the shipment, the loaded reason and bank lists, the current selections, the
 * claimed amount and the request. The fragment holds the picked image paths and names and the
 * picker mode.
 */
class FormClaimInputFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Every other method reaches its views
     * through requireView() and synthetic accessors, not through this binding.
     */
    private var binding: FragmentFormClaimInputBinding? = null
    val viewModel: FormClaimViewModel by viewModel()
    val args: FormClaimInputFragmentArgs by navArgs()
    private lateinit var parentActivity: FormClaimActivity
    private lateinit var adapter: ItemImageAdapter
    /**
     * Item photo files, kept index for index with imagesItemName, so removing at one position
     * drops both entries together.
     */
    var imagesItemPath: MutableList<File>? = mutableListOf()
    /**
     * With no photo picked, this list holds one empty string. The adapter click handler treats
     * that empty entry as a request to pick images, and onPhotosReturned clears it before
     * appending real names.
     */
    var imagesItemName: MutableList<String>? = mutableListOf()
    /**
     * An empty path means no identity image is attached. setId, validationBtnSubmitForm and
     * buildRequestClaim test it that way.
     */
    var imageIdPath: String = ""
    var imageIdName: String = ""
    /**
     * An empty path means no invoice is attached. It is tested the same way by setInvoice,
     * validationBtnSubmitForm and buildRequestClaim.
     */
    var imageInvoicePath: String = ""
    var imageInvoiceName: String = ""
    /**
     * Picker mode, set to "id", "invoice" or "multiple" just before the chooser opens, so
     * onPhotosReturned knows which slot gets the result. Nothing clears it after a result, so any
     * later result goes to the last mode set.
     */
    var pickImage: String = ""

    /**
     * Main-thread handler; emailTextWatcher removes all of its callbacks and messages on every
     * edit.
     */
    var handler: Handler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentFormClaimInputBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setToolbarTitle(getString(R.string.claim))
        setBackButton()
        parentActivity = activity as FormClaimActivity
        // Multi-select in the gallery lets the item photo picker return several files in one
        // result.
        EasyImage.configuration(requireContext())
            .setAllowMultiplePickInGallery(true)
        // A missing shipment, or one whose deliveryAddress is null, is replaced by an empty
        // DetailShipment, so the view model is never given null here. For example, a null argument
        // shows blank sender and receiver fields.
        var shipment = args.detailShipment
        if (shipment?.deliveryAddress != null) {
            shipment = args.detailShipment!!
        } else {
            shipment = DetailShipment()
        }
        // Stored before setupUI runs. buildRequestClaim later reads shipmentCode from this same
        // view model property.
        viewModel.shipment = shipment
        setupUI(viewModel.shipment)

        viewModel.onError.observe(viewLifecycleOwner) {
            render(it)
        }
        // True shows the shared loading UI and false dismisses it, both through the BaseFragment
        // extensions.
        viewModel.isLoading.observe(viewLifecycleOwner) {
            if (it)
                showLoading()
            else
                dismissLoading()
        }

        // The adapter starts with no rows. It is then fed through notifyDataSetChanged: the
        // two-list form passes no message, and the three-argument form passes the jpg/png warning
        // text with the names and paths.
        adapter = ItemImageAdapter.getInstance(listOf(), listOf())

        requireView().rvImgItem.layoutManager = LinearLayoutManager(requireContext())
        requireView().rvImgItem.adapter = adapter

        // Puts in the single empty placeholder so one pick slot is shown before any photo exists.
        // If names are already held on this fragment instance, they are kept.
        if (imagesItemName.isNullOrEmpty()) {
            imagesItemName?.add("")
            imagesItemName?.let { adapter.notifyDataSetChanged(it, listOf()) }
        }

        // A click on the empty placeholder opens the picker in multiple mode. A click on a filled
        // row removes that photo's name and path at the same index. It also unchecks the agreement
        // and disables submit, so the user must confirm again.
        adapter.listener = (object : ItemImageAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: String) {
                if (data.isEmpty()) {
                    pickImage = "multiple"
                    showImagePicker()
                } else {
                    // For any row other than the first, the picker also opens, using whatever mode
                    // pickImage last held.
                    if (position != 0) {
                        showImagePicker()
                    }
                    imagesItemName?.removeAt(position)
                    imagesItemPath?.removeAt(position)
                    requireView().submitBtn.isEnabled = false
                    requireView().checkAgreement.isChecked = false

                    // When the last photo is removed the placeholder comes back. For example,
                    // removing the only photo leaves names [""] and an empty path list, and the
                    // adapter gets an empty path list.
                    if (imagesItemName.isNullOrEmpty()) {
                        imagesItemName?.add("")
                        imagesItemName?.let { adapter.notifyDataSetChanged(it, listOf()) }
                    } else {
                        adapter.notifyDataSetChanged(
                            imagesItemName!!,
                            imagesItemPath!!,
                            getString(R.string.only_allow_jpg_png)
                        )
                    }
                }
            }
        })

        buttonPickImage()

        // The request is built from the inputs as they are at click time. The view model makes the
        // call and reports back through isLoading, onError and successRequestClaim.
        requireView().submitBtn.setOnClickListener {
            viewModel.requestClaim(buildRequestClaim())
        }

        setupClaimReasons()
        setupBankList()

        // With the fields still empty, the name check alone fails, so submit starts disabled.
        requireView().submitBtn.isEnabled = validationBtnSubmitForm()
        // A success triggers a detail lookup keyed by the view model's ticketNumber. Navigation to
        // the success screen waits for detailClaimObserve and passes the received detail as the
        // argument.
        viewModel.successRequestClaim.observe(viewLifecycleOwner) {
            var params = mapOf("ticket_number" to viewModel.ticketNumber)
            viewModel.getDetailClaim(params)

            viewModel.detailClaimObserve.observe(viewLifecycleOwner) {
                this.findNavController().navigate(
                    FormClaimInputFragmentDirections.actionFragmentFormClaimInputToFragmentSuccessClaim(
                        it
                    )
                )
            }

        }
    }

    /**
     * Loads the claim reasons and links the reason field to a selection dialog.
     * ClaimReasonDialogListener handles the user's choice, and buildRequestClaim and
     * checkForUploadDocument later read it from selectedClaimReason.
     */
    fun setupClaimReasons() {
        viewModel.getListClaimReasons()

        viewModel.claimReasonsObserve.observe(viewLifecycleOwner) {
            viewModel.claimReasonsObject = (it.toMutableList())
            // Strings are appended in the same order as the objects given to
            // setClaimReasonsObject. Language "id" uses "description", and any other or missing
            // language uses "description_en". Each emission clears the list before appending.
            viewModel.claimReasonsString.clear()
            for (e in it) {
                viewModel.claimReasonsString.add(
                    if (viewModel.userData?.language == "id") {
                        e.getString("description")
                    } else {
                        e.getString("description_en")
                    }
                )
            }
        }

        requireView().claimReason.setOnClickListener {
            // toList passes a snapshot of the strings at click time, so reasons arriving after the
            // dialog opens do not appear in it.
            val dialog = SelectionDialog.newInstance(
                getString(R.string.select_reason),
                viewModel.claimReasonsString.toList()
            )

            dialog.listener = (ClaimReasonDialogListener(this))
            dialog.selectedTitle = (requireView().claimReason.text.toString())
            // The dialog is shown on the parent activity's fragment manager under a fixed tag.
            val fragmentManager = parentActivity.supportFragmentManager
            fragmentManager?.let { fm ->
                dialog.show(
                    fm,
                    "selectionDialogClaimReason"
                )
            }
            // This check runs as soon as the dialog is shown, before any choice is made, so it
            // reflects the field as it was when clicked.
            requireView().submitBtn.isEnabled = validationBtnSubmitForm()
        }
    }

    /**
     * Same pattern for banks. Each emission replaces listBankName with the "name" value of each
     * bank object, in the order of bankListObject, and the list feeds the filterable dialog.
     */
    fun setupBankList() {
        viewModel.getBankList()
        viewModel.bankListObserve.observe(viewLifecycleOwner) {
            viewModel.bankListObject = (it.toMutableList())
            viewModel.listBankName.clear()
            for (e in it) {
                viewModel.listBankName.add(e.getString("name"))
            }
        }

        requireView().bankName.setOnClickListener {
            val dialog = SelectionFilterDialog.newInstance(
                getString(R.string.bank_name),
                viewModel.listBankName,
                viewModel.listBankName

            )
            dialog.listener = (BankDialogListener(this))
            dialog.selectedTitle = (requireView().bankName.text.toString())

            val fragmentManager = parentActivity.supportFragmentManager
            fragmentManager?.let { fm ->
                dialog.show(
                    fm,
                    "selectionDialogBank"
                )
            }
            // Like the reason field, the check runs right after the dialog is shown, not after a
            // bank is chosen.
            requireView().submitBtn.isEnabled = validationBtnSubmitForm()
        }
    }

    /**
     * Sets fields on the object from viewModel.requestClaim and returns that same object. Request
     * source and type are fixed strings, and most other fields come straight from view text.
     */
    fun buildRequestClaim(): RequestClaim {
        return viewModel.requestClaim.apply {
            request_source = "user_app"
            type = "claim"
            shipment_code = viewModel.shipment.shipmentCode
            name = requireView().submitterName.text.toString()
            // Depends on senderCheckbox only: when it is unchecked, the second value is sent
            // whatever receiverCheckbox shows. validationBtnSubmitForm requires one of the two to
            // be checked.
            send_as = if (requireView().senderCheckbox.isChecked == true) {
                "pengirim"
            } else {
                "penerima"
            }
            contact_number = requireView().submitterPhone.text.toString()
            email = requireView().submitterEmail.text.toString()
            sender_name = requireView().senderName.text.toString()
            sender_address = requireView().senderAddress.text.toString()
            receiver_name = requireView().receiverName.text.toString()
            receiver_address = requireView().receiverAddress.text.toString()
            item_type_value = requireView().itemTypeName.text.toString()
            item_type_description = requireView().packageContent.text.toString()
            // selectedClaimReason and selectedBank come from the dialog listeners. Their "id",
            // "name" and "code" entries are sent as read.
            claim_reasons = viewModel.selectedClaimReason.getString("id")
            message = requireView().problemDetails.text.toString()
            // Insurance counts as taken unless insuranceNo is checked. In that case the amount
            // text is parsed with toInt, so it must hold only an integer, for example "250000"
            // gives 250000. Other text throws NumberFormatException.
            is_with_additional_insurance = if (requireView().insuranceNo.isChecked == true) {
                false
            } else {
                true
            }
            additional_insurance_amount =
                if (requireView().insuranceNo.isChecked == true) {
                    0
                } else {
                    requireView().insuranceAmount.text.toString().toInt()
                }
            // amountSubmission is kept current by the submission amount watcher; a null amount is
            // sent as 0.
            claim_amount = viewModel.amountSubmission ?: 0
            account_bank = viewModel.selectedBank.getString("name")
            account_bank_code = viewModel.selectedBank.getString("code")
            account_number = requireView().accountNumber.text.toString()
            account_number_holder_name = requireView().nameHolder.text.toString()

            // Item photos fill up to three image fields in order. One file sets image_1, two set
            // image_1 and image_2, and three or more set all three and ignore the rest.
            if (!imagesItemPath.isNullOrEmpty()) {
                imagesItemPath?.let { list ->
                    image_1 = list[0]
                    if (list.size > 2) {
                        image_2 = list[1]
                        image_3 = list.get(2)
                    } else if (list.size == 2) {
                        image_2 = list[1]
                    }
                }
            }

            // An empty path means no attachment, so the file field is left as it was on the
            // request object.
            if (imageInvoicePath.isNotEmpty()) {
                invoice_image = File(imageInvoicePath)
            }

            if (imageIdPath.isNotEmpty()) {
                identity_card_image = File(imageIdPath)
            }
        }
    }

    /**
     * Prefills the fields from the shipment and installs the watchers and click handlers for the
     * form. Each of them ends by recomputing the submit state, so the button follows the latest
     * edit.
     */
    fun setupUI(shipment: DetailShipment) {
        requireView().senderName.text = shipment.pickupAddress?.name
        requireView().senderAddress.text = shipment.pickupAddress?.address
        requireView().receiverName.text = shipment.deliveryAddress?.name
        requireView().receiverAddress.text = shipment.deliveryAddress?.address

        // A positive additionalCoverage selects insuranceYes and shows that amount, for example
        // 150000 shows "150000". Zero or null selects insuranceNo and shows "0".
        val insurance: Int = shipment.additionalCoverage ?: 0
        if (insurance > 0) {
            requireView().insuranceYes.isChecked = true
            requireView().insuranceAmount.setText("$insurance")
        } else {
            requireView().insuranceNo.isChecked = true
            requireView().insuranceAmount.setText("0")
        }

        // Only the first package entry's itemValue is shown; a null packageDetail leaves item, and
        // so the field text, null.
        val item = shipment.packageDetail?.get(0)
        requireView().itemTypeName.setText(item?.itemValue)

        // The two checkboxes act as a pair: a click on one unchecks the other. Tapping the checked
        // one again can still leave both unchecked.
        requireView().senderCheckbox.setOnClickListener {
            requireView().receiverCheckbox.isChecked = false
            requireView().submitBtn.isEnabled = validationBtnSubmitForm()
        }

        requireView().receiverCheckbox.setOnClickListener {
            requireView().senderCheckbox.isChecked = false
            requireView().submitBtn.isEnabled = validationBtnSubmitForm()
        }

        // Name rule: fewer than 2 trimmed characters shows "required" when empty or the
        // two-character message otherwise, and tints the field red. For example, " a " trims to
        // one character and fails.
        requireView().submitterName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var minChar = 2
                if (requireView().submitterName.text.toString().trim().length < minChar) {
                    if (requireView().submitterName.text.toString().trim().isEmpty()) {
                        requireView().errorSubmitterName.text = getString(R.string.required)
                    } else {
                        requireView().errorSubmitterName.text = getString(R.string.min_char_2)
                    }
                    requireView().errorSubmitterName.visible()
                    changeDrawable(requireView().submitterName, true)
                } else {
                    requireView().errorSubmitterName.gone()
                    changeDrawable(requireView().submitterName)
                }
                requireView().submitBtn.isEnabled = validationBtnSubmitForm()
            }
        })

        // Phone rule works the same way with a minimum of 5 trimmed characters; for example,
        // "1234" shows the five-character message.
        requireView().submitterPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var minChar = 5
                if (requireView().submitterPhone.text.toString().trim().length < minChar) {
                    if (requireView().submitterPhone.text.toString().trim().isEmpty()) {
                        requireView().errorSubmitterPhone.text = getString(R.string.required)
                    } else {
                        requireView().errorSubmitterPhone.text = getString(R.string.min_char_5)
                    }
                    requireView().errorSubmitterPhone.visible()
                    changeDrawable(requireView().submitterPhone, true)
                } else {
                    requireView().errorSubmitterPhone.gone()
                    changeDrawable(requireView().submitterPhone)
                }
                requireView().submitBtn.isEnabled = validationBtnSubmitForm()
            }
        })

        // Email is watched twice. This watcher only refreshes submit, which checks just that the
        // text is not empty, and emailTextWatcher shows the format error.
        requireView().submitterEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().submitBtn.isEnabled = validationBtnSubmitForm()
            }
        })

        requireView().submitterEmail.addTextChangedListener(emailTextWatcher)

        // Package content needs at least 5 trimmed characters. The red tint and the message are
        // set before the message text is chosen.
        requireView().packageContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var minChar = 5

                if (requireView().packageContent.text.toString().trim().length < minChar) {
                    requireView().errorPackageContent.visible()
                    changeDrawable(requireView().packageContent, true)
                    if (requireView().packageContent.text.toString().trim().isEmpty()) {
                        requireView().errorPackageContent.text = getString(R.string.required)
                    } else {
                        requireView().errorPackageContent.text = getString(R.string.min_char_5)
                    }
                } else {
                    requireView().errorPackageContent.gone()
                    changeDrawable(requireView().packageContent)
                }
                requireView().submitBtn.isEnabled = validationBtnSubmitForm()
            }
        })

        // Account number needs at least 10 trimmed characters; for example, a nine-digit number
        // shows the ten-character message.
        requireView().accountNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var minChar = 10
                if (requireView().accountNumber.text.toString().trim().length < minChar) {
                    requireView().errorAccountNumber.visible()
                    changeDrawable(requireView().accountNumber, true)
                    if (requireView().accountNumber.text.toString().trim().isEmpty()) {
                        requireView().errorAccountNumber.text = getString(R.string.required)
                    } else {
                        requireView().errorAccountNumber.text = getString(R.string.min_char_10)
                    }
                } else {
                    requireView().errorAccountNumber.gone()
                    changeDrawable(requireView().accountNumber)
                }
                requireView().submitBtn.isEnabled = validationBtnSubmitForm()
            }
        })

        // Problem details are optional. Empty text hides the error and resets the tint, while 1 to
        // 4 trimmed characters show the five-character message. validationBtnSubmitForm matches
        // this by failing only on non-empty text shorter than 5.
        requireView().problemDetails.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var minChar = 5
                if (requireView().problemDetails.text.toString().trim().length < minChar) {
                    requireView().errorProblemDetails.visible()
                    changeDrawable(requireView().problemDetails, true)
                    if (requireView().problemDetails.text.toString().trim().isEmpty()) {
                        requireView().errorProblemDetails.gone()
                        changeDrawable(requireView().problemDetails)
                    } else {
                        requireView().errorProblemDetails.text = getString(R.string.min_char_5)
                    }
                } else {
                    requireView().errorProblemDetails.gone()
                    changeDrawable(requireView().problemDetails)
                }

                requireView().submitBtn.isEnabled = validationBtnSubmitForm()
            }
        })

        requireView().nameHolder.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var minChar = 2
                if (requireView().nameHolder.text.toString().trim().length < minChar) {
                    requireView().errorNameHolder.visible()
                    changeDrawable(requireView().nameHolder, true)
                    if (requireView().nameHolder.text.toString().trim().isEmpty()) {
                        requireView().errorNameHolder.text = getString(R.string.required)
                    } else {
                        requireView().errorNameHolder.text = getString(R.string.min_char_2)
                    }
                } else {
                    requireView().errorNameHolder.gone()
                    changeDrawable(requireView().nameHolder)
                }
                requireView().submitBtn.isEnabled = validationBtnSubmitForm()
            }
        })

        requireView().checkAgreement.setOnClickListener {
            requireView().submitBtn.isEnabled = validationBtnSubmitForm()
        }

        // The field starts from amountSubmission formatted by NumberUtils.toIDR. When that amount
        // is null, setText receives null.
        requireView().submissionAmount.showCurrency = (true)
        requireView().submissionAmount.setText(viewModel.amountSubmission?.let { NumberUtils.toIDR(it) })
        requireView().submissionAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Text containing a dot is read as formatted currency: the "Rp. " prefix and every
                // dot are stripped, so "Rp. 1.500.000" becomes 1500000. Text that still fails to
                // parse gives 0. Text without a dot goes through NumberUtils.parseNumber, and the
                // result is cut down to Int.
                if (!requireView().submissionAmount.text.isNullOrEmpty()) {
                    if (requireView().submissionAmount.text.toString().contains(".")) {
                        viewModel.amountSubmission =
                            requireView().submissionAmount.text.toString().replace("Rp. ", "")
                                .replace(".", "").toIntOrNull() ?: 0
                    } else {
                        var amount: Double? =
                            NumberUtils.parseNumber(requireView().submissionAmount.text.toString())
                        viewModel.amountSubmission = amount?.toInt() ?: 0
                    }
                    // A non-empty amount clears the field error here, then checkForUploadDocument
                    // decides the upload sections and may set the error again.
                    requireView().errorSubmissionAmount.gone()
                    changeDrawable(requireView().submissionAmount)
                    checkForUploadDocument()
                } else {
                    // Clearing the amount shows the item photo and identity sections again and
                    // resets the tint. invoiceSection keeps whatever visibility it had.
                    requireView().errorSubmissionAmount.gone()
                    changeDrawable(requireView().submissionAmount)
                    requireView().rvImgItem.visible()
                    requireView().textItemPhoto.visible()
                    requireView().idSection.visible()
                    requireView().submissionAmount.background.setTint(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.tabOff
                        )
                    )
                }
                requireView().submitBtn.isEnabled = validationBtnSubmitForm()
            }
        })

    }

    /**
     * Applies a color filter to the field's current background drawable: red in SRC_ATOP mode for
     * an error, the neutral color otherwise. It then assigns the same drawable back, through the
     * property or the older setter depending on API level.
     */
    private fun changeDrawable(editText: EditText, error: Boolean = false) {
        val unwrappedDrawable = editText.background
        if (error) {
            unwrappedDrawable.setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.red),
                PorterDuff.Mode.SRC_ATOP
            )
        } else {
            unwrappedDrawable.setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.tabOff),
                PorterDuff.Mode.SRC_ATOP
            )
        }
        if (Build.VERSION.SDK_INT > 16) {
            editText.background = unwrappedDrawable
        } else {
            editText.setBackgroundDrawable(unwrappedDrawable)
        }
    }

    /**
     * Chooses the upload sections by comparing the amount with two view-model thresholds, minClaim
     * and minClaimWithID. Because validationBtnSubmitForm requires a file for each visible
     * section, this choice decides which attachments are mandatory. For example, with minClaim 100
     * and minClaimWithID 1000, an amount of 50 shows the error, 500 hides item photos and the
     * identity section, and 2000 shows the identity and invoice sections.
     */
    fun checkForUploadDocument() {
        // Below minClaim only the invoice section is made visible. The item photo and identity
        // sections keep their current state.
        if ((viewModel.amountSubmission ?: 0) < viewModel.minClaim) {
            requireView().submissionAmount.background.setTint(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.red
                )
            )

            requireView().errorSubmissionAmount.visible()
            changeDrawable(requireView().submissionAmount, true)
            requireView().invoiceSection.visible()
        } else {
            if ((viewModel.amountSubmission ?: 0) < viewModel.minClaimWithID) {
                requireView().errorSubmissionAmount.gone()
                changeDrawable(requireView().submissionAmount)
                requireView().submissionAmount.background.setTint(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.tabOff
                    )
                )
                requireView().rvImgItem.gone()
                requireView().textItemPhoto.gone()
                requireView().idSection.gone()
                requireView().invoiceSection.visible()
            } else {
                // At or above minClaimWithID, item photos are hidden only when the selected
                // reason's "name", lowercased, is "package_gone". The identity and invoice
                // sections are shown in both cases.
                if (viewModel.selectedClaimReason.getString("name").toLowerCase() == "package_gone"
                ) {
                    requireView().rvImgItem.gone()
                    requireView().textItemPhoto.gone()
                    requireView().idSection.visible()
                    requireView().invoiceSection.visible()
                } else {
                    requireView().rvImgItem.visible()
                    requireView().textItemPhoto.visible()
                    requireView().idSection.visible()
                    requireView().invoiceSection.visible()
                }

                requireView().errorSubmissionAmount.gone()
                changeDrawable(requireView().submissionAmount)
                requireView().submissionAmount.background.setTint(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.tabOff
                    )
                )
            }
        }
    }

    /**
     * Returns true only when every rule passes. Name and holder need 2 characters, phone and
     * package content 5, and account 10. Email, reason, amount and bank must not be empty, and
     * problem details must be empty or at least 5 characters. The agreement and one of the sender
     * or receiver boxes must be checked, and each visible upload section needs a file. It reads
     * only current view and field state.
     */
    fun validationBtnSubmitForm(): Boolean {
        return !(requireView().submitterName.text.toString().trim().length < 2 ||
                requireView().submitterEmail.text.toString().isEmpty() ||
                requireView().submitterPhone.text.toString().trim().length < 5 ||
                requireView().packageContent.text.toString().trim().length < 5 ||
                requireView().claimReason.text.toString().isEmpty() ||
                requireView().submissionAmount.text.toString().isEmpty() ||
                requireView().bankName.text.toString().isEmpty() ||
                (requireView().problemDetails.text.toString().isNotEmpty() &&
                        requireView().problemDetails.text.toString().trim().length < 5) ||
                requireView().accountNumber.text.toString().trim().length < 10 ||
                requireView().nameHolder.text.toString().trim().length < 2 ||
                requireView().checkAgreement.isChecked == false ||
                (requireView().rvImgItem.visibility == View.VISIBLE && imagesItemPath.isNullOrEmpty()) ||
                (requireView().invoiceSection.visibility == View.VISIBLE && imageInvoicePath.isEmpty()) ||
                (requireView().idSection.visibility == View.VISIBLE && imageIdPath.isEmpty()) ||
                (requireView().senderCheckbox.isChecked == false && requireView().receiverCheckbox.isChecked == false))
    }

    /**
     * Both the section and its attach/delete button call setInvoice or setId. Each of those clears
     * an attached file or opens the picker, so tapping the section also removes an attached file.
     */
    private fun buttonPickImage() {
        requireView().btnImgItemMultiple.setOnClickListener {
            pickImage = "multiple"
            showImagePicker()
        }

        requireView().invoiceSection.setOnClickListener {
            setInvoice()
        }

        requireView().idSection.setOnClickListener {
            setId()
        }

        requireView().btnAttachDeleteInvoice.setOnClickListener {
            setInvoice()
        }

        requireView().btnAttachDeleteId.setOnClickListener {
            setId()
        }
    }

    /**
     * Toggles on imageInvoicePath. With a file attached it clears the path, resets the hint,
     * preview and icon, unchecks the agreement and disables submit. With none attached it sets
     * invoice mode and opens the chooser. imageInvoiceName keeps its old value.
     */
    private fun setInvoice() {
        if (imageInvoicePath.isNotEmpty()) {
            imageInvoicePath = ""
            requireView().invoiceName.text = "Max 500 kB. JPG or PNG"
            requireView().imgInvoice.gone()
            requireView().submitBtn.isEnabled = false
            requireView().checkAgreement.isChecked = false
            requireView().btnAttachDeleteInvoice.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_attachment
                )
            )
        } else {
            pickImage = "invoice"
            showImagePicker()
        }
    }

    /**
     * Same toggle for the identity image, on imageIdPath. Clearing resets the hint, preview and
     * icon and forces the agreement to be ticked again, and imageIdName keeps its old value.
     */
    private fun setId() {
        if (imageIdPath.isNotEmpty()) {
            imageIdPath = ""
            requireView().idName.text = "Max 500 kB. JPG or PNG"
            requireView().imgId.gone()
            requireView().submitBtn.isEnabled = false

            requireView().checkAgreement.isChecked = false
            requireView().btnAttachDeleteId.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_attachment
                )
            )
        } else {
            pickImage = "id"
            showImagePicker()
        }
    }

    /**
     * Picker results arrive here. EasyImage reads them and calls onImagesPicked, which forwards
     * the files to onPhotosReturned, where pickImage picks the target. The other DefaultCallback
     * methods keep their inherited behavior.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        EasyImage.handleActivityResult(
            requestCode,
            resultCode,
            data,
            this.requireActivity(),
            object : DefaultCallback() {
                override fun onImagesPicked(
                    imageFiles: MutableList<File>,
                    source: EasyImage.ImageSource?,
                    type: Int
                ) {
                    onPhotosReturned(imageFiles)
                }
            })
    }

    /**
     * On TIRAMISU and later, READ_MEDIA_IMAGES replaces WRITE_EXTERNAL_STORAGE in both the check
     * and the request. Any result other than 0 (PERMISSION_GRANTED) counts as missing, and so does
     * a null result when there is no context. In that case Nammu asks, and the chooser opens only
     * after a grant. A refusal does nothing.
     */
    private fun showImagePicker() {
        val storagePermission = context?.let {
            ContextCompat.checkSelfPermission(
                it,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
        val cameraPermission =
            context?.let { ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) }

        var arrPermission: Array<String?> = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )

        var finalStoragePermission = storagePermission

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrPermission = arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.CAMERA
            )
            finalStoragePermission = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_MEDIA_IMAGES
            )
        }

        if (finalStoragePermission != 0 || cameraPermission != 0) {
            Nammu.askForPermission(this, arrPermission, object : PermissionCallback {
                override fun permissionRefused() {

                }

                override fun permissionGranted() {
                    EasyImage.openChooserWithGallery(this@FormClaimInputFragment, "Pick from", 0)
                }
            })
        } else {
            EasyImage.openChooserWithGallery(this, "Pick from", 0)
        }
    }

    /**
     * Routes picked files by pickImage; an empty file list or an empty mode does nothing.
     */
    internal fun onPhotosReturned(imagesFiles: List<File>) {
        if (imagesFiles.isNotEmpty() && pickImage.isNotEmpty()) {
            when (pickImage) {
                "id" -> {
                    // Only the first returned file is used. The extension is taken from the last
                    // dot of the name, and ".gif" in any case is refused here.
                    val fileFormat = imagesFiles[0].extension.lowercase()
                    if (fileFormat == "gif") {
                        requireView().errorId.text = getString(R.string.only_allow_jpg_png)
                        requireView().errorId.visible()
                    } else {
                        // Size is counted in whole kilobytes by integer division. For example,
                        // 512000 bytes gives 500 and passes, while 513024 gives 501 and is
                        // refused. A refused file leaves any previous path in place.
                        val sizeImage =
                            (imagesFiles[0].length() / 1024).toString()
                        if (sizeImage.toInt() > 500) {
                            requireView().errorId.text = getString(R.string.max_file_500kb)
                            requireView().errorId.visible()
                        } else {
                            // On acceptance the path and name are stored and the preview loads
                            // through Glide. The icon then switches to delete, so the next tap on
                            // it clears the file through setId.
                            requireView().errorId.gone()
                            imageIdPath = imagesFiles[0].path
                            imageIdName = imagesFiles[0].name
                            requireView().idName.text = imageIdName
                            requireView().imgId.visible()
                            Glide.with(this)
                                .load(imagesFiles[0])
                                .into(requireView().imgId)

                            requireView().btnAttachDeleteId.setImageDrawable(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.ic_delete_color
                                )
                            )
                        }
                    }
                }
                "invoice" -> {
                    // Same gif and 500 kB checks as the identity case, writing to the invoice
                    // fields and errorInvoice instead.
                    val fileFormat = imagesFiles[0].extension.lowercase()
                    if (fileFormat == "gif") {
                        requireView().errorInvoice.apply {
                            text = getString(R.string.only_allow_jpg_png)
                            visible()
                        }
                    } else {
                        val sizeImage =
                            (imagesFiles[0].length() / 1024).toString()
                        if (sizeImage.toInt() > 500) {
                            requireView().errorInvoice.apply {
                                text = getString(R.string.max_file_500kb)
                                visible()
                            }
                        } else {
                            requireView().errorInvoice.apply {
                                gone()
                            }
                            imageInvoicePath = imagesFiles[0].path
                            imageInvoiceName = imagesFiles[0].name
                            requireView().invoiceName.text = imageInvoiceName
                            requireView().imgInvoice.visible()
                            Glide.with(this)
                                .load(imagesFiles[0])
                                .into(requireView().imgInvoice)

                            requireView().btnAttachDeleteInvoice.setImageDrawable(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.ic_delete_color
                                )
                            )
                        }
                    }
                }
                "multiple" -> {
                    // The placeholder is dropped before real photos are added, so names [""]
                    // become [] and then, for example, ["a.jpg"].
                    if (imagesItemName?.get(0) == "") {
                        imagesItemPath?.clear()
                        imagesItemName?.clear()
                    }

                    // Every returned file is appended, with no format or size filter; a gif or
                    // oversized file only affects the add button. The button state is recomputed
                    // for each file, so the last file decides. For example, a valid second photo
                    // shows the button again even if the first was a gif.
                    for (item in imagesFiles) {
                        imagesItemPath?.add(File(item.path))
                        imagesItemName?.add(item.name)
                        // The add button stays only while fewer than three photos are attached
                        imagesItemPath?.size.apply {
                            if (this != null && this <= 2 && this > 0) {
                                requireView().btnImgItemMultiple.visible()

                                val fileFormat = item.extension.lowercase()
                                val sizeImage = (item.length() / 1024).toString()

                                if (fileFormat == "gif" || sizeImage.toInt() > 500) {
                                    requireView().btnImgItemMultiple.gone()
                                }
                            } else {
                                requireView().btnImgItemMultiple.gone()
                            }
                        }

                    }
                    imagesItemName?.let {
                        adapter.notifyDataSetChanged(
                            it,
                            imagesItemPath!!,
                            getString(R.string.only_allow_jpg_png)
                        )
                    }
                }
            }
        }
    }

    /**
     * INTERNET_ERROR opens NoInternetErrorActivity through the parent activity with code 2212. Any
     * other type shows an alert with the error message, or an empty message when that is null.
     */
    private fun render(error: AppError) {
        when (error.type) {
            ErrorType.INTERNET_ERROR -> parentActivity.navigateForResultTo(
                2212,
                NoInternetErrorActivity::class.java
            )
            else ->
                showAlertDialog(
                    getString(R.string.form_title_error),
                    error.message ?: "",
                    getString(R.string.close)
                )
        }
    }

    /**
     * Runs after every edit and shows errorEmail whenever the full text fails
     * Patterns.EMAIL_ADDRESS, including when the field is empty. It clears pending handler work
     * before checking.
     */
    private val emailTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            handler.removeCallbacksAndMessages(null)
            if (!Patterns.EMAIL_ADDRESS.matcher(requireView().submitterEmail.text.toString())
                    .matches()
            ) {
                requireView().errorEmail.visible()
            } else {
                requireView().errorEmail.gone()

            }

        }
    }


    /**
     * Drops the binding with the view. The picked paths, names and photo lists stay on the
     * fragment instance.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}

/**
 * Every SelectionDialog.DialogListener method is delegated to a ClaimReasonSelectionListener built
 * with the same fragment. The fragment is also kept here as a private property.
 */
class ClaimReasonDialogListener(private val fragment: FormClaimInputFragment) :
    SelectionDialog.DialogListener by ClaimReasonSelectionListener(fragment)

/**
 * Every SelectionFilterDialog.DialogListener method is delegated to a BankSelectionListener built
 * with the same fragment.
 */
class BankDialogListener(private val fragment: FormClaimInputFragment) :
    SelectionFilterDialog.DialogListener by BankSelectionListener(fragment)
