/*
 * Shows a bottom sheet that lists strings and reports the tapped one. newInstance packs the title
 * and list into the fragment arguments, and onViewCreated reads them back. It then binds a
 * SelectionAdapter to the RecyclerView and forwards each adapter click to listener together with
 * the fragment's Dialog. selectedTitle and changeSelectedBackground are copied to the adapter only
 * once, when the view is created, so they need to be set before that point.
 */
package com.ixvadex.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvadex.R

class SelectionDialog : BottomSheetDialogFragment() {


    /**
     * Held only in memory, not in the arguments; clicks are dropped while it is null.
     */
    var listener: DialogListener? = null
    var selectedTitle: String = ""
    var changeSelectedBackground: Boolean = false

    companion object {
        fun newInstance(title: String, list: List<String>): SelectionDialog {
            val dialog = SelectionDialog()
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
        return inflater.inflate(R.layout.bottom_selection_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments nothing is bound, leaving the inflated layout with no title or list.
        if (arguments == null) return

        requireView().findViewById<TextView>(R.id.toolbarTitle).text = arguments?.getString("title","")

        var list: Array<String> = arrayOf()

        // A missing list falls back to the empty array, giving an empty RecyclerView.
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

    }


}
