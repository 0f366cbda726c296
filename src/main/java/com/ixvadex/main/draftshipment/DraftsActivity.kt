/*
 * Lists the user's draft shipments and returns the chosen one to the caller. The adapter starts
 * empty, the view model is asked for quick shipments, and each emission from
 * quickShipmentObservable is filtered to drafts and pushed into the adapter.
 */
package com.ixvadex.main.draftshipment

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvadex.R
import com.ixvadex.decorator.DecoratorRecyclerViewVertical
import com.ixvadex.main.MainBaseActivity
import com.ixvadex.main.MainViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class DraftsActivity : MainBaseActivity() {

    //region inject viewmodel

    override val viewModel: MainViewModel by viewModel()

    //endregion

    private var adapters: DraftAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.ixvadex.main.R.layout.activity_drafts)
        setBackButton()
        setToolbarTitle(R.string.draft)

        adapters = DraftAdapter()
        // Picking a draft ends this screen with RESULT_OK and the item's json under the "data"
        // extra for the calling activity.
        adapters?.setOnItemClickListener {
            val intent = Intent()
            intent.putExtra("data", it.json)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        val margin = resources.getDimension(R.dimen.dp16).toInt()
        val marginVertical = resources.getDimension(R.dimen.dp4).toInt()
        val itemDecorator = DecoratorRecyclerViewVertical(margin, margin,marginVertical, marginVertical, margin, margin)

        val draft = findViewById<RecyclerView>(com.ixvadex.main.R.id.drafts)
        draft.layoutManager = LinearLayoutManager(this)
        draft.adapter = adapters
        draft.addItemDecoration(itemDecorator)

        viewModel.getDraftShipment()
        viewModel.quickShipmentObservable.observe(this) {
            // Only entries whose type is exactly "draft" are kept; an empty result makes the
            // adapter show its placeholder row.
            val listDraft = it.filter { data -> data.type == "draft"}
            adapters?.notifyDataSetChanged(listDraft)
        }
    }
}
