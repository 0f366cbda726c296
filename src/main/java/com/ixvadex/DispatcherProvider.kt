/*
 * Hands out coroutine dispatchers through overridable methods whose defaults return the standard
 * Main, Default, IO and Unconfined dispatchers.
 */
package com.ixvadex

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

interface DispatcherProvider {
    fun main() : CoroutineDispatcher = Dispatchers.Main
    fun default() : CoroutineDispatcher = Dispatchers.Default
    fun io() : CoroutineDispatcher = Dispatchers.IO
    fun unconfined() : CoroutineDispatcher = Dispatchers.Unconfined
}
