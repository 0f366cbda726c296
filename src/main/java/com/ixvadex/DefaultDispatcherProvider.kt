/*
 * Uses every default dispatcher from DispatcherProvider, overriding nothing.
 */
package com.ixvadex

class DefaultDispatcherProvider : DispatcherProvider
