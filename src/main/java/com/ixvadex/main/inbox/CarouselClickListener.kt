/*
 * Relays carousel item clicks to the InboxAdapter's listener with all four arguments unchanged; if
 * no listener is set, the click is dropped.
 */
package com.ixvadex.main.inbox

import com.google.gson.JsonObject

class CarouselClickListener internal constructor(private val adapter: InboxAdapter) : CarouselCtAdapter.CarouselCtListener {
    override fun onCarouselClicked(position: Int, item: JsonObject, parentPosition: Int, parentData:JsonObject) =
        adapter.listener?.onCarouselClicked(position, item, parentPosition, parentData) ?: Unit
}
