/*
 * Backs a ViewPager with one ECODInfoFragment per JsonObject, built on demand for each position.
 * setItems replaces the list and calls notifyDataSetChanged so the pager's page count and pages
 * follow the new data.
 */
package com.ixvadex.create_shipment.dialog.ecodInfo

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.gson.JsonObject

class ECODInfoAdapter(
    private var items: List<JsonObject>,
    fragmentManager: FragmentManager
) :
    FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return ECODInfoFragment.newInstance(items[position])
    }

    override fun getCount(): Int {
        return items.size
    }

    fun setItems(items: List<JsonObject>) {
        this.items = items
        notifyDataSetChanged()
    }

}
