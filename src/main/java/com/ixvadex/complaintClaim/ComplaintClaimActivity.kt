/*
 * Lists shipments the user can file a complaint about. It attaches an initially empty ClaimAdapter
 * to the RecyclerView, asks the view model for ongoing shipments and observes three streams.
 * Loading state crossfades between the shimmer placeholder and the list, errors open a no-internet
 * screen or show an alert, and new shipment lists replace the adapter's data. Tapping a row opens
 * the complaint form for that shipment.
 */
package com.ixvadex.complaintClaim

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixvadex.AccountBaseActivity
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.account.R
import com.ixvadex.data.model.shipment.Shipment
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.formComplaintClaim.FormComplaintClaimActivity
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class ComplaintClaimActivity : AccountBaseActivity() {

    private lateinit var adapter : ClaimAdapter

    override val viewModel: ComplaintClaimViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complaint_claim)
        setBackButton()
        setToolbarTitle(com.ixvadex.R.string.complaints_claim)
        // The empty list shows the placeholder row until shipments arrive; the click handler
        // passes the form a title and the shipment code under "title" and "code".
        adapter = ClaimAdapter.getInstance(emptyList()).apply {
            listener = object : ClaimAdapter.AdapterListener {
                override fun onItemClicked(position: Int, data: Shipment) {
                    val intent = Intent(this@ComplaintClaimActivity, FormComplaintClaimActivity::class.java)
                    intent.putExtra("title", getString(com.ixvadex.R.string.send_your_complaint))
                    intent.putExtra("code", data.shipmentCode)
                    navigateTo(intent)
                }
            }
        }
        findViewById<RecyclerView>(R.id.claimRv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.claimRv).adapter = adapter
        // Results reach the screen through observableShipments, not through this call's return
        // value.
        viewModel.getOngoingShipments()
        viewModel.isLoading.observe(this) { shouldRender(it) }
        viewModel.onError.observe(this) { render(it) }
        viewModel.observableShipments.observe(this) { adapter.notifyDataSetChanged(it) }
    }

    private fun shouldRender(placeholder: Boolean) {
        // Both directions fade by alpha over 300 ms without changing visibility, and the shimmer
        // is started or stopped together with the fade.
        if(placeholder) {
            findViewById<RecyclerView>(R.id.claimRv).animate().alpha(0f).setDuration(300)
            findViewById<ShimmerFrameLayout>(R.id.claims_placeholder).animate().alpha(1f).setDuration(300)
            findViewById<ShimmerFrameLayout>(R.id.claims_placeholder).startShimmer()
        } else {
            findViewById<ShimmerFrameLayout>(R.id.claims_placeholder).stopShimmer()
            findViewById<ShimmerFrameLayout>(R.id.claims_placeholder).animate().alpha(0f).setDuration(300)
            findViewById<RecyclerView>(R.id.claimRv).animate().alpha(1f).setDuration(300)
        }
    }

    private fun render(error: AppError) {
        when (error.type) {
            // Internet errors open NoInternetErrorActivity with request code 2212; other types
            // show an alert with the message, or an empty one when it is null.
            ErrorType.INTERNET_ERROR -> navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            else -> this.showAlertDialog("Error", error.message ?: "", "OK")
        }
    }

}
