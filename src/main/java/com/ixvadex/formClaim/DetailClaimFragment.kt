/*
 * Shows one claim's ticket number, display status and status timeline, taking the claim from the
 * navigation arguments into its view model. The timeline adapter is created empty in the user's
 * language and then filled from the claim's status list. The back button opens a fresh
 * FormClaimActivity and finishes the current one instead of popping the back stack.
 */
package com.ixvadex.formClaim

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.account.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.extension.navigateTo
import org.koin.androidx.viewmodel.ext.android.viewModel

class DetailClaimFragment : BaseFragment() {

    private lateinit var parentActivity: FormClaimActivity
    private lateinit var adapter: ClaimStatusAdapater
    private val viewModel: FormClaimViewModel by viewModel()
    val args: DetailClaimFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_detail_claim, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws if this fragment is hosted by any other activity.
        parentActivity = activity as FormClaimActivity

        requireView().findViewById<ImageButton>(R.id.backBtn).setOnClickListener {
            val intent = Intent(requireActivity(), FormClaimActivity::class.java)
            parentActivity.navigateTo(intent)
            parentActivity.finish()
        }

        // A null argument leaves whatever claim the view model already holds.
        args.detailClaim?.let {
            viewModel.detailClaim = it
        }

        // Throws if the view model has no user data or no language set.
        adapter = ClaimStatusAdapater.getInstance(emptyList(), viewModel.userData?.language!!)
        requireView().findViewById<RecyclerView>(R.id.rvStatusList).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvStatusList).adapter = adapter

        // A claim without a status list leaves the timeline empty.
        viewModel.detailClaim.statusList?.let {
            adapter.notifyDataSetChanged(it, viewModel.userData?.language!!)
        }

        val data = viewModel.detailClaim
        requireView().findViewById<TextView>(R.id.ticketNumber).text = data.ticketNumber
        requireView().findViewById<TextView>(R.id.tickeStatus).text = data.displayStatus
    }


}
