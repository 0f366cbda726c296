/*
 * Shows the recycling onboarding screen and its "let's go" button, which saves a don't-show-again
 * choice, resets state on the shared view model, opens the location detail screen for pickup and
 * records an analytics event. Four tooltip icons each look up one ContentText entry by key in the
 * view model's content list. Each picks the English or Bahasa description by the user's language,
 * turns "{newline}" markers into blank lines and shows the text in a prompt dialog. The view model
 * is scoped to the activity, so the flags and location written here live on after this fragment.
 */
package com.ixvadex.create_shipment.ui.onBoardingRecycle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import androidx.navigation.fragment.findNavController
import com.ixvadex.Constants
import com.ixvadex.Analytics
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.source.Prefs
import com.ixvadex.extension.showPromptDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class OnBoardingRecycleFragment: BaseFragment() {

    /**
     * These fields are rewritten on every tap of their tooltip, so they only hold the entry and
     * text from the latest tap; nothing outside the listeners reads them.
     */
    private var cardboardInfo: ContentText? = null
    private var descriptionCardboardInfo: String? = ""
    private var bubbleWrapInfo: ContentText? = null
    private var descriptionBubbleWrapInfo: String? = ""
    private var plasticBottleCosmeticPackagingInfo: ContentText? = null
    private var descriptionPlasticBottleCosmeticPackagingInfo: String? = ""
    private var glassBottleInfo: ContentText? = null
    private var descriptionGlassBottleInfo: String? = ""
    /**
     * sharedViewModel gives the activity-scoped instance, so other fragments that request it see
     * the same values.
     */
    private val viewModel: CreateShipmentViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_on_boarding_recycle, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        renderToolbar()
        // This runs each time the view is set up, before any button is tapped.
        viewModel.directToOnBoardingRecycle = false
        // Order on tap: save the preference, reset the view model flags, put in a fresh empty
        // Location, navigate, then record the event with an empty property map.
        requireView().findViewById<Button>(R.id.btnLetsGo).setOnClickListener {
            setOnboardingRecycleStatus()
            viewModel.isFirstClick = false

            viewModel.dummyLocation = Location()
            findNavController().navigate( OnBoardingRecycleFragmentDirections.actionOnBoardingRecycleFragmentToLocationDetailFragment(Constants.INIT_PICKUP_DETAIL))
            val map = HashMap<String,Any>()
            Analytics.recordEvent(requireContext(), "Paxel Recycle Introduction Page", map)
        }

        // The language is read once, when the listeners are set up. A null userData or language
        // falls back to "id". Any value other than "en" (such as "id" or "fr") takes the Bahasa
        // branch.
        val currentLanguage = viewModel.userData?.language ?: "id"

        requireView().findViewById<ImageView>(R.id.tooltipBubbleWarp).setOnClickListener {
            // firstOrNull takes the first entry whose value matches the key. If contentText is
            // null or nothing matches, the dialog gets an empty title and empty text.
            bubbleWrapInfo = viewModel.contentText?.firstOrNull {
                it.value == "bubble_wrap_info"
            }
            descriptionBubbleWrapInfo = if (currentLanguage == "en") {
                bubbleWrapInfo?.description
            } else {
                bubbleWrapInfo?.descriptionBahasa
            }

            // Each "{newline}" becomes two line breaks, so "A{newline}B" shows as A, a blank line,
            // then B. The last argument is passed as an empty string.
            showPromptDialog(
                bubbleWrapInfo?.displayName ?: "",
                descriptionBubbleWrapInfo?.replace("{newline}", "\n\n") ?: "",
                getString(com.ixvadex.R.string.ok),
                ""
            )
        }

        // Same lookup, language choice and dialog as the bubble wrap tooltip, with the cardboard
        // key.
        requireView().findViewById<ImageView>(R.id.tooltipCardboard).setOnClickListener {
            cardboardInfo = viewModel.contentText?.firstOrNull {
                it.value == "cardboard_info"
            }
            descriptionCardboardInfo = if (currentLanguage == "en") {
                cardboardInfo?.description
            } else {
                cardboardInfo?.descriptionBahasa
            }
            showPromptDialog(
                cardboardInfo?.displayName ?: "",
                descriptionCardboardInfo?.replace("{newline}", "\n\n") ?: "",
                getString(com.ixvadex.R.string.ok),
                ""
            )
        }

        // Same pattern, keyed on the plastic bottle and cosmetic packaging entry.
        requireView().findViewById<ImageView>(R.id.tooltipCosmeticBottle).setOnClickListener {
            plasticBottleCosmeticPackagingInfo = viewModel.contentText?.firstOrNull {
                it.value == "plastic_bottle_and_cosmetic_packaging_info"
            }
            descriptionPlasticBottleCosmeticPackagingInfo = if (currentLanguage == "en") {
                plasticBottleCosmeticPackagingInfo?.description
            } else {
                plasticBottleCosmeticPackagingInfo?.descriptionBahasa
            }
            showPromptDialog(
                plasticBottleCosmeticPackagingInfo?.displayName ?: "",
                descriptionPlasticBottleCosmeticPackagingInfo?.replace("{newline}", "\n\n") ?: "",
                getString(com.ixvadex.R.string.ok),
                ""
            )
        }

        // Same pattern, keyed on the glass bottle entry.
        requireView().findViewById<ImageView>(R.id.tooltipGlassBottle).setOnClickListener{
            glassBottleInfo = viewModel.contentText?.firstOrNull {
                it.value == "glass_bottle_info"
            }
            descriptionGlassBottleInfo = if (currentLanguage == "en") {
                glassBottleInfo?.description
            } else {
                glassBottleInfo?.descriptionBahasa
            }
            showPromptDialog(
                glassBottleInfo?.displayName ?: "",
                descriptionGlassBottleInfo?.replace("{newline}", "\n\n") ?: "",
                getString(com.ixvadex.R.string.ok),
                ""
            )
        }
    }

    private fun renderToolbar() {
        setBackButton()
    }

    private fun setOnboardingRecycleStatus() {
        val pref = Prefs(requireContext())
        // The stored flag is the inverse of the checkbox. Ticking "don't show again" saves false,
        // and leaving it unticked saves true.
        pref.onboardingRecycle = !requireView().findViewById<CheckBox>(R.id.cbDontShowAgain).isChecked
    }
}
