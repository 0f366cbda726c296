/*
 * Shows a list of attachment slots for a claim form, each row with a preview image, a name text,
 * an action button and an error text. Data comes in through getInstance or
 * notifyDataSetChanged(data, files, error), which replace the strings, the files and the GIF error
 * text together and then rebind every row. onBindViewHolder sends each row to bindEmpty when there
 * are no files, or else to bind with the file at the same position, so the file list is read in
 * step with the string list. Taps on a row or on its action button go to the optional
 * AdapterListener with the position and a string.
 */
package com.ixvadex.formClaim

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixvadex.R
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible

import java.io.File

class ItemImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives row and button taps; while it is null, taps do nothing.
     */
    var listener: AdapterListener? = null

    /**
     * One string per row; bind shows the hint text and attachment icon when a row's string is
     * empty.
     */
    private val list = mutableListOf<String>()
    /**
     * Read by bind at the same index as list; while it is empty every row goes through bindEmpty.
     */
    private val listFile = mutableListOf<File>()
    /**
     * Shown in errorItem only when the rejected file is a GIF.
     */
    private var errorMessageGif = ""
    companion object {
        private const val DEFAULT_VIEW = 1

        /**
         * Fills the new adapter before any RecyclerView uses it; error defaults to "", so a
         * rejected GIF then shows blank error text.
         */
        fun getInstance(data: List<String>, files:List<File>, error:String=""): ItemImageAdapter {
            val adapter = ItemImageAdapter()
            adapter.notifyDataSetChanged(data, files = files, error = error)
            return adapter
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_image_claim, viewGroup, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // Never returns 0: an empty list still gives one placeholder row, bound with the string
        // "".
        return if (list.size > 0) list.size else 1
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) {
            // getOrElse supplies "" for that placeholder at position 0 when list is empty.
            val item = list.getOrElse(position) { "" }
            if(listFile.isEmpty()){
                viewHolder.bindEmpty(item, position)
                viewHolder.itemView.setOnClickListener {
                    listener?.onItemClicked(position, item)
                }
            }else{
                // Expects listFile to hold an entry for each shown position, so with two strings
                // the row at position 1 reads listFile[1].
                viewHolder.bind(item, position, listFile[position], errorMessageGif )
                viewHolder.itemView.setOnClickListener {
                    listener?.onItemClicked(position, item)
                }
            }

        }

    }

    /**
     * Clears and refills all three fields before the full rebind, so no row mixes old and new
     * data.
     */
    fun notifyDataSetChanged(data: List<String>, files:List<File>, error:String="") {
        list.clear()
        list.addAll(data)

        listFile.clear()
        listFile.addAll(files)

        errorMessageGif = error
        notifyDataSetChanged()
    }


    override fun getItemViewType(position: Int): Int {
        return DEFAULT_VIEW
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Decides from the file's extension and size whether to show a Glide preview or the error
         * state, then sets the icon, text and button tap for that case.
         */
        fun bind(item: String, position: Int, file:File, error:String) {
            with(view) {

                var imgItem = view.findViewById<ImageView>(R.id.imgItem)
                var imgItemActionIcon = view.findViewById<ImageButton>(R.id.btnImgItem)
                var imageItemName = view.findViewById<TextView>(R.id.imageItemName)
                var errorItem = view.findViewById<TextView>(R.id.errorItem)


                // The extension keeps its dot, is lower-cased and comes from the last dot in the
                // path, so "/a/b.png" gives ".png". A path with no dot gives "".
                val imageExtension = file.absolutePath.lastIndexOf(".").let { if (it < 0) "" else file.absolutePath.substring(it) }.lowercase()
                // Integer division drops the remainder: 514,000 bytes gives 501 and is rejected,
                // while 513,000 bytes gives 500 and passes.
                val fileSizeInKb = (file.length() / 1024).toString()
                val fileSizeInKbInt = fileSizeInKb.toInt()

                // Only non-GIF images up to 500 kB are previewed
                val isOk = imageExtension != ".gif" && fileSizeInKbInt <= 500
                if (isOk) {
                    errorItem.gone()
                    imgItem.visible()
                    Glide.with(this).load(file).into(imgItem)

                    // An empty string gets the hint and attachment icon; otherwise the file name
                    // and the delete icon.
                    if (item.isEmpty()) {
                        imgItemActionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_attachment))
                        imageItemName.text = "Max 500 kB. JPG or PNG"
                    } else {
                        imageItemName.text = file.name
                        imgItemActionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_delete_color))
                    }

                    imgItemActionIcon.setOnClickListener({
                        listener?.onItemClicked(position, item)
                    })

                } else {
                    // For a file that is too large but not a GIF, errorItem keeps whatever text it
                    // already had, from the layout or an earlier bind of this reused view.
                    if (imageExtension == ".gif") {
                        errorItem.text = error
                    }
                    errorItem.visible()
                    imgItem.gone()
                    imgItemActionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_attachment))
                    imageItemName.text = "Max 500 kB. JPG or PNG"

                    imgItemActionIcon.setOnClickListener({
                        // Sends "" instead of item, the same value bind checks to show an empty
                        // slot.
                        listener?.onItemClicked(position, "")
                    })

                }
            }
        }

        /**
         * Hides both the preview and the error text, and shows the row's string, or the hint when
         * that string is empty.
         */
        fun bindEmpty(item: String, position:Int) {
            with(view) {

                var imgItem = view.findViewById<ImageView>(R.id.imgItem)
                var imgItemActionIcon = view.findViewById<ImageButton>(R.id.btnImgItem)
                var imageItemName = view.findViewById<TextView>(R.id.imageItemName)
                var errorItem = view.findViewById<TextView>(R.id.errorItem)

                errorItem.gone()
                imgItem.gone()
                imgItemActionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_attachment))
                imageItemName.text = if(item.isEmpty()) "Max 500 kB. JPG or PNG" else item

                imgItemActionIcon.setOnClickListener({
                    listener?.onItemClicked(position, item)
                })
            }
        }
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data: String)
    }
}
