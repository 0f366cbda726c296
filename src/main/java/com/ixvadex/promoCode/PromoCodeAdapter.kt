/*
 * Shows a list of promo codes as selectable cards, or a single empty-state row when the list is
 * empty. Data enters through notifyDataSetChanged(data) or getInstance. Each bind draws one card
 * in one of three looks: selected, error or plain. Tapping a card clears every item's isChecked
 * flag, checks the tapped one, reports it through the listener and redraws all rows. A separate
 * "details" link in the discount text posts the item to onClickedDetailPromo.
 */
package com.ixvadex.promoCode

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.ixvadex.R
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.data.model.promo.PromoCode
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible

class PromoCodeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    private val list = mutableListOf<PromoCode>()
    /**
     * Holds only one listener; each call to addOnItemChangeListener replaces the previous one.
     */
    private var listener: OnItemSelectionChangeListener? = null
    /**
     * Observers receive the item whose details link was tapped.
     */
    var onClickedDetailPromo = MutableLiveData<PromoCode>()
    /**
     * Shared by all view holders and reloaded on every bind that has a description.
     */
    private var mediumFont : Typeface? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            DEFAULT_VIEW->{
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(com.ixvadex.promo.R.layout.item_promo_code,viewGroup,false)
                ViewHolder(view)

            }
            EMPTY_VIEW->{
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_empty,viewGroup,false)
                EmptyViewHolder(view)
            }
            else->{
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_empty,viewGroup,false)
                EmptyViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        // Returns 1 for an empty list so that the empty-state row still has a position to show.
        return if (list.size > 0) {
            list.size
        } else {
            1
        }
    }

    /**
     * Wraps the callback so it receives the checked item, not the position; if no item is checked,
     * the callback is skipped.
     */
    fun addOnItemChangeListener(continuation:(PromoCode) -> Unit){
        this.listener = object : OnItemSelectionChangeListener{
            override fun onChange(position: Int) {
                getSelected()?.apply {
                    // Stores the tapped position in the checked item's value before handing the
                    // item on.
                    value = position
                }?.let { continuation.invoke(it) }
            }

        }
    }

    /**
     * An item whose isChecked is null counts as unchecked; if several are checked, the first wins.
     */
    fun getSelected() = list.firstOrNull { it.isChecked == true }

    override fun getItemViewType(position: Int): Int {
        // Must agree with getItemCount: an empty list gives one EMPTY_VIEW row, otherwise every
        // row is DEFAULT_VIEW.
        return if (list.size > 0)
            DEFAULT_VIEW
        else
            EMPTY_VIEW
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder){
            val item = list[position]
            viewHolder.bind(item,position)
            // A new click listener is set on each bind. The lambda captures this bind's position,
            // so it relies on the full redraw that follows each tap.
            viewHolder.itemView.findViewById<ConstraintLayout>(com.ixvadex.promo.R.id.mainLayout).setOnClickListener {
                list.forEach { item-> item.isChecked = false }
                // Every item was just cleared to false, so this toggle always leaves the tapped
                // item checked, and the !! cannot meet null here.
                list[position].isChecked = !list[position].isChecked!!
                // The listener runs before the redraw, so it sees the new selection in the list.
                listener?.onChange(position)
                notifyDataSetChanged()
            }
        } else if (viewHolder is EmptyViewHolder){
            viewHolder.bind()
        }
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: PromoCode, position: Int) {
            view.findViewById<TextView>(com.ixvadex.promo.R.id.titleText).text = item.promocode ?: ""

            // The details link appears only when at least one description, Id or En, is non-empty.
            // Otherwise the plain offer value is shown.
            if (!item.descriptioId.isNullOrEmpty() || !item.descriptionEn.isNullOrEmpty()){
                mediumFont = ResourcesCompat.getFont(view.context, R.font.gotham_bold)
                val text1 = SpannableString("${item.offervalue} ")
                val text2 = SpannableString(view.context.getString(R.string.details_promo))
                text2.setSpan(object: ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Fires on the main thread as a normal view click, which LiveData.value
                        // requires.
                        onClickedDetailPromo.value = item
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }, 0,  text2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // getFont can return null. In that case the link text keeps no custom typeface or
                // primary color, but it stays clickable.
                mediumFont?.let { font ->
                    text2.setSpan(CustomTypefaceSpan( "gotham", font), 0, text2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    text2.setSpan(ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.colorPrimary)), 0, text2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                val combine = SpannableStringBuilder()
                combine.append(text1)
                combine.append(text2)

                view.findViewById<TextView>(com.ixvadex.promo.R.id.textDiscount).text = combine
                // A ClickableSpan only gets taps when the TextView has a LinkMovementMethod. The
                // transparent highlight hides the tap flash.
                view.findViewById<TextView>(com.ixvadex.promo.R.id.textDiscount).movementMethod = LinkMovementMethod.getInstance()
                view.findViewById<TextView>(com.ixvadex.promo.R.id.textDiscount).highlightColor = Color.TRANSPARENT

            } else {
                view.findViewById<TextView>(com.ixvadex.promo.R.id.textDiscount).text = item.offervalue
            }
            // select and unselect promo
            if (item.isChecked == true && item.isError == false){
                // Selected look applies only when isError is exactly false. For example, isChecked
                // true with isError null falls to the plain branch.
                view.findViewById<ConstraintLayout>(com.ixvadex.promo.R.id.mainLayout).background = ContextCompat.getDrawable(view.context, R.drawable.round_white_border_primary)
                view.findViewById<ConstraintLayout>(com.ixvadex.promo.R.id.mainLayout).isEnabled = true
                view.findViewById<TextView>(com.ixvadex.promo.R.id.errorText).gone()
                view.findViewById<ImageView>(com.ixvadex.promo.R.id.imageCheck).apply {
                    visible()
                }
            } else if( item.isError == true ) {
                // A disabled mainLayout does not deliver taps to its click listener, so an item in
                // error cannot be selected.
                view.findViewById<ConstraintLayout>(com.ixvadex.promo.R.id.mainLayout).isEnabled = false
                view.findViewById<ImageView>(com.ixvadex.promo.R.id.imageCheck).apply {
                    gone()
                }
                view.findViewById<TextView>(com.ixvadex.promo.R.id.errorText).apply {
                    visible()
                    text = item.errorMsg ?: ""
                }
                view.findViewById<ConstraintLayout>(com.ixvadex.promo.R.id.mainLayout).background = ContextCompat.getDrawable(view.context, R.drawable.round_whitered_border_lightred)
            } else {
                view.findViewById<TextView>(com.ixvadex.promo.R.id.errorText).apply {
                    gone()
                }
                view.findViewById<ImageView>(com.ixvadex.promo.R.id.imageCheck).apply {
                    gone()
                }
                view.findViewById<ConstraintLayout>(com.ixvadex.promo.R.id.mainLayout).isEnabled = true
                view.findViewById<ConstraintLayout>(com.ixvadex.promo.R.id.mainLayout).background = ContextCompat.getDrawable(view.context, R.drawable.button_round_white_border_bluelight)
            }
        }
    }

    /**
     * Child views are looked up once, when the holder is created, and reused on each bind.
     */
    open class EmptyViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val emptyIcon = view.findViewById<LottieAnimationView>(R.id.emptyIcon)
        private val emptyTitle = view.findViewById<TextView>(R.id.emptyTitle)
        private val emptySubtitle = view.findViewById<TextView>(R.id.emptySubtitle)
        private val imgItemEmpty = view.findViewById<ImageView>(R.id.imgEmptyIcon)

        fun bind() {
            emptySubtitle.text = view.context.getString(R.string.next_promo)
            imgItemEmpty.apply {
                visible()
                setImageResource(R.drawable.ic_img_empty_general)
            }
        }
    }

    /**
     * Replaces the whole list, then redraws every row, including a switch to or from the empty
     * row.
     */
    fun notifyDataSetChanged(data: List<PromoCode>){
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    companion object {

        private const val DEFAULT_VIEW = 1
        private const val EMPTY_VIEW = 2


        /**
         * Returns an adapter already filled with data; no listener is attached yet.
         */
        fun getInstance(data: List<PromoCode>): PromoCodeAdapter{
            val adapter = PromoCodeAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }

    }

}
