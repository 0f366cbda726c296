/*
 * Loads donation options page by page into a StateFlow, lets the user raise or lower a count per
 * option, and keeps a running total in LiveData. A filter StateFlow drives loading: each value it
 * emits is collected in init and passed to requestApi, which fetches a page, merges it into the
 * list and reapplies any earlier selection. Count changes replace items with copies that carry the
 * new count, and each change recomputes the total. getDonation is a separate fetch that publishes
 * raw results to LiveData instead of the list flow.
 */
package com.ixvadex.pages.donation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.model.User
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.donation.Donation
import com.ixvadex.data.model.donation.DonationResults
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DonationListViewModel(
    private val userRepository: UserRepository,
    private val shipmentRepository: ShipmentRepository, private val settingRepository: SettingRepository,
) : BaseViewModel() {

    var userData: User? = null
    var selectedDonation: SelectedDonation? = null
    var donationListCount: SingleLiveEvent<Boolean> = SingleLiveEvent()
    private val _donationListResult: MutableLiveData<DonationResults> = MutableLiveData()
    val donationListResult: LiveData<DonationResults> = _donationListResult
    var costDonation: MutableList<Pair<CharSequence, Int>> = mutableListOf()
    var costDonationTotal: Int = 0
    /**
     * Holds every page loaded so far; the count operations find entries by code.
     */
    val donationList by lazy { MutableStateFlow<List<Donation>>(emptyList()) }

    /**
     * Starts at page 1 with ten items; every value this flow emits reaches requestApi through the
     * collector in init.
     */
    private val donationFilter by lazy {
        MutableStateFlow(
            FilterPayload(
                sort_type = "asc",
                sort_by = "order_field",
                page = 1,
                limit = 10,
                search_param = ""
            )
        )
    }

    var hasMorePage: Boolean = true

    init {
        viewModelScope.launch {
            donationFilter.collectLatest {
                requestApi(it)
            }
        }
    }

    fun updateFilter(updateFun: FilterPayload.() -> Unit) {
        // A copy of the current payload is changed, so the payload already in the flow stays as it
        // was.
        donationFilter.update { old -> old.copy().apply { updateFun(this) } }
    }

    private var requestApiJob: Job? = null

    private fun requestApi(filter: FilterPayload) {
        // Once the last page is loaded, every later filter change is ignored, including a return
        // to page 1, because no shown code sets hasMorePage back to true.
        if (!hasMorePage) return
        // Each new filter cancels the request still running, so only the latest filter's page is
        // merged.
        requestApiJob?.cancel()
        requestApiJob = viewModelScope.launch {
            // Page 1 starts a fresh list, while later pages append to it.
            if (filter.page == 1) {
                donationList.update { emptyList() }
            }

            // placeholder row shown while the page is loading
            donationList.update {
                it.toMutableList().also { list ->
                    list.add(Donation(code = "LOADING"))
                }
            }

            userData = userRepository.getUser()

            when (val result = shipmentRepository.getDonation(filter)) {
                is Result.Success -> {
                    result.data?.apply {
                        results?.let { newList ->
                            donationList.update {
                                it.toMutableList()
                                    .apply {
                                        this.addAll(newList)
                                    }
                            }
                            // Counts chosen earlier are copied onto the newly merged items with
                            // the same code.
                            selectedDonation?.apply {
                                applySelectedDonation(this)
                            }
                        }
                        // For example, loading page 2 of 3 leaves hasMorePage true, and loading
                        // page 3 sets it false.
                        hasMorePage = filter.page < total_page
                    }
                }
                is Result.Error -> handleGenericError(
                    result.exception,
                    userRepository,
                    settingRepository
                )
                else -> {}
            }

            // Runs after every result branch and removes the placeholder row added before the
            // fetch.
            donationList.update {
                it.filterNot { l -> l.code == "LOADING" }
            }
        }
    }

    fun applySelectedDonation(selectedDonation: SelectedDonation) {
        donationList.update {
            it.toMutableList().map { l ->
                l.copy().apply {
                    // Items with no matching code in the selection keep their current count.
                    selectedDonation.items.firstOrNull { s ->
                        s.code == this.code
                    }?.let {
                        this.count = it.count
                    }
                }
            }
        }

        countTotalDonation()
    }

    val totalDonation by lazy { MutableLiveData<Int>(0) }

    val isSignIn: Boolean get() = userRepository.getApiToken().isNotEmpty()

    /**
     * Only items with a matching code change: codes A and B with counts 0 and 2 become 1 and 2
     * after adding A.
     */
    fun addDonateAmount(item: Donation) {
        donationList.update {
            it.toMutableList().map { donation ->
                donation.copy(count = if (donation.code == item.code) donation.count + 1 else donation.count)
            }
        }
        countTotalDonation()
    }

    fun subtractDonateAmount(item: Donation) {
        // When the item is missing or already at zero, nothing changes and the total is not
        // recomputed.
        if ((donationList.value.firstOrNull { it.code == item.code }?.count ?: 0) > 0) {
            donationList.update {
                it.toMutableList().map { donation ->
                    donation.copy(count = if (donation.code == item.code) (donation.count - 1).coerceAtLeast(0) else donation.count)
                }
            }
            countTotalDonation()
        }
    }

    /**
     * The JVM name differs because the getter of the selectedDonation property already compiles to
     * getSelectedDonation.
     */
    @JvmName("getSelectedDonationList")
    fun getSelectedDonation(): List<Donation> = donationList.value.filter { it.count > 0 }

    private fun countTotalDonation() {
        var total = 0
        getSelectedDonation().forEach {
            it.copy().apply {
                // A null amount counts as 1 per unit: counts of 2 at amount 5000 and 1 with no
                // amount give 10001.
                total += count * (amount ?: 1)
            }
        }

        // postValue works from any thread, but observers may see only the last of several quick
        // posts.
        totalDonation.postValue(total)
    }

    fun getDonation(
        filterPayload: FilterPayload
    ) {
        viewModelScope.launch {

            userData = userRepository.getUser()

            when (val result =
                shipmentRepository.getDonation(filterPayload)) {
                is Result.Success -> {

                    // The map's result is not kept; counts are written onto the result objects
                    // themselves, so they reach _donationListResult through result.data.
                    result.data?.results?.map {
                        selectedDonation?.items?.find { d -> d.code == it.code }
                            ?.let { d -> it.count = d.count }
                        it
                    }

                    _donationListResult.value = result.data
                    // True for an empty page, and null when the results are null.
                    donationListCount.value = result.data?.results?.isEmpty()
                }
                is Result.Error -> {
                    handleGenericError(
                        result.exception,
                        userRepository,
                        settingRepository
                    )
                    isLoading.value = false
                }
                else -> {}
            }
        }
    }

}
