/*
 * Compound view that inflates a shipment location card and keeps the sender, recipient, pickup
 * time, arrival time and delivery instruction as strings. Every setter writes all of these strings
 * back into the child views through updateUI. Taps on the sender and recipient rows, the two time
 * rows and the two info buttons go to whichever listener object is stored when the tap happens, so
 * listeners may be set after construction. A tap that arrives before its listener is set does
 * nothing. Setting a recipient swaps the empty-state text for the name and address and hides the
 * quick address suggestion row.
 */
package com.ixvadex.create_shipment.component

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.create_shipment.R.id as IdResources
import com.ixvadex.create_shipment.ui.locationDetail.QuickAddressAdapter
import com.ixvadex.create_shipment.R

/**
 * Has only the two-argument constructor, so it is built by layout inflation or with a non-null
 * AttributeSet.
 */
class LocationDetail constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    /**
     * Receives taps on the sender and recipient rows and is stored by setOnLocationClickListener.
     */
    interface LocationDetailListener {
        fun onSenderClick()
        fun onRecipientClick()
    }

    /**
     * Receives taps on the pickup and arrival time rows; timeSelectorVisibility(false) hides both
     * rows together.
     */
    interface TimeSlotClickListener {
        fun onPickupTimeSlotClicked()
        fun onDeliveryTimeSlotClicked()
    }

    /**
     * Filled in by setOnInfoClickListener, which wraps two lambdas in this interface.
     */
    interface InfoClickListener {
        fun onInfoPickupClickListener()
        fun onInfoArrivalClickListener()
    }

    interface QuickAddressClickListener {
        fun onQuickAddressClick()
    }

    private lateinit var senderWrapper: LinearLayout
    lateinit var recipientWrapper: LinearLayout
    private lateinit var senderNameTextView: TextView
    private lateinit var senderAddressTextView: TextView
    private lateinit var recipientNameTextView: TextView
    private lateinit var recipientAddressTextView: TextView
    private lateinit var recipientEmptyStateTextView: TextView
    private lateinit var quickAddressSuggestionList: RecyclerView
    lateinit var deliveryInstructionButtonView: TextView
    private lateinit var deliveryInstructionTextView: TextView
    lateinit var layoutPickupTime: ConstraintLayout
    lateinit var layoutArrivalTime: ConstraintLayout
    private lateinit var pickupTimeTextView: TextView
    private lateinit var arrivalTimeTextView: TextView
    private lateinit var buttonInfoPickup: ImageButton
    private lateinit var buttonInfoArrival: ImageButton

    /**
     * This block runs before the property initializers declared below it. It must not assign the
     * listener or text fields or call updateUI, because their initializers would then reset them
     * to null or empty. The click lambdas read the listener fields only when a tap happens, which
     * is after construction.
     */
    init {
        // Inflates with this view as the attached root, so the findViewById calls below search the
        // inflated children.
        inflate(context, R.layout.component_location_detail, this)
        senderWrapper = findViewById(IdResources.sender_wrapper)
        recipientWrapper = findViewById(IdResources.recipient_wrapper)
        senderNameTextView = findViewById(IdResources.sender_name_text)
        senderAddressTextView = findViewById(IdResources.sender_address_text)
        recipientNameTextView = findViewById(IdResources.recipient_name_text)
        recipientAddressTextView = findViewById(IdResources.recipient_address_text)
        recipientEmptyStateTextView = findViewById(IdResources.recipient_empty_text)
        quickAddressSuggestionList = findViewById(IdResources.quick_address_list)
        deliveryInstructionButtonView = findViewById(IdResources.buttonDeliveryIntruction)
        deliveryInstructionTextView = findViewById(IdResources.textDeliveryInstruction)
        layoutPickupTime = findViewById(IdResources.layoutPickupTime)
        layoutArrivalTime = findViewById(IdResources.layoutArrivalTime)
        pickupTimeTextView = findViewById(IdResources.textSelectedPickupTime)
        arrivalTimeTextView = findViewById(IdResources.textSelectedArrivalTime)
        buttonInfoPickup = findViewById(IdResources.buttonInfoPickup)
        buttonInfoArrival = findViewById(IdResources.buttonInfoArrival)

        // Each handler uses a safe call, so a tap before the matching setter has run is ignored.
        senderWrapper.setOnClickListener {
            mLocationDetailListener?.onSenderClick()
        }

        recipientWrapper.setOnClickListener {
            mLocationDetailListener?.onRecipientClick()
        }

        layoutPickupTime.setOnClickListener {
            mTimeSlotListener?.onPickupTimeSlotClicked()
        }
        layoutArrivalTime.setOnClickListener {
            mTimeSlotListener?.onDeliveryTimeSlotClicked()
        }

        buttonInfoPickup.setOnClickListener {
            mInfoClickListener?.onInfoPickupClickListener()
        }

        buttonInfoArrival.setOnClickListener {
            mInfoClickListener?.onInfoArrivalClickListener()
        }
    }

    /**
     * Set only through the public setters; while one is null, taps on its views are ignored.
     */
    private var mLocationDetailListener: LocationDetailListener? = null
    private var mTimeSlotListener: TimeSlotClickListener? = null
    private var mInfoClickListener: InfoClickListener? = null
    /**
     * Cached texts that updateUI copies into the views; each setter changes one or two of them and
     * then redraws all of them.
     */
    private var senderName : String = ""
    private var senderAddress : String = ""
    private var recipientName : String = ""
    private var recipientAddress : String = ""
    private var pickupTime : String = ""
    private var arrivalTime : String = ""
    private var deliveryInstruction : String = ""

    /**
     * Adapts two lambdas into an InfoClickListener; a later call replaces both handlers at once.
     */
    fun setOnInfoClickListener(onInfoPickupClick: () -> Unit, onArrivalClick: () -> Unit) {
        mInfoClickListener = object : InfoClickListener {
            override fun onInfoPickupClickListener() {
                onInfoPickupClick()
            }

            override fun onInfoArrivalClickListener() {
                onArrivalClick()
            }
        }
    }

    /**
     * Both time rows share one visibility; GONE removes them from the layout rather than leaving
     * blank space.
     */
    fun timeSelectorVisibility(isShow: Boolean) {
        if (isShow) {
            layoutPickupTime.visibility = VISIBLE
            layoutArrivalTime.visibility = VISIBLE
        } else {
            layoutPickupTime.visibility = GONE
            layoutArrivalTime.visibility = GONE
        }
    }

    fun quickAddressVisibility(isShow: Boolean) {
        if (isShow) {
            quickAddressSuggestionList.visibility = VISIBLE
        } else {
            quickAddressSuggestionList.visibility = GONE
        }
    }

    fun deliveryInstructionVisibility(isShow: Boolean) {
        if (isShow) {
            deliveryInstructionButtonView.visibility = VISIBLE
        } else {
            deliveryInstructionButtonView.visibility = GONE
        }
    }

    fun setOnLocationClickListener(locationDetailListener: LocationDetailListener) {
        mLocationDetailListener = locationDetailListener
    }

    fun setOnTimeSlotClickListener(onTimeSlotClickListener: TimeSlotClickListener) {
        mTimeSlotListener = onTimeSlotClickListener
    }

    /**
     * Unlike the other listeners, this one is attached straight to the button and replaces any
     * earlier one. The button is also hidden by deliveryInstructionVisibility(false).
     */
    fun setOnDeliveryInstructionClickListener(click: OnClickListener) {
        deliveryInstructionButtonView.setOnClickListener(click)
    }

    /**
     * Rewrites every text view from the cached fields, so a call such as setPickupTime("10:00")
     * also re-sets the sender and recipient texts to their stored values. An empty instruction
     * hides its text view entirely instead of showing a blank line.
     */
    private fun updateUI() {
        senderNameTextView.text = senderName
        senderAddressTextView.text = senderAddress
        recipientNameTextView.text = recipientName
        recipientAddressTextView.text = recipientAddress
        pickupTimeTextView.text = pickupTime
        arrivalTimeTextView.text = arrivalTime
        if (deliveryInstruction.isNotEmpty()) {
            deliveryInstructionTextView.visibility = VISIBLE
            deliveryInstructionTextView.text = deliveryInstruction
        } else {
            deliveryInstructionTextView.visibility = GONE
        }
    }

    /**
     * Nothing in this class makes the empty-state text visible again, so once a recipient is set
     * the card keeps showing the recipient's name and address.
     */
    private fun showRecipient() {
        recipientEmptyStateTextView.visibility = GONE
        recipientNameTextView.visibility = VISIBLE
        recipientAddressTextView.visibility = VISIBLE
    }

    fun setSenderName(name: String) {
        this.senderName = name
        updateUI()
    }

    fun setSenderAddress(address: String) {
        this.senderAddress = address
        updateUI()
    }

    fun setSender(name : String, address : String) {
        this.senderName = name
        this.senderAddress = address
        updateUI()
    }

    /**
     * The visibility changes run first, and then updateUI fills the recipient views that are now
     * visible. Hiding the suggestion list is part of setting a recipient.
     */
    fun setRecipient(name : String, address: String) {
        this.recipientName = name
        recipientAddress = address
        showRecipient()
        quickAddressVisibility(false)
        updateUI()
    }

    fun setPickupTime(timeString: String) {
        this.pickupTime = timeString
        updateUI()
    }

    fun setArrivalTime(timeString: String) {
        this.arrivalTime = timeString
        updateUI()
    }

    /**
     * Passing an empty string hides the instruction text through updateUI.
     */
    fun setDeliveryInstructions(name: String) {
        this.deliveryInstruction = name
        updateUI()
    }

    /**
     * Builds a new horizontal LinearLayoutManager on each call, so the suggestions scroll sideways
     * in one row; a second call replaces both the manager and the adapter.
     */
    fun setSuggestionAdapter(adapter: QuickAddressAdapter) {
        val recyclerView = quickAddressSuggestionList
        val layoutManager = LinearLayoutManager(recyclerView.context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }
}
