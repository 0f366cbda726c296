/*
 * Displays referral partners as rows showing the corporate name and referral code, and highlights
 * every row whose code equals the selected code. Data enters through getInstance or
 * notifyDataSetChanged(data), which fill the adapter's own list and redraw. setCode changes the
 * highlight and redraws all rows. Clicks go to listener with the bound position and partner.
 */
package com.ixvadex.auth.registerReferral

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.auth.R
import com.ixvadex.data.model.ReferralPatner
import com.ixvadex.utils.SizeUtils

class RegisterReferralAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object{
        private const val DEFAULT_VIEW = 0x01
        private const val EMPTY_VIEW = 0x02

        fun getInstance(data : List<ReferralPatner>) : RegisterReferralAdapter{
            return RegisterReferralAdapter().apply { notifyDataSetChanged(data) }
        }
    }

    var listener: AdapterListener? = null
    private var list : MutableList<ReferralPatner> = ArrayList()
    /**
     * Compared by equality with each partner's referral code in bind, so several rows sharing one
     * code are all highlighted together.
     */
    private var selectedCode : String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_register_referral, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val patner = list[position]
            holder.bind(patner)
            // The listener is read when the click happens, so one set after binding still receives
            // clicks, and while it is null clicks are ignored.
            holder.itemView.setOnClickListener {
                listener?.onItemClicked(position, patner)
            }
        }
    }

    /**
     * Replaces the contents in place rather than swapping the reference, then rebinds every row;
     * getInstance relies on this to fill a fresh adapter.
     */
    fun notifyDataSetChanged(data: List<ReferralPatner>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun setCode(code : String){
        selectedCode = code
        // A full refresh rebinds both the previously and the newly selected rows, so the old
        // highlight is cleared.
        notifyDataSetChanged()
    }

    inner class ViewHolder constructor(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: ReferralPatner) {
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.topMargin = SizeUtils.setPxToDp(itemView.context, 8)
                params.bottomMargin = SizeUtils.setPxToDp(itemView.context, 8)
            }
            // Even positions (0, 2, …) get 24 at the start and 8 at the end, odd positions the
            // reverse, with each value passed through SizeUtils.setPxToDp.
            if (position %2 == 0){
                // marginStart and marginEnd exist only from API 17, so below it rows keep their
                // inflated horizontal margins.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.marginStart = SizeUtils.setPxToDp(itemView.context, 24)
                    params.marginEnd = SizeUtils.setPxToDp(itemView.context, 8)
                }
            }else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.marginStart = SizeUtils.setPxToDp(itemView.context, 8)
                    params.marginEnd = SizeUtils.setPxToDp(itemView.context, 24)
                }
            }
            view.findViewById<TextView>(R.id.title).text = item.corporateName
            view.findViewById<TextView>(R.id.code).text = item.referral.code
            if (selectedCode == item.referral.code)
                itemView.setBackgroundResource(com.ixvadex.R.drawable.round_light_yellow_border)
            else itemView.setBackgroundResource(com.ixvadex.R.drawable.button_primary_round_enable)
        }
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data : ReferralPatner)
    }
}
