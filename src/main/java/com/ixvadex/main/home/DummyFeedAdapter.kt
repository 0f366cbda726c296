/*
 * Lists feed entries held as Bundles in a RecyclerView, using one row layout for all of them.
 * getInstance or notifyDataSetChanged(data) replaces the list. ViewHolder.bind fills title,
 * description, date and image from the Bundle's string keys, and clicks go to the public listener
 * with the row's position and Bundle.
 */
package com.ixvadex.main.home

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.ViewTarget
import com.ixvadex.main.R
import com.ixvadex.utils.DateUtils
import java.util.Date

class DummyFeedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: AdapterListener? = null
    private val list: MutableList<Bundle> = mutableListOf()

    companion object {
        fun getInstance(data: List<Bundle>): DummyFeedAdapter {
            val adapter = DummyFeedAdapter()
            // Fills the list before returning, so the adapter is ready to attach.
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data: Bundle)
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.feed_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates this ViewHolder type.
        val holder = viewHolder as ViewHolder
        val data = list[position]
        holder.bind(data, position)
        // position is the zero-based index captured when the row was bound.
        holder.itemView.setOnClickListener {
            listener?.onItemClicked(position, data)
        }
    }

    open inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Bundle, position: Int): ViewTarget<ImageView, Drawable> =
            item.run {
                with(view) {
                    findViewById<TextView>(R.id.title).text = item.getString("title")
                    findViewById<TextView>(R.id.short_desc).text = item.getString("desc")
                    // A missing date key passes an empty string; whenever stringToDate yields
                    // null, the current date is shown instead.
                    findViewById<TextView>(R.id.date).text =
                        DateUtils(context).toDMY(
                            DateUtils(context)
                                .stringToDate(
                                    item.getString("date") ?: ""
                                ) ?: Date()
                        )
                    // Fits the image inside the view, then rounds its corners with a 13-pixel
                    // radius; the returned Glide target is what bind returns.
                    Glide.with(this).load(item.getString("img_astrapay"))
                        .transform(
                            FitCenter(),
                            RoundedCorners(13)
                        )
                        .into(
                            findViewById<ImageView>(R.id.img)
                        )
                }
            }
    }

    fun notifyDataSetChanged(data: List<Bundle>) {
        // Clears before adding, so the adapter shows exactly the given list.
        list.clear()
        list.addAll(data)

        notifyDataSetChanged()
    }
}
