/*
 * Builds newline-separated lines such as "2 item | title"; a null title prints "null".
 */
@file:JvmName("DonationKt")

package com.ixvadex.data.model.donation

fun List<Donation>.selectedString() = joinToString(separator = "\n") { "${it.count} item | ${it.title?.indo}" }
