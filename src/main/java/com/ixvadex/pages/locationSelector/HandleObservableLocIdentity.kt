/*
 * Returns the given string unchanged, typed as a CharSequence.
 */
package com.ixvadex.pages.locationSelector

class HandleObservableLocIdentity : Function1<String, CharSequence> {
  override fun invoke(loc: String): CharSequence = loc
}
