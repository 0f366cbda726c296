package com.ixvadex

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest : AppTest() {
    private val packages = listOf("", ".auth", ".main", ".account", ".shipment", ".create_shipment", ".promo", ".locker", ".market", ".ppob")

    @Test
    fun everyLayoutMenuAndGraphInflatesAndEveryBindingBinds() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        activity.setTheme(R.style.AppTheme)
        val inflater = activity.layoutInflater
        val failures = mutableListOf<String>()
        fun ids(pkg: String, type: String) = runCatching { Class.forName("com.ixvadex$pkg.R\$$type").fields.map { it.name to it.getInt(null) } }.getOrDefault(emptyList())
        for (pkg in packages) {
            ids(pkg, "layout").forEach { (name, id) ->
                runCatching { inflater.inflate(id, FrameLayout(activity), false) }.onFailure { failures += "layout $pkg/$name: ${it.cause ?: it}" }
            }
            ids(pkg, "menu").forEach { (name, id) ->
                runCatching { activity.menuInflater.inflate(id, android.widget.PopupMenu(activity, FrameLayout(activity)).menu) }.onFailure { failures += "menu $pkg/$name: $it" }
            }
            ids(pkg, "navigation").forEach { (name, id) ->
                runCatching { androidx.navigation.NavInflater(activity, androidx.navigation.NavigatorProvider().apply {
                    addNavigator(androidx.navigation.NavGraphNavigator(this))
                    addNavigator(androidx.navigation.fragment.FragmentNavigator(activity, activity.supportFragmentManager, 1))
                    addNavigator(androidx.navigation.ActivityNavigator(activity))
                    addNavigator(androidx.navigation.fragment.DialogFragmentNavigator(activity, activity.supportFragmentManager))
                }).inflate(id) }.onFailure { failures += "navigation $pkg/$name: $it" }
            }
        }
        File("target/classes/com/ixvadex").walk().filter { it.parentFile.name == "databinding" && it.name.endsWith("Binding.class") }.forEach { file ->
            val name = file.relativeTo(File("target/classes")).path.removeSuffix(".class").replace('/', '.')
            runCatching {
                Class.forName(name).getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                    .invoke(null, inflater, FrameLayout(activity), false)
            }.onFailure { failures += "binding $name: ${it.cause ?: it}" }
        }
        assertEquals(failures.joinToString("\n"), 0, failures.size)
    }
}
