package com.ixvadex.data.model

/**
 * A membership club event, in the same shape as the club's benefit items (EventDetailActivity
 * shows an event from an ItemBenefit).
 */
typealias Events = ItemBenefit
