/*
 * Hosts the older size adapter in a dialog that closes as soon as an available option is tapped.
 * newInstance serializes the option list to a JSON string in the arguments, and onCreate parses it
 * back and builds the adapter. onActivityCreated wires the click path, copies selectedTitle and
 * changeSelectedBackground into the adapter, and attaches the adapter to the list view. Those two
 * fields must be set before that step.
 */
package com.ixvadex.locker.booking

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ixvadex.locker.R

class SlotSizeDialog : DialogFragment() {
    private var list: List<JsonObject> = listOf()
    private lateinit var adapter: SlotSizeAdapterOld
    var selectedTitle: String = ""
    var changeSelectedBackground = false


    var listener: DialogListener? = null

    interface DialogListener {
        fun onItemClicked(dialog: Dialog?, data: JsonObject)
    }

    companion object {
        private const val LIST = "list"

        fun newInstance(list: List<JsonObject>): SlotSizeDialog {
            val dialog = SlotSizeDialog()
            val bundle = Bundle()
            // Stored as a string so the list can be rebuilt from the arguments, including after
            // the fragment is recreated.
            bundle.putString(LIST, Gson().toJson(list))
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
        )
        // The adapter is built only when arguments exist, so the dialog must be created through
        // newInstance. Otherwise the lateinit adapter is still unset when onActivityCreated uses
        // it.
        arguments?.let {
            val list: String = it.getString(LIST, "")
            // The anonymous TypeToken subclass keeps the generic List<JsonObject> type for Gson.
            val type = object : TypeToken<List<JsonObject>>() {}.type
            this@SlotSizeDialog.list = Gson().fromJson(list, type)
            adapter = SlotSizeAdapterOld.getInstance(this.list)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_slot_size, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.attributes?.horizontalMargin = 10f

        adapter.listener = object : SlotSizeAdapterOld.AdapterListener {
            override fun onItemClicked(position: Int, data: JsonObject) {
                // Passes this dialog and the tapped object to the owner, then closes the dialog.
                // dismiss runs even when no listener is set.
                listener?.onItemClicked(dialog, data)
                dismiss()
            }
        }


        // Copied once here, so later changes to the dialog's fields do not reach the adapter.
        adapter.selectedTitle = selectedTitle
        adapter.changeSelectedBackground = changeSelectedBackground
        requireView().findViewById<RecyclerView>(R.id.slotRv).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.slotRv).adapter = adapter
    }
}
