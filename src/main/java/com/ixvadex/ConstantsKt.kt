/*
 * Top-level constants, exposed to Java as ConstantsKt: two broadcast action strings and six
 * distinct integer view codes, 1 through 6.
 */
@file:JvmName("ConstantsKt")

package com.ixvadex

const val INAPP_DEEPLINK_ACTION = "com.ixvadex.broadcast.INAPP_DEEPLINK_ACTION"
const val ONESIGNAL_ACTION = "com.ixvadex.broadcast.ONESIGNAL_ACTION"

const val LIST_DEFAULT_VIEW = 1
const val LIST_LOADING_VIEW = 2
const val LIST_EMPTY_VIEW = 3
const val LIST_NOT_FOUND_VIEW = 4
const val HOME_VIEW = 5
const val SAVED_ADDRESS_VIEW = 6
