/*
 * Sets up the market screen. On create it asks the view model for products and categories using
 * one fixed filter. It wires the cart card to open shipment creation, or login if the user is not
 * signed in. It then shows or hides the card whenever the view model's addToCartEvent fires. The
 * observer reads cartQuantity and cartProduct when the event arrives, so the view model must set
 * them before it posts the event.
 */
package com.ixvadex.market

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.ixvadex.ModuleNavigator
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.utils.SizeUtils
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MarketActivity : MarketBaseActivity() {


    /**
     * Built on first access. NONE skips locking, so the view model must only be reached from the
     * main thread.
     */
    override val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<MarketViewModel>()
    }

    private lateinit var mNavController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.market_activity)

        // Both requests share this payload: fixed coordinates, an ascending created_at sort, page
        // 1 of 10 items and an empty search.
        val payload = FilterPayload(
            longitude = 106.85939,
            latitude = -6.295518,
            product_status = listOf("paxel_market", "promo_product", "new_user_promo"),
            sort_type = "asc",
            sort_by = "created_at",
            page = 1,
            limit = 10,
            search_param = ""
        )
        viewModel.getProductList(payload)
        viewModel.getCategoryList(payload)

        // Sign-in is checked at click time, so a login that happens after onCreate is picked up.
        findViewById<CardView>(R.id.cardCart).setOnClickListener {
            if (viewModel.isSignIn()) {
                val intent = Intent(
                    this,
                    Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity")
                )
                // The same code, 601, is sent both as an extra and as the result request code.
                intent.putExtra(
                    "request_code",
                    601
                )
                startActivityForResult(
                    intent,
                    601
                )
            } else {
                ModuleNavigator().navigate(this, "com.ixvadex.auth.login.LoginActivity")
            }

        }

        // Looked up after setContentView, because the nav host view must already be inflated.
        mNavController = findNavController(R.id.market_nav_host_fragment)

        // true always hides the card. false shows it only when the quantity is positive.
        viewModel.addToCartEvent.observe(this, Observer {
            if (it) {
                hideCart()
            } else {
                if (viewModel.cartQuantity > 0) {
                    // For example, a normal_price of 5000 and a quantity of 3 gives "3 | 15000".
                    // With no product the price falls back to 1, so the shown price equals the
                    // quantity.
                    val price = (viewModel.cartProduct?.normal_price ?: 1) * viewModel.cartQuantity
                    findViewById<TextView>(R.id.textProduct).text = "${viewModel.cartQuantity} | $price"
                    showCart()
                } else {
                    hideCart()
                }
            }
        })
    }

    fun showCart() {
        // Fades the card in and lifts it 24 units above its layout position over 100 ms.
        val y = SizeUtils.setPxToDp(this, 24)
        findViewById<CardView>(R.id.cardCart).animate()
            .alpha(1f)
            .translationY(-y.toFloat())
            .setDuration(100)
    }

    fun hideCart() {
        // Fades the card out and pushes it 80 units down, out of view.
        val y = SizeUtils.setPxToDp(this, 80)

        findViewById<CardView>(R.id.cardCart).animate()
            .alpha(0f)
            .translationY(y.toFloat())
            .setDuration(100)
    }
}
