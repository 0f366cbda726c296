/*
 * Area lookup result carrying region codes, administrative area names, centroid coordinates held
 * as strings and a list of CounterLocation entries; every property is nullable and none has a
 * default value.
 */
package com.ixvadex.data.model.integrasia

data class IntegrasiaResponse(
    val area_code: String?,
    val category: Int?,
    val centroid_x: String?,
    val centroid_y: String?,
    val city_code: String?,
    val cluster_area_code: String?,
    val desa: String?,
    val gid: String?,
    val kabkot: String?,
    val kecamatan: String?,
    val locker_cod: String?,
    val no: Int?,
    val ph_code: String?,
    val post_code: String?,
    val provinsi: String?,
    val paxel_counters: List<CounterLocation>?,
)
