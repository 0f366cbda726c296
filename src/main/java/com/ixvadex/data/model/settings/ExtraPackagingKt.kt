/*
 * Formats packaging as newline-separated lines like "2 item | Box".
 */
@file:JvmName("ExtraPackagingKt")

package com.ixvadex.data.model.settings

fun List<ExtraPackaging>.selectedString(): String {
    return this.joinToString("\n") { "${it.count} item | ${it.name}" }
}
