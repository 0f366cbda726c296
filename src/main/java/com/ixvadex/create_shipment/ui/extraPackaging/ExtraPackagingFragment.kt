/*
 * Shows the extra packaging options from the activity-scoped shared view model in a list and lets
 * the user pick counts, then sends the picked items back to the view model. Each time the options
 * list is emitted, every count is reset and then refilled from the view model's current selection.
 * After that, the items passed in the navigation arguments are handed to the adapter. The adapter
 * reports selection changes into a field. Done stores that field in the view model and goes back,
 * while the toolbar back button clears it first.
 */
package com.ixvadex.create_shipment.ui.extraPackaging

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.Analytics
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.settings.ExtraPackaging
import com.ixvadex.extension.showPromptDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ExtraPackagingFragment : BaseFragment() {

    private val viewModel: CreateShipmentViewModel by sharedViewModel()
    private val mExtraPackagingAdapter = ExtraPackagingAdapter()

    /**
     * Holds the list the adapter last reported, and it is what Done sends. It stays empty until
     * the adapter reports a change.
     */
    private var selectedExtraPackage: List<ExtraPackaging> = emptyList()

    val args: ExtraPackagingFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_extra_packaging, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        context?.let { Analytics.recordSubScreenView(it, "Extra Packaging Screen", javaClass.simpleName) }

        setBackButton(onClick = object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The field is cleared before leaving, but the view model is not written here, so
                // its earlier selection is kept.
                selectedExtraPackage = emptyList()
                requireActivity().onBackPressed()
            }
        })

        handleButtonAction()

        viewModel.extraPackagingResult.observe(viewLifecycleOwner, { extraResult ->

            if (viewModel.selectedExtraPackaging == null){
                // The counts are zeroed first so that counts left from an earlier emission never
                // survive into this one.
                extraResult.map { it.count = 0 }
            }else {
                extraResult.map { it.count = 0 }
                viewModel.selectedExtraPackaging?.apply {
                    items.map { extra ->
                        val index = extraResult.indexOfFirst { it.code == extra.code }
                        if (index >= 0)
                            extraResult[index].count = extra.count
                    }
                }
            }

            mExtraPackagingAdapter.notifyDataSetChanged(extraResult)

            // This runs on every emission, so the layout manager and adapter are set again each
            // time the data changes.
            setupExtraPackagingList()

            // The argument items are applied after the list data is set, so they are laid over the
            // counts copied from the view model.
            handleInitialSelectedExtraPackaging()

        })

        // The first callback receives the adapter's current selection. The second one shows an
        // attention dialog with the packaging limit message.
        mExtraPackagingAdapter.addOnItemChangeListener({
            if (it.isNotEmpty())
                selectedExtraPackage= it
            else
                selectedExtraPackage= emptyList()


        }, {
            showPromptDialog(getString(com.ixvadex.R.string.attention),
                    getString(com.ixvadex.R.string.extra_packaging_limit_body_info),
                    getString(com.ixvadex.R.string.ok),
                    "")
        })

    }

    private fun setupExtraPackagingList() {
        with(requireView().findViewById<RecyclerView>(R.id.listExtraPackaging)) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mExtraPackagingAdapter
        }
    }

    private fun handleButtonAction() {
        requireView().findViewById<Button>(R.id.btnDone).apply {
            setOnClickListener {
                // The selection is wrapped so it can be stored. If the adapter never reported a
                // change, an empty selection is sent.
                viewModel.setExtraPackaging(SelectedExtraPackaging(selectedExtraPackage))
                requireActivity().onBackPressed()
            }
        }
    }

    private fun handleInitialSelectedExtraPackaging() {
        // A null argument, null items or an empty list leave the adapter as it is.
        args.extraPackaging?.items?.let { extraItems ->
            if (extraItems.isNotEmpty()){

                extraItems.map {
                    mExtraPackagingAdapter.setInitial(it)
                }
            }
        }
    }


}
