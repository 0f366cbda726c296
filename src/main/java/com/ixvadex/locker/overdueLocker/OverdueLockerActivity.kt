/*
 * Shows the extra charge for a locker rental that has run past its end time, and starts payment
 * for it. onCreate reads the rental JSON, the current time and a per-unit overdue price from the
 * launching intent. It measures how long ago the rental's overdue datetime passed and turns that
 * into a price through getOverdueTime and getTotalPaymentOverdue before any observer fires. The
 * view model then supplies the user, rental detail, loading and error states, and the pay button
 * asks it for a payment URL that opens in the in-app browser.
 */
package com.ixvadex.locker.overdueLocker

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.google.gson.JsonObject
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseActivity
import com.ixvadex.data.model.User
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.locker.Locker
import com.ixvadex.locker.R
import com.ixvadex.locker.injectModule
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import com.ixvadex.utils.DateUtils
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class OverdueLockerActivity : BaseActivity() {
    override val viewModel: OverdueLockerViewModel by viewModel()

    /**
     * Rental record parsed from the "rentLocker" extra; an absent extra yields an empty object, on
     * which the later getString calls throw.
     */
    var rentLocker = JSONObject()
    var currentTime: String = ""
    /**
     * Set once in onCreate by getTotalPaymentOverdue, then shown by render and sent with the
     * payment request; stays 0 if the rent time unit matches none of the handled ones.
     */
    var totalOverduePrice: Int = 0
    /**
     * Price for one unit of overdue time, read from the intent; 0 when the extra is missing, which
     * makes every total 0.
     */
    var defaultOverduePrice: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs ahead of super.onCreate and of the first access to the lazily resolved viewModel.
        injectModule()
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_overdue_locker)
        setBackButton()
        setSeparator(true)
        setToolbarTitle(com.ixvadex.R.string.extra_charge_title)

        rentLocker = JSONObject(intent.getStringExtra("rentLocker") ?: "{}")
        currentTime = intent.getStringExtra("currentTime") ?: ""
        defaultOverduePrice = intent.getIntExtra("defaultOverduePrice", 0)

        val dateUtils = DateUtils(this)
        // The `!!` throws if the overdue datetime cannot be parsed, so the screen needs a valid
        // overdueDatetime field.
        val endOverdue = dateUtils.stringToDateTime(rentLocker.getString("overdueDatetime"), true)!!

        val currentDate = Calendar.getInstance().time.time

        // Milliseconds elapsed since the overdue point; the price is computed here, synchronously,
        // so it is ready when the detail observer later calls render.
        var overdueTime = currentDate - endOverdue.time

        getOverdueTime(overdueTime)

        viewModel.isLoading.observe(this){ isLoading ->
            if (isLoading) {
                showLoading()
            } else {
                dismissLoading()
            }
        }

        viewModel.onError.observe(this){
            renderError(it)
        }

        viewModel.observableUser.observe(this){
            if (it != null) {
                renderUser(it)
            }
        }

        // The view model receives the raw extra string again, separately from the rentLocker field
        // parsed above.
        viewModel.set(intent?.extras?.getString("rentLocker") ?: "{}")
        viewModel.observableDetailRentLocker.observe(this){
            getExtraCharge(it)
            render(it)
        }

        findViewById<Button>(R.id.paymentBtn)
            .setOnClickListener {
                viewModel.getAccessTokenDana(totalOverduePrice)
            }

        // Each emitted payment URL opens in the in-app browser without a toolbar, carrying the
        // view model's copy of the rental and an overdue flag.
        viewModel.urlPaymentAgregator.observe(this){
            val intent = Intent(this, InAppBrowserActivity::class.java)
            intent.putExtra("feed_url", it)
            intent.putExtra("toolbarLess", true)
            intent.putExtra("orderDetail", viewModel.rentLocker.toString())
            intent.putExtra("overdue", true)
            navigateTo(intent)
        }
    }

    /**
     * Formats the duration as "days:hours:minutes:seconds". The hours field is total elapsed hours
     * rather than hours left after whole days, while minutes and seconds are remainders. For
     * example, 5,430,000 ms gives "00:01:30:30", and 86,410,000 ms gives "01:24:00:10".
     */
    fun getOverdueTime(overdueTime: Long) {
        val dTime = String.format(
            "%02d:%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toDays(overdueTime),
            TimeUnit.MILLISECONDS.toHours(overdueTime),
            TimeUnit.MILLISECONDS.toMinutes(overdueTime) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(
                    overdueTime
                )
            ),
            TimeUnit.MILLISECONDS.toSeconds(overdueTime) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(
                    overdueTime
                )
            )
        )

        getTotalPaymentOverdue(dTime)
    }

    /**
     * Charges per started unit of the rental's time unit: a leftover minute or second rounds the
     * count up by one. For "hour", "00:01:30:30" costs 2 units and "00:02:00:00" also costs 2. For
     * "day", "01:24:00:10" costs 2 units. "week" counts blocks of 4 days and "month" blocks of 30
     * days, so 9 whole days gives 2 week units, or 3 if any seconds remain.
     */
    fun getTotalPaymentOverdue(dTime: String) {
        val splitTime = dTime.split(":")
        val day = splitTime[0]
        val hours = splitTime[1]
        val minute = splitTime[2]
        val second = splitTime[3]

        // The unit name is lowercased before comparing, so "Hour" or "HOUR" also match this
        // branch.
        if (rentLocker.getString("rentTimeUnit").toLowerCase() == "hour") {
            totalOverduePrice = if (second.toInt() > 0 && minute.toInt() >= 0
                || second.toInt() >= 0 && minute.toInt() > 0
            ) {
                (hours.toInt() + 1) * defaultOverduePrice
            } else {
                hours.toInt() * defaultOverduePrice
            }
        } else if (rentLocker.getString("rentTimeUnit").toLowerCase() == "day") {
            totalOverduePrice =
                if (second.toInt() > 0 && minute.toInt() >= 0 && hours.toInt() >= 0
                    || second.toInt() >= 0 && minute.toInt() > 0 && hours.toInt() > 0
                ) {
                    (day.toInt() + 1) * defaultOverduePrice
                } else {
                    day.toInt() * defaultOverduePrice
                }
        } else if (rentLocker.getString("rentTimeUnit").toLowerCase() == "week") {
            totalOverduePrice = if (second.toInt() > 0 && minute.toInt() >= 0 && hours.toInt() >= 0 && (day.toInt() % 4) >= 0
                || second.toInt() >= 0 && minute.toInt() > 0 && hours.toInt() > 0 && (day.toInt() % 4) > 0
            ) {
                ((day.toInt() / 4) + 1) * defaultOverduePrice
            } else {
                (day.toInt() / 4) * defaultOverduePrice
            }
        } else if (rentLocker.getString("rentTimeUnit").toLowerCase() == "month") {
            totalOverduePrice =
                if (second.toInt() > 0 && minute.toInt() >= 0 && hours.toInt() >= 0 && (day.toInt() % 4) >= 0 && (day.toInt() % 30) >= 0
                    || second.toInt() >= 0 && minute.toInt() > 0 && hours.toInt() > 0 && (day.toInt() % 4) > 0 && (day.toInt() % 30) > 0
                ) {
                    ((day.toInt() / 30) + 1) * defaultOverduePrice
                } else {
                    (day.toInt() / 30) * defaultOverduePrice
                }
        }
    }

    /**
     * Internet and server errors open their dedicated error screens for a result. Any other error
     * shows an alert that uses the string resource in messageId when present, and otherwise the
     * raw message.
     */
    private fun renderError(error: AppError) {
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            }
            ErrorType.SERVER_ERROR -> {
                navigateForResultTo(2211, ServerErrorActivity::class.java)
            }
            else -> {
                if (error.messageId != null)
                    showAlertDialog("Error", getString(error.messageId ?: 0), "OK")
                else
                    showAlertDialog(
                        getString(com.ixvadex.R.string.attention),
                        error.message ?: "",
                        getString(com.ixvadex.R.string.close)
                    )
            }
        }
    }

    /**
     * Uses fullName when it is non-empty, otherwise joins the first and last names with a space;
     * the phone is shown with a leading "+".
     */
    private fun renderUser(data: User) {
        this.findViewById<TextView>(R.id.name).text =
            if (data.fullName.length > 0) data.fullName else data.firstName + " " + data.lastName

        this.findViewById<TextView>(R.id.phone).text = "+${data.phone}"
    }

    /**
     * Fills the locker card from the nested "mouth" object; every path is read with as* accessors,
     * so a missing key or wrong type throws.
     */
    private fun render(data: JsonObject) {
        this.findViewById<TextView>(R.id.lockerName).text = data["mouth"].asJsonObject["box"].asJsonObject["name"].asString
        this.findViewById<TextView>(R.id.lockerAddress).text = data["mouth"].asJsonObject["box"].asJsonObject["address"].asString
        // Size label: the listSlot entry whose "id" equals the mouth type name supplies a string
        // resource id in "title"; without a match, the raw type name is shown.
        this.findViewById<TextView>(R.id.size).text = Locker.listSlot.find {
            it["id"].asString == data["mouth"].asJsonObject["mouthType"].asJsonObject["name"].asString
        }?.let {
            getString(it["title"].asInt)
        } ?: data["mouth"].asJsonObject["mouthType"].asJsonObject["name"].asString
        this.findViewById<TextView>(R.id.sizedetail).text = data["mouth"].asJsonObject["mouthType"].asJsonObject["dimention"].asString + "cm"
        // If datetimeEnd cannot be parsed, the current device time is shown instead; rentEnd2
        // below does the same with the currentTime extra.
        this.findViewById<TextView>(R.id.rentEnd).text =
            DateUtils(this).dateToString(
                DateUtils(this).stringToDateTime(data.asJsonObject["datetimeEnd"].asString, true)
                    ?: Date(),
                DateUtils(this).DMYHM_FORMAT
            )

        this.findViewById<TextView>(R.id.rentEnd2).text =
            DateUtils(this).dateToString(
                DateUtils(this).stringToDateTime(currentTime, true)
                    ?: Date(),
                DateUtils(this).DMYHM_FORMAT
            )

        // totalOverduePrice was fixed in onCreate, so this shows that value; total copies the same
        // text.
        this.findViewById<TextView>(R.id.extraCharge).text = "Rp. $totalOverduePrice"
        this.findViewById<TextView>(R.id.total).text = this.findViewById<TextView>(R.id.extraCharge).text
    }

    private fun getExtraCharge(data: JsonObject) {

    }
}
