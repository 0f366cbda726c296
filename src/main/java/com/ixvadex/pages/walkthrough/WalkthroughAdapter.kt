/*
 * Supplies one walkthrough page fragment per onboarding item to a pager, and rebuilds the pages
 * when setItems swaps in a new list.
 */
package com.ixvadex.pages.walkthrough

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.ixvadex.data.model.onboarding.Onboarding

class WalkthroughAdapter(private var items: List<Onboarding>, private val app: Application, fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment = WalkthroughFragment.newInstance(items[position])

    override fun getCount(): Int = items.size

    /**
     * Returning POSITION_NONE makes the pager drop and recreate each page after
     * notifyDataSetChanged, so a replaced list is shown.
     */
    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE

    fun setItems(items: List<Onboarding>) {
        this.items = items
        notifyDataSetChanged()
    }

}
