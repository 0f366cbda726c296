package com.ixvadex.create_shipment.ui.createShipment

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.create_shipment.R
import com.ixvadex.extension.invisibleAnimate
import com.ixvadex.extension.visibleAnimate
import kotlin.Pair

class CreateShipmentFragment : BaseFragment() {

    fun updateExtraPackaging() {

        if (viewModel.selectedExtraPackaging == null) {
            viewModel.costExtraPackaging.clear()
        }
        viewModel.selectedExtraPackaging?.let {
            viewModel.costExtraPackaging.clear()
            val spannableStringBuilder = SpannableStringBuilder()
            val font = ResourcesCompat.getFont(requireContext(), com.ixvadex.R.font.gotham_bold)
            val itemList = it.items.filter { item -> item.count > 0 }


            itemList.forEachIndexed { index, extraPackaging ->
                val itemCount = SpannableString("${extraPackaging.count} item")
                font?.let { typeface -> itemCount.setSpan(CustomTypefaceSpan("gotham", typeface), 0, itemCount!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) };
                val dotItemName = SpannableString(" | ${extraPackaging.name}")
                spannableStringBuilder.append(itemCount)
                spannableStringBuilder.append(dotItemName)

                val spannableForDonation = SpannableStringBuilder()
                // This colour span is added after itemCount was appended to the summary builder,
                // and append copies spans as they are at that moment, so only the cost-breakdown
                // line turns grey while the summary keeps just the bold font.
                itemCount.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.ixvadex.R.color.carcoalGrey)), 0, itemCount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableForDonation.append(itemCount).append(dotItemName)
                // The cost is price times count, so a price of 5000 with a count of 2 gives 10000.
                viewModel.costExtraPackaging.add(Pair(spannableForDonation, (extraPackaging.price * extraPackaging.count)))
                // This adds to costTotal rather than setting it, so the total is only right if it
                // was reset before this call.
                viewModel.costTotal += (extraPackaging.price * extraPackaging.count)
                // The separator goes between items only, so there is no trailing blank line.
                if (index != itemList.lastIndex) {
                    spannableStringBuilder.append("\n")
                }
            }

            viewModel.packageSize?.let {
                requireView().findViewById<View>(R.id.dividerPackageDetail).visibleAnimate()
            }

            requireView().findViewById<TextView>(R.id.textExtraPackaging).text = spannableStringBuilder
            if (viewModel.selectedExtraPackaging?.items?.filter { item -> item.count > 0 }?.size ?: 0 > 0)
                requireView().findViewById<TextView>(R.id.textExtraPackaging).visibleAnimate()

        }
    }

    fun updateDonation() {
        // Multi-drop donations are kept per destination, so only the total is updated here
        if (viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
            viewModel.costDonation.clear()
            viewModel.currentMultiDestinationLocation.forEach { destination ->
                destination.selectedDonation.forEach { donationItem ->
                    viewModel.costTotal += ((donationItem.amount ?: 0) * donationItem.count)
                }

            }
            // Returning here also skips the order-consult donation update below.
            return
        }

        viewModel.selectedDonation?.let {
            viewModel.costDonation.clear()
            val spannableStringBuilder = SpannableStringBuilder()
            val font = ResourcesCompat.getFont(requireContext(), com.ixvadex.R.font.gotham_bold)
            it.items.forEachIndexed { index, item ->
                val itemCount = SpannableString("${item.count} item")
                font?.let { typeface -> itemCount.setSpan(CustomTypefaceSpan("gotham", typeface), 0, itemCount!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) };

                val language = viewModel.userData?.language ?: "id"
                // Only "en" picks the English title; every other language, including the "id"
                // default, uses the indo title.
                val dotItemName = SpannableString(" | ${if (language == "en") item.title?.en else item.title?.indo}")
                val spannableForDonation = SpannableStringBuilder()
                itemCount.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.ixvadex.R.color.carcoalGrey)), 0, itemCount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableForDonation.append(itemCount).append(dotItemName)
                viewModel.costDonation.add(Pair<SpannableStringBuilder, Int>(spannableForDonation, (item.amount
                        ?: 0) * item.count))
                viewModel.costTotal += (item.amount ?: 0) * item.count

                // Highlighted donations still count towards costDonation and costTotal but are
                // left out of the summary text.
                if (!item.is_highlight) {
                    spannableStringBuilder.append(itemCount)
                    spannableStringBuilder.append(dotItemName)
                    if (index != it.items.lastIndex) {
                        spannableStringBuilder.append("\n")

                    }
                }
            }

            // The list may be empty or hold only highlighted items; either way the donation text
            // and its divider are hidden.
            if (spannableStringBuilder.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.textDonation).text = spannableStringBuilder

                requireView().findViewById<TextView>(R.id.textDonation).visibleAnimate()
                requireView().findViewById<View>(R.id.selectedDonationDevider).visibleAnimate()
            } else {
                requireView().findViewById<TextView>(R.id.textDonation).invisibleAnimate(shouldGone = true)
                requireView().findViewById<View>(R.id.selectedDonationDevider).invisibleAnimate(shouldGone = true)
            }
        } ?: kotlin.run {
            requireView().findViewById<TextView>(R.id.textDonation).invisibleAnimate(shouldGone = true)
            requireView().findViewById<View>(R.id.selectedDonationDevider).invisibleAnimate(shouldGone = true)
        }

        if (viewModel.isOrderConsultEnabled()) {
            viewModel.updateOrderConsultDonation()
        }
    }

    fun updateBagRecycle() {
        val selectedExtraBag = viewModel.selectedExtraBag
        viewModel.costExtraBagRecycle.clear()
        val spannableStringBuilder = SpannableStringBuilder()
        val font = ResourcesCompat.getFont(requireContext(), com.ixvadex.R.font.gotham_bold)
        selectedExtraBag?.let { itemList ->
            itemList.forEach { item ->


                val bagCount = SpannableString("${item.count} bag ")
                font?.let { typeface -> bagCount.setSpan(CustomTypefaceSpan("gotham", typeface), 0, bagCount!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) };
                val bagSize = SpannableString(item.dimention)
                spannableStringBuilder.append(bagCount)
                spannableStringBuilder.append(bagSize)

                val spannableForBagRecycle = SpannableStringBuilder()
                bagCount.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.ixvadex.R.color.carcoalGrey)), 0, bagCount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableForBagRecycle.append(bagCount).append(bagSize)
                // Zero-count bags stay out of the breakdown, and price is only read here when a
                // count exists.
                if(item.count != 0 ) {
                    viewModel.costExtraBagRecycle.add(Pair(spannableForBagRecycle, item.price!!.toInt() * item.count))
                }
                // A missing price counts as 0; for example, a price of 3000 with a count of 2 adds
                // 6000.
                viewModel.costTotal += (item.price?.toInt() ?: 0) * item.count
            }
        }
    }

    fun updateWasteType() {
        viewModel.selectedWasteType?.let { itemList ->
            ResourcesCompat.getFont(requireContext(), com.ixvadex.R.font.gotham_bold)
            requireView().findViewById<RecyclerView>(R.id.listItemWaste).adapter = wasteSelectedAdapter
            requireView().findViewById<RecyclerView>(R.id.listItemWaste).layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // Nested scrolling is turned off so the list scrolls with its parent instead of on its
            // own.
            requireView().findViewById<RecyclerView>(R.id.listItemWaste).isNestedScrollingEnabled = false


            wasteSelectedAdapter.update(itemList,viewModel.userData?.language?:"id")

        }
    }
}
