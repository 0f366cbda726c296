/*
 * Renders a list of inbox messages, held as Gson JsonObjects, in a RecyclerView, choosing per row
 * between a plain message card, a carousel card and a single empty-state row. Rows are filled
 * entirely from JSON fields: ViewHolder reads title and description either as string resource ids
 * with format arguments or as raw text, then adds media (an image via Glide or an HLS video via
 * ExoPlayer), action buttons, read state and, for items carrying an "expanded" key, a detail
 * section parsed from a nested JSON string in "detail". CarouselViewHolder hands the "carousel"
 * array to a separate pager adapter and rewrites its own title, description and buttons as pages
 * change. All user actions leave through the nullable listener, and the rows are replaced only
 * through notifyDataSetChanged(data). Because holders are recycled, the bind code first resets
 * layouts, margins and several texts an earlier item may have changed, then applies the current
 * one.
 */
package com.ixvadex.main.inbox

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.R
import com.ixvadex.Status
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.extension.getBoolean
import com.ixvadex.extension.getJsonArray
import com.ixvadex.extension.getString
import com.ixvadex.extension.gone
import com.ixvadex.extension.invisible
import com.ixvadex.extension.toDateTime
import com.ixvadex.extension.visible
import com.ixvadex.main.R.id as ViewId
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.SizeUtils
import java.util.Date
import java.util.Locale

class InboxAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callbacks the hosting screen implements to act on taps. For row taps and contact taps,
     * position is the adapter row. For onButtonClicked, link buttons pass their index within the
     * link array as position, with the owning row or carousel page as parentPosition and
     * parentData, while reward, detail and rate actions pass the row as both.
     */
    interface AdapterListener {
        fun onItemClicked(position: Int, data: JsonObject)
        fun onButtonClicked(type: String, position: Int, data: JsonObject, parentPosition: Int, parentData: JsonObject? = null)
        fun onCarouselClicked(position: Int, data: JsonObject, parentPosition: Int, parentData: JsonObject? = null)
        fun onContactUsClicked(position: Int, data: JsonObject)
        fun onRatingClicked(position: Int, data: JsonObject)
    }

    /**
     * Backing rows, owned by the adapter. notifyDataSetChanged(data) replaces its contents
     * wholesale, so later edits to the caller's own list do not reach it, although the JsonObject
     * instances themselves are shared.
     */
    private val list = arrayListOf<JsonObject>()

    /**
     * Every click handler reads this with a safe call at click time, not at bind time. A listener
     * set after binding therefore still receives taps, and with none set, taps are dropped.
     */
    var listener: AdapterListener? = null

    companion object {
        /**
         * View types returned by getItemViewType. onCreateViewHolder does not match EMPTY_VIEW by
         * name; that type lands in its else branch.
         */
        private const val DEFAULT_VIEW = 1
        private const val CAROUSEL_VIEW = 2
        private const val EMPTY_VIEW = 3

        /**
         * Builds an adapter that already holds data, so the first layout pass sees the rows
         * without a separate update call.
         */
        fun getInstance(data: List<JsonObject>): InboxAdapter {
            val adapter = InboxAdapter()
            adapter.notifyDataSetChanged(data)

            return adapter
        }
    }

    /**
     * Copies data into the internal list and then redraws every row, since no item-level change
     * events are sent. Passing an empty list switches the adapter to its single empty-state row.
     */
    fun notifyDataSetChanged(data: List<JsonObject>) {
        list.clear()
        list.addAll(data)

        notifyDataSetChanged()
    }

    /**
     * Both message view types inflate the same item_inbox layout and differ only in the holder
     * that binds it. Any other type, which in practice is EMPTY_VIEW, gets the empty-state layout
     * from the app-level resources.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DEFAULT_VIEW -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(com.ixvadex.main.R.layout.item_inbox, viewGroup, false)
                ViewHolder(view)
            }
            CAROUSEL_VIEW -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(com.ixvadex.main.R.layout.item_inbox, viewGroup, false)
                CarouselViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_empty, viewGroup, false)
                EmptyViewHolder(view)
            }
        }
    }

    /**
     * Never reports zero, so the empty-state row has a slot. With no messages the count is 1; with
     * three messages it is 3.
     */
    override fun getItemCount(): Int {
        return if (list.size > 0) list.size else 1
    }

    /**
     * A position inside list is read only when list is non-empty, which is exactly when
     * getItemCount matches its size. A message whose carousel array has at least one element gets
     * the carousel holder: one with two carousel entries returns CAROUSEL_VIEW, and one with an
     * empty array returns DEFAULT_VIEW.
     */
    override fun getItemViewType(position: Int): Int {
        if (list.size > 0) {
            val item = list[position]
            return if (item.getJsonArray("carousel").size() > 0) CAROUSEL_VIEW else DEFAULT_VIEW
        }

        return EMPTY_VIEW
    }

    /**
     * Inside this class, ViewHolder names the inner message holder, not RecyclerView.ViewHolder,
     * so the first branch does not swallow the others. The two message holders are unrelated
     * classes and each reads its row from list, while the empty holder needs no data.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ViewHolder -> {
                val data = list[position]
                viewHolder.bind(data, position)
            }
            is CarouselViewHolder -> {
                val data = list[position]
                viewHolder.bind(data, position)
            }
            is EmptyViewHolder -> {
                viewHolder.bind()
            }
        }
    }

    /**
     * Binds a plain message row. bind sets title, description, media, buttons, date and read state
     * from the item, then hides the five detail layouts and reopens only the one that
     * renderExpandedData picks for expanded items. Views are looked up by id on each use rather
     * than held in fields, apart from the default values captured below.
     */
    open inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        // Values from the inflated layout, put back on each bind because rows are recycled.
        private val defaultDescriptionMaxLines = view.findViewById<TextView>(ViewId.description).maxLines
        private val defaultProofTitle = view.findViewById<TextView>(ViewId.proofTitle).text
        private val defaultReceivedBy = view.findViewById<TextView>(ViewId.receivedBy).text
        private val defaultStoredDetailText = view.findViewById<TextView>(ViewId.storedDetailBtn).text

        fun bind(item: JsonObject, position: Int) {
            // The bottom margin is reset first because a recycled holder may have been the last
            // row before. With five rows, only position 4 ends up with the larger value set just
            // below.
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            if (Build.VERSION.SDK_INT >= 17) {
                params.bottomMargin = SizeUtils.setPxToDp(itemView.context, 0)
            }
            // itemCount here is the adapter's count, so the final row gets extra space beneath it.
            // CarouselViewHolder.bind repeats the same margin logic.
            if (position + 1 == itemCount) {
                if (Build.VERSION.SDK_INT >= 17) {
                    params.bottomMargin = SizeUtils.setPxToDp(itemView.context, 100)
                }
            }

            // The captured position is the one at bind time; the row reports it, with its item, to
            // onItemClicked.
            view.findViewById<ConstraintLayout>(ViewId.mainLayout).setOnClickListener { listener?.onItemClicked(position, item) }

            // type decides which field supplies the title's format argument. Every branch falls
            // back to plain text when the resource lookup or an argument read fails.
            val type = item.getString("type")

            when (type) {
                "shipment" -> {
                    // When title holds a string resource id, the text is that format string filled
                    // with the item's id. If asInt cannot read title, for example because it is
                    // plain text, or if id is missing, the catch shows title as a string.
                    view.findViewById<TextView>(ViewId.title).text = try {
                        view.context.getString(
                            item["title"].asInt,
                            item["id"].asString
                        )
                    } catch (ex: Exception) {
                        item["title"].asString
                    }
                }
                "destroy" -> {
                    // Same pattern as the shipment branch, with member_name as the format
                    // argument.
                    view.findViewById<TextView>(ViewId.title).text = try {
                        view.context.getString(
                            item["title"].asInt,
                            item["member_name"].asString
                        )
                    } catch (ex: Exception) {
                        item["title"].asString
                    }
                }
                "locker" -> {
                    view.findViewById<TextView>(ViewId.title).text = try {
                        // Reminder items format the title with the locker code and end_date
                        // rendered in DMYHM_FORMAT. When toDateTime returns null for end_date, the
                        // current time is shown instead.
                        if (item["inbox_type"].asString == "RENT_LOCKER_REMINDER") {
                            view.context.getString(
                                item["title"].asInt,
                                item["code"].asString,
                                DateUtils().dateToString(
                                    item["end_date"].asString.toDateTime() ?: Date(),
                                    DateUtils().DMYHM_FORMAT
                                )
                            )
                        } else {
                            // Other locker items use the code and the status text from
                            // Status.getLockerText, lower-cased with the device's default locale.
                            view.context.getString(
                                item["title"].asInt,
                                item["code"].asString,
                                Status.getLockerText(view.context, item["status"].asString, null).toString().lowercase(Locale.getDefault())
                            )
                        }
                    } catch (ex: Exception) {
                        item["title"].asString
                    }
                }
                else -> {
                    // Any other type fills the format with name; its fallback reads title through
                    // the getString extension rather than asString.
                    view.findViewById<TextView>(ViewId.title).text = try {
                        view.context.getString(
                            item["title"].asInt,
                            item["name"].asString
                        )
                    } catch (ex: Exception) {
                        item.getString("title")
                    }
                }
            }

            view.findViewById<TextView>(ViewId.description).maxLines = defaultDescriptionMaxLines
            // Locker descriptions depend on inbox_type and status. The outer catch falls back to
            // desc as plain text whenever a field is missing or is not a resource id.
            if (type == "locker") {
                view.findViewById<TextView>(ViewId.description).text = try {
                    if (item["inbox_type"].asString == "RENT_LOCKER_REMINDER") {
                        view.context.getString(
                            item["desc"].asInt,
                            item["name"].asString
                        )
                    } else {
                        // For operator-taken lockers, the description is built from three resource
                        // strings, with the middle one coloured, bold and tappable. The inner
                        // catch covers font and span failures separately from the outer field
                        // lookups.
                        if (item["status"].asString == "OPERATOR_TAKEN" || item["inbox_type"].asString == "RENT_LOCKER_OPERATOR_TAKEN") {
                            try {
                                val font = ResourcesCompat.getFont(view.context, R.font.gotham_bold)
                                val first =
                                    SpannableString(view.context.getString(R.string.inbox_rent_locker_operator_taken_desc1) + " ")
                                val second =
                                    SpannableString(view.context.getString(R.string.inbox_rent_locker_operator_taken_desc2) + " ")
                                val third = SpannableString(view.context.getString(R.string.inbox_rent_locker_operator_taken_desc3))
                                // The primary colour covers the whole middle segment.
                                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is
                                // later inserted at its edges.
                                second.setSpan(
                                    ForegroundColorSpan(
                                        ContextCompat.getColor(
                                            view.context,
                                            R.color.colorPrimary
                                        )
                                    ), 0, second.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                // Tapping the middle segment reports onContactUsClicked with this
                                // row. The span receives taps only because a link movement method
                                // is installed further down under the same condition.
                                second.setSpan(
                                    object : ClickableSpan() {
                                        override fun onClick(widget: View) {
                                            listener?.onContactUsClicked(position, item)
                                        }
                                    }, 0, second.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                // getFont can return null; the segment then keeps its colour and
                                // click span but not the bold face.
                                if (font != null) {
                                    second.setSpan(
                                        CustomTypefaceSpan("gotham", font),
                                        0, second.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                                // return@apply only ends the lambda. apply still yields the
                                // builder, which becomes the value of the try expression and so
                                // the description text.
                                SpannableStringBuilder().apply {
                                    append(first)
                                    append(second)
                                    append(third)

                                    return@apply
                                }
                            } catch (ex: Exception) {
                                item["desc"].asString
                            }
                        } else {
                            // One rental inbox_type shows no description text; the others look up
                            // desc as a resource id without format arguments.
                            if (item["inbox_type"].asString == "PAXELBOX_RENTAL") {
                                ""
                            } else {
                                view.context.getString(item["desc"].asInt)
                            }
                        }
                    }
                } catch (ex: Exception) {
                    item["desc"].asString
                }
                // This repeats the condition above to set the movement method, without which the
                // ClickableSpan would never fire. The transparent highlight stops the tapped
                // segment from being tinted.
                if (item["status"].asString == "OPERATOR_TAKEN" || item["inbox_type"].asString == "RENT_LOCKER_OPERATOR_TAKEN") {
                    view.findViewById<TextView>(ViewId.description).movementMethod = LinkMovementMethod.getInstance()
                    view.findViewById<TextView>(ViewId.description).highlightColor = Color.TRANSPARENT
                }
            }
            else {
                // Non-locker descriptions try desc as a plain resource id and fall back to its
                // text.
                view.findViewById<TextView>(ViewId.description).text = try {
                    view.context.getString(item["desc"].asInt)
                } catch (ex: Exception) {
                    item.getString("desc")
                }
                // Exception-handling messages lift the line limit that was restored to the layout
                // default above, and split at the first colon into a bold label and a body. For
                // desc "Reason: address unclear", the result is "Reason: " in bold grey followed
                // by " address unclear" in grey; "a:b:c" gives "a: " and "b:c". Without a colon,
                // the plain text set above stays.
                if(item.has("inbox_type") && item["inbox_type"].asString == "SHIPMENT_EXCEPTION_HANDLING") {
                    view.findViewById<TextView>(ViewId.description).maxLines = Int.MAX_VALUE
                    val desc = view.findViewById<TextView>(ViewId.description).text
                    if (desc.contains(":")) {
                        val font = ResourcesCompat.getFont(view.context, R.font.gotham_bold)
                        val first = SpannableString(desc.split(":", limit = 2).get(0)+": ")
                        val second = SpannableString(desc.split(":", limit = 2).get(1))
                        first.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.coolGrey)),
                            0, first.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        second.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.coolGrey)),
                            0, second.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        if (font != null) {
                            first.setSpan(
                                CustomTypefaceSpan("gotham", font),
                                0, first.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }

                        // The styled builder is assigned back to the same description view it was
                        // read from.
                        SpannableStringBuilder().apply {
                            append(first)
                            append(second)

                            return@apply
                        }.apply {
                            view.findViewById<TextView>(ViewId.description).text = this
                        }
                    }
                }
            }

            // Each helper called here sets or hides the views it owns according to the current
            // item, so a recycled row does not keep the previous item's media or buttons.
            renderMediaData(item)
            renderLinkAndInboxData(position, item)

            // An absent or unparseable date leaves the field blank rather than showing text from a
            // recycled row.
            view.findViewById<TextView>(ViewId.date).text =
                item.getString("date").toDateTime(context = view.context)?.let {
                    DateUtils(view.context).dateToString(it, DateUtils().EDMHM_FORMAT)
                } ?: ""

            renderIsReadData(item)

            // Every detail section starts hidden on each bind; renderExpandedData reopens only the
            // one that matches the item.
            view.findViewById<ConstraintLayout>(ViewId.loadingLayout).gone()
            view.findViewById<ConstraintLayout>(ViewId.transactionLayout).gone()
            view.findViewById<ConstraintLayout>(ViewId.rentLockerLayout).gone()
            view.findViewById<ConstraintLayout>(ViewId.rentLockerOverdueLayout).gone()
            view.findViewById<ConstraintLayout>(ViewId.rentLockerStoredLayout).gone()

            // The presence of the key, not its value, shows the dropdown arrow. An item with
            // "expanded": false gets a down arrow and a collapsed row, while an item without the
            // key has no arrow and no detail section.
            val isExpandable = item.has("expanded")

            view.findViewById<ImageView>(ViewId.dropdownIndicator).run {
                visibility = if(isExpandable) View.VISIBLE else View.GONE
            }

            if(isExpandable) renderExpandedData(item, position)
        }

        /**
         * Unread rows show the unread icon, a bold title and a black date. Read rows hide the icon
         * and use the book font with a grey date.
         */
        private fun renderIsReadData(item: JsonObject) {
            if (item.getBoolean("is_read")) {
                view.findViewById<ImageView>(ViewId.unreadIcon).visibility = View.GONE

                view.findViewById<TextView>(ViewId.title).typeface = ResourcesCompat.getFont(view.context, R.font.gotham_book)
                view.findViewById<TextView>(ViewId.date).setTextColor(ContextCompat.getColor(view.context, R.color.coolGrey))
            } else {
                view.findViewById<ImageView>(ViewId.unreadIcon).visibility = View.VISIBLE

                view.findViewById<TextView>(ViewId.title).typeface = ResourcesCompat.getFont(view.context, R.font.gotham_bold)
                view.findViewById<TextView>(ViewId.date).setTextColor(ContextCompat.getColor(view.context, R.color.black))
            }
        }

        /**
         * Shows the media block only when image_url is non-empty: as an HLS video when is_video is
         * true, and as an image otherwise.
         */
        private fun renderMediaData(item: JsonObject) {
            val url = item.getString("image_url")

            // Any player from an earlier bind of this row is released before rendering again.
            view.findViewById<PlayerView>(ViewId.vdoPlayerView).player?.release()
            view.findViewById<PlayerView>(ViewId.vdoPlayerView).player = null

            // The container's visibility alone decides whether the row shows media. Inside it,
            // exactly one of the image card and the video card is made visible.
            view.findViewById<ConstraintLayout>(ViewId.mediaContainer).visibility = if (url.isNotEmpty()) View.VISIBLE else View.GONE

            if (url.isNotEmpty()) {
                // A missing is_video key counts as an image, since the safe call yields null and
                // null is not equal to true.
                if (item["is_video"]?.asBoolean == true) {
                    view.findViewById<CardView>(ViewId.imageLayout).gone()
                    view.findViewById<CardView>(ViewId.videoCard).visible()

                    // A fresh player is built on every video bind, with an HLS source over a
                    // default data source whose user agent carries the app's package name. It is
                    // prepared, but nothing here starts playback.
                    val bandwidthMeter = DefaultBandwidthMeter.Builder(view.context).build()

                    val player = ExoPlayer.Builder(view.context).build()

                    val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(
                        view.context,
                        Util.getUserAgent(
                            view.context,
                            view.context.applicationContext.packageName
                        ), bandwidthMeter
                    )

                    // This is the MediaSource representing the media to be played.
                    val videoSource = HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(url))
                    // Prepare the player with the source.
                    player.setMediaSource(videoSource)

                    player.repeatMode = Player.REPEAT_MODE_OFF

                    player.prepare()

                    // Attaching the player to the view is what lets the next bind of this holder
                    // find and release it.
                    view.findViewById<PlayerView>(ViewId.vdoPlayerView).player = player
                } else {
                    view.findViewById<CardView>(ViewId.videoCard).gone()

                    view.findViewById<CardView>(ViewId.imageLayout).visibility =
                        if (url.isNotEmpty()) View.VISIBLE else View.GONE

                    // Glide loads url into the image view, scoped to the view's context.
                    Glide.with(view.context)
                        .load(url)
                        .into(view.findViewById<ImageView>(ViewId.image))
                }
            }
        }

        /**
         * Tries link buttons first, then the reward button. takeIf turns false into null, so the
         * elvis chain moves to the next step only when the previous one returns false. The reward
         * button and the button container are hidden only when both return false.
         */
        private fun renderLinkAndInboxData(position: Int, item: JsonObject) {
            renderLinkData(position, item)
                .takeIf { it }
                ?: renderInboxData(position, item)
                .takeIf { it }
                ?: run {
                    view.findViewById<Button>(ViewId.button_reward).gone()
                    view.findViewById<LinearLayout>(ViewId.button_container).gone()
                }
        }

        /**
         * Returns false without touching any view when the link array is empty, leaving the hiding
         * to the caller. Otherwise it shows the container, hides all three buttons and reveals one
         * for each entry.
         */
        private fun renderLinkData(position: Int, item: JsonObject): Boolean {
            val link = item.getJsonArray("link")

            if (link.isEmpty()) return false

            // A boolean flag on the item selects which of two type strings these link buttons
            // report.
            val type = if (item.getBoolean("is_netCore")) "netCore_action" else "promonews"

            view.findViewById<LinearLayout>(ViewId.button_container).visible()
            view.findViewById<Button>(ViewId.link_button).gone()
            view.findViewById<Button>(ViewId.copy_button).gone()
            view.findViewById<Button>(ViewId.button_reward).gone()
            // There is one url button and one copy button, so entries of the same kind overwrite
            // each other: with two url entries, the button shows the second title and reports
            // index 1. Any buttonType other than "url" goes to the copy button.
            link.forEachIndexed { index, jsonElement ->
                if (jsonElement.asJsonObject["buttonType"].asString == "url") {
                    view.findViewById<Button>(ViewId.link_button).visible()
                    view.findViewById<Button>(ViewId.link_button).text = jsonElement.asJsonObject["title"].asString
                    view.findViewById<Button>(ViewId.link_button).setOnClickListener { listener?.onButtonClicked(type, index, jsonElement.asJsonObject, position, item) }
                } else {
                    view.findViewById<Button>(ViewId.copy_button).visible()
                    view.findViewById<Button>(ViewId.copy_button).text = jsonElement.asJsonObject["title"].asString
                    view.findViewById<Button>(ViewId.copy_button).setOnClickListener { listener?.onButtonClicked(type, index, jsonElement.asJsonObject, position, item) }
                }
            }

            return true
        }

        /**
         * Handles items whose inbox_type is "reward": it shows the reward button, which reports
         * the row as both item and parent, and returns true so the caller hides nothing.
         */
        private fun renderInboxData(position: Int, item: JsonObject): Boolean {
            if (item.getString("inbox_type") != "reward") return false

            view.findViewById<Button>(ViewId.button_reward).visible()
            view.findViewById<Button>(ViewId.button_reward).setOnClickListener { listener?.onButtonClicked("reward", position, item, position, item) }

            return true
        }

        /**
         * Called only when the item has an "expanded" key. A true value turns the arrow up, shows
         * loadingLayout and fills the section for the item's type from the nested detail string. A
         * false value turns the arrow down and hides the sections again.
         */
        private fun renderExpandedData(item: JsonObject, position: Int) {
            if (item["expanded"].asBoolean) {
                view.findViewById<ImageView>(ViewId.dropdownIndicator).setImageResource(R.drawable.ic_dropdown_up)
                view.findViewById<ConstraintLayout>(ViewId.loadingLayout).visible()

                // Shipment and destroy items share the transaction layout and a typed
                // DetailShipment parsed with Gson. The whole block sits in one try, so a parse
                // error or a missing field stops the remaining steps.
                if (item["type"].asString == "shipment" || item["type"].asString == "destroy") {
                    if (item.has("detail")) {
                        view.findViewById<ConstraintLayout>(ViewId.transactionLayout).visible()
                        try {
                            val shipment =
                                Gson().fromJson(item["detail"].asString, DetailShipment::class.java)

                            // The detail button reports "detail" with this row as both item and
                            // parent.
                            view.findViewById<Button>(ViewId.seeDetailBtn).setOnClickListener {
                                listener?.onButtonClicked(
                                    "detail",
                                    position,
                                    item,
                                    position,
                                    item
                                )
                            }

                            // Rating shows only for shipment items outside two excluded inbox
                            // types. An unrated shipment gets "not rated" and a rate button, a
                            // rated one shows its label without the button, and every other case
                            // hides the rating row and divider.
                            if (shipment?.isRate == false && item["type"].asString == "shipment" && !listOf(
                                    "PAXEL_XL",
                                    "INSTANT_GOSEND"
                                ).contains(item["inbox_type"].asString)
                            ) {
                                view.findViewById<ConstraintLayout>(ViewId.ratingLayout).setVisibility(View.VISIBLE)
                                view.findViewById<TextView>(ViewId.rating).setText(view.context.getString(R.string.not_rated))
                                view.findViewById<Button>(ViewId.ratingBtn).setVisibility(View.VISIBLE)
                                view.findViewById<View>(ViewId.ratingDivider).setVisibility(View.VISIBLE)
                                view.findViewById<Button>(ViewId.ratingBtn).setOnClickListener {
                                    listener?.onButtonClicked(
                                        "rate",
                                        position,
                                        item,
                                        position,
                                        item
                                    )
                                }
                            } else if (shipment?.isRate == true && item["type"].asString == "shipment" && !listOf(
                                    "PAXEL_XL",
                                    "INSTANT_GOSEND"
                                ).contains(item["inbox_type"].asString)
                            ) {
                                view.findViewById<ConstraintLayout>(ViewId.ratingLayout).setVisibility(View.VISIBLE)
                                view.findViewById<TextView>(ViewId.rating).setText(shipment.rate?.labelDisplay)
                                view.findViewById<View>(ViewId.ratingDivider).setVisibility(View.VISIBLE)
                                view.findViewById<Button>(ViewId.ratingBtn).setVisibility(View.GONE)
                            } else {
                                view.findViewById<ConstraintLayout>(ViewId.ratingLayout).setVisibility(View.GONE)
                                view.findViewById<View>(ViewId.ratingDivider).setVisibility(View.GONE)
                            }

                            // A latestStatus of "PDO" fills the receipt view; any other status
                            // switches the same views to disposal content.
                            if (shipment.latestStatus == "PDO") {
                                view.findViewById<ImageView>(ViewId.userIcon).visible()
                                view.findViewById<TextView>(ViewId.receivedDate).visible()
                                // These titles are restored from the captured defaults because the
                                // other branch overwrites them with disposal text.
                                view.findViewById<TextView>(ViewId.proofTitle).text = defaultProofTitle
                                view.findViewById<TextView>(ViewId.receivedBy).text = defaultReceivedBy
                                // The receiver rows are hidden only when both signature and
                                // relation are null or empty. If either is present, all three rows
                                // show and the missing one is left blank.
                                if (shipment.images?.pdo?.signature.isNullOrEmpty() && shipment.images?.pdo?.relation.isNullOrEmpty()) {
                                    view.findViewById<TextView>(ViewId.receivedBy).gone()
                                    view.findViewById<TextView>(ViewId.receiverName).gone()
                                    view.findViewById<TextView>(ViewId.receiverRole).gone()
                                } else {
                                    view.findViewById<TextView>(ViewId.receivedBy).visible()
                                    view.findViewById<TextView>(ViewId.receiverName).visible()
                                    view.findViewById<TextView>(ViewId.receiverRole).visible()
                                }

                                view.findViewById<TextView>(ViewId.receiverName).text = shipment.images?.pdo?.signature
                                view.findViewById<TextView>(ViewId.receiverRole).text = shipment.images?.pdo?.relation

                                // invisible keeps the label's space when there is no delivery
                                // date, unlike gone. The date text is still formatted, from an
                                // empty string in that case.
                                if (shipment.images?.pdo?.pdoDateDisplay.isNullOrEmpty()) {
                                    view.findViewById<TextView>(ViewId.receivedAt).invisible()
                                } else {
                                    view.findViewById<TextView>(ViewId.receivedAt).visible()
                                }

                                view.findViewById<TextView>(ViewId.receivedDate).text =
                                    DateUtils(view.context).toDateShipmentFormat(
                                        shipment.images?.pdo?.pdoDateDisplay ?: ""
                                    )

                                // The signature image is loaded with Glide, showing the logo
                                // drawable if loading fails.
                                if (shipment.images?.pdo?.images.isNullOrEmpty()) {
                                    view.findViewById<TextView>(ViewId.signatureTitle).gone()
                                    view.findViewById<ImageView>(ViewId.signature).gone()
                                } else {
                                    view.findViewById<TextView>(ViewId.signatureTitle).visible()
                                    view.findViewById<ImageView>(ViewId.signature).visible()
                                    Glide.with(view)
                                        .load(shipment.images?.pdo?.images)
                                        .error(R.drawable.ic_logo_purple)
                                        .into(view.findViewById<ImageView>(ViewId.signature))
                                }

                                // When pdoPackageImage is null or empty, the photo title and view
                                // are hidden; otherwise the image is loaded into photo with the
                                // same error drawable.
                                if (shipment.images?.pdoPackageImage.isNullOrEmpty()) {
                                    view.findViewById<TextView>(ViewId.photoTitle).gone()
                                    view.findViewById<ImageView>(ViewId.photo).gone()
                                } else {
                                    Glide.with(view)
                                        .load(shipment.images?.pdoPackageImage)
                                        .error(R.drawable.ic_logo_purple)
                                        .into(view.findViewById<ImageView>(ViewId.photo))
                                }
                            } else {
                                // Disposal rows hide the receipt-only views and reuse proofTitle,
                                // receivedBy and receiverName for the disposal title, label and
                                // date.
                                view.findViewById<TextView>(ViewId.receivedAt).gone()
                                view.findViewById<ImageView>(ViewId.userIcon).gone()
                                view.findViewById<TextView>(ViewId.receivedDate).gone()
                                view.findViewById<TextView>(ViewId.receiverRole).gone()
                                view.findViewById<TextView>(ViewId.signatureTitle).gone()
                                view.findViewById<ImageView>(ViewId.signature).gone()
                                view.findViewById<TextView>(ViewId.proofTitle).text = view.context.getText(R.string.proof_of_disposal)
                                view.findViewById<TextView>(ViewId.receivedBy).text = view.context.getText(R.string.disposed_at)
                                // The disposal time is the createdAt of the first log whose status
                                // is "DSP". It is an empty string when there are no logs or no
                                // such entry.
                                val createdAt = shipment.logs?.firstOrNull { "DSP" == it.status }?.createdAt ?: ""
                                view.findViewById<TextView>(ViewId.receiverName).text = DateUtils(view.context).toDateShipmentFormat(createdAt)

                                Glide.with(view)
                                    .load(shipment.images?.destroyImage)
                                    .error(R.drawable.ic_logo_purple)
                                    .into(view.findViewById<ImageView>(ViewId.photo))
                            }
                        } catch (e: Exception) {
                            // Failures anywhere in the shipment detail block are printed and not
                            // rethrown, so the row still renders with whatever was set before the
                            // failure.
                            e.printStackTrace()
                        }
                    }
                } else if (item["type"].asString == "locker") {
                    if (item.has("detail")) {
                        // Locker items with detail show one of four sections, checked in this
                        // order: overdue; stored (in store but not drop-off, or a multiple-open
                        // reminder); drop-off; and otherwise the status history. Without detail,
                        // none of them opens.
                        if (item["inbox_type"].asString == "RENT_LOCKER_OVERDUE") {
                            view.findViewById<ConstraintLayout>(ViewId.rentLockerOverdueLayout).visible()
                            view.findViewById<TextView>(ViewId.overdueDetailBtn).setOnClickListener {
                                listener?.onButtonClicked("detail", position, item, position, item)
                            }
                            try {
                                // detail is a JSON document stored as a string field, so it is
                                // parsed again into a JsonObject on every bind.
                                val detailJsonObject = Gson().fromJson(
                                    item["detail"].asString,
                                    JsonObject::class.java
                                )
                                // The detail button is disabled with the filled style when the
                                // nested status is OPERATOR_TAKEN or CUSTOMER_TAKEN, and enabled
                                // with the outlined style otherwise. Both cases are set, so a
                                // recycled view does not keep another row's state.
                                if (detailJsonObject["status"].asString == "OPERATOR_TAKEN" || detailJsonObject["status"].asString == "CUSTOMER_TAKEN") {
                                    view.findViewById<TextView>(ViewId.overdueDetailBtn).setEnabled(false)
                                    view.findViewById<TextView>(ViewId.overdueDetailBtn).setBackground(
                                        ContextCompat.getDrawable(
                                            view.context,
                                            R.drawable.round_bluelight
                                        )
                                    )
                                    view.findViewById<TextView>(ViewId.overdueDetailBtn).setTextColor(
                                        ContextCompat.getColor(
                                            view.context,
                                            R.color.white
                                        )
                                    )
                                } else {
                                    view.findViewById<TextView>(ViewId.overdueDetailBtn).setEnabled(true)
                                    view.findViewById<TextView>(ViewId.overdueDetailBtn).setBackground(
                                        ContextCompat.getDrawable(
                                            view.context,
                                            R.drawable.round_white_border_bluelight
                                        )
                                    )
                                    view.findViewById<TextView>(ViewId.overdueDetailBtn).setTextColor(
                                        ContextCompat.getColor(
                                            view.context,
                                            R.color.colorPrimary
                                        )
                                    )
                                }
                                // The disclaimer is formatted with the box name found at
                                // mouth.box.name. A missing step in that path throws and is caught
                                // below.
                                view.findViewById<TextView>(ViewId.overdueDesc).text = view.context.getString(
                                    R.string.inbox_rent_locker_overdue_disclaimer,
                                    detailJsonObject["mouth"].asJsonObject["box"].asJsonObject["name"].asString
                                )
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        } else if ((item["status"].asString == "IN_STORE" && item["inbox_type"].asString != "DROP_OFF_LOCKER") || item["inbox_type"].asString == "MULTIPLE_OPEN_REMINDER") {
                            // Stored lockers start from the enabled, outlined button state; the
                            // multiple-open branch may override it after parsing.
                            view.findViewById<ConstraintLayout>(ViewId.rentLockerStoredLayout).visible()
                            view.findViewById<TextView>(ViewId.storedDetailBtn).setEnabled(true)
                            view.findViewById<TextView>(ViewId.storedDetailBtn).setBackground(ContextCompat.getDrawable(view.context, R.drawable.round_white_border_bluelight))
                            view.findViewById<TextView>(ViewId.storedDetailBtn).setTextColor(ContextCompat.getColor(view.context, R.color.colorPrimary))
                            view.findViewById<TextView>(ViewId.storedDetailBtn).setOnClickListener {
                                listener?.onButtonClicked("detail", position, item, position, item)
                            }
                            try {
                                val detailJsonObject = Gson().fromJson(
                                    item["detail"].asString,
                                    JsonObject::class.java
                                )
                                view.findViewById<TextView>(ViewId.storedTitle).text = detailJsonObject["mouth"].asJsonObject["box"].asJsonObject["name"].asString

                                // The address row shows only when the key exists and is not JSON
                                // null; otherwise it is removed from the layout.
                                if (detailJsonObject["mouth"].asJsonObject["box"].asJsonObject["address"] != null && !detailJsonObject["mouth"].asJsonObject["box"].asJsonObject["address"].isJsonNull) {
                                    view.findViewById<TextView>(ViewId.storedDesc).visibility = View.VISIBLE
                                    view.findViewById<TextView>(ViewId.storedDesc).text = detailJsonObject["mouth"].asJsonObject["box"].asJsonObject["address"].asString
                                } else {
                                    view.findViewById<TextView>(ViewId.storedDesc).visibility = View.GONE
                                }

                                // The door label is mouth.number read as an integer, so a
                                // non-numeric value throws and ends this block.
                                view.findViewById<TextView>(ViewId.storedDoor).text = detailJsonObject["mouth"].asJsonObject["number"].asInt.toString()
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                            // Multiple-open reminders parse detail again to style the button from
                            // its status, show the booking time and relabel the button. Other
                            // stored items hide the booking rows and restore the default label.
                            if (item["inbox_type"].asString == "MULTIPLE_OPEN_REMINDER") {
                                try {
                                    val detailJsonObject = Gson().fromJson(item["detail"].asString, JsonObject::class.java)
                                    if (detailJsonObject["status"].asString == "OPERATOR_TAKEN" || detailJsonObject["status"].asString == "CUSTOMER_TAKEN") {
                                        view.findViewById<TextView>(ViewId.storedDetailBtn).isEnabled = false
                                        view.findViewById<TextView>(ViewId.storedDetailBtn).background = ContextCompat.getDrawable(view.context, R.drawable.round_bluelight)
                                        view.findViewById<TextView>(ViewId.storedDetailBtn).setTextColor(ContextCompat.getColor(view.context, R.color.white))
                                    } else {
                                        view.findViewById<TextView>(ViewId.storedDetailBtn).isEnabled = true
                                        view.findViewById<TextView>(ViewId.storedDetailBtn).background = ContextCompat.getDrawable(view.context, R.drawable.round_white_border_bluelight)
                                        view.findViewById<TextView>(ViewId.storedDetailBtn).setTextColor(ContextCompat.getColor(view.context, R.color.colorPrimary))
                                    }

                                    view.findViewById<TextView>(ViewId.bookingTimeTitle).visible()
                                    view.findViewById<TextView>(ViewId.bookingTime).visible()
                                    // createTime is read as epoch milliseconds, which is the unit
                                    // the Date(long) constructor takes.
                                    view.findViewById<TextView>(ViewId.bookingTime).text = DateUtils(view.context).dateToString(Date(detailJsonObject["createTime"].asLong), DateUtils(view.context).dMMMM_HH_mm)
                                    view.findViewById<TextView>(ViewId.storedDetailBtn).text = view.context.getString(R.string.btn_confirm_pickup);

                                    // TAKEN_BY_SYSTEM also disables the button. Otherwise it is
                                    // re-enabled only for statuses not disabled above, keeping the
                                    // drawable and colour chosen just above.
                                    if (detailJsonObject["status"].asString == "TAKEN_BY_SYSTEM") {
                                        view.findViewById<TextView>(ViewId.storedDetailBtn).setEnabled(false)
                                        view.findViewById<TextView>(ViewId.storedDetailBtn).setBackground(
                                            ContextCompat.getDrawable(
                                                view.context,
                                                R.drawable.round_bluelight
                                            )
                                        )
                                        view.findViewById<TextView>(ViewId.storedDetailBtn).setTextColor(
                                            ContextCompat.getColor(
                                                view.context,
                                                R.color.white
                                            )
                                        )
                                    } else if (detailJsonObject["status"].asString != "OPERATOR_TAKEN" && detailJsonObject["status"].asString != "CUSTOMER_TAKEN") {
                                        view.findViewById<TextView>(ViewId.storedDetailBtn).setEnabled(true)
                                    }
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                // The label captured at construction is put back because the
                                // reminder branch replaces it with the confirm-pickup text.
                                view.findViewById<TextView>(ViewId.bookingTimeTitle).gone()
                                view.findViewById<TextView>(ViewId.bookingTime).gone()
                                view.findViewById<TextView>(ViewId.storedDetailBtn).text = defaultStoredDetailText
                            }
                        } else if (item["inbox_type"].asString == "DROP_OFF_LOCKER") {
                            // Drop-off items reuse the stored layout with the booking rows hidden
                            // and the default label. They then apply the same enabled or disabled
                            // styling and box fields as the stored branch.
                            view.findViewById<ConstraintLayout>(ViewId.rentLockerStoredLayout).visible()
                            view.findViewById<TextView>(ViewId.bookingTimeTitle).gone()
                            view.findViewById<TextView>(ViewId.bookingTime).gone()
                            view.findViewById<TextView>(ViewId.storedDetailBtn).text = defaultStoredDetailText
                            view.findViewById<TextView>(ViewId.storedDetailBtn).setOnClickListener {
                                listener?.onButtonClicked("detail", position, item, position, item)
                            }
                            try {
                                val detailJsonObject = Gson().fromJson(item["detail"].asString, JsonObject::class.java)
                                if (detailJsonObject["status"].asString == "OPERATOR_TAKEN" || detailJsonObject["status"].asString == "CUSTOMER_TAKEN") {
                                    view.findViewById<TextView>(ViewId.storedDetailBtn).isEnabled = false
                                    view.findViewById<TextView>(ViewId.storedDetailBtn).background = ContextCompat.getDrawable(view.context, R.drawable.round_bluelight)
                                    view.findViewById<TextView>(ViewId.storedDetailBtn).setTextColor(ContextCompat.getColor(view.context, R.color.white))
                                } else {
                                    view.findViewById<TextView>(ViewId.storedDetailBtn).isEnabled = true
                                    view.findViewById<TextView>(ViewId.storedDetailBtn).background = ContextCompat.getDrawable(view.context, R.drawable.round_white_border_bluelight)
                                    view.findViewById<TextView>(ViewId.storedDetailBtn).setTextColor(ContextCompat.getColor(view.context, R.color.colorPrimary))
                                }
                                view.findViewById<TextView>(ViewId.storedTitle).text = detailJsonObject["mouth"].asJsonObject["box"].asJsonObject["name"].asString

                                if (detailJsonObject["mouth"].asJsonObject["box"].asJsonObject["address"] != null && !detailJsonObject["mouth"].asJsonObject["box"].asJsonObject["address"].isJsonNull) {
                                    view.findViewById<TextView>(ViewId.storedDesc).visibility = View.VISIBLE
                                    view.findViewById<TextView>(ViewId.storedDesc).text = detailJsonObject["mouth"].asJsonObject["box"].asJsonObject["address"].asString
                                } else {
                                    view.findViewById<TextView>(ViewId.storedDesc).visibility = View.GONE
                                }
                                view.findViewById<TextView>(ViewId.storedDoor).text = detailJsonObject["mouth"].asJsonObject["number"].asInt.toString()
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            // The remaining locker items show a status history. historyRv is a
                            // LinearLayout that keeps its children across binds, so it is cleared
                            // first; otherwise each rebind would append duplicates.
                            view.findViewById<ConstraintLayout>(ViewId.rentLockerLayout).visible()
                            view.findViewById<LinearLayout>(ViewId.historyRv).removeAllViews()
                            try {
                                val detailJsonObject = Gson().fromJson(
                                    item["detail"].asString,
                                    JsonObject::class.java
                                )
                                val logArray = arrayListOf<JsonObject>()
                                // A missing logs key leaves the list empty and the history blank.
                                if (detailJsonObject["logs"] != null) {
                                    detailJsonObject["logs"].asJsonArray.forEach {
                                        logArray.add(it.asJsonObject)
                                    }
                                    if (logArray.size > 1) {
                                        // Logs are ordered by comparing createdAt as text, so the
                                        // order follows the strings, not parsed dates.
                                        logArray.sortWith(compareBy { it["createdAt"].asString })
                                    }
                                }
                                // Each log inflates one item_history row, with its status text
                                // capitalised by upperFirstLetter and its time formatted by
                                // toLogFormat24.
                                logArray.forEachIndexed { i, log ->
                                    val historyView = LayoutInflater.from(view.context)
                                        .inflate(
                                            R.layout.item_history,
                                            null,
                                            false
                                        )
                                    val title = historyView.findViewById<TextView>(io.hansel.R.id.title)
                                    val date = historyView.findViewById<TextView>(R.id.date)
                                    val lineTop = historyView.findViewById<View>(R.id.lineTop)
                                    val lineBottom = historyView.findViewById<View>(R.id.lineBottom)
                                    title.text = upperFirstLetter(
                                        Status.getLockerText(
                                            view.context,
                                            log["status"].asString,
                                            null
                                        )
                                    )
                                    date.text = DateUtils(view.context).toLogFormat24(
                                        log["createdAt"].asString.toDateTime(true, view.context)
                                    )
                                    // The connector lines form a timeline: the first row hides its
                                    // top line and the last row hides its bottom line. With three
                                    // logs, only the middle row shows both lines; a single log
                                    // shows neither.
                                    if (i == 0) {
                                        lineTop.setVisibility(View.INVISIBLE)
                                    } else {
                                        lineTop.setVisibility(View.VISIBLE)
                                    }
                                    if (i + 1 == logArray.size) {
                                        lineBottom.setVisibility(View.INVISIBLE)
                                    } else {
                                        lineBottom.setVisibility(View.VISIBLE)
                                    }
                                    view.findViewById<LinearLayout>(ViewId.historyRv).addView(
                                        historyView
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } else {
                // Collapsed rows point the arrow down and hide three of the sections, which bind
                // has already hidden.
                view.findViewById<ImageView>(ViewId.dropdownIndicator).setImageResource(R.drawable.ic_dropdown)
                view.findViewById<ConstraintLayout>(ViewId.loadingLayout).gone()
                view.findViewById<ConstraintLayout>(ViewId.transactionLayout).gone()
                view.findViewById<ConstraintLayout>(ViewId.rentLockerLayout).gone()
            }
        }

        /**
         * Capitalises the first character of each space-separated word and leaves the rest as it
         * is: "in store" becomes "In Store", and "IN store" becomes "IN Store". A null input
         * returns null.
         */
        private fun upperFirstLetter(string: CharSequence?): String? {
            if (string == null) return null

            return string
                .split(" ")
                .joinToString(" ", transform = { part -> part.replaceFirstChar { it.uppercase() } })
        }
    }

    /**
     * Binds a message row whose carousel array is non-empty. The row first takes its title and
     * description from the message; each page change then rewrites them, the buttons and the
     * indicator dots from that page's item.
     */
    open inner class CarouselViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The callback that the last bind registered on the pager, kept so it can be removed
         * before a new one is added.
         */
        private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
        fun bind(item: JsonObject, position: Int) {
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            if (Build.VERSION.SDK_INT >= 17) {
                params.bottomMargin = SizeUtils.setPxToDp(itemView.context, 0)
            }
            if (position + 1 == itemCount) {
                if (Build.VERSION.SDK_INT >= 17) {
                    params.bottomMargin = SizeUtils.setPxToDp(itemView.context, 100)
                }
            }

            view.findViewById<ConstraintLayout>(ViewId.mainLayout).setOnClickListener { listener?.onItemClicked(position, item) }

            // Title and description use the same resource-id-or-text fallback as the default
            // branch of the plain holder.
            view.findViewById<TextView>(ViewId.title).text = try {
                view.context.getString(
                    item["title"].asInt,
                    item["name"].asString
                )
            } catch (ex: Exception) {
                item.getString("title")
            }

            view.findViewById<TextView>(ViewId.description).text = try {
                view.context.getString(item["desc"].asInt)
            } catch (ex: Exception) {
                println("TAG ERROR DESC $ex")
                item.getString("desc")
            }


            // If the carousel key is missing, get returns null, carouselItems stays empty and the
            // card is hidden. Each element must be a JSON object.
            val carouselItems: MutableList<JsonObject> = arrayListOf()
            val dataCarousel = item.get("carousel")?.asJsonArray
            if (dataCarousel != null) {
                for (json in dataCarousel) {
                    val jsonObject = json.asJsonObject
                    carouselItems.add(jsonObject)
                }
            }

            if (carouselItems.isNotEmpty()) {
                view.findViewById<CardView>(ViewId.carouselCard).visible()
                // The pager gets a new adapter built from this row's position, item and pages, so
                // pages do not carry over from a recycled row.
                val carouselAdapter = CarouselCtAdapter(position, item, carouselItems)
                view.findViewById<ViewPager2>(ViewId.imgCarousel).adapter = carouselAdapter
                view.findViewById<ViewPager2>(ViewId.imgCarousel).layoutDirection
                // The indicators are rebuilt for the new page count, and the first dot is marked
                // as selected.
                setupIndicators(carouselAdapter)
                setCurrentIndicator(0)
                // The previous callback is removed first. Without this, each rebind would add
                // another callback, and an old one would index its own, possibly shorter,
                // carouselItems list on a page change.
                pageChangeCallback?.let { view.findViewById<ViewPager2>(ViewId.imgCarousel).unregisterOnPageChangeCallback(it) }
                view.findViewById<ViewPager2>(ViewId.imgCarousel).registerOnPageChangeCallback(
                    object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(page: Int) {
                            super.onPageSelected(page)
                            // The selected page's item is passed with the page index, which
                            // changePosition then reports as parentPosition for its buttons.
                            changePosition(carouselItems[page], page)
                        }
                    }.also { pageChangeCallback = it }
                )

                // Page clicks go to a CarouselClickListener built on this adapter.
                carouselAdapter.listener = CarouselClickListener(this@InboxAdapter)
            } else {
                view.findViewById<CardView>(ViewId.carouselCard).gone()
            }

            // Row-level link buttons always report "promonews". As in the plain holder, later
            // entries of the same buttonType overwrite earlier ones.
            if (item.has("link") && item["link"].asJsonArray.size() > 0){
                view.findViewById<LinearLayout>(ViewId.button_container).visible()
                view.findViewById<Button>(ViewId.link_button).gone()
                view.findViewById<Button>(ViewId.copy_button).gone()
                val linkData = item["link"].asJsonArray
                for (i in 0 until linkData.size()) {
                    if (linkData[i].asJsonObject["buttonType"].asString == "url") {
                        view.findViewById<Button>(ViewId.link_button).visible()
                        view.findViewById<Button>(ViewId.link_button).text = linkData[i].asJsonObject["title"].asString
                        view.findViewById<Button>(ViewId.link_button).setOnClickListener { listener?.onButtonClicked("promonews", i, linkData[i].asJsonObject, position, item) }
                    } else {
                        view.findViewById<Button>(ViewId.copy_button).visible()
                        view.findViewById<Button>(ViewId.copy_button).text = linkData[i].asJsonObject["title"].asString
                        view.findViewById<Button>(ViewId.copy_button).setOnClickListener { listener?.onButtonClicked("promonews", i, linkData[i].asJsonObject, position, item) }
                    }
                }
            } else {
                view.findViewById<LinearLayout>(ViewId.button_container).gone()
            }

            // Unlike the plain holder, date and is_read are read directly, so this holder expects
            // both fields to be present.
            view.findViewById<TextView>(ViewId.date).text = item["date"].asString.toDateTime(context = view.context)?.let {
                DateUtils(view.context).dateToString(it, DateUtils().EDMHM_FORMAT)
            } ?: ""

            if (item["is_read"].asBoolean) {
                view.findViewById<ImageView>(ViewId.unreadIcon).visibility = View.GONE
                view.findViewById<TextView>(ViewId.title).typeface = ResourcesCompat.getFont(view.context, R.font.gotham_book)
                view.findViewById<TextView>(ViewId.date).setTextColor(ContextCompat.getColor(view.context, R.color.coolGrey))
            } else {
                view.findViewById<ImageView>(ViewId.unreadIcon).visibility = View.VISIBLE
                view.findViewById<TextView>(ViewId.title).typeface = ResourcesCompat.getFont(view.context, R.font.gotham_bold)
                view.findViewById<TextView>(ViewId.date).setTextColor(ContextCompat.getColor(view.context, R.color.black))
            }

            // Carousel rows never show the detail sections, which a recycled plain row may have
            // left visible.
            view.findViewById<ConstraintLayout>(ViewId.loadingLayout).gone()
            view.findViewById<ConstraintLayout>(ViewId.transactionLayout).gone()
            view.findViewById<ConstraintLayout>(ViewId.rentLockerLayout).gone()
            view.findViewById<ConstraintLayout>(ViewId.rentLockerOverdueLayout).gone()
            view.findViewById<ConstraintLayout>(ViewId.rentLockerStoredLayout).gone()
        }

        /**
         * Rewrites the row for one carousel page: indicator, title, description and link buttons.
         * position is the page index; each button reports its link entry as data, with the page
         * index and page item as parent.
         */
        fun changePosition (item: JsonObject, position: Int) {
            setCurrentIndicator(position)
            view.findViewById<TextView>(ViewId.title).text = try {
                view.context.getString(
                    item["title"].asInt,
                    item["name"].asString
                )
            } catch (ex: Exception) {
                item.getString("title")
            }

            view.findViewById<TextView>(ViewId.description).text = try {
                view.context.getString(item["desc"].asInt)
            } catch (ex: Exception) {
                item.getString("desc")
            }

            val link = item.getJsonArray("link")

            // The container follows the page's link count, so a page with no links hides the
            // buttons the previous page showed.
            view.findViewById<LinearLayout>(ViewId.button_container).visibility = if (link.size() > 0) View.VISIBLE else View.GONE
            view.findViewById<Button>(ViewId.link_button).gone()
            view.findViewById<Button>(ViewId.copy_button).gone()
            link.forEachIndexed { index, jsonElement ->
                if (jsonElement.asJsonObject["buttonType"].asString == "url") {
                    view.findViewById<Button>(ViewId.link_button).visible()
                    view.findViewById<Button>(ViewId.link_button).text = jsonElement.asJsonObject["title"].asString
                    view.findViewById<Button>(ViewId.link_button).setOnClickListener { listener?.onButtonClicked("promonews", index, jsonElement.asJsonObject, position, item) }
                } else {
                    view.findViewById<Button>(ViewId.copy_button).visible()
                    view.findViewById<Button>(ViewId.copy_button).text = jsonElement.asJsonObject["title"].asString
                    view.findViewById<Button>(ViewId.copy_button).setOnClickListener { listener?.onButtonClicked("promonews", index, jsonElement.asJsonObject, position, item) }
                }
            }
        }

        /**
         * Replaces the dots with one disabled ImageView per pager item; a null adapter gives no
         * dots. All dots share one LayoutParams instance.
         */
        private fun setupIndicators(carouselAdapter: CarouselCtAdapter?) {
            val itemCount = carouselAdapter?.itemCount ?: 0
            view.findViewById<LinearLayout>(ViewId.indicatorLyt).removeAllViews()
            val indicators = arrayOfNulls<ImageView>(itemCount)
            val lytParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // LayoutParams margins are in pixels, so each gap is 8 px on either side whatever the
            // screen density.
            lytParams.setMargins(8, 0, 8, 0)
            for (i in indicators.indices) {
                indicators[i] = ImageView(view.context)
                indicators[i]!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        indicators[i]!!.context,
                        R.drawable.dot_disable
                    )
                )
                indicators[i]!!.layoutParams = lytParams
                view.findViewById<LinearLayout>(ViewId.indicatorLyt).addView(indicators[i])
            }
        }

        /**
         * Marks the child at index as enabled and all others as disabled. With three dots and
         * index 1, the middle dot is enabled; an index outside the range leaves every dot
         * disabled.
         */
        private fun setCurrentIndicator(index: Int) {
            for (i in 0 until view.findViewById<LinearLayout>(ViewId.indicatorLyt).childCount) {
                val imageView = view.findViewById<LinearLayout>(ViewId.indicatorLyt).getChildAt(i) as ImageView
                imageView.setImageDrawable(
                    view.context?.let {
                        ContextCompat.getDrawable(
                            it,
                            if (i == index) R.drawable.dot_enable else R.drawable.dot_disable
                        )
                    }
                )
            }
        }
    }

    /**
     * The single row shown when there are no messages. It needs nothing from the adapter, so it is
     * not an inner class.
     */
    open class EmptyViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val emptyIcon: LottieAnimationView = view.findViewById(R.id.emptyIcon)
        private val emptyTitle: TextView = view.findViewById(R.id.emptyTitle)
        private val emptySubtitle: TextView = view.findViewById(R.id.emptySubtitle)

        /**
         * The texts and the Lottie animation come from fixed resources, so binding again gives the
         * same result.
         */
        fun bind() {
            emptyTitle.text = view.context.getString(R.string.no_message_yet)
            emptySubtitle.text = view.context.getString(R.string.no_message_yet_body)
            emptyIcon.setAnimation(R.raw.animate_no_messages)
        }
    }
}
