/*
 * Injects its module before the parent activity's onCreate runs.
 */
package com.ixvadex.create_shipment

import android.os.Bundle

import com.ixvadex.base.BaseActivity

abstract class CreateShipmentBaseActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        injectModule()
        super.onCreate(savedInstanceState)
    }
}
