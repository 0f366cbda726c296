package com.ixvadex.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvadex.databinding.CenterSelectionBottomsheetBinding
import com.ixvadex.dialog.SelectionAdapter

/**
 * A bottom sheet that lists texts to choose from, with a header title and, when searchable, a
 * field that narrows the list as the user types.
 */
class SelectionCenterBottomSheet : BottomSheetDialogFragment() {

    /**
     * Gets the picks from the sheet; each callback does nothing unless overridden.
     */
    interface DialogListener {
        /**
         * An item was tapped; the hosting Dialog comes along so the listener can close it.
         */
        fun onItemClicked(dialog: Dialog, data: String) {}

        /**
         * An item was tapped.
         */
        fun onSelectItem(item: String) {}

        /**
         * The icon at the right of the search field was tapped, with the text typed so far.
         */
        fun rightButtonClicked(selectedName: String) {}
    }

    companion object {
        /**
         * Title, items and the search switch go into arguments. The listener, selectedTitle and
         * changeSelectedBackground are plain fields and are not restored if the fragment is
         * recreated.
         */
        fun newInstance(list: List<String>, title: String, searchable: Boolean = false) =
            SelectionCenterBottomSheet().also {
                it.arguments = Bundle().apply {
                    putStringArray("list", list.toTypedArray())
                    putString("title", title)
                    putBoolean("searchable", searchable)
                }
            }
    }

    /**
     * These fields must be set before onViewCreated, because they are copied into the adapter only
     * once.
     */
    var listener: DialogListener? = null
    var selectedTitle: String? = null
    var changeSelectedBackground = false

    private var binding: CenterSelectionBottomsheetBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CenterSelectionBottomsheetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val title = arguments?.getString("title", "").orEmpty()
        binding.toolbarTitle.text = title
        binding.header.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE

        val searchable = arguments?.getBoolean("searchable", false) ?: false
        binding.srcFilterSelection.visibility = if (searchable) View.VISIBLE else View.GONE
        binding.ivSearchSelection.visibility = if (searchable) View.VISIBLE else View.GONE

        val adapter = SelectionAdapter.getInstance(arguments?.getStringArray("list") ?: arrayOf()).also {
            it.listener = object : SelectionAdapter.AdapterListener {
                override fun onItemClicked(position: Int, data: String) {
                    listener?.onSelectItem(data)
                    dialog?.let { currentDialog -> listener?.onItemClicked(currentDialog, data) }
                }
            }
            it.selectedTitle = selectedTitle.orEmpty()
            it.changeSelectedBackground = changeSelectedBackground
        }
        binding.selectionRv.layoutManager = LinearLayoutManager(context)
        binding.selectionRv.adapter = adapter

        binding.srcFilterSelection.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                adapter.filterDataSetChanged(s?.toString().orEmpty())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.ivSearchSelection.setOnClickListener {
            listener?.rightButtonClicked(binding.srcFilterSelection.text?.toString().orEmpty())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
