/*
 * Shows one product's details and lets the user change its quantity, sending the product to the
 * shared MarketViewModel cart after every change. On creation it registers the current quantity,
 * fills the views through updateUI and then runs updateCart. The product taken from args is the
 * shared mutable state: the add, plus and minus listeners change its quantity and call updateCart,
 * which sends it again, swaps buttonAdd and layoutButtonAdded, and refreshes the count and
 * subtotal texts. Clicking the added layout starts shipment creation for a signed-in user and
 * opens login otherwise.
 */
package com.ixvadex.market.ui.detail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.ixvadex.Constants
import com.ixvadex.ModuleNavigator
import com.ixvadex.data.model.product.Product
import com.ixvadex.extension.switchWithView
import com.ixvadex.market.MarketViewModel
import com.ixvadex.market.R
import com.ixvadex.utils.NumberUtils
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class ProductDetailFragment : Fragment() {
    /**
     * navArgs parses the arguments once and caches them, so args.product is the same object on
     * every access and quantity changes made by the listeners persist while the fragment lives.
     */
    val args by navArgs<ProductDetailFragmentArgs>()
    /**
     * NONE skips synchronisation, which holds because every use here runs on the main thread in
     * lifecycle or click callbacks.
     */
    private val viewModel: MarketViewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel<MarketViewModel>() }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_product_detail, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Sends the product to the cart before updateUI, which compares viewModel.cartProduct
        // against this product's id.
        viewModel.addToCart(args.product, args.product.quantity, true)
        updateUI()
        updateCart()

        // view is non-null here because onActivityCreated runs after onCreateView has returned the
        // inflated layout.
        view!!.findViewById<LinearLayout>(R.id.layoutButtonAdded).setOnClickListener { v ->
            if (viewModel.isSignIn()) {
                // The activity class is found by name at run time, so Class.forName throws
                // ClassNotFoundException if it is absent from the build.
                val intent = Intent(
                        context,
                        Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity")
                )
                intent.putExtra("request_code", Constants.CREATE_SHIPMENT)
                // Started through the activity, so the result is delivered to the activity's
                // onActivityResult rather than to this fragment.
                requireActivity().startActivityForResult(
                        intent,
                        Constants.CREATE_SHIPMENT
                )
            } else {
                ModuleNavigator().navigate(requireActivity() as AppCompatActivity, "com.ixvadex.auth.login.LoginActivity")
            }
        }

    }

    private fun updateUI() {

        args.product.let { currentProduct ->
            if (currentProduct.image.isNotEmpty()) {
                Glide.with(requireActivity())
                        .load(currentProduct.image)
                        .into(view!!.findViewById<ImageView>(R.id.imageProduct))
            }
            view!!.findViewById<TextView>(R.id.textName).text = currentProduct.name
            view!!.findViewById<TextView>(R.id.textPrice).text =
                    NumberUtils.toIDR(currentProduct.normal_price)
            view!!.findViewById<TextView>(R.id.textDescription).text =
                    currentProduct.description.indo

            // The buttons are swapped here only when the cart product matches this one; updateCart
            // decides their visibility again immediately afterwards.
            if (viewModel.cartProduct?.id == currentProduct.id) {
                if (currentProduct.quantity > 0) {
                    view!!.findViewById<Button>(R.id.buttonAdd)
                            .switchWithView(view!!.findViewById<LinearLayout>(R.id.layoutButtonAdded))
                } else {
                    view!!.findViewById<LinearLayout>(R.id.layoutButtonAdded).switchWithView(view!!.findViewById<Button>(R.id.buttonAdd))
                }
            }

            // buttonAdd and btnPlus both add one, so the first add from zero turns quantity 0 into
            // 1 and updateCart shows the added layout.
            view!!.findViewById<Button>(R.id.buttonAdd).setOnClickListener {
                currentProduct.quantity = currentProduct.quantity.plus(1)
                updateCart()
            }
            view!!.findViewById<ImageView>(R.id.btnPlus).setOnClickListener {
                currentProduct.quantity = currentProduct.quantity.plus(1)
                updateCart()
            }
            view!!.findViewById<ImageView>(R.id.btnMin).setOnClickListener {
                // Quantity never drops below zero; at 0 it stays 0, but updateCart still runs and
                // re-sends the product.
                if (currentProduct.quantity > 0) {
                    currentProduct.quantity = currentProduct.quantity.minus(1)
                }
                updateCart()
            }
        }
    }

    fun updateCart() {
        viewModel.addToCart(args.product, args.product.quantity, true)
        // A quantity below 1 shows buttonAdd, and 1 or more shows layoutButtonAdded.
        if (args.product.quantity < 1) {
            view!!.findViewById<LinearLayout>(R.id.layoutButtonAdded)
                    .switchWithView(view!!.findViewById<Button>(R.id.buttonAdd))
        } else {
            view!!.findViewById<Button>(R.id.buttonAdd)
                    .switchWithView(view!!.findViewById<LinearLayout>(R.id.layoutButtonAdded))
        }
        // The subtotal is shown unformatted, unlike textPrice: quantity 3 at a price of 15000
        // gives the text "3 |" followed by the raw product of those two values.
        val productPrice = args.product.quantity.times(args.product.normal_price)
        view!!.findViewById<TextView>(R.id.textProduct).text =
                "${args.product.quantity} | ${productPrice}"
        view!!.findViewById<TextView>(R.id.textCount).text =
                "${args.product.quantity}"
    }

}
