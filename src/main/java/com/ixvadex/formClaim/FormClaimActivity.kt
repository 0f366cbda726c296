/*
 * Hosts the claim-form screens, inflating the activity layout and fetching the navigation
 * controller of its nav host fragment right after setContentView. DetailClaimFragment casts its
 * host to this class and restarts it from its back button.
 */
package com.ixvadex.formClaim

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.ixvadex.AccountBaseActivity
import com.ixvadex.account.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class FormClaimActivity: AccountBaseActivity() {

    override val viewModel: FormClaimViewModel by viewModel()
    private lateinit var mNavController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_form_claim)
        navControllerSetup()
    }

    private fun navControllerSetup(){
        mNavController = findNavController(R.id.form_claim_nav_host_fragment)
    }

}
