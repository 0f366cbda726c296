/*
 * Shows the top-up list from the shared view model in a swipe-to-refresh list, and sends each tap
 * either to a bank detail screen or to a reminder dialog. onActivityCreated first wires the
 * refresh listener and the observer. It then builds the adapter and its click listener, attaches
 * it to the list and requests the histories. A pull-to-refresh repeats that request, and each
 * emitted list stops the spinner and is pushed into the adapter. getSharedViewModel scopes the
 * view model to the host activity rather than to this fragment.
 */
package com.ixvadex.credit.myCredit

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixvadex.base.BaseFragment
import com.ixvadex.credit.R
import com.ixvadex.credit.bankDetail.BankDetailActivity
import com.ixvadex.data.model.wallet.TopUp
import com.ixvadex.extension.navigateTo
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.fragment_my_credit.view.*
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class PendingTopUpFragment() : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

  private var type = ""

  var adapter: PendingTopUpAdapter? = null
  private lateinit var parentActivity: MyCreditActivity

  /**
   * Created on first access without locking; the first access in this code is the observe call in
   * onActivityCreated.
   */
  private val viewModel: MyCreditViewModel by lazy(LazyThreadSafetyMode.NONE) {
    getSharedViewModel<MyCreditViewModel>()
  }

  private var dialog: PendingBalanceReminderDialog? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Arguments are null when the fragment is built without newInstance, and type then stays
    // empty.
    arguments?.let {
      type = it.getString(TYPE, "")
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_my_credit, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    requireView().swipeRefreshLayout?.setOnRefreshListener(this)

    // The host must be MyCreditActivity or this cast throws; it is needed later as the context for
    // the bank detail intent.
    parentActivity = activity as MyCreditActivity

    // The fragment's view is the lifecycle owner, so updates arrive only while this view exists.
    viewModel.observableTopUp.observe(viewLifecycleOwner, Observer {
      // Clears the spinner whether the update follows a swipe or the initial load.
      requireView().swipeRefreshLayout?.isRefreshing = false
      adapter?.notifyDataSetChanged(it)
    })

    // LiveData delivers only once the owner is started, which comes after onActivityCreated, so
    // the adapter exists before the observer's first delivery.
    adapter = PendingTopUpAdapter.getInstance(emptyList())
    adapter?.listener = object : PendingTopUpAdapter.AdapterListener {
      override fun onItemClicked(position: Int, data: TopUp) {
        // Rows whose bankName is anything but "pnd" open the bank detail screen with the account
        // number, company code and bank name as extras; "pnd" rows request reminder text and show
        // the dialog instead.
        if (data.bankName != "pnd") {
          val targetactivity = Intent(parentActivity, BankDetailActivity::class.java)
          targetactivity.putExtra("virtualNumber", data.vaNumber)
          targetactivity.putExtra("companyCode", data.companyCode)
          targetactivity.putExtra("bankName", data.bankName)
          parentActivity.navigateTo(targetactivity)
        } else {
          viewModel.getReminderText(data)
          dialog = PendingBalanceReminderDialog.newInstance()
          dialog?.isCancelable = true
          // Shown through childFragmentManager, so the dialog belongs to this fragment.
          dialog?.show(childFragmentManager, "pendingReminder")
        }
      }
    }

    requireView().creditRv.layoutManager = LinearLayoutManager(context)
    requireView().creditRv.adapter = adapter

    viewModel.getTopupHistories()

  }


  override fun onRefresh() {
    viewModel.getTopupHistories()
  }

  companion object {

    private val TYPE = "type"

    /**
     * The type goes into arguments so that a recreated fragment reads it again in onCreate.
     */
    fun newInstance(type: String): PendingTopUpFragment {
      val fragment = PendingTopUpFragment()
      val args = Bundle()
      args.putString(TYPE, type)
      fragment.arguments = args
      return fragment
    }
  }
}
