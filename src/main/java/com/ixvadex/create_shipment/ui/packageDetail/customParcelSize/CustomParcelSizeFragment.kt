/*
 * Screen where the user types a custom parcel's width, height and depth, gets a price for those
 * sizes from the shared CreateShipmentViewModel, and confirms them. Each edit goes through a text
 * watcher into the m-fields and then updatePrice, which asks the view model for a price once all
 * three sizes are nonzero. The price result updates mCost and the view model's selectedSize, and
 * the mCost observer shows the price and enables the Done button. On Done, the sizes are checked
 * against a limit that depends on useLocker, then written into selectedSize before navigating
 * back.
 */
package com.ixvadex.create_shipment.ui.packageDetail.customParcelSize

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.navArgs

import com.ixvadex.Analytics
import com.ixvadex.base.BaseFragment
import com.ixvadex.builder.EasySpannableString
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.component.SuffixEditText
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.utils.NumberUtils

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The view model is a Koin sharedViewModel, so selectedSize and the custom-size event written here
 * stay visible to the screen this fragment returns to.
 */
class CustomParcelSizeFragment: BaseFragment() {

    private var mediumFont: Typeface? = null
    private val viewModel: CreateShipmentViewModel by sharedViewModel()
    val args: CustomParcelSizeFragmentArgs by navArgs()
    var mWidth = 0
    var mDepth = 0
    var mHeight = 0
    /**
     * Product of the three sizes, set by updatePrice and copied into the parcel's volume on Done.
     */
    var mVolume = 0F
    /**
     * Last price from the view model; handleObserver renders each new value.
     */
    var mCost = MutableLiveData<Int>()
    var mMetricPrice = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_custom_parcel_size, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let { Analytics.recordSubScreenView(it, "Custom Parcel Size Screen", CustomParcelSizeFragment::class.java.simpleName) }

        mMetricPrice = args.metricPrice

        setBackButton(com.ixvadex.R.drawable.ic_arrow_left)

        // Watchers are attached before handleAlreadySelected, so the prefilled setText calls also
        // fire them and run updatePrice.
        handleTextWatcher()
        handleObserver()
        handleButtonAction()
        handleAlreadySelected()
        // Locker mode (useLocker == 0) shows a single plain string; every other value gets the
        // styled requirement label.
        if(viewModel.useLocker == 0) {
            requireView().findViewById<TextView>(R.id.labelMaxAllowed).text =
                getString(com.ixvadex.R.string.custom_locker_size_info_desc_bold)
        } else {
            setAllowLabel()
        }

        requireView().findViewById<ImageView>(R.id.buttonInfo).setOnClickListener {
            // The bold part of the info dialog follows the same locker test as the label above.
            val spannableString = EasySpannableString.Builder(requireContext())
                .appendStringDefault(com.ixvadex.R.string.custom_size_info_desc)
                .appendSpace()
                .appendStringMedium(if (viewModel.useLocker == 0) com.ixvadex.R.string.custom_locker_size_info_desc_bold else com.ixvadex.R.string.custom_size_info_desc_bold, com.ixvadex.R.color.greyish_brown)
                .build()

            showPromptDialog(
                getString(com.ixvadex.R.string.custom_size_info_title),
                spannableString.get(),
                getString(com.ixvadex.R.string.ok_understand)
            )
        }

    }

    /**
     * Builds the limits label from seven pieces: requirement text, star, weight caption, weight
     * value, star, size caption, size value. Stars get the accent colour and all other pieces
     * grey. The requirement text and both values are also bold.
     */
    private fun setAllowLabel() {
        mediumFont = ResourcesCompat.getFont(requireContext(), com.ixvadex.R.font.gotham_bold)
        val requirement = SpannableString(getString(com.ixvadex.R.string.requirement))
        val maxKg = SpannableString("${getString(com.ixvadex.R.string.max_allow_kg)} ")
        // The weight value is only text; no shown code checks weight.
        val kg = SpannableString("${getString(com.ixvadex.R.string.max_kg, "5")}")
        val maxSize = SpannableString("${getString(com.ixvadex.R.string.max_allow_size)} ")
        // Matches the 50 limit the Done handler applies outside locker mode.
        val size = SpannableString(getString(com.ixvadex.R.string.max_size, "50x50x50"))

        // Two separate star strings, one before each limit line.
        val star1 = SpannableString("${getString(com.ixvadex.R.string.star_allow)} ")
        val star2 = SpannableString("${getString(com.ixvadex.R.string.star_allow)} ")

        requirement.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    com.ixvadex.R.color.carcoalGrey
                )
            ),
            0,
            requirement.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        kg.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    com.ixvadex.R.color.carcoalGrey
                )
            ),
            0,
            kg.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        size.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    com.ixvadex.R.color.carcoalGrey
                )
            ),
            0,
            size.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        maxKg.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    com.ixvadex.R.color.carcoalGrey
                )
            ),
            0,
            maxKg.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        maxSize.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    com.ixvadex.R.color.carcoalGrey
                )
            ),
            0,
            maxSize.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        star1.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    com.ixvadex.R.color.colorAccent
                )
            ),
            0,
            star1.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        star2.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    com.ixvadex.R.color.colorAccent
                )
            ),
            0,
            star2.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The font can be null if it fails to load; the pieces then keep only their colour spans.
        mediumFont?.let {
            requirement.setSpan(
                CustomTypefaceSpan("gotham", it),
                0,
                requirement.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        mediumFont?.let {
            kg.setSpan(
                CustomTypefaceSpan("gotham", it),
                0,
                kg.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        mediumFont?.let {
            size.setSpan(
                CustomTypefaceSpan("gotham", it),
                0,
                size.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append(requirement)
        stringBuilder.append(star1)
        stringBuilder.append(maxKg)
        stringBuilder.append(kg)
        stringBuilder.append(star2)
        stringBuilder.append(maxSize)
        stringBuilder.append(size)

        requireView().findViewById<TextView>(R.id.labelMaxAllowed).text = stringBuilder
        requireView().findViewById<TextView>(R.id.labelMaxAllowed).textSize = 14f

    }


    /**
     * Prefills the fields from a dimension argument laid out as depth x width x height, the same
     * order written on Done. For example "30x20x10" gives depth 30, width 20 and height 10. A
     * string with fewer than three parts, or with parts that are not integers, throws.
     */
    private fun handleAlreadySelected() {
        val dimension = args.dimension
        if (dimension != null && dimension.isNotEmpty()) {
            val sizeList = dimension.split("x")
            mWidth = sizeList[1].toInt()
            mHeight = sizeList[2].toInt()
            mDepth = sizeList[0].toInt()

            requireView().findViewById<SuffixEditText>(R.id.width).setText(mWidth.toString())
            requireView().findViewById<SuffixEditText>(R.id.height).setText(mHeight.toString())
            requireView().findViewById<SuffixEditText>(R.id.depth).setText(mDepth.toString())
            updatePrice()
        }
    }

    /**
     * Each watcher reads its own field's text again, not the Editable it is passed, stores the
     * parsed size, and then recomputes the price.
     */
    private fun handleTextWatcher() {

        requireView().findViewById<SuffixEditText>(R.id.width).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                mWidth = getIntOfText(requireView().findViewById<SuffixEditText>(R.id.width).text.toString())
                updatePrice()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

        })

        requireView().findViewById<SuffixEditText>(R.id.height).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                mHeight = getIntOfText(requireView().findViewById<SuffixEditText>(R.id.height).text.toString())
                updatePrice()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

        })

        requireView().findViewById<SuffixEditText>(R.id.depth).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                mDepth = getIntOfText(requireView().findViewById<SuffixEditText>(R.id.depth).text.toString())
                updatePrice()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

        })
    }

    /**
     * The price is shown only while all three sizes are nonzero, and Done stays enabled only for a
     * price above 0.
     */
    private fun handleObserver() {
        mCost.observe(viewLifecycleOwner) { price ->
            if (mWidth != 0 && mDepth != 0 && mHeight != 0) {
                requireView().findViewById<TextView>(R.id.cost).text = NumberUtils.toIDR(price)
                requireView().findViewById<Button>(R.id.buttonDone).isEnabled = price > 0
            }
        }
    }

    private fun handleButtonAction() {
        requireView().findViewById<Button>(R.id.buttonDone).setOnClickListener {
            // max 50 for every parameter
            if (viewModel.useLocker == 0 && (mWidth > 50 || mHeight > 45 || mDepth > 45)) {
                showPromptDialog(
                    getString(com.ixvadex.R.string.attention),
                    getString(com.ixvadex.R.string.custom_locker_size_oversize_message),
                    getString(com.ixvadex.R.string.ok),
                    ""
                )
            } else if (mWidth > 50 || mHeight > 50 || mDepth > 50) {
                showPromptDialog(
                    getString(com.ixvadex.R.string.attention),
                    getString(com.ixvadex.R.string.custom_size_oversize_message),
                    getString(com.ixvadex.R.string.ok),
                    ""
                )
            } else {
                // Updates the selectedSize stored by the price observer. If no price has arrived,
                // selectedSize is null: no event is sent, but the screen still goes back.
                val parcelSize = viewModel.selectedSize
                parcelSize?.volume = mVolume.toInt()
                parcelSize?.dimension = "${mDepth}x${mWidth}x${mHeight}"
                parcelSize?.let { viewModel.callCustomSizeEvent(it) }
                onLeftPressed()
            }
        }
    }

    // Recomputes the volume and requests the price for the entered dimensions.
    private fun updatePrice() {
        // Int product made Float. For example, 20 × 10 × 30 gives 6000f.
        val volume = (mWidth * mHeight * mDepth).toFloat()
        mVolume = volume
        // Any rate the view model lacks is sent as 0.
        val small = viewModel.currentRates?.sizePrice?.smallPrice ?: 0
        val medium = viewModel.currentRates?.sizePrice?.mediumPrice ?: 0
        val large = viewModel.currentRates?.sizePrice?.largePrice ?: 0
        val custom = viewModel.currentRates?.sizePrice?.customPrice ?: 0
        val customVolumetric = viewModel.currentRates?.sizePrice?.customVolumetric ?: 0

        // Depth first, then width, then height. For example, depth 30, width 20 and height 10
        // gives "30x20x10".
        val dimension = "${mDepth}x${mWidth}x${mHeight}"

        // No request is made while any size is 0, so clearing a field leaves the last price and
        // selectedSize in place.
        if (mWidth != 0 && mHeight != 0 && mDepth != 0) {
            viewModel.requestCustomPrice(
                dimension,
                small,
                medium,
                large,
                custom,
                customVolumetric,
                ""
            )
        }

        // Uses only the first element of the result list. It sets mCost, which drives
        // handleObserver, and replaces selectedSize with a new ParcelSize built from that element,
        // with null fields becoming "" or 0.
        viewModel.calculatedCustomPrice.observe(viewLifecycleOwner) {
            mCost.value = it[0].calculatedCustomPrice ?: 0
            viewModel.selectedSize = ParcelSize(
                it[0].shortPackageSize ?: "",
                dimension = it[0].dimension ?: "",
                price = it[0].calculatedCustomPrice ?: 0
            )
        }

        // Any price error re-enables Done, whatever price is shown.
        viewModel.calculatedError.observe(viewLifecycleOwner){
            requireView().findViewById<Button>(R.id.buttonDone).isEnabled = true
        }
    }

    /**
     * An empty field counts as 0. Any other text that toInt cannot parse throws
     * NumberFormatException.
     */
    private fun getIntOfText(text: String):Int{
        return if(text.isNotEmpty()){
            text.toInt()
        }else 0

    }

}
