/*
 * Shows one bank's payment details: the view model supplies the bank header and tutorial sections,
 * while the virtual account number and company code come from the launching intent and go to the
 * step adapter.
 */
package com.ixvadex.credit.bankDetail

import android.content.ClipData
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.ixvadex.credit.CreditBaseActivity
import com.ixvadex.credit.R
import com.ixvadex.extension.toast
import com.ixvadex.pages.waitingPayment.PaymentDetailAdapter
import kotlinx.android.synthetic.main.activity_bank_detail.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class BankDetailActivity : CreditBaseActivity() {
    override val viewModel: BankDetailViewModel by viewModel()

    /**
     * Assigned near the end of onCreate while the tutorial observer below already uses it; this
     * holds because LiveData delivers to an observer only once the activity is started, after
     * onCreate has returned.
     */
    lateinit var adapter: PaymentDetailAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_detail)

        setBackButton()

        viewModel.observableGeneratedBank.observe(this, Observer {
            // The Bundle carries resource ids, not text, so each value is resolved here.
            bankName.text = getString(it.getInt("title"))
            bankType.text = getString(it.getInt("body"))
            Glide.with(this).load(it.getInt("icon")).into(bankLogo)
        })

        viewModel.observableGeneratedTutorial.observe(this, Observer {
            adapter.notifyDataSetChanged(it)
        })

        // A missing extra becomes an empty key, which matches no bank, so neither observer fires
        // and the header keeps its layout defaults.
        viewModel.setDetail(intent.getStringExtra("bankName") ?: "")

        virtualAccount.text = intent.getStringExtra("virtualNumber")

        copyBtn.setOnClickListener {
            val mClipboard: Any
            // Below API 11 only the text-based clipboard exists; newer versions store a plain-text
            // ClipData labelled "Copied Text".
            if (Build.VERSION.SDK_INT < 11) {
                mClipboard = getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
                mClipboard.text = virtualAccount.text.toString()
                toast("Copied to clipboard")
            } else {
                mClipboard = getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                mClipboard.primaryClip = ClipData.newPlainText("Copied Text", virtualAccount.text.toString())
                toast("Copied to clipboard")
            }
        }

        // Steps start collapsed with the arrow at 90 degrees; each tap on the header flips
        // visibility and turns the arrow to 270 and back.
        stepTopUpRv.visibility = View.GONE
        arrow.rotation = 90f

        bankLayout.setOnClickListener {
            if (stepTopUpRv.visibility == View.GONE) {
                stepTopUpRv.visibility = View.VISIBLE
                arrow.rotation = 270f
            } else {
                stepTopUpRv.visibility = View.GONE
                arrow.rotation = 90f
            }
        }

        adapter = PaymentDetailAdapter.getInstance(listOf())
        adapter.bankName = intent.getStringExtra("bankName") ?: ""
        // Read from the view filled above, so this must stay after the virtualAccount assignment.
        adapter.virtualNumber = virtualAccount.text.toString()
        adapter.companyCode = intent.getStringExtra("companyCode") ?: ""
        stepTopUpRv.layoutManager = LinearLayoutManager(this)
        stepTopUpRv.adapter = adapter
    }
}
