/*
 * Shows a shipment's tracking history as a list. The activity reads a DetailShipment from the
 * "data" extra, passes it to TrackingStatusViewModel.set, and refreshes StatusAdapter with each
 * list that observableShipmentLogs emits. The observer is attached before set is called, so the
 * first list built reaches the adapter.
 */
package com.ixvadex.shipment.trackingStatus

import android.os.Bundle
import android.widget.ImageButton
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.base.BaseActivity
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.shipment.R
import com.ixvadex.shipment.injectModule
import com.ixvadex.shipment.ui.detail.StatusAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class TrackingStatusActivity : BaseActivity() {

    override val viewModel: TrackingStatusViewModel by viewModel()
    private var adapter: StatusAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, and the Koin view model is only resolved lazily on first
        // use, after this call.
        injectModule()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tracking_status)
        findViewById<ImageButton>(R.id.backBtn).setOnClickListener { onBackPressed() }

        adapter = StatusAdapter.getInstance(emptyList())
        findViewById<RecyclerView>(R.id.statusRv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.statusRv).adapter = adapter

        viewModel.observableShipmentLogs.observe(this, Observer {
            adapter?.notifyDataSetChanged(it)
        })

        intent?.let {
            // Without this extra, set is never called and the list stays empty.
            val extra: DetailShipment? = it.getParcelableExtra("data")
            if (extra != null) {
                viewModel.set(extra)
            }
        }
    }
}
