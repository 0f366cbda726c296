/*
 * Hosts the promo screen. On creation it sets the layout and back button, then builds a tabbed
 * pager whose content depends on the "from" intent extra. With a non-empty extra, only the rewards
 * page is shown and the tab strip is hidden. Otherwise the all-promo and rewards pages both appear
 * under tabs.
 */
package com.ixvadex.promo

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import org.koin.androidx.viewmodel.ext.android.viewModel

class PromoActivity : PromoBaseActivity(), OnPromoFragmentInteractionListener {

    override val viewModel by viewModel<PromoViewModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promo)
        setBackButton()
        buildViewPager()
    }


    private fun buildViewPager() {
        // A missing extra is treated as empty, which selects the two-tab mode.
        val from = intent.getStringExtra("from") ?: ""
        val adapter: PromotPagerAdapter
        if (from.isNotEmpty()) {
            setToolbarTitle(getString(com.ixvadex.R.string.my_rewards))
            findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
        } else {
            setToolbarTitle(getString(com.ixvadex.R.string.all_promo))
        }

        // Both titles are always passed, and the pager adapter decides how many pages use them.
        val titles = arrayOf<String>(
            getString(com.ixvadex.R.string.all_promo),
            getString(com.ixvadex.R.string.my_rewards)
        )

        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        adapter = PromotPagerAdapter.newInstance(titles, supportFragmentManager, from)
        viewPager.adapter = adapter
        // Linking the tabs to the pager makes each tab label come from the adapter's getPageTitle.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
    }

    override fun onUseButtonClick(promoId: Int) {
    }
}
