/*
 * Value holder of a string id and name plus integer title and icon.
 */
package com.ixvadex.credit.myCredit

data class Bank(
    val id: String,
    val title: Int,
    val icon: Int,
    val name: String
)
