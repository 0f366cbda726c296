/*
 * Shows a user's claim history as cards, or a single empty-state row when there are no claims.
 * getInstance and notifyDataSetChanged replace the Results list and the btnSearch flag, then
 * rebind. getItemCount and getItemViewType both depend on the list size, so an empty list yields
 * exactly one EMPTY_VIEW row and a non-empty list yields only DEFAULT_VIEW rows. ViewHolder fills
 * a card with the shipment code, the formatted creation date and the coloured status, and sets
 * margins by position. EmptyViewHolder picks its texts from the flag, and card taps reach the
 * optional listener with the position and the Results item.
 */
package com.ixvadex.formClaim

import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.ixvadex.R
import com.ixvadex.Status
import com.ixvadex.data.model.claim.Results
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.SizeUtils

class ListClaimHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: AdapterListener? = null

    private val list = mutableListOf<Results>()
    /**
     * Set on each notifyDataSetChanged call and read only by EmptyViewHolder.bind, so it matters
     * only while the list is empty.
     */
    private var btnSearchAwb = false

    companion object {
        private const val DEFAULT_VIEW = 1
        private const val EMPTY_VIEW = 2

        fun getInstance(data: List<Results>): ListClaimHistoryAdapter {
            val adapter = ListClaimHistoryAdapter()
            // Starts with btnSearch false, so an empty start shows the no_claim_history title and
            // description.
            adapter.notifyDataSetChanged(data, btnSearch = false)
            return adapter
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DEFAULT_VIEW -> {
                val itemView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_shipment, viewGroup, false)
                ViewHolder(itemView)
            }
            EMPTY_VIEW -> {
                val itemView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_empty, viewGroup, false)
                EmptyViewHolder(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_empty, viewGroup, false)
                EmptyViewHolder(itemView)
            }
        }
    }

    override fun getItemCount(): Int {
        // The extra row for an empty list is the empty-state row.
        return if (list.size > 0) list.size else 1
    }

    override fun getItemViewType(position: Int): Int {
        // This is what makes onBindViewHolder index list only when it has items; with an empty
        // list, position 0 becomes EMPTY_VIEW.
        return if (list.size > 0) DEFAULT_VIEW else EMPTY_VIEW
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) {
            // Only reached for DEFAULT_VIEW, which exists only when list is non-empty, so position
            // is within the list.
            val item = list[position]
            viewHolder.bind(item, position)
            viewHolder.itemView.setOnClickListener {
                listener?.onItemClicked(position, item)
            }
        } else if (viewHolder is EmptyViewHolder) {
            viewHolder.bind(btnSearchAwb)
        }
    }

    /**
     * Passing true for btnSearch makes the empty row hide its title and show no_claim_found
     * instead.
     */
    fun notifyDataSetChanged(data: List<Results>, btnSearch: Boolean = false) {
        list.clear()
        list.addAll(data)

        btnSearchAwb = btnSearch

        notifyDataSetChanged()
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(
            item: Results,
            position: Int
        ) {
            with(view) {

                val model = item
                val title1 = findViewById<TextView>(R.id.fromTitle)
                val title2 = findViewById<TextView>(R.id.toTitle)
                val statusName = findViewById<TextView>(R.id.status)
                val imgFrom = findViewById<ImageView>(R.id.fromIcon)
                val imgTo = findViewById<ImageView>(R.id.toIcon)
                val dividerLine = findViewById<View>(R.id.dividerLine)
                val enqBtn = findViewById<ImageButton>(R.id.enqBtn)

                // Because views are reused, the default margins are written first on every bind
                // (top and bottom 4, start and end 12), and then the first and last rows override
                // them.
                val params = itemView.layoutParams as RecyclerView.LayoutParams
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.topMargin = SizeUtils.setPxToDp(itemView.context, 4)
                    params.bottomMargin = SizeUtils.setPxToDp(itemView.context, 4)
                    params.marginStart = SizeUtils.setPxToDp(itemView.context, 12)
                    params.marginEnd = SizeUtils.setPxToDp(itemView.context, 12)
                }

                // With three items, position 0 gets top 12 and bottom 4, position 1 keeps 4 and 4,
                // and position 2 gets top 4 and bottom 12; a single item takes only the position 0
                // branch, so its bottom margin stays 4.
                if (position == 0) {
                    params.topMargin = SizeUtils.setPxToDp(itemView.context, 12)
                    params.bottomMargin = SizeUtils.setPxToDp(itemView.context, 4)
                } else if (position + 1 == itemCount && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.topMargin = SizeUtils.setPxToDp(itemView.context, 4)
                    params.bottomMargin = SizeUtils.setPxToDp(itemView.context, 12)
                }

                // The shared item_shipment layout is used here without its icons and divider.
                imgFrom.gone()
                imgTo.gone()
                dividerLine.gone()

                title1.text = model.shipmentCode
                title1.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                title1.textSize = 14f
                title1.typeface = ResourcesCompat.getFont(context, R.font.gotham_bold)
                val stringToDateTime = DateUtils(context).stringToDateTime(model.createdAt, true)
                // When the date cannot be parsed, title2 is cleared.
                if (stringToDateTime != null) {
                    title2.text = DateUtils(context).toDMMMMY_FORMAT(stringToDateTime)
                } else {
                    title2.text = ""
                }
                // capitalize upper-cases only the first character, so "approved" becomes
                // "Approved".
                statusName.text = model.status.capitalize()

                // The colour resource comes from Status.getColor applied to the raw status string.
                statusName.setTextColor(ContextCompat.getColor(context, Status.getColor(model.status)))

                Glide.with(context).load(R.drawable.ic_arrow_right).into(enqBtn)
                enqBtn.visible()
            }
        }
    }

    /**
     * Not an inner class: the flag it needs is passed into bind, so it reads no adapter state.
     */
    class EmptyViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Looked up once per holder, while ViewHolder looks up its views again on every bind.
         */
        private val layoutEmptyIcon: RelativeLayout = view.findViewById(R.id.layoutEmptyIcon)
        private val emptyTitle: TextView = view.findViewById(R.id.emptyTitle)
        private val emptySubtitle: TextView = view.findViewById(R.id.emptySubtitle)
        private val imgEmpty: ImageView = view.findViewById(R.id.imgEmpty)

        /**
         * The value returned is the Glide target that into() gives back for imgEmpty.
         */
        fun bind(btnSearch: Boolean): ViewTarget<ImageView, Drawable> {
            return with(view) {
                if (btnSearch) {
                    emptyTitle.gone()
                    emptySubtitle.text = context.getString(R.string.no_claim_found)
                } else {
                    emptyTitle.visible()
                    emptyTitle.text = context.getString(R.string.no_claim_history)
                    emptySubtitle.text = context.getString(R.string.no_claim_history_desc)
                }

                // In both cases the icon layout is hidden and the claim-status image is shown.
                layoutEmptyIcon.gone()
                imgEmpty.visible()
                Glide.with(context).load(R.drawable.ic_img_claimstatus).into(imgEmpty)
            }
        }
    }

    /**
     * Receives the tapped card's position and its Results item.
     */
    interface AdapterListener {
        fun onItemClicked(position: Int, data: Results)
    }
}
