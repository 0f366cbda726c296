/*
 * Shows the product list from the activity-wide MarketViewModel in a two-column grid and turns row
 * events into navigation or cart changes. Setup runs once the activity is created. The list is
 * observed, the RecyclerView is wired to one adapter kept for the fragment's lifetime, and the
 * callback maps the adapter's event ids to actions.
 */
package com.ixvadex.market.ui.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvadex.market.MarketViewModel
import com.ixvadex.market.R
import com.ixvadex.market.ui.market.ProductAdapter

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ProductFragment : Fragment() {
    /**
     * Shared through Koin with other fragments of the same activity, so they all see the same
     * product list.
     */
    private val viewModel by sharedViewModel<MarketViewModel>()

    private var productAdapter = ProductAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_product, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        productPopular()

    }

    private fun productPopular() {
        // Tied to the view lifecycle, so the observer is removed when the view is destroyed and
        // added again with the next view.
        viewModel.productList.observe(viewLifecycleOwner) {
            productAdapter.notifyDataSetChanged(it)
        }
        with(requireView().findViewById<RecyclerView>(R.id.listProduct)) {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = productAdapter
        }
        productAdapter.addOnItemChangeListener { product, position, id ->
            when (id) {
                0L -> {
                    //detail
                    val action = ProductFragmentDirections.actionProductFragmentToProductDetailFragment(product)
                    findNavController().navigate(action)
                }
                1L -> {
                    productAdapter.addToCart(position)
                }
                2L -> {
                    productAdapter.minFromCart(position)
                }
                3L -> {
                    productAdapter.addToCart(position)
                }
            }
        }


    }
}
