package com.ixvadex.pages.defaultPage

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixvadex.databinding.ErrorNoInternetBinding

/**
 * Tells the user there is no internet connection. The caller opens it for a result and tries
 * again once it is closed.
 */
class NoInternetErrorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ErrorNoInternetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.header.backBtn.setOnClickListener {
            finish()
        }
    }
}
