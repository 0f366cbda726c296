package com.ixvadex

/**
 * Wraps a value that a LiveData hands out as a one-time event; [EventObserver] reads it through
 * [getContentIfNotHandled], so the content reaches an observer once.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    /**
     * Returns the content and marks it handled, or null when it was already handled.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * Returns the content, handled or not.
     */
    fun peekContent(): T = content
}
