/*
 * Supplies a three-tab pager for the credit screen, where position 0 is all transactions, 1 is the
 * promo history and 2 is pending top-ups. FragmentPagerAdapter calls getItem only when it has no
 * fragment for a position, so each analytics event is logged once per fragment creation, not on
 * every tab switch.
 */
package com.ixvadex.credit.myCredit

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ixvadex.Analytics
import com.ixvadex.R

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the selected page is resumed, and the others
 * stay at the started state.
 */
class MyCreditPagerAdapter(val app: Context, fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


    override fun getItem(position: Int): Fragment = when (position) {
        0 -> {
            Analytics.recordEvent(app, "All Transaction Tab")
            MyCreditFragment.newInstance("all")
        }
        1 -> {
            Analytics.recordEvent(app, "Paxel Promo Transaction Tab")
            MyCreditFragment.newInstance("paxel_promo")
        }
        2 -> {
            Analytics.recordEvent(app, "Pending Transaction Tab")
            PendingTopUpFragment.newInstance("pending_topup")
        }
        else -> {
            Analytics.recordEvent(app, "All Transaction Tab")
            MyCreditFragment.newInstance("all")
        }
        
    }


    /**
     * Titles follow the same position mapping as getItem, and any other position has a null title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> app.getString(R.string.all)
            2 -> app.getString(R.string.title_pending_top_up)
            1 -> app.getString(R.string.paxel_promo)
            else -> null
        }
    }

    override fun getCount(): Int = 3

    companion object {
        fun newInstance(app: Context, fm: FragmentManager): MyCreditPagerAdapter = MyCreditPagerAdapter(app, fm)
    }
}
