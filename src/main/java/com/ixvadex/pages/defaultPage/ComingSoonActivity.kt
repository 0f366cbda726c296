package com.ixvadex.pages.defaultPage

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixvadex.databinding.ActivityComingSoonBinding

/**
 * Shown for a menu entry whose feature the app does not offer yet.
 */
class ComingSoonActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityComingSoonBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.backBtn.setOnClickListener {
            finish()
        }
    }
}
