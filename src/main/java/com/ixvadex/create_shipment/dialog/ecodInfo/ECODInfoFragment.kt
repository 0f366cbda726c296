/*
 * Renders one pager page from a JsonObject that arrives as a JSON string argument. onCreate parses
 * the string back into item, and onActivityCreated fills the title and description and loads the
 * image with Glide. A missing "title" or "desc" shows an empty string. A missing "image" loads the
 * blueLight color resource instead of the integer resource id stored under "image".
 */
package com.ixvadex.create_shipment.dialog.ecodInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.R.id as IdResources

class ECODInfoFragment : Fragment() {

    var item: JsonObject = JsonObject()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Reads the string written by newInstance; without arguments, item stays an empty
            // JsonObject, so every field falls back.
            item = Gson().fromJson(it.getString(ITEM), JsonObject::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ecod_info, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view!!.findViewById<TextView>(IdResources.title).text =
            item.get("title")?.asString ?: ""
        view!!.findViewById<TextView>(IdResources.desc).text =
            item.get("desc")?.asString ?: ""
        // get returns null for an absent key, which sends control to the fallback branch; a
        // present value is read as an Int and passed to Glide as a resource id.
        item.get("image")?.asInt?.let {
            Glide.with(this@ECODInfoFragment).load(it)
                .into(view!!.findViewById<ImageView>(IdResources.image))
        } ?: run {
            Glide.with(this@ECODInfoFragment).load(com.ixvadex.R.color.blueLight)
                .into(view!!.findViewById<ImageView>(IdResources.image))
        }
    }

    companion object {
        const val ITEM = "ITEM"

        fun newInstance(item: JsonObject): ECODInfoFragment {
            return ECODInfoFragment().apply {
                arguments = Bundle().apply {
                    putString(ITEM, item.toString())
                }
            }
        }
    }
}
