/*
 * Loads the user's rank, delivered-city and activity figures from UserRepository. Each load runs
 * on the IO dispatcher, and then, back on the main thread, the first returned record is published
 * to a LiveData and its fields are copied into plain properties. The three loaders do not depend
 * on each other and can be called in any order. Each property keeps its default until its own load
 * finishes.
 */
package com.ixvadex.main.topaccount

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.model.User
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.topaccount.MbrdCities
import com.ixvadex.data.topaccount.MyActivity
import com.ixvadex.data.topaccount.MyRank
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TopAccountViewModel(private val userRepository: UserRepository) : BaseViewModel() {


    /**
     * Set only by deliveredCities, so it reads 0 until that call completes.
     */
    var noOfCities = 0

    var localRank = 0
    var nationalRank = 0
    var destinationCities = ""

    var joinDate = ""
    var shipmentCount: Int? = null
    var freebiesCount: Int? = null

    private val _myActivity = MutableLiveData<MyActivity>()
    val myActivityValue: LiveData<MyActivity> = _myActivity

    private val _destCitities = MutableLiveData<MbrdCities>()
    val cityValue: LiveData<MbrdCities> = _destCitities

    private val _myRanks = MutableLiveData<MyRank>()
    val rankValue: LiveData<MyRank> = _myRanks

    /**
     * Fetched from the repository on every access rather than stored here.
     */
    val user: User?
        get() = userRepository.getUser()

    fun getMyRanks() {
        viewModelScope.launch {
            val res = withContext(Dispatchers.IO) {
                userRepository.getMyRanks()
            }
            // Only the first record counts; a null or empty list publishes null and leaves both
            // ranks at 0.
            val myRanks = res.data?.firstOrNull()
            _myRanks.value = myRanks
            localRank = myRanks?.LocalRank ?: 0
            nationalRank = myRanks?.NationalRank ?: 0

        }
    }

    fun deliveredCities() {
        viewModelScope.launch {
            val res = withContext(Dispatchers.IO) {
                userRepository.getMbrdCities()
            }
            val citiesData = res.data?.firstOrNull()

            _destCitities.value = citiesData
            // With no record, toString on null stores the text "null" here.
            destinationCities = citiesData?.DestinationCities.toString()
            noOfCities = citiesData?.NoOfCities ?: 0
        }
    }

    fun myActivity() {
        viewModelScope.launch {
            val resource = withContext(Dispatchers.IO) {
                userRepository.getMyActivity()
            }


            val myActivity = resource?.data?.firstOrNull()
            _myActivity.value = myActivity
            joinDate = myActivity?.JoiningDate ?: ""
            // Missing values become 0, so once this runs these counts are never null.
            shipmentCount = myActivity?.ShipmentCount ?: 0
            freebiesCount = myActivity?.DiscountSaving ?: 0

        }
    }
}
