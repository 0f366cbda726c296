/*
 * Shows the user's monthly ranking, join statistics and a grid of delivery cities, all fed by the
 * view model. onCreate starts three loads and observes their results. The rank result stores
 * nationalRank and localRank and calls tabView, which sets month and year and then picks between
 * handleNationalRank and handleLocalRank. The city result replaces cities and calls onOffCities,
 * which rebuilds the city grid. The handlers read the fields the observers wrote, so tabView must
 * run only after both ranks are set, as the rank observer does.
 */
package com.ixvadex.main.topaccount

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.ixvadex.Analytics
import com.ixvadex.data.topaccount.DestinationCity
import com.ixvadex.extension.gone
import com.ixvadex.extension.toast
import com.ixvadex.extension.visible
import com.ixvadex.main.MainBaseActivity
import com.ixvadex.main.R
import com.ixvadex.main.topaccount.data.OffCityNames
import com.ixvadex.main.topaccount.data.OnCityNames
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.ImageUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.util.Calendar

class TopAccountActivity: MainBaseActivity() {
    override val viewModel: TopAccountViewModel by viewModel()
    /**
     * A rank of 0 means "no rank", because the rank observer turns a null rank into 0; every
     * handler checks for 0 before showing a number.
     */
    var nationalRank = 0
    var localRank = 0
    /**
     * year and month are only filled by loadMonthAndYear, which tabView calls before any handler
     * reads them for the month text.
     */
    var year = 0
    /**
     * Cities in this list are the ones checked against the delivered cities in onOffCities. The
     * list has 29 entries.
     */
    var cityList: List<String> = mutableListOf("Jakarta", "Bogor", "Depok",
        "Tangerang", "Tangsel", "Bekasi", "Cikarang", "Sukabumi", "Cirebon", "Bandung",
        "Tasikmalaya", "Semarang", "Yogyakarta", "Surakarta", "Magelang", "Purwokerto", "Surabaya",
        "Sidoarjo", "Malang", "Jember", "Ngawi", "Madiun", "Kediri", "Banyuwangi", "Denpasar",
        "Makassar", "Medan", "Tegal", "Palembang")
    /**
     * cityCount is read once, when the activity is built, so it stays 29 even if cityList is
     * reassigned later. It is the denominator of the "(visited/total)" text.
     */
    val cityCount= cityList.size
    var userLanguage=""
    /**
     * cities is replaced by the city observer and then filtered in place by onOffCities.
     */
    var cities: List<DestinationCity>? = ArrayList()
    var month = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.top_account_page)
        Analytics.recordEvent(this, "Top Account Page", null)
        viewModel.myActivity()
        viewModel.getMyRanks()
        viewModel.deliveredCities()
        viewModel.user

        // Null values are skipped. JoiningDate is split on "-" as day-month-year. A string with
        // fewer than three parts, or parts that are not digits, throws here.
        viewModel.myActivityValue.observe(this, {
            if(it!=null){
                if(!it.JoiningDate.isNullOrEmpty()){
                    val dateString = it.JoiningDate ?: "01-01-0001"
                    val dateList = dateString.split("-")
                    val year = dateList[2].toInt()
                    val month = dateList[1].toInt()
                    val date = dateList[0].toInt()
                    // Users who joined in May 2021 or later see plain counts with infotext hidden.
                    // Earlier users get an asterisk and the info text. Example: "15-04-2021" gives
                    // year 2021 and month 4, which takes the else branch, so a DiscountSaving of
                    // 12 shows as "12*".
                    if (year > 2021 || (year == 2021 && month >= 5)) {
                        findViewById<TextView>(R.id.infotext).gone()
                        findViewById<TextView>(R.id.joinDate).text = it.JoiningDate
                        findViewById<TextView>(R.id.freebiesCount).text = it.DiscountSaving.toString()
                        findViewById<TextView>(R.id.shipmentCount).text =
                            it.ShipmentCount.toString()

                    } else {
                        findViewById<TextView>(R.id.infotext).visible()
                        findViewById<TextView>(R.id.joinDate).text = it.JoiningDate
                        findViewById<TextView>(R.id.freebiesCount).text =
                            "${it.DiscountSaving}*"
                        findViewById<TextView>(R.id.shipmentCount).text =
                            "${it.ShipmentCount}*"

                    }
                }
            }
        })
        // Null ranks become 0 before tabView runs, so the handlers never see null.
        viewModel.rankValue.observe(this, {
            localRank=it.LocalRank?:0
            nationalRank=it.NationalRank?:0
            tabView()
        })

        // The city list from the result replaces the field, and then the grid is rebuilt from it.
        viewModel.cityValue.observe(this, {
            cities = it.DestinationCities
            onOffCities()
        })
        findViewById<ImageButton>(R.id.backBtn).setOnClickListener{
            onBackPressed()
        }
        // Only the viewToPost view is captured and shared, not the whole screen.
        findViewById<ImageButton>(R.id.btnSharePlus).setOnClickListener {
            val bitmap = findViewById<View>(R.id.viewToPost)
            getScreenShot(bitmap)

        }
        // The norank image is made visible only by handleLocalRank's no-rank branch, so in
        // practice this opens only for users with no local rank.
        findViewById<ImageView>(R.id.norank).setOnClickListener {
            val i = Intent(this, NoRankUserActivity::class.java)
            startActivity(i)
        }

    }



    /**
     * Builds the city grid from the "off" image list, switching to the "on" image for each
     * delivered city in cityList. The "on" list is indexed by the "off" item's index, so both
     * loaders must return the same cities in the same order. A shorter "on" list would throw.
     */
    fun onOffCities(){
        val offcity = OffCityNames()
        val oncity= OnCityNames()
        val offcities = offcity.loadOffCities()
        val oncities = oncity.loadOnCities()
        val recyclercity: RecyclerView = findViewById(R.id.recyclerCity)
        // Entries with an empty DestCity are dropped before counting and matching.
        cities=cities?.filter { it.DestCity.isNotEmpty() }
        // The count uses distinct on whole DestinationCity entries and does not check cityList, so
        // it covers every non-empty delivered city. Example: entries Jakarta and Bandung give
        // "(2/29)".
        val distinctCitiesCount = cities?.distinct()?.size ?: 0
        findViewById<TextView>(R.id.travelledCityText).text =
            getString(R.string.travelled_cities) + "(" + distinctCitiesCount + "/" + cityCount + ")"
        for(c in cities.orEmpty()){
            if(cityList.contains(c.DestCity)){
                // A city matches when the resolved string of the off item's stringId equals
                // DestCity exactly, so the comparison is case-sensitive.
                val visitedCity = offcities.find { getString(it.stringId)==c.DestCity }
                if (visitedCity
                    != null) {
                    // The off item is changed in place, so the list handed to the adapter below
                    // already carries the visited images.
                    visitedCity.imageSrc=oncities[offcities.indexOf(visitedCity)].imageSrc
                }
            }
        }

        val ta = TopAccountAdapter(this,offcities)
        recyclercity.adapter=ta
    }


    /**
     * Setting the day to 1 and then subtracting a day lands on the last day of the previous month.
     * In January this gives December and the previous year, which is why year is read from the
     * same calendar.
     */
    fun loadMonthAndYear(){
        var calendar = Calendar.getInstance()
        calendar.set(Calendar.DATE, 1)
        calendar.add(Calendar.DATE, -1)
        val mydate = DateUtils(this)
        // A null formatted month becomes an empty string, so the month text then shows only the
        // year.
        month = mydate.dateToString(calendar.time, "MMMM") ?: ""
        year=calendar.get(Calendar.YEAR)

    }
    /**
     * Labels the tabs, shows a first rank, and removes the tab for whichever rank is missing. If
     * both ranks are 0, both tabs stay.
     */
    fun tabView(){
        loadMonthAndYear()
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        val user = viewModel.user
        // A null user or language becomes the string "null", which is not "id".
        userLanguage=user?.language.toString()
        if(userLanguage=="id"){
            tabLayout.getTabAt(0)?.text=getString(R.string.nationwide)
            tabLayout.getTabAt(1)?.text=getString(R.string.local)

        }
        else {
            tabLayout.getTabAt(0)?.text=getString(R.string.nationwide)
            tabLayout.getTabAt(1)?.text=getString(R.string.local)
        }
        // handleNationalRank falls back to handleLocalRank when nationalRank is 0, so this first
        // render always shows something.
        if(tabLayout.selectedTabPosition==0){
            handleNationalRank()
        }
        // If only the local rank exists, the national tab is removed and the local rank is shown.
        // The next branch does the same the other way round.
        if(nationalRank==0 && localRank!=0){
            tabLayout.removeTabAt(0)
            tabLayout.setSelectedTabIndicator(com.ixvadex.R.drawable.indicator_tab)
            handleLocalRank()
        }
        else if(localRank==0 && nationalRank!=0){
            tabLayout.removeTabAt(1)
            tabLayout.setSelectedTabIndicator(com.ixvadex.R.drawable.indicator_tab)
            handleNationalRank()
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // When neither rank exists, tabs just switch the display, and each handler ends in
                // the local no-rank view.
                if(nationalRank==0 && localRank==0){
                    if(tab?.position==0){
                        handleNationalRank()
                    }
                    else{
                        handleLocalRank()
                    }
                    return
                }
                when(tab?.position){
                    0->{
                        if(nationalRank==0){
                            tabLayout.removeTabAt(0)
                            tabLayout.setSelectedTabIndicator(com.ixvadex.R.drawable.indicator_tab)
                            handleLocalRank()
                        }
                        // This runs even after the removal branch above. With nationalRank 0 it
                        // falls through to handleLocalRank again.
                        handleNationalRank()
                    }
                    1->{
                        if(localRank==0){
                            tabLayout.removeTabAt(1)
                            tabLayout.setSelectedTabIndicator(com.ixvadex.R.drawable.indicator_tab)
                            handleNationalRank()
                        }
                        handleLocalRank()
                    }

                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })


    }
    /**
     * Ranks 1 to 3 get the top badge, the twilight colour and a bare number. Any other value gets
     * the other badge, white text and a "#" prefix. Example: 2 shows "2", and 7 shows "#7".
     */
    fun handleNationalRank(){
        if(nationalRank<=3 && nationalRank!=0){
            findViewById<ImageView>(R.id.rankBadge).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    com.ixvadex.R.drawable.ic_img_badge_1_3
                )
            )
            findViewById<TextView>(R.id.rank).setTextColor(
                ContextCompat.getColor(
                    this,
                    com.ixvadex.R.color.twilight
                )
            )
            findViewById<TextView>(R.id.rank).text=nationalRank.toString()
        }
        else {
            findViewById<ImageView>(R.id.rankBadge).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    com.ixvadex.R.drawable.ic_img_badge_4_25
                )
            )
            findViewById<TextView>(R.id.rank).setTextColor(
                ContextCompat.getColor(
                    this,
                    com.ixvadex.R.color.white
                )
            )
            findViewById<TextView>(R.id.rank).text = "#$nationalRank"
        }

        // With rank 0, the badge set above is overwritten, because handleLocalRank takes over the
        // display.
        if(nationalRank!=0) {
            findViewById<TextView>(R.id.congratsText).text = if(userLanguage=="id")getString(R.string.congratulation) else getString(R.string.congratulation)
            findViewById<TextView>(R.id.accountText).text =
                if (userLanguage == "id") {
                    getString(R.string.you) + "${nationalRank}" + " " + getString(R.string.top_account)
                } else {
                    getString(R.string.you) + "${nationalRank}" + " " + getString(R.string.top_account)
                }
            findViewById<TextView>(R.id.monthText).text = if (userLanguage == "id") {
                getString(R.string.month) + " " + "$month" + " " + "$year"
            } else {
                getString(R.string.month) + " " + "$month" + " " + "$year"
            }
            findViewById<ConstraintLayout>(R.id.ranktextcontainer).visible()
        }
        else{
            handleLocalRank()

        }
    }
    /**
     * Same badge rules as handleNationalRank, but for localRank. Rank 0 leads to the no-rank view
     * instead of another fallback.
     */
    fun handleLocalRank(){
        if(localRank!=0 && localRank<=3 ) {
            findViewById<ImageView>(R.id.rankBadge).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    com.ixvadex.R.drawable.ic_img_badge_1_3
                )
            )
            findViewById<TextView>(R.id.rank).setTextColor(
                ContextCompat.getColor(
                    this,
                    com.ixvadex.R.color.twilight
                )
            )
            findViewById<TextView>(R.id.rank).text = localRank.toString()
        }
        else {
            findViewById<ImageView>(R.id.rankBadge).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    com.ixvadex.R.drawable.ic_img_badge_4_25
                )
            )

            findViewById<TextView>(R.id.rank).setTextColor(
                ContextCompat.getColor(
                    this,
                    com.ixvadex.R.color.white
                )
            )
            findViewById<TextView>(R.id.rank).text = "#$localRank"
        }
        if(localRank!=0){
            findViewById<TextView>(R.id.congratsText).text = if(userLanguage=="id")getString(R.string.congratulation) else getString(R.string.congratulation)
            findViewById<TextView>(R.id.accountText).text =
                if (userLanguage == "id") {
                    getString(R.string.you) + "${localRank}" + " " + getString(R.string.top_account)
                } else {
                    getString(R.string.you) + "${localRank}" + " " + getString(R.string.top_account)
                }
            findViewById<TextView>(R.id.monthText).text = if (userLanguage == "id") {
                getString(R.string.month) + " " + "$month" + " " + "$year"
            } else {
                getString(R.string.month) + " " + "$month" + " " + "$year"
            }
            findViewById<ConstraintLayout>(R.id.ranktextcontainer).visible()
        }
        else{
            val tab=findViewById<TabLayout>(R.id.tabLayout)
            // touchables lists the tab layout's touchable descendant views. Each one is made
            // unclickable, so tab switching stops once no rank is shown.
            for (children in tab.touchables){
                children.isClickable = false
            }

            findViewById<ImageView>(R.id.rankBadge).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    com.ixvadex.R.drawable.ic_img_badge_4_25
                )
            )

            findViewById<TextView>(R.id.rank).setTextColor(
                ContextCompat.getColor(
                    this,
                    com.ixvadex.R.color.white
                )
            )
            // The "?" placeholder uses a text size of 20f. That size is not reset if a rank is
            // shown later.
            findViewById<TextView>(R.id.rank).textSize=20f
            findViewById<TextView>(R.id.rank).text = "?"
            if(userLanguage=="id"){
                findViewById<TextView>(R.id.createShipment).text = getString(R.string.norankacc)
            }
            else{
                findViewById<TextView>(R.id.createShipment).text = getString(R.string.norankacc)
            }

            findViewById<ConstraintLayout>(R.id.noranktextcontainer).visible()
            findViewById<ImageView>(R.id.norank).visible()
        }
    }
    /**
     * Captures the view as a bitmap, saves it to get a Uri, and opens a share chooser for it. A
     * null bitmap or a failed save ends in the toast instead.
     */
    private fun getScreenShot(view: View) {
        var shareContent: Uri? = null
        val bitmap = ImageUtils.getShotFromViewToPost(view)
        if (bitmap != null)
            shareContent = ImageUtils.saveBitmapToStorage(this, bitmap)
        // The bitmap is freed right after saving, because the saved Uri is what gets shared.
        bitmap?.recycle()
        if (shareContent != null) {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_STREAM, shareContent)
            // The read-permission flag lets the receiving app open the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.type = "image/png"
            startActivity(intent)
        } else {
            Timber.d("getScreenShot : Unable to share")
            toast("Cannot Share the Image")
        }
    }

}
