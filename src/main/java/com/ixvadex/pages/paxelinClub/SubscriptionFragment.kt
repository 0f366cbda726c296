/*
 * Shows how many days remain on the user's paxelinClub subscription. When the activity is created,
 * it reads validUntil from the view model, parses it with DateUtils, subtracts the current time,
 * and writes the day count into textExpired through a formatted string resource.
 */
package com.ixvadex.pages.paxelinClub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.utils.DateUtils

import java.util.Date
import java.util.concurrent.TimeUnit

import org.koin.androidx.viewmodel.ext.android.viewModel

class SubscriptionFragment : BaseFragment() {

    private val viewModel : PaxelinClubSubscriptionViewModel by viewModel()

    fun newInstance(): SubscriptionFragment {
        return SubscriptionFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_subscription, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val utils = DateUtils()
        // If the user, club or validUntil is missing, this fixed timestamp is used so parsing
        // still gets a string.
        val validUntil = viewModel.userData?.paxelinClub?.validUntil ?: "0001-01-01T00:00:00Z"
        val time = utils.stringToDateTime(validUntil)
        var currentDate = Date()
        val difference: Long? = time?.let { it.time - currentDate.time }
        // TimeUnit truncates toward zero, so 36 hours left gives 1 and a past date gives a
        // negative count. The result is null if parsing returned null.
        val daysBetween: Long? = difference?.let { TimeUnit.DAYS.convert(it, TimeUnit.MILLISECONDS) }

        requireView().findViewById<TextView>(R.id.textExpired)
            .text = getString(R.string.subscription_expired, daysBetween.toString())
    }
}
