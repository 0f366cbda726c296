/*
 * Shows a bottom sheet that splits a list of payment-method JSON objects into an e-wallet list and
 * a bank-transfer list, each in its own RecyclerView. newInstance turns the list into text in the
 * arguments, onCreate parses it back into paymentMethosList, and onViewCreated builds both lists
 * from it. A tap on either list goes to pmListener, which the caller sets, and the sheet then
 * dismisses itself after a short delay.
 */
package com.ixvadex.credit.myCredit.paymentMethod

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ixvadex.credit.R
import com.ixvadex.credit.listBank.ListBankAdapter
import com.ixvadex.credit.listWallet.ListWalletAdapter

class SelectPaymentMethodBtmSheetFragment : BottomSheetDialogFragment() {

    var pmListener: BottomSheetPaymentMethodListener? = null
    /**
     * Filled in onCreate from the "methods" argument; both list builders read it.
     */
    var paymentMethosList: List<JsonObject> = mutableListOf()
    private var walletsAdapter: ListWalletAdapter? = null
    private var bankAdapter: ListBankAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Expects the JSON array text written by newInstance.
        val methodsJsonString = arguments?.getString("methods", "")
        val type = object : TypeToken<List<JsonObject?>?>() {}.type
        paymentMethosList = Gson().fromJson(methodsJsonString,type)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_up_slider_payment_method_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both builders call requireView(), so they can only run once the view exists.
        eWallet()
        atmInternetBanking()
    }

    fun eWallet() {

        val walletsMethodList = ArrayList<JsonObject>()
        paymentMethosList.forEach {
            // Each item needs a string "type" field; items whose type is neither "e_wallet" nor
            // "bank_transfer" appear in no list.
            if (it.get("type").asString == "e_wallet"){
                walletsMethodList.add(it)
            }
        }

        walletsAdapter = ListWalletAdapter.getInstance(walletsMethodList)
        requireView().findViewById<RecyclerView>(R.id.eWalletsRv).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = walletsAdapter
        }

        walletsAdapter?.listener = object : ListWalletAdapter.AdapterListener {
            override fun onItemClicked(data: JsonObject) {
                // The listener is told first and dismissal follows 350 ms later;
                // dismissAllowingStateLoss lets it go ahead even if the fragment state was already
                // saved.
                pmListener?.onWalletPaymentItemClicked(data)
                    Handler().postDelayed({
                        dismissAllowingStateLoss()
                    }, 350)
            }
        }
    }

    fun atmInternetBanking() {
        val bankMethodList = ArrayList<JsonObject>()
        paymentMethosList.forEach {
            if (it.get("type").asString == "bank_transfer") {
                bankMethodList.add(it)
            }
        }

        bankAdapter = ListBankAdapter.getInstance(bankMethodList)
        requireView().findViewById<RecyclerView>(R.id.myCreditListBank).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = bankAdapter
        }

        bankAdapter?.listener = object : ListBankAdapter.AdapterListener {
            override fun onItemClicked(data: JsonObject) {
                pmListener?.onBankPaymentItemClicked(data)
                Handler().postDelayed({
                    // Same flow as the wallet list, but with a 300 ms delay.
                    dismissAllowingStateLoss()
                }, 300)
            }
        }
    }

    companion object {
        fun newInstance(list:List<JsonObject>) : SelectPaymentMethodBtmSheetFragment{
            val btmSheet = SelectPaymentMethodBtmSheetFragment()
            val bundle = Bundle()
            // List.toString wraps the elements in brackets joined by commas, and each JsonObject
            // prints as its JSON text, so two methods give "[{...}, {...}]", which onCreate parses
            // as a JSON array.
            bundle.putString("methods",list.toString())
            btmSheet.arguments = bundle
            return btmSheet
        }
    }
}
