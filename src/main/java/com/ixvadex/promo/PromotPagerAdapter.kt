/*
 * Supplies promo pages to a ViewPager. With a non-empty comeFrom, there is one page, a
 * MyPromoFragment. Otherwise position 0 is AllPromoFragment and position 1 is MyPromoFragment.
 * Page titles are read from the titles array by position.
 */
package com.ixvadex.promo

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PromotPagerAdapter(
    val titles: Array<String>,
    fragmentManager: FragmentManager,
    val comeFrom: String
) : FragmentPagerAdapter(fragmentManager) {

    companion object {
        fun newInstance(
            titles: Array<String>,
            fm: FragmentManager,
            comeFrom: String
        ): PromotPagerAdapter {
            return PromotPagerAdapter(titles, fm, comeFrom)
        }
    }

    /**
     * The comeFrom test comes first, so in single-page mode the one page is the rewards list
     * rather than the position-0 default.
     */
    override fun getItem(position: Int): Fragment {
        return when {
            comeFrom.isNotEmpty() -> MyPromoFragment()
            position == 1 -> MyPromoFragment()
            else -> AllPromoFragment()
        }
    }

    override fun getCount(): Int {
        return if (comeFrom.isNotEmpty()) 1 else 2
    }

    /**
     * Positions beyond 1 have no title, and titles must hold at least two entries for positions 0
     * and 1.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> titles[0]
            1 -> titles[1]
            else -> null
        }
    }

}
