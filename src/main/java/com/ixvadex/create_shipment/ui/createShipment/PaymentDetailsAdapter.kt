/*
 * Shows a list of payment rows in a RecyclerView, each with a label, an amount formatted by
 * NumberUtils.toIDR, an optional shipment-type text and an optional info button. update replaces
 * the whole list and redraws it. onBindViewHolder passes each row to ViewHolder.bind and hides the
 * divider under the last row. The row's key string picks its layout and colours, so bind sets
 * those views on both sides of each key check, because a recycled row can still carry the styling
 * of its previous item.
 */
package com.ixvadex.create_shipment.ui.createShipment

import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.create_shipment.R
import com.ixvadex.dialog.ToastDialog
import com.ixvadex.extension.gone
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.visible
import com.ixvadex.utils.NumberUtils

class PaymentDetailsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter keeps its own copy of the rows, so later changes to the list a caller passed to
     * update do not reach the adapter.
     */
    private val items: MutableList<PaymentDetail> = mutableListOf()
    var isFromPackageDetail = false
    var isWithInfo = false
    /**
     * The flags are set before notifyDataSetChanged, so the rebind reads the new values. Leaving
     * out an argument resets that flag to false instead of keeping its old value.
     */
    fun update(items: List<PaymentDetail>, fromPackageDetail: Boolean = false, withInfo: Boolean = false) {
        this.isFromPackageDetail = fromPackageDetail
        this.isWithInfo = withInfo
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_payment_details, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The divider check runs on every bind, not only when the row is created, because a row's
     * position changes as views are reused.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val detail = items[position]
            holder.bind(detail, isFromPackageDetail)
            val dividerView: View = holder.itemView.findViewById(R.id.divider)
            // The else branch is needed because a recycled view may have held the last row earlier
            // and still have its divider hidden.
            if (position == items.lastIndex) {
                dividerView.gone()
            } else {
                dividerView.visible()
            }

        }
    }

    /**
     * The default typeface and colours are read when the holder is built, before any bind can
     * change them, so rows other than total_payment can be restored to them.
     */
    class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        private val defaultNameTypeface = itemview.findViewById<TextView>(R.id.textName).typeface
        private val defaultNameColors = itemview.findViewById<TextView>(R.id.textName).textColors
        fun bind(item: PaymentDetail, fromPackageDetail: Boolean) {
            itemView.apply {
                // SHIPMENT COST WITH PACKAGE TYPE LIKE YES (8.000)
                if (item.key == "estimated_shipping_cost") {
                    // SHOULD SPLIT STRING
                    if (item.name.contains("(")){
                        // Example: "Cost: YES (8.000)" splits into "Cost: YES " and "8.000)". The
                        // label becomes "Cost  YES :" and the type becomes "8.000". Only the first
                        // two pieces are used.
                        val listOfName = item.name.split("(")
                        val nameCost = listOfName[0].trim()
                        // Colons inside the label become spaces, so the single " :" added on the
                        // next lines is the only colon shown.
                        val nameLabel = if (nameCost.contains(":")) nameCost.replace(":", " ") else nameCost
                        val type = listOfName[1].replace(")"," ").trim()

                        findViewById<TextView>(R.id.textShipmentType).visible()
                        findViewById<TextView>(R.id.textName).text = SpannableString("$nameLabel :")
                        findViewById<TextView>(R.id.textShipmentType).text = type

                    }else{
                        findViewById<TextView>(R.id.textShipmentType).gone()
                        findViewById<TextView>(R.id.textName).text = item.name
                    }
                }else{
                    findViewById<TextView>(R.id.textShipmentType).gone()
                    // Only total_payment gets bold charcoal text. Every other key restores the
                    // defaults captured in the constructor.
                    if (item.key == "total_payment") {
                        findViewById<TextView>(R.id.textName).typeface =
                            ResourcesCompat.getFont(context, com.ixvadex.R.font.gotham_bold)
                        findViewById<TextView>(R.id.textName)
                            .setTextColor(ContextCompat.getColor(context, com.ixvadex.R.color.carcoalGrey))
                    } else {
                        findViewById<TextView>(R.id.textName).typeface = defaultNameTypeface
                        findViewById<TextView>(R.id.textName).setTextColor(defaultNameColors)
                    }
                    findViewById<TextView>(R.id.textName).text = item.name
                }


                // The cost font, colour and size are applied again on each bind, so the cost
                // column looks the same whatever the recycled view showed before.
                findViewById<TextView>(R.id.textCost).typeface =
                    ResourcesCompat.getFont(context, com.ixvadex.R.font.gotham_bold)
                findViewById<TextView>(R.id.textCost)
                    .setTextColor(ContextCompat.getColor(context, com.ixvadex.R.color.carcoalGrey))
                findViewById<TextView>(R.id.textCost).textSize = 14f

                // IF DISCOUNT OR REWARD
                // GREEN COLOR
                if (item.key == "discount_price" || item.isDiscount) {
                    findViewById<TextView>(R.id.textCost).text =
                        "- ${NumberUtils.toIDR(item.cost)}"
                    findViewById<TextView>(R.id.textCost)
                        .setTextColor(ContextCompat.getColor(context, com.ixvadex.R.color.green))
                } else {
                    // OTHER GREY COLOR
                    findViewById<TextView>(R.id.textCost).setTextColor(
                        ContextCompat.getColor(
                            context,
                            com.ixvadex.R.color.carcoalGrey
                        )
                    )
                    findViewById<TextView>(R.id.textCost).text = NumberUtils.toIDR(item.cost)
                }

                // The click handler casts the view's context to AppCompatActivity to get its
                // fragment manager, so this row needs an activity of that type as its host.
                if (item.key == "admin_fee") {
                    findViewById<ImageView>(R.id.btnInfo).visible()
                    findViewById<ImageView>(R.id.btnInfo).setOnSingleClickListener {
                        val msg = context.getString(com.ixvadex.R.string.improve_services)
                        ToastDialog.makeText(
                            (context as AppCompatActivity).supportFragmentManager,
                            msg,
                            Toast.LENGTH_SHORT
                        )
                    }
                } else {
                    findViewById<ImageView>(R.id.btnInfo).gone()
                }

            }
        }
    }

    /**
     * key selects the styling branches in bind. cost is an Int passed straight to
     * NumberUtils.toIDR, and a discount row shows it with a minus sign added in front.
     */
    data class PaymentDetail(
        val name: CharSequence,
        var cost: Int,
        val isDiscount: Boolean = false,
        val key:String = "",
        val style:String =""
    )
}
