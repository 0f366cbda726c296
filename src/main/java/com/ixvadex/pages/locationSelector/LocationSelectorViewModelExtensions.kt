/*
 * Suspend helpers on LocationSelectorViewModel that fetch addresses, the user, content text and
 * featured locations through its repositories, and filter its addresses list.
 */
package com.ixvadex.pages.locationSelector

import com.ixvadex.data.model.Address

suspend fun LocationSelectorViewModel.refreshSavedAddresses(
    isRefresh: Boolean
): List<Address> {
  // When refreshing, getAddress is awaited first and its result is unused, before getAddresses is
  // read.
  if (isRefresh) {
    userRepository.getAddress()
  }
  return userRepository.getAddresses()
}

suspend fun LocationSelectorViewModel.savedNonHomeAddresses(): List<Address> {
  // Sorting by label before filtering leaves the non-home addresses in label order.
  return addresses.sortedBy { it.label }.filter { !it.is_home }
}

suspend fun LocationSelectorViewModel.fetchContentText() = settingRepository.getContentText()

suspend fun LocationSelectorViewModel.fetchUser() = userRepository.getUser()

suspend fun LocationSelectorViewModel.userSavedNonHomeAddresses(): List<Address> {
  return addresses.sortedBy { it.label }.filter { !it.is_home }
}

suspend fun LocationSelectorViewModel.fetchLocationFeatured() = shipmentRepository.getLocationFeatured()

suspend fun LocationSelectorViewModel.fetchHomeOtherAddress() = userRepository.getHomeOtherAddress()
