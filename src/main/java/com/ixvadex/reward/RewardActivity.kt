/*
 * Hosts a two-page ViewPager with a TabLayout: the "my rewards" page and the earn-reward page. A
 * separate indicator view is sized to one tab's width and slides with the pager's scroll offset.
 * During a scroll the header text and image are also switched, based on whether the current page's
 * count (totalReward or totalEarn) is above zero. The reward-type-group flag from the launching
 * intent is copied both to this activity and to its view model.
 */
package com.ixvadex.reward

import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.ixvadex.Analytics
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.promo.PromoBaseActivity
import com.ixvadex.promo.R
import kotlinx.android.synthetic.main.activity_reward.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class RewardActivity: PromoBaseActivity() {

    override val viewModel by viewModel<RewardViewModel>()
    private var layoutManager: GridLayoutManager? = null
    private var adapter: RewardGridAdapter? = null
    /**
     * Public counts read during page scrolls to choose the header. EarnRewardFragment writes
     * totalEarn from its list size.
     */
    var totalReward = 0
    var totalEarn = 0
    /**
     * Stays 0 until the post block runs, so scroll callbacks before layout put the indicator at
     * margin 0.
     */
    private var indicatorWidth = 0
    private var isRewardTypeGroup = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reward)
        Analytics.recordEvent(applicationContext,"My Reward Page")
        setBackButton()
        setToolbarTitle(com.ixvadex.R.string.rewards)

        isRewardTypeGroup = intent.getBooleanExtra("is_reward_type_group", false)
        viewModel?.isRewardTypeGroup = (intent.getBooleanExtra("is_reward_type_group", false))
        // Pages are indexed in the order they are added, and onPageScrolled relies on 0 being my
        // rewards and 1 being earn rewards.
        var tabRewardFragment = TabRewardFragment(supportFragmentManager)

        RewardFragment().newInstance()?.let {
            tabRewardFragment.addFragment(it, getString(com.ixvadex.R.string.my_rewards))
        }

        EarnRewardFragment().newInstance()?.let {
            tabRewardFragment.addFragment(it, getString(com.ixvadex.R.string.earn_reward))
        }

        var index = 0
        viewPagerReward.adapter = tabRewardFragment
        viewPagerReward.setCurrentItem(index)
        tabLayoutReward.setupWithViewPager(viewPagerReward)

        // Posted so the TabLayout has been measured. For example, a width of 1080 with 2 tabs
        // gives indicatorWidth 540.
        tabLayoutReward.post{
            indicatorWidth = tabLayoutReward.width / tabLayoutReward.getTabCount()
            val indicatorParams = indicatorReward.getLayoutParams() as FrameLayout.LayoutParams
            indicatorParams.width = indicatorWidth
            indicatorParams.leftMargin = (indicatorWidth * (index + 0f)).toInt() //indicator start position is equal to tab position
            indicatorReward.setLayoutParams(indicatorParams)
        }

        tabLayoutReward.setSelectedTabIndicator(com.ixvadex.R.color.white)
        tabLayoutReward.setTabTextColors(
            ContextCompat.getColor(this, com.ixvadex.R.color.black),
            ContextCompat.getColor(this, com.ixvadex.R.color.colorPrimary)
        )
        viewPagerReward.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val indicatorParams = indicatorReward.getLayoutParams() as FrameLayout.LayoutParams

                // Interpolates between tabs. With indicatorWidth 540, position 0 and offset 0.5,
                // the margin is 270.
                indicatorParams.leftMargin =
                    (indicatorWidth * (position + positionOffset)).toInt() //indicator move position depends on position and positionOffset as you seen
                indicatorReward.setLayoutParams(indicatorParams)

                // The header is chosen from the counts at scroll time. An empty title from
                // setHeader hides the text, and any other position leaves the header unchanged.
                if(position == 0) {
                    if(totalReward > 0){
                        setHeader("dark", getString(com.ixvadex.R.string.textPromoReward))
                    }else{
                        setHeader("","")
                    }
                }else if(position == 1){
                    if(totalEarn > 0){
                        setHeader("dark", getString(com.ixvadex.R.string.textEarnReward))
                    }else{
                        setHeader("","")
                    }
                }
            }

            override fun onPageSelected(position: Int) {
            }

        })

    }

    /**
     * An empty title hides the info text, otherwise it is shown with that title. Only the theme
     * "dark" selects the dark header image, and any other value selects the default one.
     */
    fun setHeader(theme: String, title: String){
        if(title == ""){
            textInfoPromo.gone()
        }else{
            textInfoPromo.visible()
            textInfoPromo.text = title
        }
        if(theme == "dark"){
            imageHeader.setImageDrawable(ContextCompat.getDrawable(this, com.ixvadex.R.drawable.ic_img_myrewards_dark))
        }else{
            imageHeader.setImageDrawable(ContextCompat.getDrawable(this, com.ixvadex.R.drawable.ic_img_myrewards))
        }
    }
}
