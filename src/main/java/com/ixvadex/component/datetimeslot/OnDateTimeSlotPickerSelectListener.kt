/*
 * Callback that hands back the date and time detail chosen in a slot picker.
 */
package com.ixvadex.component.datetimeslot

import com.ixvadex.data.model.shipment.TimeDetail

import java.util.Date

interface OnDateTimeSlotPickerSelectListener {
    fun onSelect(date: Date, timeDetail: TimeDetail)
}
