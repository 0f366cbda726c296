package com.ixvadex.create_shipment.ui.createShipment

import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.Analytics
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.settings.PaxelRecycleBag
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible

class CreateShipmentFragment : BaseFragment() {

    companion object

    lateinit var extraBagAdapter: RecycleExtraBagAdapter
        private set

    private fun setupRecycle() {
        // Only these view toggles and fetches depend on the recycle service; the observers and
        // adapter below are wired for every service type.
        if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {
            requireView().findViewById<LinearLayout>(R.id.packageDetailContainer).gone()
            requireView().findViewById<LinearLayout>(R.id.wasteType).visible()
            requireView().findViewById<LinearLayout>(R.id.extraBag).visible()

            updatePackageDetail()

            // Without user data the language defaults to "id"; any value but "en" uses the Bahasa
            // description.
            val lang = viewModel.userData?.language ?: "id"
            // Only an exact total of 0f picks the first-bag content; missing user data gives false
            // here and falls back to "extra_bag".
            val useNewBag = viewModel.userData?.totalObtainedTree == 0f
            val bagContentName = if (useNewBag) "extra_bag_1st" else "extra_bag"
            val bagContent = viewModel.contentText?.firstOrNull { it.name == bagContentName }
            val descriptionRaw = if (lang == "en") {
                bagContent?.description
            } else {
                bagContent?.descriptionBahasa
            }
            // First-bag text keeps "{newline}" as written, other text gets single line breaks. The
            // limit observer below replaces this text with double line breaks once it emits.
            requireView().findViewById<TextView>(R.id.textDesc).text =
                if (useNewBag) {
                    descriptionRaw ?: ""
                } else {
                    (descriptionRaw ?: "").replace("{newline}", "\n")
                }

            viewModel.getPaxelRecyleBag()
            viewModel.getPaxelRecyleLimit()
        }

        viewModel.getObservablePaxelRecycleLimit()
            .observe(viewLifecycleOwner) { _ ->
                val bagContentName = if (viewModel.userData?.totalObtainedTree == 0f) {
                    "extra_bag_1st"
                } else {
                    "extra_bag"
                }
                val lang = viewModel.userData?.language ?: "id"
                val bagContent = viewModel.contentText?.firstOrNull { it.name == bagContentName }
                requireView().findViewById<TextView>(R.id.textDesc).text =
                    if (lang == "en") {
                        bagContent?.description?.replace("{newline}", "\n\n") ?: ""
                    } else {
                        bagContent?.descriptionBahasa?.replace("{newline}", "\n\n") ?: ""
                    }
            }

        requireView().findViewById<RecyclerView>(R.id.extraBagList).apply {
            adapter = extraBagAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
        // Disabling nested scrolling lets the list scroll with its parent instead of on its own.
        requireView().findViewById<RecyclerView>(R.id.extraBagList).isNestedScrollingEnabled = false

        viewModel.getObservablePaxelRecycleBag()
            .observe(viewLifecycleOwner) { list: List<PaxelRecycleBag> ->
                if (viewModel.userData?.totalObtainedTree == 0f) {
                    // First-time user with nothing chosen yet: the first bag is preselected with
                    // count 1. This expects the emitted list to hold at least one bag.
                    if (viewModel.selectedExtraBag == null) {
                        list[0].count = 1
                        extraBagAdapter.update(list, true)
                        // Storing the list means later emissions take the else branch and keep the
                        // user's counts.
                        viewModel.selectedExtraBag = list
                        updateWasteType()
                        updateBagRecycle()
                        updatePackageDetail()
                        updateExtraPackaging()
                        updateDonation()
                        updatePaymentDetail()
                        // Record one analytics event per selected bag
                        viewModel.selectedExtraBag?.filter { it.count > 0 }?.forEach { bag ->
                            Analytics.recordEvent(
                                requireActivity().applicationContext,
                                "Extra Bag On Shipment Creation",
                                HashMap<String, Any>().apply {
                                    put("Bag Quantity", bag.count)
                                    // Null dimension and price are sent as "", since the map
                                    // cannot hold null values.
                                    put("Bag Dimension", bag.dimention ?: "")
                                    put("Service Type", viewModel.shipmentServiceType)
                                    put("Bag Amount", bag.price ?: "")
                                }
                            )
                        }
                    } else {
                        // Non-null here, as checked just above.
                        extraBagAdapter.update(viewModel.selectedExtraBag!!, true)
                    }
                } else {
                    if (viewModel.selectedExtraBag == null) {
                        extraBagAdapter.update(list, false)
                    } else {
                        extraBagAdapter.update(viewModel.selectedExtraBag!!, false)
                    }
                }
            }

        extraBagAdapter.addOnItemChangeListener {
            viewModel.selectedExtraBag = it
            // Cleared before the update calls below run, in the same order as the first-bag
            // preselection.
            viewModel.costTotal = 0
            updateWasteType()
            updateBagRecycle()
            updatePackageDetail()
            updateExtraPackaging()
            updateDonation()
            updatePaymentDetail()
            // Record one analytics event per selected bag
            viewModel.selectedExtraBag?.filter { it.count > 0 }?.forEach { bag ->
                Analytics.recordEvent(
                    requireActivity().applicationContext,
                    "Extra Bag On Shipment Creation",
                    HashMap<String, Any>().apply {
                        put("Bag Quantity", bag.count)
                        put("Bag Dimension", bag.dimention ?: "")
                        put("Service Type", viewModel.shipmentServiceType)
                        put("Bag Amount", bag.price ?: "")
                    }
                )
            }
        }

        requireView().findViewById<TextView>(R.id.buttonWasteType).setOnClickListener {
            findNavController().navigate(CreateShipmentFragmentDirections.actionCreateShipmentFragmentToWasteType())
        }
    }

}
