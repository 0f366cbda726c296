/*
 * Map touch hook that stops the scroll view from intercepting touches, so drags pan the map rather
 * than scroll the page.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import com.ixvadex.component.WorkaroundMapFragment

internal class LocationDetailMapTouchListener( private val fragment: LocationDetailFragment) : WorkaroundMapFragment.OnTouchListener {
         override fun onTouch() {
          fragment.binding?.scrollView?.requestDisallowInterceptTouchEvent(true)
      }
  }
