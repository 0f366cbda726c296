/*
 * Shows a list of transactions as cards, with one of three row kinds picked per item from its
 * type, status and price: plain rows, rows counting down a pending payment, and locker rows with a
 * short payment window. An empty list still shows one placeholder row. Bound countdown and locker
 * holders are kept in a shared list. A java.util.Timer fires every second on its own thread and
 * posts a Runnable to a Handler, and that Runnable refreshes all of those holders with one
 * timestamp. The timer starts on construction and on attach, and stops on detach. Taps, expiries
 * and nested market rows report out through AdapterListener and finishCountDown.
 */
package com.ixvadex.main.shipment

import android.os.Build
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.ixvadex.R
import com.ixvadex.Status
import com.ixvadex.data.model.locker.DataPaymentTemporary
import com.ixvadex.data.model.market.MarketOrderShipping
import com.ixvadex.data.model.transaction.Transactions
import com.ixvadex.data.model.transaction.getValidFromNameByType
import com.ixvadex.extension.addTimerPayment
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.NumberUtils
import com.ixvadex.utils.SizeUtils
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class ShipmentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holders registered by onBindViewHolder for the per-second tick to walk. Every read and write
     * synchronizes on this list itself, so the background-posted tick and the binding code never
     * touch it at once.
     */
    private val viewHolderList = mutableListOf<RecyclerView.ViewHolder>()

    /**
     * Every callback goes through a safe call, so while this is null, taps, enquiries and timeouts
     * are dropped without error.
     */
    var listener: AdapterListener? = null
    /**
     * Backing data. getItemCount and getItemViewType treat an empty list as one placeholder row,
     * so position 0 never indexes into it then.
     */
    private val list: MutableList<Transactions> = mutableListOf()

    var resultDataPaymentTemporary : MutableList<DataPaymentTemporary> = mutableListOf()

    /**
     * Not read anywhere in this adapter.
     */
    var msCountDown:String = ""

    /**
     * Receives the id of a locker transaction whose payment window ran out while its paymentStatus
     * was still "PENDING". Each LockerViewHolder posts at most once.
     */
    var finishCountDown = MutableLiveData<String>()

    var lockerDetailTransaction: Transactions = Transactions()

    companion object {
        // View-type codes returned by getItemViewType and switched on in onCreateViewHolder. Their
        // values only need to be distinct.
        private const val EMPTY_VIEW = 4
        private const val DEFAULT_VIEW = 1
        private const val TIMER_VIEW = 2
        private const val LOCKER_VIEW = 3

        // Builds an adapter already filled with a copy of data's elements. The refresh it triggers
        // happens before any RecyclerView is attached.
        fun getInstance(data: List<Transactions>): ShipmentAdapter {
            val adapter = ShipmentAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }

    /**
     * With chatBotEnable, the enquiry button shows the image at waImage (when non-empty) instead
     * of the bundled drawable. waImage is also handed to each nested market adapter when a row
     * expands.
     */
    var chatBotEnable = false
    /**
     * Assigned only when a market row expands, so it holds the most recently expanded row's nested
     * adapter. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: ShipmentMarketAdapter
    var waImage = ""

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the adapter, and
     * each tick runs there. That is the thread allowed to touch the row views.
     */
    private val mHandler = Handler()

    // Refreshes the countdown of every bound timer and locker row
    private val updateRemainingTimeRunnable: Runnable = Runnable {
        // The lock is held for the whole pass so bind cannot add a holder mid-iteration. Reading
        // the clock once puts every row on the same instant.
        synchronized(viewHolderList) {
            val currentTime = System.currentTimeMillis()
            for (holder in viewHolderList) {
                if (holder is TimerViewHolder) {
                    holder.updateTimeRemaining(currentTime)
                } else if (holder is LockerViewHolder) {
                    holder.updateTimeRemaining(currentTime)
                }
            }
        }
    }

    private var updateTimer: Timer? = null

    /**
     * The guard allows only one Timer at a time, even though init, onAttachedToRecyclerView and
     * the window-attach callback all call this. The task first runs after 1000 ms and then every
     * 1000 ms on the Timer's own thread. It only posts, because views must not be changed from
     * that thread.
     */
    private fun startUpdateTimer() {
        if (updateTimer != null) return
        updateTimer = Timer()
        updateTimer?.schedule(object : TimerTask() {
            override fun run() {
                mHandler.post(updateRemainingTimeRunnable)
            }
        }, 1000, 1000)
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so the field is cleared to let the
     * next start build a fresh one. removeCallbacks drops a tick that was already posted but has
     * not run yet.
     */
    private fun stopUpdateTimer() {
        updateTimer?.cancel()
        updateTimer = null
        mHandler.removeCallbacks(updateRemainingTimeRunnable)
    }

    /**
     * Follows the RecyclerView's window attachment, so ticking pauses while the list is off screen
     * and resumes when it returns, even though the adapter stays set.
     */
    private val windowAttachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            startUpdateTimer()
        }

        override fun onViewDetachedFromWindow(v: View) {
            stopUpdateTimer()
        }
    }

    /**
     * Restarts ticking if an earlier detach stopped it. The listener is added here and removed in
     * onDetachedFromRecyclerView so each RecyclerView gets exactly one.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnAttachStateChangeListener(windowAttachListener)
        startUpdateTimer()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnAttachStateChangeListener(windowAttachListener)
        stopUpdateTimer()
    }

    /**
     * Ticking begins as soon as the adapter exists, before it is attached to any RecyclerView.
     */
    init {
        startUpdateTimer()
    }

    /**
     * The default, timer and locker rows all inflate the same card layout and differ only in the
     * holder class that binds it. The placeholder type and any unknown type both get the empty
     * layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DEFAULT_VIEW -> {
                val itemView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_shipment, viewGroup, false)
                return ViewHolder(itemView)
            }
            TIMER_VIEW -> {
                val itemView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_shipment, viewGroup, false)
                return TimerViewHolder(itemView)
            }
            LOCKER_VIEW -> {
                val itemView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_shipment, viewGroup, false)
                LockerViewHolder(itemView)
            }
            EMPTY_VIEW -> {
                val itemView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_empty, viewGroup, false)
                return EmptyViewHolder(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_empty, viewGroup, false)
                return EmptyViewHolder(itemView)
            }
        }
    }

    /**
     * Reports one row for an empty list so the placeholder appears. Example: zero transactions
     * gives 1, and five give 5.
     */
    override fun getItemCount(): Int {
        return if (list.size > 0){
            list.size
        }else{
            1
        }
    }

    /**
     * The first matching rule wins. "fm" or "ppob" with status "PENPAY" gives a timer row.
     * "locker" with status "IMPORTED" and price other than 0 gives a locker row. For example,
     * price 0 on such a locker gives a default row instead. A null price compares unequal to 0, so
     * it also gives a locker row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (list.size > 0){
            if (list[position].type == "fm" && list[position].status == "PENPAY"){
                TIMER_VIEW
            }else if (list[position].type == "ppob" && list[position].status == "PENPAY"){
                TIMER_VIEW
            }else if (list[position].type=="locker" && list[position].price != 0 && list[position].status == "IMPORTED"){
                LOCKER_VIEW
            } else{
                DEFAULT_VIEW
            }
        } else{
            EMPTY_VIEW
        }
    }

    /**
     * The three data row kinds are each added to viewHolderList, but the tick acts only on timer
     * and locker holders. The position and item captured in each click lambda are the ones current
     * at bind time.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ViewHolder -> {
                val item = list[position]
                viewHolder.bind(item, position)

                synchronized(viewHolderList) {
                    // Add the new ViewHolder to the list in a thread-safe manner
                    viewHolderList.add(viewHolder)
                }

                // A "c2b" row with at least one market shipping entry toggles its nested list on
                // tap. A "c2b" row with none, and every other type, report onItemClicked.
                viewHolder.itemView.setOnClickListener {
                    if (item.type == "c2b") {
                        if (item.type != "c2b") {
                            viewHolder.shipmentMarketList(item)
                        } else {
                            if ((item.marketShipping?.size ?: 0) != 0) {
                                viewHolder.shipmentMarketList(item)
                            } else {
                                listener?.onItemClicked(position, item)
                            }
                        }
                    } else {
                        listener?.onItemClicked(position, item)
                    }
                }
            }
            is TimerViewHolder -> {
                val item = list[position]

                viewHolder.bind(item, position)

                synchronized(viewHolderList) {
                    // Add the new ViewHolder to the list in a thread-safe manner
                    viewHolderList.add(viewHolder)
                }

                viewHolder.itemView.setOnClickListener {
                    listener?.onItemClicked(position, item)
                }
            }

            is LockerViewHolder -> {
                val item = list[position]

                viewHolder.bind(item, position)

                synchronized(viewHolderList) {
                    // Add the new ViewHolder to the list in a thread-safe manner
                    viewHolderList.add(viewHolder)
                }

                viewHolder.itemView.setOnClickListener {
                    listener?.onItemClicked(position, item)
                }
            }

            is EmptyViewHolder -> {
                viewHolder.bind()
            }
        }
    }

    /**
     * Appends without clearing, so repeated calls keep adding entries.
     */
    fun dataPaymentTemporary(data: List<DataPaymentTemporary>) {
        resultDataPaymentTemporary.addAll(data)
    }



    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen. Then it redraws every row, including a switch to or from the placeholder.
     */
    fun notifyDataSetChanged(data: List<Transactions>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Binds the default row kind. Views are looked up on every bind rather than cached. Because
     * the holder is recycled across rows of different types, bind first resets every view that
     * some branch hides or changes.
     */
    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Transactions, position: Int) {
            val fromTitle = view.findViewById<TextView>(R.id.fromTitle)
            val toTitle = view.findViewById<TextView>(R.id.toTitle)
            val status = view.findViewById<TextView>(R.id.status)
            val fromIcon = view.findViewById<ImageView>(R.id.fromIcon)
            val toIcon = view.findViewById<ImageView>(R.id.toIcon)
            val divider = view.findViewById<View>(R.id.dividerLine)
            val waIcon = view.findViewById<ImageButton>(R.id.enqBtn)
            // Same id as divider, so hiding either one hides the same line.
            val dividerLine = view.findViewById<View>(R.id.dividerLine)
            val emergencyIcon = view.findViewById<View>(R.id.emergencyIcon)
            val textMultiple = view.findViewById<View>(R.id.textMultiple)
            val btnMore = view.findViewById<ImageButton>(R.id.btnMore)
            val statusIcon = view.findViewById<ImageView>(R.id.statusIcon)
            val shipmentMarketRV = view.findViewById<RecyclerView>(R.id.shipmentMarketRV)
            val pricePpob = view.findViewById<TextView>(R.id.pricePpob)

            // Margins go through SizeUtils.setPxToDp. Example with three rows: row 0 gets top 12
            // and bottom 4, row 1 keeps 4 and 4, and row 2 gets top 4 and bottom 100. With a
            // single row, the position-0 case wins, so no 100 bottom is applied.
            val params = itemView.layoutParams as RecyclerView.LayoutParams

            // marginStart and marginEnd need API 17, and below that this block and the last-row
            // block are both skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.topMargin = SizeUtils.setPxToDp(itemView.context,4)
                params.bottomMargin = SizeUtils.setPxToDp(itemView.context,4)
                params.marginStart = SizeUtils.setPxToDp(itemView.context,12)
                params.marginEnd = SizeUtils.setPxToDp(itemView.context,12)
            }

            if (position == 0){
                params.topMargin = SizeUtils.setPxToDp(itemView.context,12)
                params.bottomMargin = SizeUtils.setPxToDp(itemView.context,4)
            } else if (position + 1 == itemCount){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.topMargin = SizeUtils.setPxToDp(itemView.context,4)
                    params.bottomMargin = SizeUtils.setPxToDp(itemView.context,100)
                }
            }

            // These resets undo what an earlier "c2b", "tm" or "ppob" binding may have left on
            // this recycled card: the expand arrow, the nested list, the orange border, the
            // multiple label, the hidden status icon and the price line.
            btnMore.gone()
            btnMore.setImageResource(R.drawable.ic_dropdown_purple)
            shipmentMarketRV.gone()
            view.findViewById<CardView>(R.id.containerShipment).setBackgroundResource(R.drawable.bg_round_white)
            textMultiple.gone()
            statusIcon.visible()
            pricePpob.gone()

            // Person icon to a red point, with the status text taken from status and serviceType.
            // A "PENPAY" item of service type "PAXELINCLUB" drops the whole address line.
            if (item.type == "fm") {
                Glide.with(view.context)
                    .load(R.drawable.ic_person)
                    .into(fromIcon)

                toIcon.visibility = View.VISIBLE
                divider.visibility = View.VISIBLE
                toTitle.visibility = View.VISIBLE
                Glide.with(view.context)
                    .load(R.drawable.ic_red_point)
                    .into(toIcon)

                fromTitle.text = item.name
                toTitle.text = item.address
                status.text = Status.getText(view.context, item.status, item.serviceType)
                status.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        Status.getDetailColor(item.status)
                    )
                )
                if (item.status == "PENPAY" && item.serviceType == "PAXELINCLUB") {

                    dividerLine.gone()
                    toIcon.gone()
                    toTitle.gone()
                }

            } else if (item.type == "tm") {
                // The orange border marks cash-on-delivery items still pending collection. All
                // three tests must hold. costType is compared case-insensitively, so "COD" and
                // "cod" both match.
                val containerShipment = view.findViewById<CardView>(R.id.containerShipment)

                if (item.costType.toLowerCase() == "cod" && Status.paymentCodStatusShipment().contains(item.status) && item.paymentStatus == "pendingecod") {
                    containerShipment.setBackgroundResource(R.drawable.bg_round_orange_border)
                } else {
                    containerShipment.setBackgroundResource(R.drawable.bg_round_white)
                }


                Glide.with(view.context)
                    .load(R.drawable.ic_purple_point)
                    .into(fromIcon)

                toIcon.visibility = View.GONE
                divider.visibility = View.GONE
                toTitle.visibility = View.GONE
                // Builds a single line of the form "sender. address", with the address in the
                // subDesc color at 12 dip. The separate destination line stays hidden for this
                // type.
                val fromTitles = SpannableString(item.getValidFromNameByType())
                val dot = SpannableString(". ")
                val titles = SpannableString(item.address)
                fromTitles.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            view.context,
                            R.color.carcoalGrey
                        )
                    ), 0, fromTitles.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                dot.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            view.context,
                            R.color.carcoalGrey
                        )
                    ), 0, dot.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                titles.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            view.context,
                            R.color.subDesc
                        )
                    ), 0, titles.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                titles.setSpan(AbsoluteSizeSpan(12, true), 0, titles.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                val fromTitleText = SpannableStringBuilder()
                fromTitleText.append(fromTitles)
                fromTitleText.append(dot)
                fromTitleText.append(titles)

                fromTitle.text = fromTitleText

                // For those cash-on-delivery statuses, the status reads as the status name, a
                // space, and the red PENECOD text. When paymentStatus is not "pendingecod" the
                // second part is empty, so only a trailing space follows. The setTextColor
                // afterwards colours only text that no span covers.
                if (item.costType.toLowerCase() == "cod" && Status.paymentCodStatusShipment().contains(item.status)){

                    val statusNameShipment = SpannableString(Status.getText(view.context, item.status))
                    val statusNameShipmentSecond = if ("pendingecod" == item.paymentStatus) {
                        SpannableString(view.context.getString(R.string.PENECOD)
                        )
                    } else {
                        SpannableString("")
                    }

                    statusNameShipment.setSpan(ForegroundColorSpan(ContextCompat.getColor(view.context, Status.getDetailColor(item.status))), 0, statusNameShipment.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    statusNameShipmentSecond.setSpan(ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.red)), 0, statusNameShipmentSecond.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    val textJoin = SpannableStringBuilder()
                    textJoin.append(statusNameShipment).append(" ").append(statusNameShipmentSecond)

                    status.text = textJoin
                    status.setTextColor(
                        ContextCompat.getColor(
                            view.context,
                            Status.getDetailColor(item.status)
                        )
                    )
                } else {
                    status.text = Status.getText(view.context, item.status, item.serviceType)
                    status.setTextColor(
                        ContextCompat.getColor(
                            view.context,
                            Status.getDetailColor(item.status)
                        )
                    )
                }

            } else if (item.type == "locker") {
                Glide.with(view.context)
                    .load(R.drawable.ic_locker)
                    .into(fromIcon)

                toIcon.visibility = View.VISIBLE
                divider.visibility = View.INVISIBLE
                toTitle.visibility = View.VISIBLE
                Glide.with(view.context)
                    .load(R.drawable.ic_location_color)
                    .into(toIcon)

                fromTitle.text = item.name
                // Falls back to the item name when address is null. The divider is INVISIBLE
                // rather than GONE, so its space in the layout remains.
                toTitle.text = item.address ?: item.name
                status.text =
                    Status.getLockerText(view.context, item.status, null)
                status.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        Status.getLockerColor(item.status)
                    )
                )
            } else if (item.type == "c2b") {
                // Market orders hide the status icon and the destination line. "Multiple" appears
                // for more than one shipping entry, and the expand button for at least one.
                statusIcon.gone()

                Glide.with(view.context)
                    .load(R.drawable.ic_pmarket)
                    .into(fromIcon)

                toIcon.gone()
                divider.visibility = View.INVISIBLE
                toTitle.gone()
                Glide.with(view.context)
                    .load(R.drawable.ic_location_color)
                    .into(toIcon)

                fromTitle.text = item.name

                if ((item.marketShipping?.size ?: 0) > 1) {
                    textMultiple.visible()
                } else {
                    textMultiple.gone()
                }

                if ((item.marketShipping?.size ?: 0) > 0) {
                    btnMore.visible()
                    btnMore.setOnClickListener {
                        shipmentMarketList(item)
                    }
                    // Restores an expansion across rebinds. Clearing the flag first makes
                    // shipmentMarketList take its expand path and rebuild the nested list.
                    // Example: a row expanded, scrolled off and rebound comes back still open.
                    if (item.isExpanded == true) {
                        item.isExpanded = false
                        shipmentMarketList(item)
                    }
                } else {
                    btnMore.gone()
                }

                    // The market status is mapped through Status.convertMarketStatus and prefixed
                    // with "S_" to build the lookup key. It is passed as a single null vararg, and
                    // the result is title-cased by upperFirstLetter.
                    status.text = upperFirstLetter(
                        Status.getText(
                            view.context,
                            "S_" + Status.convertMarketStatus(item.status),
                            *arrayOf<Any?>(null)
                        )
                    )
                    status.setTextColor(
                        ContextCompat.getColor(
                            view.context,
                            Status.getDetailColor(item.status)
                        )
                    )

            } else if (item.type == "ppob") {
                // "post_paid" bills get their own icon, and every other billType gets the other
                // one.
                if (item.billType == "post_paid"){
                    Glide.with(view.context)
                        .load(R.drawable.ic_ppob_postpaid)
                        .into(fromIcon)
                }else{
                    Glide.with(view.context)
                        .load(R.drawable.ic_ppob_pulsa)
                        .into(fromIcon)
                }


                divider.visibility = View.VISIBLE
                toTitle.visibility = View.VISIBLE
                pricePpob.visible()
                toIcon.gone()
                divider.gone()

                // The title is the name plus ". " at 14 dip. The second line shows address alone,
                // and the price comes from NumberUtils.toIDR in its own view, where a null price
                // is shown as 0.
                val name = SpannableString(item.name)
                val dot = SpannableString(". ")
                name.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.carcoalGrey)),
                    0,
                    name.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                dot.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.carcoalGrey)),
                    0,
                    dot.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                name.setSpan(
                    AbsoluteSizeSpan(14, true),
                    0,
                    name.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                val fromTitleText = SpannableStringBuilder()
                fromTitleText.append(name)
                fromTitleText.append(dot)

                fromTitle.text = fromTitleText

                val subid = SpannableString(item.address)
                val price = SpannableString(NumberUtils.toIDR(item.price ?: 0))
                subid.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.carcoalGrey)),
                    0,
                    subid.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                subid.setSpan(
                    AbsoluteSizeSpan(12, true),
                    0,
                    subid.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                price.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.carcoalGrey)),
                    0,
                    price.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                price.setSpan(
                    AbsoluteSizeSpan(14, true),
                    0,
                    price.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                val toTitleText = SpannableStringBuilder()
                toTitleText.append(subid)

                val priceText = SpannableStringBuilder()
                priceText.append(price)

                toTitle.text = toTitleText
                pricePpob.text = priceText


                status.text = Status.getText(view.context, item.status, item.serviceType)
                status.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        Status.getColor(item.status)
                    )
                )


            } else {
                // Any other type shows sender and receiver on two lines, each as "name. address",
                // with the address part in subDesc at 12 dip. The status colour here comes from
                // Status.getColor rather than getDetailColor.
                Glide.with(view.context)
                    .load(R.drawable.ic_purple_point)
                    .into(fromIcon)

                toIcon.visibility = View.VISIBLE
                Glide.with(view.context)
                    .load(R.drawable.ic_red_point)
                    .into(toIcon)

                divider.visibility = View.VISIBLE
                toTitle.visibility = View.VISIBLE
                pricePpob.gone()
                val fromTitles = SpannableString(item.getValidFromNameByType())
                val dot = SpannableString(". ")
                val titles = SpannableString(item.senderAddress)
                fromTitles.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            view.context,
                            R.color.carcoalGrey
                        )
                    ), 0, fromTitles.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                dot.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            view.context,
                            R.color.carcoalGrey
                        )
                    ), 0, dot.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                titles.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            view.context,
                            R.color.subDesc
                        )
                    ), 0, titles.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                titles.setSpan(AbsoluteSizeSpan(12, true), 0, titles.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                val fromTitleText = SpannableStringBuilder()
                fromTitleText.append(fromTitles)
                fromTitleText.append(dot)
                fromTitleText.append(titles)

                fromTitle.text = fromTitleText


                val toTitles = SpannableString(item.receiverName)
                val titlesTo = SpannableString(item.receiverAddress)
                toTitles.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            view.context,
                            R.color.carcoalGrey
                        )
                    ), 0, toTitles.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                dot.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            view.context,
                            R.color.carcoalGrey
                        )
                    ), 0, dot.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                titlesTo.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            view.context,
                            R.color.subDesc
                        )
                    ), 0, titlesTo.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                titlesTo.setSpan(AbsoluteSizeSpan(12, true), 0, titlesTo.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                val toTitleText = SpannableStringBuilder()
                toTitleText.append(toTitles)
                toTitleText.append(dot)
                toTitleText.append(titlesTo)

                toTitle.text = toTitleText
                status.text = Status.getText(view.context, item.status, item.serviceType)
                status.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        Status.getColor(item.status)
                    )
                )
            }
            // The emergency marker is set on every bind in both directions, so a recycled card
            // never keeps one from a previous row.
            if (item.isEmergency == true) {
                emergencyIcon.visible()
            } else {
                emergencyIcon.gone()
            }

            // A custom image is loaded only for non-"c2b" rows with the flag on and a non-empty
            // waImage. In every other case the bundled drawable is used.
            if (item.type != "c2b" && chatBotEnable) {
                if (waImage.isNotEmpty()) {
                    Glide.with(view.context)
                        .load(waImage)
                        .into(waIcon)
                }
            } else {
                Glide.with(view.context)
                    .load(R.drawable.img_whatsapp)
                    .into(waIcon)
            }
            waIcon.setOnClickListener {
                listener?.onWhatsappEnqClicked(position, item)
            }
            // The enquiry button shows only for items that have an id, a status other than
            // "Failed" or "PENPAY", and a type other than "c2b" or "ppob".
            if (item.status != "Failed" && item.status != "PENPAY" && item.id.isNotEmpty() && item.type != "c2b" && item.type != "ppob") {
                waIcon.visible()
            } else {
                waIcon.gone()
            }
        }
        /**
         * Toggles the nested market list on isExpanded. When the flag is false, it sets the up
         * arrow, sets the flag and builds a fresh ShipmentMarketAdapter whose callbacks are
         * forwarded to listener. Otherwise it sets the down arrow, clears the flag and hides the
         * list, so any value other than false takes one extra tap before the list opens.
         */
        fun shipmentMarketList(item: Transactions) {
            val btnMore = view.findViewById<ImageButton>(R.id.btnMore)
            val shipmentMarketRV = view.findViewById<RecyclerView>(R.id.shipmentMarketRV)

            if (item.isExpanded == false) {
                btnMore.setImageResource(R.drawable.ic_dropdwon_up_purple)
                item.isExpanded = true
                adapter = ShipmentMarketAdapter.getInstance(item)

                adapter.waImage = waImage
                shipmentMarketRV.layoutManager =
                    LinearLayoutManager(
                        view.context
                    )
                shipmentMarketRV.adapter = adapter
                shipmentMarketRV.visible()

                adapter.listener = object : ShipmentMarketAdapter.AdapterListener {
                    override fun onItemClicked(
                        position: Int,
                        data: Transactions,
                        shipment: MarketOrderShipping
                    ) {
                        listener?.onItemClickedShipmentMarket(position, data, shipment)
                    }

                    override fun onWhatsappEnqClicked(
                        position: Int,
                        data: Transactions,
                        shipment: MarketOrderShipping
                    ) {
                        listener?.onWhatsappEnqClickedMarket(position, data, shipment)
                    }
                }
            } else {
                btnMore.setImageResource(R.drawable.ic_dropdown_purple)
                item.isExpanded = false
                shipmentMarketRV.gone()
            }
        }
    }

    /**
     * Binds rows that count down a pending payment. The child views are found once at construction
     * and reused on every bind.
     */
    inner class TimerViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        val fromTitle: TextView
        val toTitle: TextView
        val status: TextView
        val fromIcon: ImageView
        val toIcon: ImageView
        val waIcon: ImageButton
        val divider: View
        val dividerLine: View
        val pricePpob: TextView


        init {
            fromTitle = view.findViewById<TextView>(R.id.fromTitle)
            toTitle = view.findViewById<TextView>(R.id.toTitle)
            status = view.findViewById<TextView>(R.id.status)
            fromIcon = view.findViewById<ImageView>(R.id.fromIcon)
            toIcon = view.findViewById<ImageView>(R.id.toIcon)
            waIcon = view.findViewById<ImageButton>(R.id.enqBtn)
            divider = view.findViewById<View>(R.id.dividerLine)
            dividerLine = view.findViewById<View>(R.id.dividerLine)
            pricePpob = view.findViewById<TextView>(R.id.pricePpob)


        }

        /**
         * sendTimeout is cleared only when a transaction with a different id is bound. Rebinding
         * the same transaction after its timeout was reported therefore does not report it again.
         * localItem is what each tick reads.
         */
        var sendTimeout = false
        var localItem: Transactions = Transactions()
        fun bind(item: Transactions, position: Int) {
            if (localItem.id != item.id) {
                sendTimeout = false
            }
            localItem = item

            val params = itemView.layoutParams as RecyclerView.LayoutParams

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.topMargin = SizeUtils.setPxToDp(itemView.context,4)
                params.bottomMargin = SizeUtils.setPxToDp(itemView.context,4)
                params.marginStart = SizeUtils.setPxToDp(itemView.context,12)
                params.marginEnd = SizeUtils.setPxToDp(itemView.context,12)
            }
            if (position == 0){
                params.topMargin = SizeUtils.setPxToDp(itemView.context,12)
                params.bottomMargin = SizeUtils.setPxToDp(itemView.context,4)
            } else if (position + 1 == itemCount){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.topMargin = SizeUtils.setPxToDp(itemView.context, 4)
                    params.bottomMargin = SizeUtils.setPxToDp(itemView.context, 100)
                }
            }

            pricePpob.gone()

            Glide.with(view.context)
                .load(R.drawable.ic_person)
                .into(fromIcon)

            toIcon.visibility = View.VISIBLE
            divider.visibility = View.VISIBLE
            toTitle.visibility = View.VISIBLE
            Glide.with(view.context)
                .load(R.drawable.ic_red_point)
                .into(toIcon)

            fromTitle.text = item.name
            toTitle.text = item.address
            // This check runs before the "ppob" check. A "PENPAY" item of service type
            // "PAXELINCLUB" replaces its title with a waiting message that embeds the capitalized
            // selectedPlan, and hides the address line.
            if (item.status == "PENPAY" && item.serviceType == "PAXELINCLUB") {

                dividerLine.gone()
                toIcon.gone()
                toTitle.gone()

                fromTitle.text = view.context.getString(R.string.waiting_join_paxelinclub, item.selectedPlan?.capitalize())
            }else if(item.type == "ppob"){
                if (item.billType == "post_paid"){
                    Glide.with(view.context)
                        .load(R.drawable.ic_ppob_postpaid)
                        .into(fromIcon)
                }else{
                    Glide.with(view.context)
                        .load(R.drawable.ic_ppob_pulsa)
                        .into(fromIcon)
                }

                divider.visibility = View.VISIBLE
                toTitle.visibility = View.VISIBLE
                pricePpob.visible()
                toIcon.gone()
                divider.gone()

                val name = SpannableString(item.name)
                val dot = SpannableString(". ")
                name.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.carcoalGrey)),
                    0,
                    name.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                dot.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.carcoalGrey)),
                    0,
                    dot.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                name.setSpan(
                    AbsoluteSizeSpan(14, true),
                    0,
                    name.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                val fromTitleText = SpannableStringBuilder()
                fromTitleText.append(name)
                fromTitleText.append(dot)

                fromTitle.text = fromTitleText

                val subid = SpannableString(item.address)
                val price = SpannableString(NumberUtils.toIDR(item.price ?: 0))
                subid.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.carcoalGrey)),
                    0,
                    subid.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                subid.setSpan(
                    AbsoluteSizeSpan(12, true),
                    0,
                    subid.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                price.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.carcoalGrey)),
                    0,
                    price.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                price.setSpan(
                    AbsoluteSizeSpan(14, true),
                    0,
                    price.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                val toTitleText = SpannableStringBuilder()
                toTitleText.append(subid)

                val priceText = SpannableStringBuilder()
                priceText.append(price)

                toTitle.text = toTitleText
                pricePpob.text = priceText

                status.text = Status.getText(view.context, item.status, item.serviceType)
                status.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        Status.getColor(item.status)
                    )
                )
            }

            // Sets the status right away, so a freshly bound row does not wait up to a second for
            // the first tick.
            updateTimeRemaining(System.currentTimeMillis())

            if (!chatBotEnable) {
                Glide.with(view.context)
                    .load(R.drawable.img_whatsapp)
                    .into(waIcon)
            } else {
                if (waImage.isNotEmpty()) {
                    Glide.with(view.context)
                        .load(waImage)
                        .into(waIcon)
                }
            }
            waIcon.setOnClickListener {
                listener?.onWhatsappEnqClicked(position, item)
            }
            // Because getItemViewType creates timer rows only for "PENPAY" items, this test hides
            // the button for rows bound through onBindViewHolder.
            if (item.status != "Failed" && item.status != "PENPAY" && item.id.isNotEmpty()) {
                waIcon.visible()
            } else {
                waIcon.gone()
            }
        }

        /**
         * The creation time is parsed with DateUtils and passed through addTimerPayment with the
         * item's costType to get a deadline. A createdAt that does not parse counts from 0, so the
         * row shows as expired at once. A positive difference shows the normal status text in the
         * accent colour. Otherwise the row shows expired in red.
         */
        fun updateTimeRemaining(currentTime: Long) {
            val dates = DateUtils()
            val createdDate = dates.stringToDateTime(localItem.createdAt, true)
            val timeDiff = (createdDate?.time ?: 0L).addTimerPayment(localItem.costType) - currentTime

            if (timeDiff > 0) {
                val seconds = TimeUnit.MILLISECONDS.toSeconds(timeDiff) % 60
                val minutes = TimeUnit.MILLISECONDS.toMinutes(timeDiff) % 60
                val hours = TimeUnit.MILLISECONDS.toHours(timeDiff) % 24

                var timeLeftFormatted = String.format("%02d:%02d", minutes, seconds)

                if (hours > 0) {
                    timeLeftFormatted = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                }

                status.text = Status.getText(view.context, localItem.status, localItem.serviceType)
                status.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.colorAccent
                    )
                )
            } else {
                status.text = view.context.getString(R.string.expired)
                status.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.red
                    )
                )

                // Report the timeout only once, right when it expires
                if (!sendTimeout && abs(timeDiff) < TimeUnit.SECONDS.toMillis(1)) {
                    listener?.onTimeoutShipmentPayment(localItem)
                    sendTimeout = true
                }

            }
        }

    }


    /**
     * Binds locker rows that have a price to pay. The status counts down the payment window and
     * switches to the locker status once it closes.
     */
    inner class LockerViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val fromTitle: TextView = view.findViewById<TextView>(R.id.fromTitle)
        private val toTitle: TextView = view.findViewById<TextView>(R.id.toTitle)
        private val status: TextView = view.findViewById<TextView>(R.id.status)
        private val fromIcon: ImageView = view.findViewById<ImageView>(R.id.fromIcon)
        private val toIcon: ImageView = view.findViewById<ImageView>(R.id.toIcon)
        private val divider: View = view.findViewById<View>(R.id.dividerLine)
        private val waIcon: ImageButton = view.findViewById<ImageButton>(R.id.enqBtn)
        /**
         * Posts to finishCountDown at most once for this holder instance. Nothing here resets it
         * when a different item is bound.
         */
        private var isAutoCancel: Boolean = false

        private var localItem: Transactions = Transactions()
        fun bind(item: Transactions, position: Int) {
            localItem = item

            val params = itemView.layoutParams as RecyclerView.LayoutParams

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.topMargin = SizeUtils.setPxToDp(itemView.context,4)
                params.bottomMargin = SizeUtils.setPxToDp(itemView.context,4)
                params.marginStart = SizeUtils.setPxToDp(itemView.context,12)
                params.marginEnd = SizeUtils.setPxToDp(itemView.context,12)
            }

            if (position == 0){
                params.topMargin = SizeUtils.setPxToDp(itemView.context,12)
                params.bottomMargin = SizeUtils.setPxToDp(itemView.context,4)
            } else if (position + 1 == itemCount){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.topMargin = SizeUtils.setPxToDp(itemView.context, 4)
                    params.bottomMargin = SizeUtils.setPxToDp(itemView.context, 100)
                }
            }

            Glide.with(view.context)
                .load(R.drawable.ic_locker)
                .into(fromIcon)

            toIcon.visibility = View.VISIBLE
            divider.visibility = View.INVISIBLE
            toTitle.visibility = View.VISIBLE
            Glide.with(view.context)
                .load(R.drawable.ic_location_color)
                .into(toIcon)

            fromTitle.text = item.name
            toTitle.text = item.address ?: item.name

            updateTimeRemaining(System.currentTimeMillis())

            if (!chatBotEnable) {
                Glide.with(view.context)
                    .load(R.drawable.img_whatsapp)
                    .into(waIcon)
            } else {
                if (waImage.isNotEmpty()) {
                    Glide.with(view.context)
                        .load(waImage)
                        .into(waIcon)
                }
            }
            waIcon.setOnClickListener {
                listener?.onWhatsappEnqClicked(position, item)
            }
            if (item.status != "Failed" && item.status != "PENPAY" && item.id.isNotEmpty()) {
                waIcon.visible()
            } else {
                waIcon.gone()
            }
        }

        /**
         * Example: created 12:00:00 and now 12:03:30, so timeDiff = 12:05:01 - 12:03:30 = 91 s.
         * That gives minutes 1 and seconds 31, and the status shows the awaiting-payment text
         * followed by "01:31" in red. A createdAt that does not parse counts from 0 and lands
         * straight in the closed branch.
         */
        fun updateTimeRemaining(currentTime: Long) {
            val dates = DateUtils()
            // Locker payment stays open for five minutes (plus one second) after creation
            val paymentDeadline = dates.stringToDateTime(localItem.createdAt)?.time
            val expirationTime = (paymentDeadline ?: 0L).plus(TimeUnit.MINUTES.toMillis(5))
            val fullDuration = expirationTime.plus(TimeUnit.SECONDS.toMillis(1))
            val timeDiff = fullDuration.minus(currentTime)

            // The countdown shows only while paymentStatus is "PENDING". Any other payment status
            // shows the locker status even when time remains.
            if (timeDiff > 0 && localItem.paymentStatus == "PENDING") {
                val seconds = TimeUnit.MILLISECONDS.toSeconds(timeDiff) % 60
                val minutes = TimeUnit.MILLISECONDS.toMinutes(timeDiff) % 60
                val hours = TimeUnit.MILLISECONDS.toHours(timeDiff) % 24

                var timeLeftFormatted = String.format("%02d:%02d", minutes, seconds)

                if (hours > 0) {
                    timeLeftFormatted = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                }

                status.text =String.format(
                    "%s %s",
                    view.context.getString(R.string.awatingPayment), timeLeftFormatted
                )
                status.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.red
                    )
                )
            } else {
                // Posting needs both the window closed and the payment still "PENDING". LiveData's
                // value setter must run on the main thread, and this is reached from bind and from
                // the Handler-posted tick.
                if (!isAutoCancel && localItem.paymentStatus == "PENDING"){
                    finishCountDown.value = localItem.id
                    isAutoCancel = true
                }

                status.text = Status.getLockerText(view.context, localItem.status, null)
                status.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        Status.getLockerColor(localItem.status)
                    )
                )
            }
        }

    }

    /**
     * A static nested class, since it needs nothing from the adapter. It shows fixed text and a
     * Lottie animation.
     */
    class EmptyViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val emptyIcon: LottieAnimationView =
            view.findViewById<LottieAnimationView>(R.id.emptyIcon)


        private val emptyTitle: TextView = view.findViewById<TextView>(R.id.emptyTitle)

        private val emptySubtitle: TextView = view.findViewById<TextView>(R.id.emptySubtitle)

        fun bind() {

            emptyTitle.text = view.context.getString(R.string.lets_create_shipment)
            emptySubtitle.text = view.context.getString(R.string.lets_create_shipment_body)
            emptyIcon.setAnimation(R.raw.animate_lets_create_shipment)
        }
    }


    /**
     * Splits on single spaces, lowercases each word and capitalizes its first character. Example:
     * "ON THE WAY" becomes "On The Way". Double spaces give empty words that stay empty, so the
     * spacing is kept. A null input returns null.
     */
    private fun upperFirstLetter(s: CharSequence?): String? {
        return s?.split(" ")?.joinToString(" ") { word ->
            word.toLowerCase().capitalize()
        }
    }

    /**
     * Row taps and enquiries come from the adapter's own rows, the market variants come from an
     * expanded nested list, and onTimeoutShipmentPayment comes from timer rows when their deadline
     * is crossed.
     */
    interface AdapterListener {
        fun onItemClicked(position: Int, data: Transactions)
        fun onWhatsappEnqClicked(position: Int, item: Transactions)
        fun onWhatsappEnqClickedMarket(
            position: Int,
            item: Transactions,
            shipment: MarketOrderShipping
        )

        fun onItemClickedShipmentMarket(
            position: Int,
            data: Transactions,
            shipment: MarketOrderShipping
        )

        fun onTimeoutShipmentPayment(data: Transactions)
    }

}
