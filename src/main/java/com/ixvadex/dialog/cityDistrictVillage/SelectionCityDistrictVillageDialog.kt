/*
 * A bottom sheet that walks the user through choosing a city, then a district, then a village, and
 * hands all three JSON objects to a listener. Its state lives in a shared view model. There,
 * tabSelected marks the current level, selectedCity, selectedDistrict and selectedVillage hold the
 * picks, and cities, districts and villages hold the lists. Clicking a row stores the match for
 * the current level, advances tabSelected and asks the view model for the next level. Each
 * reloadDesign emission rebuilds the tabs up to the current level and calls changeDetailPosition,
 * which refills the one list adapter for that level. A search field and a quick-scroll index both
 * act on that same list adapter.
 */
package com.ixvadex.dialog.cityDistrictVillage

import android.app.Dialog
import android.content.Context.INPUT_METHOD_SERVICE
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.ixvadex.R
import com.ixvadex.databinding.CityDistrictVillageSelectionBottomsheetBinding
import com.ixvadex.extension.gone
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.toPersonFormat
import com.ixvadex.extension.visible
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

/**
 * The caller sets listener, selectedTitle and changeSelectedBackground on the instance. The last
 * two are copied into the adapter only in onViewCreated, so they must be set before the view is
 * created.
 */
class SelectionCityDistrictVillageDialog : BottomSheetDialogFragment() {
    /**
     * Receives the dialog and the three chosen objects. If it is null when the village is picked,
     * the selection is dropped without notice.
     */
    var listener: DialogListener? = null
    var binding: CityDistrictVillageSelectionBottomsheetBinding? = null
    private var asGuest: Boolean = false
    /**
     * Resolved on first use and shared with the host activity through Koin. Because of this,
     * tabSelected and the selected objects outlive this fragment's view.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<SelectionCityDistrictVillageViewModel>()
    }
    var selectedTitle = ""
    var changeSelectedBackground = false
    private var adapter: SelectionWithHeaderAdapter? = null
    private var quickScrollAdapter: QuickScrollAdapter? = null

    companion object {
        /**
         * Stores the guest flag under "as_guest", the same key that onCreate reads. If the
         * argument is missing, onCreate falls back to false.
         */
        fun newInstance(asGuest: Boolean) =
                SelectionCityDistrictVillageDialog().apply {
                    arguments = Bundle().apply {
                        putBoolean("as_guest", asGuest)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            asGuest = it.getBoolean("as_guest", false)
        }
    }

    override fun getTheme(): Int = R.style.BottomSheetTransparentStyle

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The container is made transparent and forced to the expanded state when the dialog is
        // shown, so the sheet opens at full height rather than at its peek height.
        dialog.setOnShowListener { di ->
            val bottomSheetDialog = di as? BottomSheetDialog
            val bottomSheetInternal =
                    bottomSheetDialog?.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheetInternal?.setBackgroundResource(android.R.color.transparent)
            bottomSheetInternal?.let { bottomSheet ->
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        context?.let {
            // The window background is cleared on every start, so only the layout's own background
            // shows behind the sheet.
            dialog?.window?.setBackgroundDrawable(ContextCompat.getDrawable(it, R.color.transparent))
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = CityDistrictVillageSelectionBottomsheetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guest flag is pushed into the shared view model, and the level is reset to the city
        // list each time the view is built.
        viewModel.asGuest = asGuest
        viewModel.tabSelected = 0
        binding?.toolbarTitle?.text = getString(R.string.select_city)
        binding?.srcFilterSelection?.hint = getString(R.string.search_city)

        adapter = SelectionWithHeaderAdapter.getInstance()
        adapter?.hideCheckIndicator = true
        adapter?.selectedTitle = selectedTitle
        adapter?.changeSelectedBackground = changeSelectedBackground
        adapter?.listener = object : SelectionWithHeaderAdapter.AdapterListener {
            // The data argument is the row's text. It is matched case-insensitively against the
            // first key present on each object, in the order display_name, name, village. An
            // object with both display_name and name is therefore matched by display_name. If
            // nothing matches, the selection becomes null but the level still advances.
            override fun onItemClicked(position: Int, data: String) {
                if (viewModel.tabSelected == 0) {
                    viewModel.selectedCity =
                            viewModel.cities.firstOrNull { cityVillage ->
                                ((when {
                                    cityVillage.has("display_name") -> {
                                        cityVillage.get("display_name")?.asString
                                    }
                                    cityVillage.has("name") -> {
                                        cityVillage.get("name")?.asString
                                    }
                                    cityVillage.has("village") -> {
                                        cityVillage.get("village")?.asString
                                    }
                                    else -> ""
                                } ?: "").equals(data, true))
                            }
                    // The level is advanced before the fetch, so the tab count and list level used
                    // by later reloads already point at districts.
                    viewModel.tabSelected++
                    viewModel.getDistrict()
                } else if (viewModel.tabSelected == 1) {
                    viewModel.selectedDistrict =
                            viewModel.districts.firstOrNull { cityVillage ->
                                ((when {
                                    cityVillage.has("display_name") -> {
                                        cityVillage.get("display_name")?.asString
                                    }
                                    cityVillage.has("name") -> {
                                        cityVillage.get("name")?.asString
                                    }
                                    cityVillage.has("village") -> {
                                        cityVillage.get("village")?.asString
                                    }
                                    else -> ""
                                } ?: "").equals(data, true))
                            }
                    viewModel.tabSelected++
                    viewModel.getVillage()
                } else if (viewModel.tabSelected == 2) {
                    viewModel.selectedVillage =
                            viewModel.villages.firstOrNull { cityVillage ->
                                ((when {
                                    cityVillage.has("display_name") -> {
                                        cityVillage.get("display_name")?.asString
                                    }
                                    cityVillage.has("name") -> {
                                        cityVillage.get("name")?.asString
                                    }
                                    cityVillage.has("village") -> {
                                        cityVillage.get("village")?.asString
                                    }
                                    else -> ""
                                } ?: "").equals(data, true))
                            }

                    // The listener fires only after all three levels hold a non-null match. The
                    // dialog is not dismissed here; the listener receives it and decides.
                    if (viewModel.selectedCity != null &&
                            viewModel.selectedDistrict != null &&
                            viewModel.selectedVillage != null
                    ) {
                        // If either the dialog or the listener is missing, the click handler
                        // returns without delivering anything.
                        val selectedDialog = dialog ?: return
                        val listenerDialog = listener ?: return
                        listenerDialog.onItemClicked(
                                selectedDialog,
                                listOf(
                                        viewModel.selectedCity!!,
                                        viewModel.selectedDistrict!!,
                                        viewModel.selectedVillage!!
                                )
                        )
                    }
                }
            }

            // Each header object's "name" becomes one quick-scroll label. The list jumps to the
            // top, and the first label is marked as selected, or an empty string when there are no
            // headers.
            override fun headerUpdated(data: List<JsonObject>) {
                data.flatMap {
                    listOf(it.get("name").asString)
                }.run {
                    binding?.selectionRv?.scrollToPosition(0)
                    quickScrollAdapter?.selectedTitle = firstOrNull() ?: ""
                    quickScrollAdapter?.notifyDataSetChanged(toTypedArray())
                }
            }
        }
        // Kept in a local variable so the quick-scroll listener below can scroll the main list
        // with it.
        val linearLayoutManager = LinearLayoutManager(context)
        binding?.selectionRv?.layoutManager = linearLayoutManager
        binding?.selectionRv?.adapter = adapter

        quickScrollAdapter = QuickScrollAdapter.getInstance()
        quickScrollAdapter?.listener = object : QuickScrollAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: String) {
                // A value the adapter cannot find gives -1, and the list stays where it is. An
                // offset of 0 puts the matching row at the very top instead of merely bringing it
                // into view.
                val index = adapter?.getPositionByValue(data) ?: -1
                if (index >= 0) {
                    linearLayoutManager.scrollToPositionWithOffset(index, 0)
                }
            }
        }
        binding?.quickScrollRv?.layoutManager = LinearLayoutManager(context)
        binding?.quickScrollRv?.adapter = quickScrollAdapter

        // The whole current text is passed to the adapter's filter on every edit. Clearing the
        // text in changeDetailPosition also passes through here and resets the filter.
        binding?.srcFilterSelection?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let { adapter?.filterDataSetChanged(it.toString()) }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Tapping the search icon focuses the field and then asks for the keyboard, so typing can
        // start at once.
        binding?.ivSearchSelection?.setOnClickListener {
            binding?.srcFilterSelection?.requestFocus()
            val imm: InputMethodManager =
                    requireContext().getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding?.srcFilterSelection, 1)
        }
        binding?.buttonBack?.setOnSingleClickListener {
            dismiss()
        }

        // Selecting an earlier tab moves tabSelected back to that tab's index and shows that
        // level's list. The later picks stay in the view model until they are chosen again.
        val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                viewModel.tabSelected = tab?.position ?: 0
                changeDetailPosition()
            }

        }
        viewModel.isLoading.observe(viewLifecycleOwner) {
            if (it) {
                binding?.loadingView?.visible()
            } else {
                binding?.loadingView?.gone()
            }
        }
        // The tab listener is detached while the tabs are rebuilt. Otherwise removeAllTabs, addTab
        // (which selects the first tab of an empty layout) and select() would each fire
        // onTabSelected and reload the list. The listener is reattached afterwards, and
        // changeDetailPosition is called once, explicitly.
        viewModel.reloadDesign.observe(viewLifecycleOwner) {
            binding?.tabLayout?.removeOnTabSelectedListener(onTabSelectedListener)
            binding?.tabLayout?.removeAllTabs()

            // One tab is added per level reached, so the tab count is tabSelected + 1. For
            // example, tabSelected = 2 gives three tabs with ids 10, 11 and 12, and index 2 is
            // then selected.
            if (viewModel.tabSelected >= 0) {
                // A tab title uses name, else village; display_name is not checked here, unlike in
                // the list. If the formatted title is empty, for example because no city was
                // matched, the generic "city" label is shown instead.
                val selectedCityTitle = if (viewModel.selectedCity?.has("name") == true) {
                    viewModel.selectedCity?.get("name")?.asString ?: ""
                } else {
                    viewModel.selectedCity?.get("village")?.asString ?: ""
                }
                binding?.tabLayout?.newTab()?.also { tab ->
                    tab.id = 10
                    tab.text = selectedCityTitle.toPersonFormat().isEmpty().let {
                        if (it) {
                            getString(R.string.city)
                        } else {
                            selectedCityTitle.toPersonFormat()
                        }
                    }
                    binding?.tabLayout?.addTab(tab)
                }
            }
            if (viewModel.tabSelected >= 1) {
                // The district tab follows the same rule as the city tab, falling back to the
                // "district" label.
                val selectedDistrictTitle = if (viewModel.selectedDistrict?.has("name") == true) {
                    viewModel.selectedDistrict?.get("name")?.asString ?: ""
                } else {
                    viewModel.selectedDistrict?.get("village")?.asString ?: ""
                }
                binding?.tabLayout?.newTab()?.also { tab ->
                    tab.id = 11
                    tab.text = selectedDistrictTitle.toPersonFormat().isEmpty().let {
                        if (it) {
                            getString(R.string.district)
                        } else {
                            selectedDistrictTitle.toPersonFormat()
                        }
                    }
                    binding?.tabLayout?.addTab(tab)
                }
            }
            if (viewModel.tabSelected >= 2) {
                // Unlike the two tabs above, a village with neither key gives an empty title
                // through the else branch, which then shows the "village" label.
                val selectedVillageTitle = when {
                    (viewModel.selectedVillage?.has("name") == true) -> {
                        viewModel.selectedVillage?.get("name")?.asString ?: ""
                    }
                    (viewModel.selectedVillage?.has("village") == true) -> {
                        viewModel.selectedVillage?.get("village")?.asString ?: ""
                    }
                    else -> ""
                }
                binding?.tabLayout?.newTab()?.also { tab ->
                    tab.id = 12
                    tab.text = selectedVillageTitle.toPersonFormat().isEmpty().let {
                        if (it) {
                            getString(R.string.village)
                        } else {
                            selectedVillageTitle.toPersonFormat()
                        }
                    }
                    binding?.tabLayout?.addTab(tab)
                }
            }
            // If tabSelected is beyond the number of tabs, getTabAt returns null and no tab is
            // selected.
            binding?.tabLayout?.getTabAt(viewModel.tabSelected)?.select()
            binding?.tabLayout?.addOnTabSelectedListener(onTabSelectedListener)
            changeDetailPosition()
        }
        // Loading the first level starts the sequence. The later levels are fetched only from row
        // clicks.
        viewModel.getCity()
    }

    /**
     * The search text is cleared first, which also resets the adapter filter through the watcher.
     * The method then fills the list for the current level and sets the toolbar title and search
     * hint. Any tabSelected other than 0, 1 or 2 only clears the search.
     */
    fun changeDetailPosition() {
        binding?.srcFilterSelection?.setText("")
        when (viewModel.tabSelected) {
            0 -> {
                // The current pick's label uses the same key order as the rows, display_name,
                // name, village, so it can line up with one of them. It is "" when nothing is
                // picked.
                val selectedTitle = viewModel.selectedCity?.let { cityDistrict ->
                    when {
                        cityDistrict.has("display_name") -> {
                            cityDistrict.get("display_name")?.asString
                        }
                        cityDistrict.has("name") -> {
                            cityDistrict.get("name")?.asString
                        }
                        cityDistrict.has("village") -> {
                            cityDistrict.get("village")?.asString
                        }
                        else -> null
                    }
                } ?: ""
                // Each city becomes one formatted row string. An object with none of the three
                // keys becomes an empty row, so row positions stay aligned with the list of
                // cities.
                viewModel.cities.flatMap {
                    listOf(
                            when {
                                it.has("display_name") -> it.get("display_name").asString.toPersonFormat()
                                it.has("name") -> it.get("name").asString.toPersonFormat()
                                it.has("village") -> it.get("village").asString.toPersonFormat()
                                else -> ""
                            }
                    )
                }.run {
                    // The selected title is formatted with toPersonFormat just like the rows, so
                    // the adapter compares strings built the same way.
                    adapter?.selectedTitle = selectedTitle.toPersonFormat()
                    adapter?.notifyDataSetChanged(this.toTypedArray())
                }
                binding?.toolbarTitle?.text = getString(R.string.select_city)
                binding?.srcFilterSelection?.hint = getString(R.string.search_city)
            }
            1 -> {
                // This mirrors the city branch, using the district pick and the district list.
                val selectedTitle = viewModel.selectedDistrict?.let { cityDistrict ->
                    when {
                        cityDistrict.has("display_name") -> {
                            cityDistrict.get("display_name")?.asString
                        }
                        cityDistrict.has("name") -> {
                            cityDistrict.get("name")?.asString
                        }
                        cityDistrict.has("village") -> {
                            cityDistrict.get("village")?.asString
                        }
                        else -> null
                    }
                } ?: ""
                // Row strings are built with the same key order and formatting as the city rows.
                viewModel.districts.flatMap {
                    listOf(
                            when {
                                it.has("display_name") -> it.get("display_name").asString.toPersonFormat()
                                it.has("name") -> it.get("name").asString.toPersonFormat()
                                it.has("village") -> it.get("village").asString.toPersonFormat()
                                else -> ""
                            }
                    )
                }.run {
                    adapter?.selectedTitle = selectedTitle.toPersonFormat()
                    adapter?.notifyDataSetChanged(this.toTypedArray())
                }
                // The toolbar title and search hint switch to the district wording, so the header
                // matches the list now shown.
                binding?.toolbarTitle?.text = getString(R.string.select_district)
                binding?.srcFilterSelection?.hint = getString(R.string.search_district)
            }
            2 -> {
                // This mirrors the city branch, using the village pick and the village list.
                val selectedTitle = viewModel.selectedVillage?.let { cityDistrict ->
                    when {
                        cityDistrict.has("display_name") -> {
                            cityDistrict.get("display_name")?.asString
                        }
                        cityDistrict.has("name") -> {
                            cityDistrict.get("name")?.asString
                        }
                        cityDistrict.has("village") -> {
                            cityDistrict.get("village")?.asString
                        }
                        else -> null
                    }
                } ?: ""
                // Village rows follow the same key order, so a clicked row's text matches back to
                // its object in onItemClicked.
                viewModel.villages.flatMap {
                    listOf(
                            when {
                                it.has("display_name") -> it.get("display_name").asString.toPersonFormat()
                                it.has("name") -> it.get("name").asString.toPersonFormat()
                                it.has("village") -> it.get("village").asString.toPersonFormat()
                                else -> ""
                            },
                    )
                }.run {
                    adapter?.selectedTitle = selectedTitle.toPersonFormat()
                    adapter?.notifyDataSetChanged(this.toTypedArray())
                }
                binding?.toolbarTitle?.text = getString(R.string.select_village)
                binding?.srcFilterSelection?.hint = getString(R.string.search_village)
            }
        }
    }

    /**
     * The list passed to onItemClicked always holds exactly three objects, in the order city,
     * district, village.
     */
    interface DialogListener {
        fun onItemClicked(dialog: Dialog, data: List<JsonObject>)
    }
}
