package com.ixvadex.create_shipment.ui.createShipment

import androidx.lifecycle.ViewModel

// Types CreateShipmentFragment declares fields of. The fragment calls none of their members, so
// they hold none; each is here only so the fragment's fields have their types.

/** Fragment-scoped state of a single shipment; the shared CreateShipmentViewModel holds the data. */
class SingleShipmentViewModel : ViewModel()

/** Fragment-scoped address state; the shared CreateShipmentViewModel holds the addresses. */
class AddressViewModel : ViewModel()

/** Fragment-scoped personal-driver state. */
class PersonalDriverViewModel : ViewModel()

/** Collects the user's feedback on the screen. */
class FeedbackManager

/** Keeps the state of the screen's map. */
class MapStateManager

/** Draws the pickup and destination on the map. */
class CreateShipmentMapManager

/** Shows and hides the screen's sections. */
class CreateShipmentUIManager

/** Opens the screen's dialogs. */
class CreateShipmentDialogManager

/** Moves between the create-shipment destinations. */
class CreateShipmentNavigationHandler

/** Whether the order-consult shimmer shows, as onObservableGetData receives it. */
data class Shimmer(val show: Boolean?)
