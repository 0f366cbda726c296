/*
 * Shows a locker, or one of its rentals, from a JSON string passed in the launching intent's
 * extras. onCreate first builds both lists through setup(), so their adapters exist before either
 * render method runs. It then parses whichever extra is present into a Gson JsonObject.
 * renderLocker shows the name, address, free slots, distance and a weekly opening-hours list.
 * renderRentLocker shows booking, sender and slot details plus a status history, and each render
 * method hides the other method's layout.
 */
package com.ixvadex.locker.share

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.base.BaseActivity
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.locker.Locker
import com.ixvadex.locker.R
import com.ixvadex.locker.detailHistoryBooked.HistoryStatusAdapter
import com.ixvadex.locker.injectModule
import com.ixvadex.locker.search.OperationalTimeAdapter
import com.ixvadex.locker.search.SearchLockerViewModel
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.NumberUtils

import kotlinx.android.synthetic.main.activity_share_locker.*

import org.koin.androidx.viewmodel.ext.android.viewModel

import java.util.Date

@Deprecated(message = "not used anymore")
class ShareLockerActivity : BaseActivity() {
    companion object {
        /**
         * Seven consecutive day strings, used only to produce weekday names for the opening-hours
         * rows; the calendar dates themselves are never shown.
         */
        private val days = listOf("2019-09-02", "2019-09-03",
                "2019-09-04", "2019-09-05", "2019-09-06",
                "2019-09-07", "2019-09-08")

        /**
         * Returns the same shared list each time, so renderLocker always builds exactly one row
         * per entry.
         */
        fun getDays(): List<String> {
            return days
        }
    }

    /**
     * Resolved lazily through Koin's viewModel() delegate.
     */
    override val viewModel: SearchLockerViewModel by viewModel()
    /**
     * lateinit fields assigned in setup(); both render methods use them, so setup() must run first
     * or an UninitializedPropertyAccessException is thrown.
     */
    private lateinit var operationalTimeAdapter: OperationalTimeAdapter
    private lateinit var historyAdapter: HistoryStatusAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        injectModule()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_locker)
        setBackButton(com.ixvadex.R.drawable.ic_close)
        setup()
        // The "rentLocker" extra wins when both keys are present, and nothing is rendered when
        // neither is present.
        if (intent?.extras?.containsKey("rentLocker") == true) {
            val rentLocker = intent?.extras?.getString("rentLocker") ?: "{}"
            val jsonRentLocker = Gson().fromJson(rentLocker, JsonObject::class.java)
            renderRentLocker(jsonRentLocker)
        }
        else if (intent?.extras?.containsKey("locker") == true) {
            val locker = intent?.extras?.getString("locker") ?: "{}"
            val jsonLocker = Gson().fromJson(locker, JsonObject::class.java)
            renderLocker(jsonLocker)
        }


    }

    /**
     * Both lists start empty and are filled later through notifyDataSetChanged(list) from the
     * render methods.
     */
    private fun setup() {
        operationalTimeAdapter = OperationalTimeAdapter.getInstance(emptyList())
        historyAdapter = HistoryStatusAdapter.getInstance(emptyList())

        operationalRv.isNestedScrollingEnabled = false
        operationalRv.layoutManager = LinearLayoutManager(this)
        operationalRv.adapter = operationalTimeAdapter

        historyRv.isNestedScrollingEnabled = false
        historyRv.layoutManager = LinearLayoutManager(this)
        historyRv.adapter = historyAdapter
    }

    /*
     * render data based on locker response
     * */
    private fun renderLocker(data: JsonObject) {
        lockerLayout.visibility = View.VISIBLE
        rentLockerLayout.visibility = View.GONE
        lockerName.text = data["name"].asString
        // The address row is shown only when the key exists and is not JSON null; otherwise the
        // row is hidden.
        if (data["address"] != null && !data["address"].isJsonNull) {
            lockerAddress.visibility = View.VISIBLE
            lockerAddress.text = data["address"].asString
        }
        else lockerAddress.visibility = View.GONE


        val fontFamily = ResourcesCompat.getFont(this, com.ixvadex.R.font.gotham_bold)

        // The count decides the colour below: 3 gives " 3 Slot" in colorPrimary, while 0 or a
        // negative value gives lightRed.
        val slot = data["freeLocker"].asInt

        val spanTxt = SpannableString(resources.getString(com.ixvadex.R.string.available_slot))
        val boldTxt = SpannableString(" $slot Slot")

        spanTxt.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, com.ixvadex.R.color.coolGrey)),
            0, spanTxt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        if (slot>0){
            boldTxt.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, com.ixvadex.R.color.colorPrimary)),
                0, boldTxt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }else{
            boldTxt.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, com.ixvadex.R.color.lightRed)),
                0, boldTxt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // The typeface span is skipped if the font cannot be loaded, leaving only the colour span.
        if(fontFamily!=null){
            boldTxt.setSpan(CustomTypefaceSpan("gotham", fontFamily), 0,
                boldTxt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }


        val builder = SpannableStringBuilder()
        builder.append(spanTxt)
        builder.append(boldTxt)

        lockerSlot.text = builder

        val distanceSpanTxt = SpannableString(resources.getString(com.ixvadex.R.string.distance))
        // A missing "distance" key is passed to toKM as 0L.
        val boldDistanceTxt = SpannableString(" ${
        NumberUtils.toKM(
            if(data["distance"]!=null) data["distance"].asLong else 0L)}")
        distanceSpanTxt.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, com.ixvadex.R.color.coolGrey)),
            0, distanceSpanTxt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        boldDistanceTxt.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, com.ixvadex.R.color.colorPrimary)),
            0, boldDistanceTxt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        if(fontFamily!=null){
            boldDistanceTxt.setSpan(CustomTypefaceSpan("gotham", fontFamily), 0,
                boldDistanceTxt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val distanceBuilder = SpannableStringBuilder()
        distanceBuilder.append(distanceSpanTxt)
        distanceBuilder.append(boldDistanceTxt)
        lockerDistance.text = distanceBuilder


        // Every weekday gets the same "operationalHours" value, because the JSON holds one range
        // and not one range per day.
        val operationList = mutableListOf<Bundle>()
        getDays().forEach {
            val bundle = Bundle()
            // A day string that cannot be parsed falls back to the current date, which gives
            // today's weekday name.
            val date = DateUtils(this).stringToDate(it) ?: Date()
            val dayView = DateUtils(this).dateToString(date, DateUtils(this).E_FORMAT)
            bundle.putString("title", dayView)
            if (data["operationalHours"] != null && !data["operationalHours"].isJsonNull) {
                val operationalHour = data["operationalHours"].asString
                // A value with exactly one hyphen, such as "A-B", splits into two parts that are
                // reformatted. Values with no hyphen, or with more than one, are shown unchanged
                // by the else branch.
                val split = operationalHour.split("-")
                if(split.size==2){
                    // If either half fails to parse with HM_SINGLE_FORMAT, the current time is
                    // used for that half.
                    val startDate = DateUtils(this).stringToDate(split[0], DateUtils(this).HM_SINGLE_FORMAT) ?: Date()
                    val endDate = DateUtils(this).stringToDate(split[1], DateUtils(this).HM_SINGLE_FORMAT) ?: Date()
                    val transStartDate = DateUtils(this).dateToString(startDate, DateUtils(this).HMA_FORMAT)
                    val transEndDate = DateUtils(this).dateToString(endDate, DateUtils(this).HMA_FORMAT)

                    bundle.putString("time", "$transStartDate - $transEndDate")
                }else{
                    bundle.putString("time", data["operationalHours"].asString)
                }
            } else {
                bundle.putString("time", getString(com.ixvadex.R.string.closed))
                bundle.putBoolean("isClosed", true)
            }
            operationList.add(bundle)
        }
        operationalTimeAdapter.notifyDataSetChanged(operationList)
    }

    /*
     * render data based on rentLocker response
     * */
    private fun renderRentLocker(data: JsonObject) {
        lockerLayout.visibility = View.GONE
        rentLockerLayout.visibility = View.VISIBLE

        bookingNumber.text = data["customerStoreNumber"].asString

        // The locker details are nested under mouth.box here, not at the top level as in
        // renderLocker.
        val box = data["mouth"].asJsonObject["box"].asJsonObject
        lockerName.text = box["name"].asString
        if (box["address"] != null && !box["address"].isJsonNull) {
            lockerAddress.visibility = View.VISIBLE
            lockerAddress.text = box["address"].asString
        }
        else lockerAddress.visibility = View.GONE

        val fontFamily = ResourcesCompat.getFont(this, com.ixvadex.R.font.gotham_book)

        val nameTxt = SpannableString(data["senderName"].asString + " - ")
        // Every "+" is removed before one is prepended, so "+12" and "12" both become "+12".
        val phoneTxt = String.format("+%s", data["senderContact"].asString.replace("+", ""))
        val phoneSpanTxt = SpannableString(phoneTxt)

        // The name part gets only the colour span; the font span is applied to the phone part
        // alone.
        nameTxt.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, com.ixvadex.R.color.carcoalGrey)), 0, nameTxt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        phoneSpanTxt.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, com.ixvadex.R.color.carcoalGrey)), 0, phoneSpanTxt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if(fontFamily!=null){
            phoneSpanTxt.setSpan(CustomTypefaceSpan("gotham", fontFamily), 0,
                phoneSpanTxt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val builder = SpannableStringBuilder()
        builder.append(nameTxt)
        builder.append(phoneSpanTxt)
        bookingName.text = builder

        // show the slot title matching the mouth type, or the raw type name if none matches
        slotSize.text = data["mouth"].asJsonObject["mouthType"].asJsonObject["name"].asString.run{
            // Each Locker.listSlot entry's "id" is compared with the mouth type name, and the
            // matching entry's "title" is read as a string resource id.
            val item = Locker.listSlot.firstOrNull {
                it["id"].asString == this
            }
            return@run item?.let { getString(it["title"].asInt) } ?: this
        }

        val historyList = mutableListOf<JsonObject>()
        // An absent "logs" key leaves the history list empty.
        if (data["logs"] != null) {
            data["logs"].asJsonArray.forEach { historyList.add(it.asJsonObject) }
        }
        if (historyList.size > 1) {
            // The createdAt strings are compared as text, so the newest-first order holds only
            // when these strings sort the same way as the times they represent.
            historyList.sortByDescending { it["createdAt"].asString }
        }
        historyAdapter.notifyDataSetChanged(historyList)
    }

}
