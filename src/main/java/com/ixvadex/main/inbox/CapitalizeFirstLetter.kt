/*
 * Lowercases a string, then uppercases its first letter: "hELLO" becomes "Hello".
 */
package com.ixvadex.main.inbox

internal object CapitalizeFirstLetter : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence = it.toLowerCase().capitalize()
}
