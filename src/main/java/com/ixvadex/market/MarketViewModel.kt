/*
 * Loads market products and categories through the repository in viewModelScope coroutines and
 * exposes them as LiveData. It also keeps the current cart selection. Both loaders share one
 * in-flight counter, so isLoading stays true until the last request returns. addToCart stores the
 * quantity and product first, then posts a hide flag that the activity reacts to by reading those
 * fields.
 */
package com.ixvadex.market

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixvadex.Event
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.product.Category
import com.ixvadex.data.model.product.Product
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.market.MarketRepository
import kotlinx.coroutines.launch

class MarketViewModel(
    private val userRepository: UserRepository,
    private val marketRepository: MarketRepository
) : BaseViewModel() {

    /**
     * true means the cart card should be hidden, whatever the quantity.
     */
    private val _addToCartEvent = MutableLiveData<Boolean>()
    val addToCartEvent: LiveData<Boolean> get() = _addToCartEvent

    private val _cartState = MutableLiveData<Event<Boolean>>()
    val cartState: LiveData<Event<Boolean>> get() = _cartState

    private val _productList = MutableLiveData<List<Product>>()
    val productList: LiveData<List<Product>> get() = _productList

    private val _categoryList = MutableLiveData<List<Category>>()
    val categoryList: LiveData<List<Category>> get() = _categoryList

    var cartQuantity = 0
    var cartProduct: Product? = null
    var productDetail = false

    /**
     * Changed only inside viewModelScope coroutines on the main dispatcher, so plain increments do
     * not race.
     */
    private var activeLoads = 0

    /**
     * The fields are set before the LiveData value, because an active observer reads them as soon
     * as the value is set.
     */
    fun addToCart(product: Product, qty: Int, isHide: Boolean = false) {
        cartQuantity = qty
        cartProduct = product
        _addToCartEvent.value = isHide
    }

    fun getProductList(filterPayload: FilterPayload) {
        viewModelScope.launch {
            // With both loads started the count is 2. When the first returns it drops to 1 and
            // loading stays true. When the second returns it reaches 0 and loading turns false.
            activeLoads++
            isLoading.value = true
            val response = marketRepository.getProductList(filterPayload)

            when (response.status) {
                ResourceState.SUCCESS -> {
                    _productList.value = response.data
                }

                else -> {
                    // On failure the error is printed and the previous product list is kept.
                    println(response.error)
                }
            }
            activeLoads--
            isLoading.value = activeLoads > 0
        }
    }

    fun isSignIn(): Boolean {
        // Treats the user as signed in exactly when the stored API token is non-empty.
        return userRepository.getApiToken().isNotEmpty()
    }

    fun getCategoryList(filterPayload: FilterPayload) {
        viewModelScope.launch {
            activeLoads++
            isLoading.value = true
            val response = marketRepository.getCategoryList(filterPayload)

            when (response.status) {
                ResourceState.SUCCESS -> {
                    _categoryList.value = response.data
                }

                else -> {
                    // On failure the error is printed and the previous category list is kept.
                    println(response.error)
                }
            }
            activeLoads--
            isLoading.value = activeLoads > 0
        }
    }


}
