/*
 * Renders payment methods held as Gson JsonObjects, each row showing display_name, a Glide-loaded
 * logo and an arrow marked selected when its method_name matches the current selection. A click
 * stores the row as selected, redraws all rows so the old highlight clears, then notifies the
 * listener. getInstance and notifyDataSetChanged(data) replace the whole contents.
 */
package com.ixvadex.credit.listBank

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.google.gson.JsonObject
import com.ixvadex.credit.R

class ListBankAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds copied references, so later changes to the caller's list do not reach the adapter
     * until notifyDataSetChanged(data) is called again.
     */
    private val list: MutableList<JsonObject> = ArrayList()

    var listener: AdapterListener? = null

    /**
     * Matched by method_name rather than identity, so a different object with the same method_name
     * still highlights that row.
     */
    var selected: JsonObject? = null

    companion object {

        fun getInstance(data: List<JsonObject>): ListBankAdapter{
            val adapter = ListBankAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_bank,viewGroup,false)
        return ViewHolder(view)
    }

    override fun getItemCount() = list.size

    fun selectBank(bank: JsonObject){
        selected = bank
        // A full refresh is needed because the previously highlighted row must also be rebound to
        // clear its arrow.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) {
            viewHolder.bind(list[position])
        }
    }

    fun notifyDataSetChanged(data: List<JsonObject>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Each item must contain method_name, display_name and logo; a missing key yields null and
         * asString then throws.
         */
        fun bind(item: JsonObject): ViewTarget<ImageView, Drawable> {

            // Reset on every bind so a recycled view reports the item it currently shows, not an
            // earlier one.
            view.setOnClickListener{
                selectBank(item)

                listener?.onItemClicked(item)
            }


            // With no selection the right side is null, so no arrow is marked.
            view.findViewById<ImageView>(R.id.arrow).isSelected = item["method_name"].asString == selected?.get("method_name")?.asString
            view.findViewById<TextView>(R.id.title).text = item["display_name"].asString

            return Glide.with(view.context)
                .load(item["logo"].asString)
                .into(view.findViewById<ImageView>(R.id.icon))

        }
    }

    public interface AdapterListener {
        fun onItemClicked(data: JsonObject)
    }
}
