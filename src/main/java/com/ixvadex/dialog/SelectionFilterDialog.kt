/*
 * Shows a bottom sheet list of strings with a search field that narrows it, and reports the tapped
 * entry. newInstance stores the title and list in the arguments, and onViewCreated copies the list
 * into the list field. It then binds a SelectionAdapter and forwards adapter clicks to listener
 * with the Dialog. Both the search button and every text change filter the full list field by the
 * trimmed query, ignoring case, and hand the result to the adapter, so the field itself is never
 * narrowed. selectedTitle and changeSelectedBackground reach the adapter only once, at view
 * creation.
 */
package com.ixvadex.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvadex.R
import com.ixvadex.extension.gone

class SelectionFilterDialog : BottomSheetDialogFragment() {

    /**
     * Holds the unfiltered entries; each search filters this array afresh, so earlier narrowing
     * does not lose items.
     */
    var list: Array<String> = arrayOf()
    var listener: DialogListener? = null
    var selectedTitle: String = ""
    var changeSelectedBackground: Boolean = false


    companion object {
        fun newInstance(title: String, list: List<String>, mainList: List<String>? = null): SelectionFilterDialog {
            val dialog = SelectionFilterDialog()
            val data = Bundle()
            data.putString("title", title)
            data.putStringArray("list", list.toTypedArray())
            dialog.arguments = data
            return dialog
        }
    }

    interface DialogListener {
        /**
         * used to handle the click
         */
        fun onItemClicked(dialog: Dialog, data: String)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_selection_filter_dialog, container, false)
    }

    /**
     * When the dialog is shown, the bottom sheet container behind the inflated layout gets a
     * transparent background.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener { dialogInterface ->
            (dialogInterface as? BottomSheetDialog)?.findViewById<View>(R.id.design_bottom_sheet)
                ?.setBackgroundResource(android.R.color.transparent)
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (arguments == null) return

        requireView().findViewById<TextView>(R.id.toolbarTitle).text = arguments?.getString("title","")

        // An empty or missing title causes the toolbar title view to be passed to gone().
        if(requireView().findViewById<TextView>(R.id.toolbarTitle).text.isEmpty())view.findViewById<TextView>(R.id.toolbarTitle).gone()


        // If the arguments hold no list, the field keeps its current value, which is empty by
        // default.
        if (arguments?.getStringArray("list") != null) {
            list = arguments?.getStringArray("list")!!
        }

        val adapter = SelectionAdapter.getInstance(list)

        adapter.listener = (object : SelectionAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: String) {
                if (dialog != null && listener != null)
                    listener!!.onItemClicked(dialog!!, data)
            }
        })
        adapter.selectedTitle = selectedTitle
        adapter.changeSelectedBackground = changeSelectedBackground


        requireView().findViewById<RecyclerView>(R.id.selectionRv)
            .setLayoutManager(LinearLayoutManager(context))
        requireView().findViewById<RecyclerView>(R.id.selectionRv).setAdapter(adapter)

        requireView().findViewById<ImageView>(R.id.btnSearch).setOnClickListener {
            // The button acts only on non-empty text; it filters the same way the text watcher
            // does, then hides the soft keyboard using the view's window token.
            if (requireView().findViewById<EditText>(R.id.textSearch).text.toString().isNotEmpty()) {
                adapter.notifyDataSetChanged(
                    list.filter { m ->
                        m.contains(
                            requireView().findViewById<EditText>(R.id.textSearch).text.toString().trim(),
                            ignoreCase = true
                        )
                    }.toTypedArray()
                )

                val inputManager =
                    context?.applicationContext?.getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                inputManager.hideSoftInputFromWindow(view.windowToken,0)
            }
        }

        requireView().findViewById<EditText>(R.id.textSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Runs on every edit, including clearing: an empty or blank query trims to "", which
            // every item contains, so the full list comes back. With list [Apple, Banana] and text
            // " an ", the query becomes "an" and only Banana is kept.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                adapter.notifyDataSetChanged(
                    list.filter { m ->
                        m.contains(
                            requireView().findViewById<EditText>(R.id.textSearch).text.toString().trim(),
                            ignoreCase = true
                        )
                    }.toTypedArray()
                )

            }
        })

    }


}
