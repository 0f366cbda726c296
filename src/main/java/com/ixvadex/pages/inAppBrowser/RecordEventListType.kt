/*
 * Keeps the generic type HashMap<String, Any> available to Gson, which type erasure would
 * otherwise lose.
 */
package com.ixvadex.pages.inAppBrowser

import com.google.gson.reflect.TypeToken

import java.util.HashMap

class RecordEventListType : TypeToken<HashMap<String, Any>>()
