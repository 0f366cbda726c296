/*
 * Formats each entry as "qty item | name", one per line; a missing name shows "null".
 */
@file:JvmName("DonationOrderConsultKt")

package com.ixvadex.data.model.donation

fun List<DonationOrderConsult>.selectedString() = joinToString(separator = "\n") { "${it.qty} item | ${it.name?.indo}" }
