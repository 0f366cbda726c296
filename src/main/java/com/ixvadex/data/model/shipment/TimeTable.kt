/*
 * Gson model of a timetable record: the annotations map snake_case JSON keys onto these
 * properties, while the unannotated id is read from the key "id".
 */
package com.ixvadex.data.model.shipment

import com.google.gson.annotations.SerializedName

data class TimeTable(

	@field:SerializedName("created_at")
	val createdAt: String?,

	@field:SerializedName("created_by")
	val createdBy: String?,

	val id: Int?,

	@field:SerializedName("time_code")
	val timeCode: String,

	@field:SerializedName("time_detail")
	val timeDetail: List<TimeDetail>?,

	@field:SerializedName("updated_at")
	val updatedAt: String?,

	@field:SerializedName("updated_by")
	val updatedBy: String?
)
