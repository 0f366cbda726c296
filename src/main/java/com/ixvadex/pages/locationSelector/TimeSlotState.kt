/*
 * Names the four combinations of default or next-day pickup and arrival slots.
 */
package com.ixvadex.pages.locationSelector

enum class TimeSlotState {
  PICKUP_DEFAULT_ARRIVAL_DEFAULT,
  PICKUP_DEFAULT_ARRIVAL_NEXT_DAY,
  PICKUP_NEXT_DAY_ARRIVAL_DEFAULT,
  PICKUP_NEXT_DAY_ARRIVAL_NEXT_DAY,
}
