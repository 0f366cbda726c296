/*
 * Crash screen that takes the crash config and stack trace from its launching intent. Tapping
 * restart sends the device's Android ID and the stack trace to the view model. onReadyAction
 * observes the result and restarts the application with the same config once false is posted.
 */
package com.ixvadex.pages.forceClose

import android.os.Bundle
import android.provider.Settings
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.ixvadex.base.BaseActivity
import com.ixvadex.databinding.ActivityForceCloseBinding
import com.ixvadex.extension.observe
import org.koin.androidx.viewmodel.ext.android.viewModel

class FcScreenActivity : BaseActivity() {

    override val viewModel: FcScreenViewModel by viewModel()

    lateinit var _binding: ActivityForceCloseBinding
    var config: CaocConfig? = CaocConfig()
    var msg: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityForceCloseBinding.inflate(layoutInflater)
        setContentView(_binding.root)

        config = CustomActivityOnCrash.getConfigFromIntent(intent)
        msg = CustomActivityOnCrash.getStackTraceFromIntent(intent)
        // Without a config there is nothing to restart with, so the screen closes before any
        // listener or observer is set up.
        if (config == null) {
            finish()
            return
        }

        _binding.run {
            btRestart.setOnClickListener {
                val androidId: String = Settings.Secure.getString(
                    contentResolver,
                    Settings.Secure.ANDROID_ID
                )
                viewModel.reportError(androidId, msg)
            }
        }
        onReadyAction()
    }

    fun onReadyAction() {
        observe(viewModel.observablePostError) {
            if (it != null && !it) {
                // config!! holds here because onReadyAction is only reached after the null check
                // in onCreate.
                CustomActivityOnCrash.restartApplication(this, config!!)
            }
        }
    }
}
