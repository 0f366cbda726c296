package com.ixvadex.dialog

/**
 * These keys are private to this file, so only code in this file can use them.
 */
private const val OKBUTTON = "Okbutton"
private const val CANCELBUTTON = "cancelbutton"
private const val TITLE = "username"
private const val MESSAGE = "token"
private const val ITEMCHECKED = "itemchecked"
