// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_setting_language (View receivers).
package kotlinx.android.synthetic.main.fragment_setting_language.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.account.R

val View.languageRv: RecyclerView get() = findViewById(R.id.languageRv)!!
