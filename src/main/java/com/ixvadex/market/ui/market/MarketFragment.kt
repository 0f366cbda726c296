/*
 * Builds the market screen from three lists: hard-coded hot-deal banners in a snapping horizontal
 * list, popular products from the shared MarketViewModel in another horizontal list, and
 * categories in a three-column grid. onActivityCreated wires each list in turn once the view
 * exists, since every setup calls requireView(). Product and category data flow in through
 * LiveData observed on viewLifecycleOwner. Product clicks either navigate to the detail screen or
 * go through addToCart to the view model, whose addToCartEvent then pushes cart state back into
 * the product adapter.
 */
package com.ixvadex.market.ui.market

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView.HORIZONTAL

import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.product.Product
import com.ixvadex.decorator.GridDecorator
import com.ixvadex.decorator.MarginRecyclerViewDecorator
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.market.MarketViewModel
import com.ixvadex.market.R

import kotlin.LazyThreadSafetyMode.NONE

import kotlinx.android.synthetic.main.market_fragment.view.*

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class MarketFragment : BaseFragment() {

    /**
     * getSharedViewModel scopes the view model to the host activity, so cart state outlives this
     * fragment's view. The lazy delegate takes no lock, so it is meant to be read on the main
     * thread.
     */
    private val viewModel: MarketViewModel by lazy(NONE) { getSharedViewModel<MarketViewModel>() }

    /**
     * The adapters are fields, so they keep their items across view recreation, while each new
     * RecyclerView gets its own layout manager and decoration.
     */
    private val hotDealAdapter = HotDealAdapter()
    private val productAdapter = ProductAdapter()
    private val categoryAdapter = CategoryAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.market_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setToolbarTitle(com.ixvadex.R.string.paxel_market)

        hotDealHandle()
        productPopular()
        categoryProduct()
    }

    private fun hotDealHandle() {
        val hotDeals = listOf(
                HotDeal(
                        "Party into the New Year with RP70k off !",
                        "https://3.bp.blogspot.com/-lodMG_LmYhs/W8bgMMCF5GI/AAAAAAAASMg/uVIb7rUV76QSFk_fgu4o1bYHHyAAwTp5ACPcBGAYYCw/s1600/2018-10-17%2B02.05.39%2B1.jpg"
                ),
                HotDeal(
                        "Party into the New Year with RP70k off !",
                        "https://3.bp.blogspot.com/-lodMG_LmYhs/W8bgMMCF5GI/AAAAAAAASMg/uVIb7rUV76QSFk_fgu4o1bYHHyAAwTp5ACPcBGAYYCw/s1600/2018-10-17%2B02.05.39%2B1.jpg"
                ),
                HotDeal(
                        "Party into the New Year with RP70k off !",
                        "https://3.bp.blogspot.com/-lodMG_LmYhs/W8bgMMCF5GI/AAAAAAAASMg/uVIb7rUV76QSFk_fgu4o1bYHHyAAwTp5ACPcBGAYYCw/s1600/2018-10-17%2B02.05.39%2B1.jpg"
                )
        )

        hotDealAdapter.notifyDataSetChanged(hotDeals)

        // getDimension returns pixels as a float, and toInt drops the fraction.
        val marginSize = resources.getDimension(com.ixvadex.R.dimen.dp24).toInt()
        val marginSmallSize = resources.getDimension(com.ixvadex.R.dimen.dp4).toInt()

        val decorator = MarginRecyclerViewDecorator(marginSize, marginSmallSize)
        val layoutManager = LinearLayoutManager(requireContext(), HORIZONTAL, false)

        requireView().apply {
            listHotDeals.layoutManager = layoutManager
            listHotDeals.adapter = hotDealAdapter
            listHotDeals.addItemDecoration(decorator)

            // LinearSnapHelper settles the banner nearest the centre into place when scrolling
            // stops.
            val snapHelper = LinearSnapHelper()
            snapHelper.attachToRecyclerView(listHotDeals)

            pageIndicator.attachTo(listHotDeals)
        }
    }

    private fun productPopular() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // rebuilt view does not pile up duplicate observers.
        viewModel.productList.observe(viewLifecycleOwner, Observer { productList ->
            productAdapter.notifyDataSetChanged(productList)
        })

        // When the view model already holds a cart product, the adapter is brought up to date with
        // it and its quantity before the add is sent again through addToCart.
        viewModel.cartProduct?.let { cartProduct ->
            productAdapter.forceUpdate(cartProduct, viewModel.cartQuantity)
            addToCart(cartProduct)
        }

        val marginSize = resources.getDimension(com.ixvadex.R.dimen.dp18).toInt()

        val decorator = MarginRecyclerViewDecorator(marginSize, 0)
        val layoutManager = LinearLayoutManager(requireContext(), HORIZONTAL, false)

        requireView().apply {
            listProduct.layoutManager = layoutManager
            listProduct.adapter = productAdapter
            listProduct.addItemDecoration(decorator)

            labelSeeAll.setOnSingleClickListener {
                findNavController().navigate(MarketFragmentDirections.actionMarketFragmentToProductFragment())
            }
        }

        // A zero id opens the product detail, any other value adds the product to the cart
        productAdapter.addOnItemChangeListener { product: Product, quantity: Int, header: Long ->
            when (header) {
                0L -> findNavController().navigate(MarketFragmentDirections.actionMarketFragmentToProductDetailFragment(product))
                else -> addToCart(product)
            }
        }

        // Each event re-reads cartProduct and cartQuantity from the view model rather than using
        // the event value. Nothing happens while cartProduct is null.
        viewModel.addToCartEvent.observe(viewLifecycleOwner, {
            viewModel.cartProduct?.let { cartProduct ->
                productAdapter.forceUpdate(cartProduct, viewModel.cartQuantity)
            }
        })
    }

    /**
     * Passes the quantity of the adapter's selected entry, or 0 when getProductSelected returns
     * null.
     */
    private fun addToCart(product: Product) {
        productAdapter.getProductSelected()?.let {
            viewModel.addToCart(product, it.quantity)
        } ?: run {
            viewModel.addToCart(product, 0)
        }
    }

    private fun categoryProduct() {
        viewModel.categoryList.observe(viewLifecycleOwner, Observer { categoryList ->
            categoryAdapter.notifyDataSetChanged(categoryList)
        })

        val marginSize = resources.getDimension(com.ixvadex.R.dimen.dp4)
        val widthSpace = resources.getDimension(com.ixvadex.R.dimen.dp8).toInt()

        val decorator = GridDecorator(widthSpace)
        // Three columns, with GridDecorator given the dp8 size in whole pixels as its spacing.
        val layoutManager = GridLayoutManager(requireContext(), 3)

        requireView().apply {
            listCategory.layoutManager = layoutManager
            listCategory.adapter = categoryAdapter
            listCategory.addItemDecoration(decorator)
        }
    }
}
