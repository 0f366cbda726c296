/*
 * Holds a member's local and national ranks, each with En and Id text variants, plus member city
 * and code; both ranks are nullable and have no default, so every construction must pass them.
 */
package com.ixvadex.data.topaccount

data class MyRank(
    val LocalRank: Int?,
    val LocalRankTextEn: String = "",
    val LocalRankTextId: String = "",
    val MemberCity: String = "",
    val MemberCode: String = "",
    val NationalRank: Int?,
    val NationalRankTextEn: String = "",
    val NationalRankTextId: String = ""
)
