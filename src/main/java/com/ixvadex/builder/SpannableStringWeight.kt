/*
 * Three text weights: BOLD, MEDIUM and REGULAR.
 */
package com.ixvadex.builder

enum class SpannableStringWeight {
    BOLD, MEDIUM, REGULAR
}
