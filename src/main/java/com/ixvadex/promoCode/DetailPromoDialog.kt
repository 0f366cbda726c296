/*
 * A bottom sheet that shows the description of the promo held in the shared PromoCodeViewModel as
 * detailPromoCliked. It picks descriptionEn or descriptioId based on the user's language. The view
 * model is shared with the host activity, so the promo must be set there before the sheet opens;
 * when it is null, the text stays as the layout defines it.
 */
package com.ixvadex.promoCode

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvadex.promo.R
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class DetailPromoDialog : BottomSheetDialogFragment()  {

    /**
     * Resolved on first use and read only from the main thread, so no locking is used.
     */
    private val viewModel: PromoCodeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<PromoCodeViewModel>()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =  inflater.inflate(R.layout.detail_promo_dialog,container,false)
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener {
            // transparent sheet container so the layout's own background shows
            (view?.parent as ViewGroup).background = ColorDrawable(0)
        }
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<ImageView>(R.id.icClose).setOnClickListener {
            dismiss()
        }
        viewModel.detailPromoCliked?.let {
            requireView().findViewById<TextView>(R.id.detailPromo).text = if (viewModel.userData?.language == "en") {
               // "{enter}" markers become line breaks; any language other than "en" uses
               // descriptioId.
               it.descriptionEn?.replace("{enter}","\n")
            } else {
                it.descriptioId?.replace("{enter}","\n")
            }
        }
    }
}
