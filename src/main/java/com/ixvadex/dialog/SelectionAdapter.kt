/*
 * Lists strings in a RecyclerView, highlights the row whose text matches selectedTitle ignoring
 * case, and narrows the rows by a case-insensitive substring filter. fullList keeps every value
 * last passed to notifyDataSetChanged(Array). list holds the rows on screen and is rebuilt from
 * fullList on each filter, so a narrower filter never loses items. Row clicks reach listener with
 * the position in the shown list and the row text.
 */
package com.ixvadex.dialog

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R

class SelectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filter source; only notifyDataSetChanged(data) replaces it.
     */
    private val fullList: ArrayList<String> = ArrayList()
    /**
     * Rows on screen; getItemCount and onBindViewHolder read this, never fullList.
     */
    private val list: ArrayList<String> = ArrayList()

    /**
     * Read at bind time, so a later change shows only after the rows are rebound. Duplicate
     * matching entries are all highlighted.
     */
    var selectedTitle: String = ""
    /**
     * When false, bind leaves the row background as the layout set it.
     */
    var changeSelectedBackground: Boolean = false

    companion object {
        fun getInstance(data: Array<String>) = SelectionAdapter().also { it.notifyDataSetChanged(data) }
    }

    var listener: AdapterListener? = null

    interface AdapterListener {
        fun onItemClicked(position: Int, data: String)
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_selection, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * position is captured at bind and indexes the filtered list. For example, with fullList
     * ["Alpha", "Beta", "Gamma"] and filter "ma", only "Gamma" remains and a click reports 0.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is SelectionAdapter.ViewHolder) {
            val data = list[position]
            viewHolder.bind(data)
            viewHolder.itemView.setOnClickListener {
                listener?.onItemClicked(position, data)
            }
        }
    }

    fun notifyDataSetChanged(data: Array<String>) {
        fullList.clear()
        fullList.addAll(data)

        list.clear()
        list.addAll(data)

        notifyDataSetChanged()
    }

    fun filterDataSetChanged(value: String) {
        // An empty value restores every item. contains(value, true) ignores case, so "AL" matches
        // "Alpha".
        val filteredList =
            if (value.isNotEmpty()) this.fullList.filter { it.contains(value, true) } else this.fullList

        this.list.clear()
        this.list.addAll(filteredList)
        notifyDataSetChanged()
    }

    open inner class ViewHolder(private val view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * Rows are recycled, so each branch sets typeface, text color, icon tint and, if enabled,
         * background. That clears styling left by a previously bound row.
         */
        fun bind(item: String) = with(view) {
            val title = findViewById<TextView>(R.id.title)
            val checkIcon = findViewById<ImageView>(R.id.checkIcon)
            title.text = item
            val context = view.context
            if (item.equals(selectedTitle, true)) {
                title.setTypeface(title.typeface, Typeface.BOLD)
                val color = ContextCompat.getColor(context, R.color.colorPrimary)
                title.setTextColor(color)
                val csl = ColorStateList.valueOf(color)
                ImageViewCompat.setImageTintList(checkIcon, csl)

                if(changeSelectedBackground) {
                    this@ViewHolder.itemView.background = ContextCompat.getDrawable(context, R.color.lightGray)
                }
            } else {
                title.setTypeface(Typeface.create(title.typeface, Typeface.NORMAL))
                val color = ContextCompat.getColor(context, R.color.blueLight)
                title.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.carcoalGrey))
                val csl = ColorStateList.valueOf(color)
                ImageViewCompat.setImageTintList(checkIcon, csl)

                if(changeSelectedBackground) {
                    this@ViewHolder.itemView.background = ContextCompat.getDrawable(
                        context,
                        R.color.transparent
                    )
                }
            }
        }
    }

}
