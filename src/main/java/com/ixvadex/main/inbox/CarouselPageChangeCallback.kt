/*
 * Tells a carousel row's holder which page the ViewPager2 now shows, passing that page's JSON and
 * index; carouselData must line up with the pager's pages.
 */
package com.ixvadex.main.inbox

import androidx.viewpager2.widget.ViewPager2

import com.google.gson.JsonObject

class CarouselPageChangeCallback internal constructor(
    private val holder: InboxAdapter.CarouselViewHolder,
    private val carouselData: List<JsonObject>
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        holder.changePosition(carouselData[position],position)
    }
}
