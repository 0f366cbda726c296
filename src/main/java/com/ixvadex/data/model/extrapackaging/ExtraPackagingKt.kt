/*
 * Formats each packaging as "<count> item |  <name>", one per line, using name.en or name.indo
 * according to the Prefs language, which defaults to en; any other language gives an empty line.
 */
@file:JvmName("ExtraPackagingKt")

package com.ixvadex.data.model.extrapackaging

import android.content.Context

import com.ixvadex.data.source.Prefs

fun List<ExtraPackaging>.selectedString(context : Context):String{
    return this.joinToString(separator = "\n", transform = {
        val lang = Prefs(context).language ?: "en"
        return@joinToString if(lang == "en"){
            "${it.count} item |  ${it.name?.en}"
        }else if(lang == "id"){
            "${it.count} item |  ${it.name?.indo}"
        }else
            ""
    })
}
