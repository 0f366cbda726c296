/*
 * Loads the view-model module before super.onCreate, so subclasses can resolve view models.
 */
package com.ixvadex.ppob

import android.os.Bundle
import com.ixvadex.base.BaseActivity

abstract class PpobBaseActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        injectModule()
        super.onCreate(savedInstanceState)
    }
}
