package com.ixvadex.dialog

/**
 * Bundle keys, private to this file, so only code here can read them.
 */
private const val TITLE = "username"

private const val MESSAGE = "token"

private const val BUTTON = "button"
