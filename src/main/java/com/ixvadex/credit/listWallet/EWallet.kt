/*
 * Immutable value holder pairing a string id and name with integer title and icon fields.
 */
package com.ixvadex.credit.listWallet

data class EWallet(
    val id: String,
    val title: Int,
    val icon: Int,
    val name: String
)
