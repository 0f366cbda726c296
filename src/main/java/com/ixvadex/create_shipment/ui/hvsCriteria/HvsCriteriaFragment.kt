/*
 * Screen where the user picks criteria, drawn from the item types passed in the navigation
 * arguments, and saves the choice into the shared shipment view model. The list is filled, all
 * selections are cleared, the items are sorted by the label for the stored language, and criteria
 * from the hvsCriterias argument are then checked again. The select button follows the adapter's
 * selectedObserver, so it is enabled only while at least one item is checked. A tap stores the
 * checked items and goes back.
 */
package com.ixvadex.create_shipment.ui.hvsCriteria

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.Analytics
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.ui.itemType.ItemTypeFragment
import com.ixvadex.data.model.settings.HvsCriteria
import com.ixvadex.data.source.Prefs
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class HvsCriteriaFragment : BaseFragment() {

    private val viewModel: CreateShipmentViewModel by sharedViewModel()
    private val prefs: Prefs by inject()

    private val args: HvsCriteriaFragmentArgs by navArgs()
    private lateinit var typeAdapter: HvsCriteriaAdapter
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_item_type, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let { Analytics.recordSubScreenView(it, "HVS Criteria Screen", ItemTypeFragment::class.java.simpleName) }
        setBackButton()
        // Must run before handleButton, because it initialises the lateinit typeAdapter that
        // handleButton reads.
        handleItemTypesList()
        handleButton()
    }

    private fun handleItemTypesList() {
        // The description text uses the user data language, defaulting to "id". The list sorting
        // below reads prefs.language instead.
        val language = viewModel.userData?.language ?: "id"
        val contentText = viewModel.contentText
        val itemTypeContent = contentText?.find { it.name == "item_type_description" }

        requireView().findViewById<TextView>(R.id.highlight).text =
            if (language == "en") itemTypeContent?.description ?: ""
            else itemTypeContent?.descriptionBahasa ?: ""

        typeAdapter = HvsCriteriaAdapter()
        requireView().findViewById<RecyclerView>(R.id.typeList).adapter = typeAdapter
        // Both callbacks are empty. The selection is read from the adapter only when the button is
        // tapped.
        typeAdapter.selectListener = object : CriteriaAdapterSelectListener {
            override fun onItemSelect(itemTypes: HvsCriteria) {
            }

            override fun onItemUnselect(itemTypes: HvsCriteria) {
            }
        }

        args.itemTypes?.types?.let {
            val subTypes = mutableListOf<HvsCriteria>()
            it.forEach {
                if (it.hvsCriteria != null) {
                    // Criteria from every item type are concatenated in order. Duplicates are
                    // kept.
                    subTypes.addAll(it.hvsCriteria!!)
                }
            }
            subTypes.forEach {
                // Clears flags that may already be set on these objects, because the selection
                // lives on the objects themselves. Preselection is reapplied afterwards from
                // hvsCriterias.
                it.selected = false
            }
            // When prefs.language is neither "en" nor "id" and the user is not a guest, nothing is
            // passed to the adapter and the list stays empty. compareValues sorts null labels
            // first.
            if ("en" == prefs.language) {
                typeAdapter.notifyDataSetChanged(subTypes.sortedWith { a, b ->
                    compareValues(a.en, b.en)
                })
            } else if ("id" == prefs.language) {
                typeAdapter.notifyDataSetChanged(subTypes.sortedWith { a, b ->
                    compareValues(a.indo, b.indo)
                })
            } else if (viewModel.asGuest) {
                typeAdapter.notifyDataSetChanged(subTypes.sortedWith { a, b ->
                    compareValues(a.indo, b.indo)
                })
            }
            // Runs only when the itemTypes argument has types, and only after the list is loaded,
            // because selectType can check only items already in the adapter.
            handleInitialSelectedType()
        }
    }

    private fun handleButton() {

        // The button stays in its layout state until the first value is published, which happens
        // either from preselection or from the first tap.
        typeAdapter.selectedObserver.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<Button>(R.id.buttonSelect).apply {
                isEnabled = it
            }
        })
        requireView().findViewById<Button>(R.id.buttonSelect).apply {
            setOnClickListener {
                // Saves a copy of the checked items, which are the same objects shown in the list.
                viewModel.setHvsCriteria(SelectedHvsCriteria(typeAdapter.getSelectedTypes().toMutableList()))
                requireActivity().onBackPressed()
            }
        }
    }

    private fun handleInitialSelectedType() {
        args.hvsCriterias?.types?.let {
            if (it.isNotEmpty()) {
                // Each entry checks every listed criterion whose en text is equal to it. Entries
                // with no match change nothing.
                for (type in it) {
                    typeAdapter.selectType(type)
                }
            }
        }
    }
}
