/*
 * Shows one carousel's images as a RecyclerView list built from JSON objects that belong to a
 * parent item at parentPosition. Each holder inflates item_carousel and uses Glide to load the
 * item's image_url into imgCarousel. It reports taps through the optional listener, together with
 * the parent's position and data.
 */
package com.ixvadex.main.inbox

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.ixvadex.main.R

class CarouselCtAdapter(
    private val parentPosition: Int,
    private val parentData: JsonObject,
    private val carouselModels: List<JsonObject>
) :
    RecyclerView.Adapter<CarouselCtAdapter.CarouselCtViewHolder>() {

    var listener: CarouselCtListener? = null

    interface CarouselCtListener {
        fun onCarouselClicked(position: Int, item: JsonObject, parentPosition: Int, parentData:JsonObject)
    }

    inner class CarouselCtViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(carouselModel: JsonObject) = view.run {

            val imgCarouselCt = findViewById<ImageView>(R.id.imgCarousel)

            imgCarouselCt.setOnClickListener {
                // position is read when the tap happens, so it is the holder's position at that
                // moment rather than a value fixed at bind time.
                listener?.onCarouselClicked(position, carouselModel, parentPosition, parentData)
            }


            // Clears any earlier load first, so a recycled holder never keeps the previous item's
            // image when image_url is missing or empty.
            Glide.with(context).clear(imgCarouselCt)
            carouselModel["image_url"]?.asString?.let { url ->
                if (url.isNotEmpty()) {
                    Glide.with(context).load(url).into(imgCarouselCt)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselCtViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_carousel, parent, false)
        return CarouselCtViewHolder(view)
    }

    override fun onBindViewHolder(holder: CarouselCtViewHolder, position: Int) {
        holder.bind(carouselModels[position])
    }

    override fun getItemCount() = carouselModels.size
}
