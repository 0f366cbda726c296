/*
 * Gson type token for parsing JSON into a String-to-Any HashMap.
 */
package com.ixvadex.pages.paxelBrowser

import com.google.gson.reflect.TypeToken

class RecordEventListType: TypeToken<HashMap<String, Any>>()
