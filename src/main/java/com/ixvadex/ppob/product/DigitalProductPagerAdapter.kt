/*
 * Supplies the two tabs of a ViewPager2 screen: position 0 builds the pre-paid fragment and
 * position 1 builds the data-package fragment.
 */
package com.ixvadex.ppob.product

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixvadex.ppob.product.ui.dataPackage.DataPackageFragment
import com.ixvadex.ppob.product.ui.prePaid.PrePaidFragment

class DigitalProductPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> PrePaidFragment.newInstance()
            1 -> DataPackageFragment.newInstance()
            else -> PrePaidFragment.newInstance()
        }
    }

    companion object {
        fun newInstance(fa: FragmentActivity) = DigitalProductPagerAdapter(fa)
    }
}
