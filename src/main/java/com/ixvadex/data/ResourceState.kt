/*
 * Marks whether a Resource holds data or an error.
 */
package com.ixvadex.data

enum class ResourceState {
    SUCCESS,
    ERROR
}
