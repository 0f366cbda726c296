/*
 * Collects a top-up amount and a payment method, then passes the amount on to a bank list screen.
 * Typing updates price, tapping a method updates paymentTypeId, and checkButton enables the next
 * button only while both are positive. The amount range is checked only on click. A RESULT_OK from
 * the bank list closes this screen with RESULT_OK as well.
 */
package com.ixvadex.credit.topUp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvadex.credit.CreditBaseActivity
import com.ixvadex.credit.R
import com.ixvadex.credit.bankDetail.BankDetailViewModel
import com.ixvadex.credit.listBank.ListBankActivity
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.utils.NumberUtils
import kotlinx.android.synthetic.main.activity_top_up.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class TopUpActivity : CreditBaseActivity() {
    override val viewModel: BankDetailViewModel by viewModel()

    private var adapter: TopUpAdapter? = null
    private var methodAdapter: TopUpMethodAdapter? = null
    private var list: MutableList<Bundle> = arrayListOf()

    /**
     * Parsed from the amount field; 0 when the text does not parse.
     */
    var price = 0
    /**
     * Id of the tapped method; 0 until a method is chosen.
     */
    var paymentTypeId = 0

    /**
     * Inclusive bounds checked on the next click: 15000 shows the minimum error, 1500000 shows the
     * maximum error, and 20000 or 1000000 pass.
     */
    private val minTopUp = 20000
    private val maxTopUp = 1000000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top_up)
        setBackButton()

        amount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Re-parsed on every edit so price follows the field; a null parse falls back to
                // 0, which disables the button.
                price = NumberUtils.parseNumber(amount.text.toString())?.toInt() ?: 0
                adapter?.setAmount(NumberUtils.parseNumber(amount.text.toString())?.toInt() ?: 0)
                checkButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        amountRv.layoutManager = GridLayoutManager(this, 4)
        amountRv.adapter = adapter

        // The single method has id 1, the only id the next click acts on.
        methodAdapter = TopUpMethodAdapter.getInstance(arrayListOf(Bundle().apply {
            putInt("id", 1)
            putString("title", getString(com.ixvadex.R.string.atm_n_internet_banking))
        }))
        methodAdapter?.listener = object : TopUpMethodAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: Bundle) {
                paymentTypeId = data.getInt("id")
                checkButton()
            }
        }
        topUpMethodRv.layoutManager = LinearLayoutManager(this)
        topUpMethodRv.adapter = methodAdapter


        nextBtn.setOnClickListener {
            // The button is already enabled for any price above 0, so the range is enforced here;
            // returning leaves the screen open with the error shown.
            if (price < minTopUp) {
                amountLayout.setError("${getString(com.ixvadex.R.string.minimum_top_up)} ${NumberUtils.toGermanFormat(minTopUp)}")
                return@setOnClickListener
            } else if (price > maxTopUp) {
                amountLayout.setError("${getString(com.ixvadex.R.string.maximum_top_up)} ${NumberUtils.toGermanFormat(maxTopUp)}")
                return@setOnClickListener
            }
            if (paymentTypeId == 1) {
                // Request code 1 must match the check in onActivityResult; the amount travels as
                // the "amount" extra.
                navigateForResultTo(1, Intent(this@TopUpActivity, ListBankActivity::class.java).apply {
                    putExtra("amount", price)
                })
            }

        }
        // Runs once at start so the button begins disabled, since price and paymentTypeId are both
        // 0.
        checkButton()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and non-OK results are ignored, so this screen stays open.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            setResult(Activity.RESULT_OK)
            finishActivity()
        }
    }

    fun checkButton() {
        nextBtn.isEnabled = price > 0 && paymentTypeId > 0
    }
}
