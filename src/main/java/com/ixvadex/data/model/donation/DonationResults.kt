/*
 * One page of donations with total_page and current_page; results may be null.
 */
package com.ixvadex.data.model.donation

data class DonationResults(val results: List<Donation>?, val total_page: Int, val current_page: Int)
