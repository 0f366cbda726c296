/*
 * Captures List<String> as a full generic type for Gson deserialization.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import com.google.gson.reflect.TypeToken

private class StringListTypeToken : TypeToken<List<String>>()
