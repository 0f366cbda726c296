/*
 * Shows a bottom sheet listing subscription benefit info. Its view model is shared with the host
 * activity through Koin. The layout is inflated first; after that, the list is wired up and the
 * view model's contents are observed. Each time benefitInfo is non-null, it replaces the adapter's
 * list, using the user's language or "id" when none is set.
 */
package com.ixvadex.pages.paxelinClub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvadex.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PaxelinClubInfoDialog : BottomSheetDialogFragment() {

    private val viewModel: PaxelinClubSubscriptionViewModel by sharedViewModel()
    private val infoAdapter = InfoAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.dialog_subscription_info,
            container,
            false
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view exists at this point because onCreateView returned it before this callback.
        view!!.findViewById<RecyclerView>(R.id.infoView).apply {
            adapter = infoAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }

        // When benefitInfo is null, the last list shown stays in place.
        viewModel.contents.observe(this) {
            it.benefitInfo?.let { infos ->
                infoAdapter.updateInfoList(infos.toMutableList(), viewModel.userData?.language ?: "id")
            }
        }
    }
}
