/*
 * Tracks a shipment and shows its courier's position on a map. set stores the shipment and
 * publishes it through observableShipmentDetail. getCourierLocation signs in to Firebase Auth,
 * registering the account first if it does not exist, and then calls loadCourierLocation. That
 * method reads the courier's database node once and publishes the status, the target point and the
 * courier point through observablePositionMarker. set's coroutine must finish before a location
 * loads, because loadCourierLocation reads the lateinit shipmentDetail.
 */
package com.ixvadex.shipment.tracking

import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.repository.userRepository.UserRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ShipmentTrackingViewModel(private val userRepository: UserRepository) : BaseViewModel() {
    lateinit var shipmentDetail: DetailShipment
    var courierLocation: LatLng? = null
    /**
     * Holds the previous fix, shifted here each time a new position arrives.
     */
    var oldCourierLocation: LatLng? = null
    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    var observableShipmentDetail: MutableLiveData<DetailShipment> = MutableLiveData()
    var observablePositionMarker: MutableLiveData<Map<String, Any>> = MutableLiveData()

    fun set(data: DetailShipment) {
        // Runs on the main dispatcher, so the LiveData value is set on the main thread, as
        // setValue requires.
        uiScope.launch {
            shipmentDetail = data
            observableShipmentDetail.value = shipmentDetail
        }
    }

    fun getCourierLocation() {
        val auth = FirebaseAuth.getInstance()
        val email = "${userRepository.getUser()?.memberCode?.replace(" ", ".")}@tracking.example"
        val password = userRepository.getUser()?.memberCode ?: "password"
        auth.signInWithEmailAndPassword(
            email,
            password
        ).addOnSuccessListener {
            loadCourierLocation()
        }.addOnFailureListener {
            // No account yet: register it, then load the location
            if (it is FirebaseAuthInvalidUserException) {
                // Rebuilds the same credentials as the sign-in; a successful registration also
                // leaves the user signed in before loading.
                FirebaseAuth.getInstance().createUserWithEmailAndPassword(
                    "${userRepository.getUser()?.memberCode?.replace(" ", ".")}@tracking.example",
                    userRepository.getUser()?.memberCode ?: "password"
                ).addOnSuccessListener {
                    loadCourierLocation()
                }
            }
            // Prints for every failure, including one that started a registration.
            println("failed $it")
        }
    }

    private fun loadCourierLocation() {
        // The courier code with spaces turned into hyphens names the child node, e.g. "CR 7" reads
        // users/CR-7, and the read happens once with no later updates.
        FirebaseDatabase.getInstance().getReference("users")
            .child(shipmentDetail.courierCode?.replace(" ", "-") ?: "")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(data: DataSnapshot) {
                    println("data $data")
                    if (data.hasChild("position")) {
                        // A missing or non-numeric coordinate ends the callback without publishing
                        // anything.
                        val latitude = (data.child("position").child("latitude").value as? Number)?.toDouble() ?: return
                        val longitude = (data.child("position").child("longitude").value as? Number)?.toDouble() ?: return
                        oldCourierLocation = courierLocation
                        courierLocation = LatLng(latitude, longitude)
                        var status = shipmentDetail.latestStatus ?: ""
                        // When logs are present, the status of the first entry replaces
                        // latestStatus.
                        if ((shipmentDetail.logs ?: listOf()).isNotEmpty()) {
                            status = shipmentDetail.logs!![0].status ?: ""
                        }
                        // Status "RTP" makes the pickup address the target point, otherwise the
                        // delivery address; missing coordinates become 0.0.
                        val hasReturned = "RTP" == status
                        val user = LatLng(
                            if (hasReturned) shipmentDetail.pickupAddress?.latitude?.toDouble()
                                    ?: 0.0 else shipmentDetail.deliveryAddress?.latitude?.toDouble()
                                ?: 0.0,
                            if (hasReturned) shipmentDetail.pickupAddress?.longitude?.toDouble() ?: 0.0 else shipmentDetail.deliveryAddress?.longitude?.toDouble()
                                ?: 0.0
                        )
                        // courierLocation was just assigned, so the non-null assertion holds.
                        observablePositionMarker.value =
                            mapOf("status" to status, "user" to user, "courier" to courierLocation!!)
                    }
                }

                // A cancelled read leaves both LiveData values unchanged.
                override fun onCancelled(databaseError: DatabaseError) {}
            })
    }
}
