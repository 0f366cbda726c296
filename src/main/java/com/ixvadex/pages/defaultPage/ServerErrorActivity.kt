package com.ixvadex.pages.defaultPage

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixvadex.databinding.ErrorServerBinding

/**
 * Tells the user the server failed. Reload closes it with RESULT_OK so the caller can try again;
 * going back closes it as cancelled.
 */
class ServerErrorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ErrorServerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.reload.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
