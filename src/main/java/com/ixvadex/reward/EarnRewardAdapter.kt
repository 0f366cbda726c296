/*
 * Shows reward challenges as cards in a RecyclerView, or one empty-state row when there are none.
 * updateEarnRewards replaces the list, the language code and the content texts, then redraws every
 * row. The item count and view type send an empty list to the empty-state holder. ViewHolder.bind
 * picks English or Bahasa texts and decides from endDate whether a card is active or expired. It
 * cycles active card backgrounds with a counter kept on the adapter, fills progress and remaining
 * count, and pulls a description from contentText by milestone type. Taps on an active card's
 * button go to listener.
 */
package com.ixvadex.reward

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.ixvadex.R
import com.ixvadex.data.model.NewEarnRewards
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.NumberUtils
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import com.ixvadex.promo.R as PromoR

class EarnRewardAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Filled in place by updateEarnRewards; bind indexes it by adapter position.
     */
    var earnList = mutableListOf<NewEarnRewards>()
    var listener: AdapterListener? = null
    /**
     * Exactly "en" selects the English fields; any other value, including this default, selects
     * the Bahasa fields.
     */
    var userLanguange: String ="id"
    /**
     * Searched by each ContentText's value key during bind; while null, textToComplete is set to
     * an empty string.
     */
    var contentText: List<ContentText>? = null

    companion object{
        private const val DEFAULT_VIEW = 1
        private const val EMPTY_VIEW = 2
    }
    /**
     * Shared by all holders and advanced on every active bind, so colours follow bind order, not
     * position. Binds one, two and three give purple, red and yellow, then it wraps to purple;
     * rebinding while scrolling shifts them.
     */
    var indexImgBg = 0

    /**
     * The elements are copied into earnList, so later changes to the caller's list do not show
     * until this is called again. indexImgBg is not reset here.
     */
    fun updateEarnRewards(list: List<NewEarnRewards>, lang: String, contents: List<ContentText>) {
        userLanguange = lang
        earnList.clear()
        earnList.addAll(list)
        contentText = contents
        notifyDataSetChanged()

    }

    /**
     * Any unexpected view type falls back to the empty-state layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DEFAULT_VIEW -> {
                val v =
                    LayoutInflater.from(parent.context)
                        .inflate(PromoR.layout.item_earn_reward, parent, false)
                ViewHolder(v)
            }
            EMPTY_VIEW ->{
                val v =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_empty, parent, false)
                EmptyViewHolder(v)
            }
            else -> {

                val v =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_empty, parent, false)
                EmptyViewHolder(
                    v
                )
            }
        }
    }

    override fun getItemCount(): Int {
        // An empty list still reports one row so the empty-state holder has a slot.
        return if (earnList.size > 0) earnList.size else 1
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on list size, so all rows share one type at a time.
        return if (earnList.size > 0) DEFAULT_VIEW else EMPTY_VIEW
    }

    /**
     * Because an empty list yields only EmptyViewHolder, earnList is never indexed when empty.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is ViewHolder -> {
                val earn = earnList[position]
                holder.bind(earn, position)
            }
            is EmptyViewHolder -> {
                holder.bind()
            }
        }
    }

    /**
     * Inner, because bind reads the adapter's language, content texts, colour counter and
     * listener.
     */
    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Captured once at creation so a holder recycled from an expired card can restore the
         * active look.
         */
        private val defaultLetsgoBg = view.findViewById<Button>(PromoR.id.btnLetsgo).background
        private val defaultDaysLeftColors = view.findViewById<Button>(PromoR.id.expiredDaysLeft).textColors

        fun bind(item: NewEarnRewards, position: Int) = with(view) {


            if (userLanguange == "en") {
                findViewById<TextView>(PromoR.id.earnTitle).text = item.challengeName
            } else {
                findViewById<TextView>(PromoR.id.earnTitle).text = item.bahasaChallengeName
            }

            if (userLanguange == "en") {
                findViewById<TextView>(PromoR.id.textDescEarn).text = item.challengeDescription
            } else {
                findViewById<TextView>(PromoR.id.textDescEarn).text = item.bahasaChallengeDescription
            }

            var data: ContentText? = null
            // A null end date is handled like an empty one, which counts as active.
            val endDate = item.endDate ?: ""
            // An empty or placeholder end date counts as still running
            val isActive = if (endDate.isNotEmpty() && !endDate.equals(
                    "0001-01-01T00:00:00Z",
                    ignoreCase = true
                )
            ) {
                (DateUtils().stringToDateTime(endDate, true) ?: Date()).after(Date())
            } else {
                // If parsing yields null, the fallback Date is made just before the one it is
                // compared to, so after() is false and the card shows as expired.
                true
            }
            // Expired cards skip this branch and do not advance the colour counter.
            if (isActive) {
                if (indexImgBg == 0) {
                    findViewById<ConstraintLayout>(PromoR.id.imgBg).background =
                        ContextCompat.getDrawable(context, R.drawable.ic_img_bg_purple)
                    indexImgBg++
                } else if (indexImgBg == 1) {
                    findViewById<ConstraintLayout>(PromoR.id.imgBg).background =
                        ContextCompat.getDrawable(context, R.drawable.ic_img_bg_red)
                    indexImgBg++
                } else if (indexImgBg == 2) {
                    findViewById<ConstraintLayout>(PromoR.id.imgBg).background =
                        ContextCompat.getDrawable(context, R.drawable.ic_img_bg_yellow)
                    indexImgBg = 0
                }
                // Milliseconds until the end; DAYS.convert truncates, so 36 hours left becomes 1.
                val diff = DateUtils().stringToDateTime(endDate, true)?.time?.minus(Date().time)
                val daysLeft = diff?.let { TimeUnit.DAYS.convert(it, TimeUnit.MILLISECONDS) }
                val calendar1 = Calendar.getInstance()
                val calendar2 = Calendar.getInstance()
                val date = DateUtils().stringToDateTime(endDate, true)
                if (date != null) calendar2.time = date
                // Compares day of year and year in the device's default calendar. A same-day end
                // wins over the count, so 5 hours left shows "Ends Today" rather than "0 Days".
                if (date != null && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR) &&
                    calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                ) {
                    findViewById<Button>(PromoR.id.expiredDaysLeft).text = if (userLanguange == "en") "Ends Today" else "Berakhir Hari Ini"
                } else {
                    findViewById<Button>(PromoR.id.expiredDaysLeft).text = "${daysLeft}" + if (userLanguange == "en") " Days" else " Hari"
                }


                // Holders are reused, so state changed by an expired bind is restored explicitly
                // here.
                findViewById<Button>(PromoR.id.btnLetsgo).isEnabled = true
                findViewById<Button>(PromoR.id.btnLetsgo).background = defaultLetsgoBg
                findViewById<Button>(PromoR.id.expiredDaysLeft).setTextColor(defaultDaysLeftColors)
                // The position is captured at bind time and passed with the item.
                findViewById<Button>(PromoR.id.btnLetsgo).setOnClickListener {
                    listener?.onItemClicked(position, item)
                }
            } else {
                // Text, colour, background and a disabled button mark the card as expired.
                findViewById<Button>(PromoR.id.expiredDaysLeft).text = "Expired"
                findViewById<Button>(PromoR.id.expiredDaysLeft).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.red
                    )
                )
                findViewById<ConstraintLayout>(PromoR.id.imgBg).background =
                    ContextCompat.getDrawable(context, R.drawable.ic_img_bg_expiry)
                findViewById<Button>(PromoR.id.btnLetsgo).background =
                    ContextCompat.getDrawable(context, R.drawable.round_gray)
                findViewById<Button>(PromoR.id.btnLetsgo).isEnabled = false
            }
            // Null target or total count as 0.
            findViewById<ProgressBar>(PromoR.id.progressBar).max = item.milestoneTarget ?: 0
            // Animates the bar from its current progress to currentTotal.
            ObjectAnimator.ofInt(
                findViewById<ProgressBar>(PromoR.id.progressBar),
                "progress",
                item.currentTotal ?: 0
            ).start()
            // For example, target 10 and total 4 give "6 to complete"; a total above the target
            // gives a negative number.
            val remaining = (item.milestoneTarget ?: 0) - (item.currentTotal ?: 0)
            findViewById<TextView>(PromoR.id.countToComplete).text =
                "${remaining} ${context.getString(R.string.to_complete)}"
            // Amount goals overwrite the plain count with NumberUtils.toGermanFormat.
            if (item.milestoneType == "amount_spent") {
                findViewById<TextView>(PromoR.id.countToComplete).text =
                "${NumberUtils.toGermanFormat(remaining)} ${context.getString(R.string.to_complete)}"

                // A null currentTotal is not equal to 0, so it takes the "started" branch.
                if (item.currentTotal == 0) {
                    // If no ContentText has this key, the description falls back to an empty
                    // string.
                    data = contentText?.firstOrNull { it.value == "challenge_not_started_amount" }
                    if (userLanguange == "en") {
                        findViewById<TextView>(PromoR.id.textToComplete).text = data?.description ?: ""
                    } else {
                        findViewById<TextView>(PromoR.id.textToComplete).text = data?.descriptionBahasa ?: ""
                    }
                } else {
                    data = contentText?.firstOrNull { it.value == "challenge_started_amount" }
                    if (userLanguange == "en") {
                        findViewById<TextView>(PromoR.id.textToComplete).text = data?.description ?: ""
                    } else {
                        findViewById<TextView>(PromoR.id.textToComplete).text = data?.descriptionBahasa ?: ""
                    }
                }
            } else if (item.milestoneType == "total_shipment") {
                // Shipment goals keep the plain count and choose between the two shipment keys the
                // same way. Other milestone types leave textToComplete as it was, which on a
                // recycled holder is the previous card's text.
                if (item.currentTotal == 0) {
                    data = contentText?.firstOrNull { it.value == "challenge_not_started_shipment" }
                    if (userLanguange == "en") {
                        findViewById<TextView>(PromoR.id.textToComplete).text = data?.description ?: ""
                    } else {
                        findViewById<TextView>(PromoR.id.textToComplete).text = data?.descriptionBahasa ?: ""
                    }
                } else {
                    data = contentText?.firstOrNull { it.value == "challenge_started_shipment" }
                    if (userLanguange == "en") {
                        findViewById<TextView>(PromoR.id.textToComplete).text = data?.description ?: ""
                    } else {
                        findViewById<TextView>(PromoR.id.textToComplete).text = data?.descriptionBahasa ?: ""
                    }
                }
            }
        }
    }

    /**
     * Nested rather than inner, since it needs no adapter state.
     */
    class EmptyViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val emptyIcon: LottieAnimationView = view.findViewById(R.id.emptyIcon)
        val emptyTitle: TextView = view.findViewById(R.id.emptyTitle)
        val emptySubtitle: TextView = view.findViewById(R.id.emptySubtitle)

        fun bind() {
            emptyTitle.text = view.context.getString(R.string.no_challenge)
            emptySubtitle.text =view.context.getString(R.string.no_challenge_subtitle)
            // Loads the Lottie animation from a raw resource.
            emptyIcon.setAnimation(R.raw.animate_no_rewards)

        }
    }


    /**
     * Receives the bound position and item when an active card's button is tapped.
     */
    interface AdapterListener {
        fun onItemClicked(position: Int, data: NewEarnRewards)
    }
}
