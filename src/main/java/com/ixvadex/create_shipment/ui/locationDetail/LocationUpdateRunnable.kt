/*
 * Fills LocationDetailFragment's currentLocation from the view model when it has no address yet,
 * then refreshes the screen through updateLocation. For route type 0 the source is
 * currentPickupLocation, together with currentPickupLocker. For any other route type the source is
 * dummyLocation when it has an address, otherwise currentDestinationLocation when that has one,
 * otherwise only the coordinates of the view model's currentLocation, and the locker is cleared.
 * Properties are copied one by one into the existing currentLocation object, so anything else
 * holding that object sees the new values.
 */
package com.ixvadex.create_shipment.ui.locationDetail

/**
 * Holds only the fragment it works on, and every read and write goes through that reference, so
 * the runnable changes fragment state rather than returning a result.
 */
internal class LocationUpdateRunnable(
    private val fragment: LocationDetailFragment
) : Runnable {

    override fun run() {

        // With a non-empty address the whole copy is skipped and every field is left as it is;
        // only the rate check and updateLocation below still run.
        if (fragment.currentLocation.address.isEmpty()) {
            // Route type 0 takes the pickup location as its source; every other value, including
            // negative ones, goes to the else branch.
            if (fragment.routeType ==0){
                // Each assignment copies one property of currentPickupLocation. The three
                // full-copy branches in this method copy the same set of properties, so a new
                // property on the location model has to be added to all three.
                fragment.currentLocation.name = fragment.viewModel.currentPickupLocation.name
                fragment.currentLocation.phone = fragment.viewModel.currentPickupLocation.phone
                fragment.currentLocation.email = fragment.viewModel.currentPickupLocation.email
                fragment.currentLocation.note = fragment.viewModel.currentPickupLocation.note
                fragment.currentLocation.estimatedDate = fragment.viewModel.currentPickupLocation.estimatedDate
                fragment.currentLocation.estimatedTimeMinimum = fragment.viewModel.currentPickupLocation.estimatedTimeMinimum
                fragment.currentLocation.estimatedTimeMaximum = fragment.viewModel.currentPickupLocation.estimatedTimeMaximum
                // address is copied like any other field; if currentPickupLocation's address is
                // also empty, currentLocation still has no address afterwards, and a later run
                // would take this branch again.
                fragment.currentLocation.address = fragment.viewModel.currentPickupLocation.address
                fragment.currentLocation.displayAddress = fragment.viewModel.currentPickupLocation.displayAddress
                fragment.currentLocation.address_code = fragment.viewModel.currentPickupLocation.address_code
                fragment.currentLocation.isSaved = fragment.viewModel.currentPickupLocation.isSaved
                fragment.currentLocation.recentCode = fragment.viewModel.currentPickupLocation.recentCode
                fragment.currentLocation.longitude = fragment.viewModel.currentPickupLocation.longitude
                fragment.currentLocation.latitude = fragment.viewModel.currentPickupLocation.latitude
                fragment.currentLocation.province = fragment.viewModel.currentPickupLocation.province
                fragment.currentLocation.regency = fragment.viewModel.currentPickupLocation.regency
                fragment.currentLocation.district = fragment.viewModel.currentPickupLocation.district
                fragment.currentLocation.village = fragment.viewModel.currentPickupLocation.village
                fragment.currentLocation.zipCode = fragment.viewModel.currentPickupLocation.zipCode
                fragment.currentLocation.timeZoneOffset = fragment.viewModel.currentPickupLocation.timeZoneOffset
                fragment.currentLocation.administrativeArea = fragment.viewModel.currentPickupLocation.administrativeArea
                fragment.currentLocation.saveChecked = fragment.viewModel.currentPickupLocation.saveChecked
                fragment.currentLocation.pointMapClicked = fragment.viewModel.currentPickupLocation.pointMapClicked
                fragment.currentLocation.phCode = fragment.viewModel.currentPickupLocation.phCode
                fragment.currentLocation.searchLocation = fragment.viewModel.currentPickupLocation.searchLocation
                fragment.currentLocation.counterLocation = fragment.viewModel.currentPickupLocation.counterLocation
                fragment.currentLocation.counterLocations = fragment.viewModel.currentPickupLocation.counterLocations
                fragment.currentLocation.clusterAreaCode = fragment.viewModel.currentPickupLocation.clusterAreaCode
                // Only this branch takes the locker from the view model; the other route types set
                // currentLocker to null below.
                fragment.currentLocker = fragment.viewModel.currentPickupLocker
            }else{
                // dummyLocation wins whenever its address is non-empty, even if
                // currentDestinationLocation also has an address; a dummy address plus a
                // destination address still copies from dummyLocation.
                if(fragment.viewModel.dummyLocation.address.isNotEmpty()){
                    fragment.currentLocation.estimatedDate = fragment.viewModel.dummyLocation.estimatedDate
                    fragment.currentLocation.estimatedTimeMinimum = fragment.viewModel.dummyLocation.estimatedTimeMinimum
                    fragment.currentLocation.estimatedTimeMaximum = fragment.viewModel.dummyLocation.estimatedTimeMaximum
                    fragment.currentLocation.address = fragment.viewModel.dummyLocation.address
                    fragment.currentLocation.displayAddress = fragment.viewModel.dummyLocation.displayAddress
                    fragment.currentLocation.address_code = fragment.viewModel.dummyLocation.address_code
                    fragment.currentLocation.isSaved = fragment.viewModel.dummyLocation.isSaved
                    fragment.currentLocation.recentCode = fragment.viewModel.dummyLocation.recentCode
                    fragment.currentLocation.longitude = fragment.viewModel.dummyLocation.longitude
                    fragment.currentLocation.latitude = fragment.viewModel.dummyLocation.latitude
                    fragment.currentLocation.province = fragment.viewModel.dummyLocation.province
                    fragment.currentLocation.regency = fragment.viewModel.dummyLocation.regency
                    fragment.currentLocation.district = fragment.viewModel.dummyLocation.district
                    fragment.currentLocation.village = fragment.viewModel.dummyLocation.village
                    fragment.currentLocation.zipCode = fragment.viewModel.dummyLocation.zipCode
                    fragment.currentLocation.timeZoneOffset = fragment.viewModel.dummyLocation.timeZoneOffset
                    fragment.currentLocation.administrativeArea = fragment.viewModel.dummyLocation.administrativeArea
                    fragment.currentLocation.name = fragment.viewModel.dummyLocation.name
                    fragment.currentLocation.phone = fragment.viewModel.dummyLocation.phone
                    fragment.currentLocation.email = fragment.viewModel.dummyLocation.email
                    fragment.currentLocation.note = fragment.viewModel.dummyLocation.note
                    fragment.currentLocation.saveChecked = fragment.viewModel.dummyLocation.saveChecked
                    fragment.currentLocation.pointMapClicked = fragment.viewModel.dummyLocation.pointMapClicked
                    fragment.currentLocation.phCode = fragment.viewModel.dummyLocation.phCode
                    fragment.currentLocation.searchLocation = fragment.viewModel.dummyLocation.searchLocation
                    fragment.currentLocation.counterLocation = fragment.viewModel.dummyLocation.counterLocation
                    fragment.currentLocation.counterLocations = fragment.viewModel.dummyLocation.counterLocations
                    fragment.currentLocation.clusterAreaCode = fragment.viewModel.dummyLocation.clusterAreaCode
                }else if(fragment.viewModel.currentDestinationLocation.address.isEmpty()){
                    fragment.currentLocation.longitude = fragment.viewModel.currentLocation.longitude
                    fragment.currentLocation.latitude = fragment.viewModel.currentLocation.latitude
                } else{
                    // Copies the same properties as the dummyLocation branch, with
                    // currentDestinationLocation as the source.
                    fragment.currentLocation.estimatedDate = fragment.viewModel.currentDestinationLocation.estimatedDate
                    fragment.currentLocation.estimatedTimeMinimum = fragment.viewModel.currentDestinationLocation.estimatedTimeMinimum
                    fragment.currentLocation.estimatedTimeMaximum = fragment.viewModel.currentDestinationLocation.estimatedTimeMaximum
                    fragment.currentLocation.address = fragment.viewModel.currentDestinationLocation.address
                    fragment.currentLocation.displayAddress = fragment.viewModel.currentDestinationLocation.displayAddress
                    fragment.currentLocation.address_code = fragment.viewModel.currentDestinationLocation.address_code
                    fragment.currentLocation.isSaved = fragment.viewModel.currentDestinationLocation.isSaved
                    fragment.currentLocation.recentCode = fragment.viewModel.currentDestinationLocation.recentCode
                    fragment.currentLocation.longitude = fragment.viewModel.currentDestinationLocation.longitude
                    fragment.currentLocation.latitude = fragment.viewModel.currentDestinationLocation.latitude
                    fragment.currentLocation.province = fragment.viewModel.currentDestinationLocation.province
                    fragment.currentLocation.regency = fragment.viewModel.currentDestinationLocation.regency
                    fragment.currentLocation.district = fragment.viewModel.currentDestinationLocation.district
                    fragment.currentLocation.village = fragment.viewModel.currentDestinationLocation.village
                    fragment.currentLocation.zipCode = fragment.viewModel.currentDestinationLocation.zipCode
                    fragment.currentLocation.timeZoneOffset = fragment.viewModel.currentDestinationLocation.timeZoneOffset
                    fragment.currentLocation.administrativeArea = fragment.viewModel.currentDestinationLocation.administrativeArea
                    fragment.currentLocation.name = fragment.viewModel.currentDestinationLocation.name
                    fragment.currentLocation.phone = fragment.viewModel.currentDestinationLocation.phone
                    fragment.currentLocation.email = fragment.viewModel.currentDestinationLocation.email
                    fragment.currentLocation.note = fragment.viewModel.currentDestinationLocation.note
                    fragment.currentLocation.saveChecked = fragment.viewModel.currentDestinationLocation.saveChecked
                    fragment.currentLocation.pointMapClicked = fragment.viewModel.currentDestinationLocation.pointMapClicked
                    fragment.currentLocation.phCode = fragment.viewModel.currentDestinationLocation.phCode
                    fragment.currentLocation.searchLocation = fragment.viewModel.currentDestinationLocation.searchLocation
                    fragment.currentLocation.counterLocation = fragment.viewModel.currentDestinationLocation.counterLocation
                    fragment.currentLocation.counterLocations = fragment.viewModel.currentDestinationLocation.counterLocations
                    fragment.currentLocation.clusterAreaCode = fragment.viewModel.currentDestinationLocation.clusterAreaCode
                }
                // Runs after whichever of the three inner branches was taken, so every route type
                // other than 0 leaves currentLocker null, whatever the source of the location.
                fragment.currentLocker = null
            }
        }
        // Sits outside the address check, so it runs on every call; a false isRateValid leaves
        // isRateCalled unchanged rather than resetting it to false.
        if (fragment.viewModel.isRateValid){
            fragment.isRateCalled = true
        }
        // Called last, so it sees currentLocation, currentLocker and isRateCalled as set above.
        fragment.updateLocation()
    }
}
