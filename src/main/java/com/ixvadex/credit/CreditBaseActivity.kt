/*
 * Credit activities register their Koin view model definitions before the base class's onCreate
 * runs.
 */
package com.ixvadex.credit

import android.os.Bundle
import com.ixvadex.base.BaseActivity

abstract class CreditBaseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        injectModule()
        super.onCreate(savedInstanceState)
    }
}
