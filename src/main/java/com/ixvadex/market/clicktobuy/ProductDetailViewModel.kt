/*
 * Turns the product on the detail screen and the picked variant into a one-item CheckoutProduct.
 * set() stores the product and publishes it to observers. generateCheckoutProduct() reads the
 * current fields and emits the result once through checkoutProductGenerated.
 */
package com.ixvadex.market.clicktobuy

import androidx.lifecycle.MutableLiveData

import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.model.market.MarketProduct
import com.ixvadex.data.model.market.MarketProductVariant
import com.ixvadex.data.model.market.request.CheckoutProduct
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.market.MarketRepository

class ProductDetailViewModel (private val userRepository: UserRepository,
                              private val marketRepository: MarketRepository
) : BaseViewModel() {

    var marketProduct: MarketProduct? = null

    var productDetail: MarketProduct? = null
    var selectedVariant: MarketProductVariant? = null

    var position: Int? = null

    var observableProductDetail: MutableLiveData<MarketProduct> = MutableLiveData()

    var checkoutProduct: CheckoutProduct? = null
    var checkoutProductGenerated: SingleLiveEvent<CheckoutProduct> = SingleLiveEvent()

    fun set(detail: MarketProduct) {
        productDetail = detail
        observableProductDetail.value = detail
    }

    fun generateCheckoutProduct(){

        // Each value prefers the selected variant, then the product, then an empty string.
        val productId = selectedVariant?.id ?: productDetail?.productId ?: ""
        val productName = selectedVariant?.name ?: productDetail?.productName ?: ""
        val variantName = selectedVariant?.name
        val thumbnail = if (!selectedVariant?.thumbnail.isNullOrEmpty()) selectedVariant?.thumbnail else productDetail?.thumbnail
        val imgUrl = thumbnail ?: ""
        // Variant pricing applies only when marketProduct has variants: a picked variant's price,
        // else regularPrice, else 0; otherwise productDetail.price or 0. Example: two variants,
        // none picked, regularPrice 50 gives 50.
        val price = if ((marketProduct?.variants?.size ?: 0) > 0) selectedVariant?.price ?: (productDetail?.regularPrice ?: 0) else productDetail?.price ?: 0
        val merchantName = productDetail?.merchantName ?: ""
        // Quantity is always 1, and position is read from productDetail, not from this class's
        // position property.
        val amount = 1
        val position:Int? = productDetail?.position

        val product = CheckoutProduct(productId, productName, variantName, imgUrl ,merchantName, amount, price, position)
        checkoutProductGenerated.value = product
    }

}
