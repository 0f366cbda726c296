package com.ixvadex

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigKeysTest : AppTest() {
    @Test
    fun nativeLibraryAnswersTheSettings() {
        System.setProperty("secretKeyArray", "first,second")
        assertEquals(AppHost.backend.url(), ConfigKeys.serverUrl())
        assertArrayEquals(arrayOf("first", "second"), ConfigKeys.secretKeyArray())
    }
}
