/*
 * Binds recycle history JSON objects into rows showing the bank name, the creation date and the
 * carbon amount. notifyDataSetChanged(data) replaces the whole list, and getInstance uses it to
 * seed the initial data. The context captured when the first row is created is then used by every
 * bind for date formatting and string lookup.
 */
package com.ixvadex.treeCollection

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.ixvadex.R
import com.ixvadex.account.databinding.ItemTreeCollectionBinding
import com.ixvadex.extension.intoGram
import com.ixvadex.extension.toHtmlSpan
import com.ixvadex.utils.DateUtils
import java.util.Date

class TreeCollectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    companion object {
        fun getInstance(data: List<JsonObject>): TreeCollectionAdapter {
            val adapter = TreeCollectionAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }

    private val list = mutableListOf<JsonObject>()
    private var context: Context? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Stays null until a holder is created. While it is null, the carbon text ends up null.
        context = viewGroup.context
        val view = ItemTreeCollectionBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ViewHolder -> {
                val obj = list[position]
                viewHolder.bind(obj, position)
            }
        }
    }

    fun notifyDataSetChanged(data: List<JsonObject>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }


    open inner class ViewHolder(private val binding: ItemTreeCollectionBinding) : RecyclerView.ViewHolder(binding.root) {


        fun bind(item: JsonObject, position: Int) {
            // An explicit JSON null gives an empty title. A missing key or missing bank_name also
            // gives "" through the safe calls.
            if (item.get("waste_bank_detail") is JsonNull)
                binding.titleText.text = ""
            else
                binding.titleText.text = item.get("waste_bank_detail")?.asJsonObject?.get("bank_name")?.asString
                        ?: ""
            // A null result or a parse exception falls back to the current time, so a malformed
            // created_at shows today's date.
            val date = try {
                DateUtils().stringToDate(item.get("created_at")?.asString ?: "") ?: Date()
            } catch (e: Exception) {
                Date()
            }
            binding.dateText.text = DateUtils(context).dateToString(date, "dd - MMM - yyyy")
            // A missing carbon_conversion becomes 0.0 before intoGram formats it. The value_carbon
            // string is then rendered as HTML.
            binding.carbonText.text = context?.getString(R.string.value_carbon, (item.get("carbon_conversion")?.asDouble
                    ?: 0.0).intoGram())?.toHtmlSpan()
        }

    }
}
