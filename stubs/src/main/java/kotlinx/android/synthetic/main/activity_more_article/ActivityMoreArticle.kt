// Stands in for the kotlin-android-extensions synthetic properties of layout activity_more_article (Activity receivers).
package kotlinx.android.synthetic.main.activity_more_article

import android.app.Activity
import android.widget.EditText
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.main.R

val Activity.buttonClear: ImageButton get() = findViewById(R.id.buttonClear)!!
val Activity.listArticle: RecyclerView get() = findViewById(R.id.listArticle)!!
val Activity.textInputSearch: EditText get() = findViewById(R.id.textInputSearch)!!
