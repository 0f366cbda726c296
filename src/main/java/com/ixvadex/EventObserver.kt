package com.ixvadex

import androidx.lifecycle.Observer

/**
 * An [Observer] for [Event]s, simplifying the pattern of checking if the [Event]'s content has
 * already been handled.
 *
 *
 * [onEventUnhandledContent] is *only* called if the [Event]'s contents has not been handled.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<out T>> {
    /**
     * A null event, or content that is already handled, is skipped, so the callback never receives
     * null through this observer.
     */
    override fun onChanged(event: Event<out T>?) {
        event?.getContentIfNotHandled()?.let(onEventUnhandledContent)
    }
}
