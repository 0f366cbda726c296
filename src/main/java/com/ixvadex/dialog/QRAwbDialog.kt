/*
 * Shows the code passed to newInstance both as text and as a QR image drawn by the ZXing
 * BarcodeEncoder. The code is stored in the arguments bundle, read into awbCode in onCreate, and
 * rendered in onViewCreated.
 */
package com.ixvadex.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.ixvadex.R

class QRAwbDialog : DialogFragment() {

    private var awbCode: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, which happens after onCreate, so it sits
        // here.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
        arguments?.let {
            awbCode = it.getString(AWBCODE, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.qr_awb_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<TextView>(R.id.shipmentCode).text = awbCode
        try {
            val barcodeEncoder = BarcodeEncoder()
            // Encodes a 500 by 500 pixel QR bitmap. If encoding throws, the trace is printed and
            // the image view keeps its layout state, while the code text is already set.
            val bitmap = barcodeEncoder.encodeBitmap(awbCode, BarcodeFormat.QR_CODE, 500, 500)
            this.view!!.findViewById<ImageView>(R.id.qrCodeImageView).setImageBitmap(bitmap)

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    companion object {
        /**
         * Bundle key written by newInstance and read back in onCreate.
         */
        private const val AWBCODE = "awbCode"

        fun newInstance(code: String) =
            QRAwbDialog().apply {
                arguments = Bundle().apply {
                    putString(AWBCODE, code)
                }
            }
        }
    }
