// Stands in for the kotlin-android-extensions synthetic properties of layout activity_main (Activity receivers).
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ixvadex.component.Showcase
import com.ixvadex.main.R

/**
 * An absent view throws NullPointerException here, unlike kotlin-android-extensions, which returns
 * null and caches.
 */
val Activity.bottomMainMenu: View get() = findViewById(R.id.bottomMainMenu)!!
val Activity.btnCloseLogin: View get() = findViewById(R.id.btnCloseLogin)!!
val Activity.btnLogin: Button get() = findViewById(R.id.btnLogin)!!
val Activity.loginAlertLayout: View get() = findViewById(R.id.loginAlertLayout)!!
val Activity.menuOnScrollBottom: View get() = findViewById(R.id.menuOnScrollBottom)!!
val Activity.notLoginDesc: TextView get() = findViewById(R.id.notLoginDesc)!!
val Activity.notLoginTitle: TextView get() = findViewById(R.id.notLoginTitle)!!
val Activity.showcase: Showcase get() = findViewById(R.id.showcase)!!
val Activity.textMenuInboxCount: TextView get() = findViewById(R.id.textMenuInboxCount)!!
