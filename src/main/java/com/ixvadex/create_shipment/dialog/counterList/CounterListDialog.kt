/*
 * Shows a bottom sheet that lists CounterLocation entries and lets the user pick one. The title
 * and the list travel in the fragment arguments, with the list stored as a Gson JSON string.
 * onViewCreated decodes the list, builds the adapter, and filters it by name or address as the
 * user types or taps search. Tapping a row only records selectedData, and Done hands that
 * selection to listener. listener, selectedData and changeSelectedBackground are read when the
 * view is created, so set them before the dialog is shown.
 */
package com.ixvadex.create_shipment.dialog.counterList

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.integrasia.CounterLocation
import com.ixvadex.extension.gone
import com.ixvadex.extension.setOnSingleClickListener

class CounterListDialog : BottomSheetDialogFragment() {


    companion object {
        /**
         * Puts the title under "title" and the list, serialized to JSON, under "list".
         * onViewCreated reads back those exact keys.
         */
        fun newInstance(
            title: String,
            list: List<CounterLocation>,
            mainList: List<CounterLocation>? = null
        ): CounterListDialog {
            val dialog = CounterListDialog()
            val bundle = Bundle()
            bundle.putString("title", title)
            val gson = Gson()
            val json = gson.toJson(list)
            bundle.putString("list", json)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Replaced by the decoded argument list in onViewCreated. Every filter runs against this full
     * list rather than the adapter's current rows, so widening the query brings entries back.
     */
    var list  : List<CounterLocation> = emptyList()

    var listener : DialogListener?=null
    /**
     * Set when a row is clicked and read once at view creation to highlight the matching name.
     * While it is null, Done does nothing.
     */
    var selectedData: CounterLocation? = null

    /**
     * Copied into the adapter only during onViewCreated, so changing it afterwards does not affect
     * an adapter that already exists.
     */
    var changeSelectedBackground = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.ixvadex.create_shipment.R.layout.dialog_counter_list, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // When the dialog shows, this finds the sheet container, clears its background and forces
        // the expanded state, so the sheet does not open half-collapsed.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as? BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog?.findViewById<View>(com.ixvadex.R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundResource(android.R.color.transparent)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments this returns before the adapter and all click handlers are set up,
        // which leaves Done inert.
        if (arguments == null) return
        requireView().findViewById<TextView>(R.id.toolbarTitle).text =
            arguments?.getString("title", "")
        // A missing title falls back to "", and an empty title hides the toolbar title view.
        if (requireView().findViewById<TextView>(R.id.toolbarTitle).text.isEmpty())
            requireView().findViewById<TextView>(R.id.toolbarTitle).gone()
        // If no "list" argument is present, list keeps its current value, which is empty by
        // default.
        if (arguments?.getString("list") != null) {
            val json = arguments?.getString("list", "")
            val listType = object : TypeToken<List<CounterLocation>>() {}.type
            this.list = Gson().fromJson(json, listType)
        }


        val openingDialogAdapter = CounterListAdapter.getInstance(
            this.list
        )

        openingDialogAdapter.listener = (object : CounterListAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: CounterLocation) {
                selectedData = data
            }
        })
        // Becomes "" when there is no selection or the selected entry has a null name.
        openingDialogAdapter.selectedTitle = selectedData?.name?: ""
        openingDialogAdapter.changeSelectedBackground = changeSelectedBackground
        requireView().findViewById<RecyclerView>(R.id.selectionRv).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.selectionRv).adapter =
            openingDialogAdapter


        requireView().findViewById<ImageView>(R.id.btnSearch).setOnClickListener {
            // Filters only when there is text, so a search tap on an empty field leaves the rows
            // unchanged.
            if (requireView().findViewById<EditText>(R.id.textSearch).text.toString().isNotEmpty()) {
                val filterList =
                    list
                        .filter {
                            // Trims the query and matches case-insensitively. For example, "
                            // jakarta " matches a name of "JAKARTA Pusat". A null address or name
                            // counts as no match because of the == true check.
                            it.address?.contains(
                                requireView().findViewById<EditText>(R.id.textSearch).text.toString()
                                    .trim(), true
                            ) == true ||
                                    it.name?.contains(
                                        requireView().findViewById<EditText>(R.id.textSearch).text.toString()
                                            .trim(), true
                                    ) == true
                        }
                openingDialogAdapter.notifyDataSetChanged(filterList)
                // Hides the keyboard using the window token of the fragment's root view.
                val inputMethodManager =
                    context?.applicationContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(
                    view.windowToken,
                    0
                ) // hide

            }
        }
        requireView().findViewById<EditText>(R.id.textSearch).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Re-filters on every keystroke. With an empty query, contains returns true for any
            // non-null field, so every entry with a name or an address is shown, but entries whose
            // name and address are both null are dropped.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val filterList =
                    list
                        .filter {
                            it.address?.contains(
                                requireView().findViewById<EditText>(R.id.textSearch).text.toString()
                                    .trim(), true
                            ) == true ||
                                    it.name?.contains(
                                        requireView().findViewById<EditText>(R.id.textSearch).text.toString()
                                            .trim(), true
                                    ) == true
                        }
                openingDialogAdapter.notifyDataSetChanged(filterList)
            }

        })

        val btnDone = requireView().findViewById<Button>(R.id.btnDone)
        // Calls the listener only when both the dialog and a selection exist. Nothing here
        // dismisses the sheet, so the listener must close it.
        btnDone.setOnSingleClickListener{
            dialog?.let { di ->
                selectedData?.let { data ->
                    listener?.onItemClicked(di, data)
                }

            }
        }


    }

    /**
     * Receives the Dialog together with the chosen location, so the caller can dismiss the sheet
     * after handling the choice.
     */
    interface DialogListener {
        fun onItemClicked(dialog: Dialog, data: CounterLocation)

    }

}
