/*
 * Base for account screens that calls injectModule before BaseActivity's onCreate runs.
 */
package com.ixvadex

import android.os.Bundle
import com.ixvadex.base.BaseActivity

abstract class AccountBaseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        injectModule()
        super.onCreate(savedInstanceState)
    }

}
