/*
 * Hosts PackageListAdapter in a dialog for choosing a parcel size, with locker mode off.
 * newInstance stores the size list as a JSON string in the arguments, onCreate parses it back and
 * builds the adapter, and onActivityCreated attaches the adapter and layout manager to the list. A
 * tap goes from the adapter to onPackageSizeClicked, which passes the size to the host set in
 * onAttach and closes the dialog.
 */
package com.ixvadex.create_shipment.dialog.packageSize

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.settings.ParcelSize

/**
 * Argument key for the JSON-encoded size list.
 */
private const val LIST = "list"

class ParcelSizeDialog : DialogFragment(), PackageListAdapter.OnPackageSizeClickListener {
    private var mList: List<ParcelSize> = emptyList()
    private lateinit var mAdapter: PackageListAdapter
    private lateinit var mLayoutManager: LinearLayoutManager
    lateinit var mListener: ParcelSizeDialogListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle runs here, before the dialog is created, so that it takes effect.
        setStyle(
            STYLE_NO_TITLE,
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
        )
        // Mendapatkan nilai dari argument bundle
        arguments?.let {
            val gson = Gson()
            // TypeToken keeps the List<ParcelSize> element type, which a plain class literal would
            // lose to erasure.
            val parcelSizeListToken = object : TypeToken<List<ParcelSize>>() {}.type
            mList = gson.fromJson(it.getString(LIST, ""), parcelSizeListToken)
            // The adapter gets a copy because it clears and refills its own list. Locker mode is
            // off, so every tap is forwarded.
            mAdapter = PackageListAdapter(mList.toMutableList(), false, null, this)
            mLayoutManager = LinearLayoutManager(context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dialog_package_size, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog?.window
        // Full screen width, with the height fitting the list.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.attributes?.horizontalMargin = 10f
        requireView().findViewById<RecyclerView>(R.id.type_list).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.type_list).layoutManager =
            mLayoutManager
    }

    override fun onPackageSizeClicked(parcelSize: ParcelSize) {
        mListener.onParcelSizeDialogSelected(parcelSize)
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host Context must implement the listener, or attaching fails with a
        // RuntimeException. This way mListener is set before any tap can arrive.
        if(context is ParcelSizeDialogListener) {
            mListener = context
        } else {
            throw RuntimeException("$context must implement ParcelSizeDialogListener")
        }
    }

    companion object {
        /**
         * Passing the list through arguments as JSON lets the framework restore it when it
         * recreates the fragment.
         */
        fun newInstance(list: List<ParcelSize>) =
            ParcelSizeDialog().apply {
                arguments = Bundle().apply {
                    val gson = Gson()
                    putString(LIST, gson.toJson(list))
                }
            }
    }


}
