package com.ixvadex.main

/**
 * Enum class representing different types of scrolling behavior.
 */
enum class ScrollType {
    TOP,
    SCROLL_UP,
    SCROLL_DOWN,
    DOWN
}
