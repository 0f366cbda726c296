package com.ixvadex.shipment.ui.detail

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.WorkaroundMapFragment
import com.ixvadex.dialog.ToastDialog
import com.ixvadex.extension.getDp
import com.ixvadex.extension.getPx
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.shipment.R.ShipmentViewIds
import com.ixvadex.shipment.R.drawable
import com.ixvadex.utils.SizeUtils

// Excerpt: this file shows part of the TransactionDetailFragment class. This part sets up the
// bottom sheet, the map and banner heights, and the package, shipping and status lists.
// Members used here, declared in other parts:
//   val viewModel: ShipmentDetailViewModel
//   private fun scrollDetailIntoView()
//   private fun onExpandStatusClicked(view: View)
//   private fun handleRating()
class TransactionDetailFragment : BaseFragment(), OnMapReadyCallback,
    GoogleMap.OnMapLoadedCallback {

    companion object

    private var detailSheetBehavior: BottomSheetBehavior<NestedScrollView>? = null

    private var expandStatusOrderAdapter: ExpandStatusOrderAdapter? = null
    private lateinit var packageAdapter: PackageAdapter
    private lateinit var shippingAdapter: ShippingAdapter


    /**
     * Applies the bottom sheet peek height and the bottom margin of bottomBaseLayout from the
     * measured content height. If content has no valid measurement yet, the work waits for its
     * next layout pass.
     */
    private fun updateShipmentDetailHeight(squareHeight: Boolean = false) {
        val view = requireView().findViewById<CoordinatorLayout>(ShipmentViewIds.content)
        // A height is trusted only after a layout has finished and none is pending. Otherwise the
        // measured heights could be zero or stale.
        if (ViewCompat.isLaidOut(view!!) && !view.isLayoutRequested) {
            val height: Int = view.getMeasuredHeight()
            val detailLayoutParams = requireView().findViewById<View>(ShipmentViewIds.bottomBaseLayout)!!.layoutParams as ConstraintLayout.LayoutParams
            // squareHeight gives a peek of content height minus toolbar, expand-status button and
            // getPx(250). For example, 1800 - 150 - 120 - 750 gives a peek of 780.
            if (squareHeight) {
                val computed = height - requireView().findViewById<ConstraintLayout>(ShipmentViewIds.toolbar)!!.measuredHeight - requireView().findViewById<ConstraintLayout>(ShipmentViewIds.buttonExpandStatus)!!.measuredHeight - getPx(250)
                // The behavior is null until setupSlideUpShipmentDetail has run, so an earlier
                // call changes only the margin.
                detailSheetBehavior?.setPeekHeight(computed)
                context?.let { c ->
                    detailLayoutParams.bottomMargin = SizeUtils.setPxToDp(c, getDp(computed) - 60)
                }
                // Resets the sheet's content to the top so the new peek shows its first rows.
                requireView().findViewById<NestedScrollView>(ShipmentViewIds.detailSlideUp)!!.scrollTo(0, 0)
            } else {
                detailSheetBehavior?.setPeekHeight(getPx(100))
                context?.let { c ->
                    detailLayoutParams.bottomMargin = SizeUtils.setPxToDp(c, 40)
                }
                requireView().findViewById<NestedScrollView>(ShipmentViewIds.detailSlideUp)!!.scrollTo(0, 0)
            }
            requireView().findViewById<View>(ShipmentViewIds.bottomBaseLayout)!!.layoutParams = detailLayoutParams
        } else {
            // One-shot listener: it removes itself before doing any work, so it runs on a single
            // layout only. Repeated calls before layout each add their own listener.
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)
                    val height = view.getMeasuredHeight()
                    val detailLayoutParams = requireView().findViewById<View>(ShipmentViewIds.bottomBaseLayout)!!.layoutParams as ConstraintLayout.LayoutParams
                    if (squareHeight) {
                        val computed = height - requireView().findViewById<ConstraintLayout>(ShipmentViewIds.toolbar)!!.measuredHeight - requireView().findViewById<ConstraintLayout>(ShipmentViewIds.buttonExpandStatus)!!.measuredHeight - getPx(250)
                        detailSheetBehavior?.setPeekHeight(computed)
                        context?.let { c ->
                            detailLayoutParams.bottomMargin = SizeUtils.setPxToDp(c, getDp(computed) - 60)
                        }
                        requireView().findViewById<NestedScrollView>(ShipmentViewIds.detailSlideUp)!!.scrollTo(0, 0)
                    } else {
                        detailSheetBehavior?.setPeekHeight(getPx(100))
                        context?.let { c ->
                            detailLayoutParams.bottomMargin = SizeUtils.setPxToDp(c, 40)
                        }
                        requireView().findViewById<NestedScrollView>(ShipmentViewIds.detailSlideUp)!!.scrollTo(0, 0)
                    }
                    requireView().findViewById<View>(ShipmentViewIds.bottomBaseLayout)!!.layoutParams = detailLayoutParams
                }
            })
        }
        // Runs on every call, whichever branch ran above. It does its own laid-out check, so it
        // may finish on a different layout pass than the peek update.
        setupMapHeight()
    }

    /**
     * Gives the background scroll view, the map fragment's view and the order banner the same
     * height. That height is content height minus getPx(60), toolbar and expand-status button, so
     * the three line up.
     */
    private fun setupMapHeight() {
        val view = requireView().findViewById<CoordinatorLayout>(ShipmentViewIds.content)
        if (ViewCompat.isLaidOut(view!!) && !view.isLayoutRequested) {
            val height: Int = view.getMeasuredHeight()

            val computed = height - getPx(60) - requireView().findViewById<ConstraintLayout>(ShipmentViewIds.toolbar)!!.measuredHeight - requireView().findViewById<ConstraintLayout>(ShipmentViewIds.buttonExpandStatus)!!.measuredHeight
            val scrollLayoutParams = requireView().findViewById<NestedScrollView>(ShipmentViewIds.backgroundScrollView)!!.layoutParams as? ConstraintLayout.LayoutParams
            scrollLayoutParams?.height = computed
            requireView().findViewById<NestedScrollView>(ShipmentViewIds.backgroundScrollView)!!.layoutParams = scrollLayoutParams

            // Expects the map child fragment to be attached by now. The hard cast throws if it is
            // missing or of another type.
            val mapFragment = childFragmentManager.findFragmentById(ShipmentViewIds.map) as WorkaroundMapFragment
            val mapLayoutParams = mapFragment.view?.layoutParams as? ConstraintLayout.LayoutParams
            mapLayoutParams?.height = computed
            mapFragment.view?.layoutParams = mapLayoutParams


            val orderBannerLayoutParams = requireView().findViewById<ConstraintLayout>(ShipmentViewIds.orderBannerLayout)!!.layoutParams as? ConstraintLayout.LayoutParams
            orderBannerLayoutParams?.height = computed
            requireView().findViewById<ConstraintLayout>(ShipmentViewIds.orderBannerLayout)!!.layoutParams = orderBannerLayoutParams
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)
                    val height = view.getMeasuredHeight()

                    val computed = height - getPx(60) - requireView().findViewById<ConstraintLayout>(ShipmentViewIds.toolbar)!!.measuredHeight - requireView().findViewById<ConstraintLayout>(ShipmentViewIds.buttonExpandStatus)!!.measuredHeight
                    val scrollLayoutParams = requireView().findViewById<NestedScrollView>(ShipmentViewIds.backgroundScrollView)!!.layoutParams as? ConstraintLayout.LayoutParams
                    scrollLayoutParams?.height = computed
                    requireView().findViewById<NestedScrollView>(ShipmentViewIds.backgroundScrollView)!!.layoutParams = scrollLayoutParams

                    val mapFragment = childFragmentManager.findFragmentById(ShipmentViewIds.map) as WorkaroundMapFragment
                    val mapLayoutParams = mapFragment.view?.layoutParams as? ConstraintLayout.LayoutParams
                    mapLayoutParams?.height = computed
                    mapFragment.view?.layoutParams = mapLayoutParams


                    val orderBannerLayoutParams = requireView().findViewById<ConstraintLayout>(ShipmentViewIds.orderBannerLayout)!!.layoutParams as? ConstraintLayout.LayoutParams
                    orderBannerLayoutParams?.height = computed
                    requireView().findViewById<ConstraintLayout>(ShipmentViewIds.orderBannerLayout)!!.layoutParams = orderBannerLayoutParams
                }
            })
        }
    }

    private fun setupSlideUpShipmentDetail() {
        detailSheetBehavior = BottomSheetBehavior.from(requireView().findViewById<NestedScrollView>(ShipmentViewIds.detailSlideUp)!!)
        detailSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                // A NaN offset is treated as 0 so the comparisons below stay meaningful.
                val value: Float = if (slideOffset.isNaN()) 0f else slideOffset

                // Once the sheet has slid at least 0.3 toward expanded, tooltipSwipe is cleared
                // while showTooltipSwipe is set.
                if (value >= 0.3f) {
                    if (viewModel.showTooltipSwipe) {
                        viewModel.tooltipSwipe = false
                    }
                }
                detailSheetBehavior?.let {
                    // Only a user drag below full expansion hides the separator and switches to
                    // the draggable background. Settling and programmatic moves leave them as they
                    // are.
                    if (it.state == BottomSheetBehavior.STATE_DRAGGING) {
                        if (slideOffset < 1) {
                            setSeparator(false)
                            val background = requireView().findViewById<NestedScrollView>(ShipmentViewIds.detailSlideUp)
                            background?.background = ContextCompat.getDrawable(requireContext(), drawable.bg_dragable)
                        }


                    }
                }
            }

            override fun onStateChanged(bottonSheet: View, state: Int) {
                // Reaching STATE_EXPANDED restores the separator and a plain white background,
                // undoing the drag styling.
                if (state == BottomSheetBehavior.STATE_EXPANDED) {
                    setSeparator(true)
                    requireView().findViewById<NestedScrollView>(ShipmentViewIds.detailSlideUp)!!.setBackgroundColor(Color.WHITE)
                }

            }
        })

        // The adapters start empty and receive their data later.
        packageAdapter = PackageAdapter.getInstance(emptyList())

        // Nested scrolling is off so the lists scroll with the sheet's NestedScrollView instead of
        // on their own.
        requireView().findViewById<RecyclerView>(ShipmentViewIds.listPackage)!!.isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(ShipmentViewIds.listPackage)!!.layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(ShipmentViewIds.listPackage)!!.adapter = packageAdapter

        shippingAdapter = ShippingAdapter.getInstance(emptyList())
        shippingAdapter.setListener(object : ShippingAdapter.AdapterListener {
            override fun onInfoClicked(data: String) {
                // Shows the tapped info text in a ToastDialog with duration argument 0.
                ToastDialog.makeText(childFragmentManager, data, 0)
            }
        })
        requireView().findViewById<RecyclerView>(ShipmentViewIds.listShippingDetail)!!.isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(ShipmentViewIds.listShippingDetail)!!.layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(ShipmentViewIds.listShippingDetail)!!.adapter = shippingAdapter

        expandStatusOrderAdapter = ExpandStatusOrderAdapter.getInstance(emptyList())
        requireView().findViewById<RecyclerView>(ShipmentViewIds.expandStatusList)!!.isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(ShipmentViewIds.expandStatusList)!!.layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(ShipmentViewIds.expandStatusList)!!.adapter = expandStatusOrderAdapter
        requireView().findViewById<TextView>(ShipmentViewIds.showDetailBtn)!!.setOnClickListener {
            if (requireView().findViewById<RecyclerView>(ShipmentViewIds.listShippingDetail)!!.visibility == View.GONE) {
                visible(requireView().findViewById<RecyclerView>(ShipmentViewIds.listShippingDetail)!!)
                // Posted so the scroll runs after the newly visible list has been laid out and its
                // height is known.
                requireView().findViewById<NestedScrollView>(ShipmentViewIds.detailSlideUp)!!.post { scrollDetailIntoView() }
                requireView().findViewById<TextView>(ShipmentViewIds.showDetailBtn)!!.text = getString(R.string.hide_details)
            } else {
                gone(requireView().findViewById<RecyclerView>(ShipmentViewIds.listShippingDetail)!!)
                requireView().findViewById<TextView>(ShipmentViewIds.showDetailBtn)!!.text = getString(R.string.show_details)
            }
        }
        // The shipping detail list always starts collapsed, so the button label starts as show
        // details.
        gone(requireView().findViewById<RecyclerView>(ShipmentViewIds.listShippingDetail)!!)
        if (requireView().findViewById<RecyclerView>(ShipmentViewIds.listShippingDetail)!!.visibility == View.GONE) {
            requireView().findViewById<TextView>(ShipmentViewIds.showDetailBtn)!!.text = getString(R.string.show_details)
        } else {
            requireView().findViewById<TextView>(ShipmentViewIds.showDetailBtn)!!.text = getString(R.string.hide_details)
        }
        requireView().findViewById<ConstraintLayout>(ShipmentViewIds.buttonExpandStatus)!!.setOnClickListener { view -> onExpandStatusClicked(view) }

        // Called last, after the sheet callback and lists are wired.
        handleRating()

    }

}
