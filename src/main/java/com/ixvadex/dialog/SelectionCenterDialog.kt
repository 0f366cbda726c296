/*
 * Shows a list of strings in a dialog, with SelectionAdapter drawing the rows. newInstance stores
 * the title and list in the arguments bundle. onViewCreated reads them, hides the header when the
 * title is empty, and attaches a new adapter. selectedTitle and changeSelectedBackground are
 * copied to the adapter only in onViewCreated, so they must be set before the view is created. Row
 * clicks go to listener together with the Dialog, leaving dismissal to it.
 */
package com.ixvadex.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R

/**
 * A [DialogFragment] that shows list of available
 * selection.
 *
 */
class SelectionCenterDialog : DialogFragment() {

    interface DialogListener {
        fun onItemClicked(dialog: Dialog, data: String)
    }

    companion object {

        fun newInstance(title: String, list: List<String>) = SelectionCenterDialog().also {
            it.arguments = Bundle().apply {
                putString("title", title)
                putStringArray("list", list.toTypedArray())
            }
        }

    }

    /**
     * Not kept in arguments; it is null after recreation until set again, and clicks are then
     * ignored.
     */
    var listener: DialogListener? = null

    var selectedTitle: String = ""
    var changeSelectedBackground = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.center_selection_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments the view stays as inflated, with no title text and no adapter.
        if (arguments == null) {
            return
        }

        this.view!!.findViewById<TextView>(R.id.toolbarTitle).text = arguments?.getString("title", "")
        // An empty or missing title hides the whole header rather than leaving a blank bar.
        if (this.view!!.findViewById<TextView>(R.id.toolbarTitle).text.isEmpty()) this.view!!.findViewById<ConstraintLayout>(R.id.header).visibility = View.GONE else this.view!!.findViewById<ConstraintLayout>(R.id.header).visibility =
            View.VISIBLE

        // A missing list gives an empty array, so the dialog shows no rows instead of failing.
        val listSelection: Array<String> = arguments?.getStringArray("list") ?: arrayOf()
        val adapter = SelectionAdapter.getInstance(listSelection).also {
            it.listener = object : SelectionAdapter.AdapterListener {
                override fun onItemClicked(position: Int, data: String) {
                    // Only the row text is forwarded; the adapter position is dropped. Nothing
                    // happens while dialog is null.
                    dialog?.let { currentDialog ->
                        listener?.onItemClicked(currentDialog, data)
                    }
                }
            }

            it.selectedTitle = selectedTitle
            it.changeSelectedBackground = changeSelectedBackground
        }

        this.view!!.findViewById<RecyclerView>(R.id.selectionRv).layoutManager = LinearLayoutManager(context)
        this.view!!.findViewById<RecyclerView>(R.id.selectionRv).adapter = adapter
    }
}
