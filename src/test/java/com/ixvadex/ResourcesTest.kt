/*
 * Inflates every layout, menu and navigation graph that the app's R classes list, across the base
 * package and each feature package, then calls each generated view binding's static inflate, all
 * on Robolectric host activities. Each failure is recorded with its innermost cause instead of
 * being thrown, so one run reports every broken resource, and the test fails only at the end if
 * that list is not empty.
 */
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
    /**
     * Suffixes appended to com.ixvadex to name each R class; the empty suffix is the base package,
     * whose R is filtered against src/main/res.
     */
    private val packages = listOf("", ".auth", ".main", ".account", ".shipment", ".create_shipment", ".promo", ".locker", ".market", ".ppob")

    @Test
    fun everyLayoutMenuAndGraphInflatesAndEveryBindingBinds() {
        // A fresh AppCompatActivity with the app theme, so that theme attributes in the layouts
        // resolve.
        fun host() = Robolectric.buildActivity(AppCompatActivity::class.java).create().get().apply { setTheme(R.style.AppTheme) }
        // The host is replaced whenever declared fragments are left on it.
        var activity = host()
        val failures = mutableListOf<String>()
        // the base R also holds the libraries' resources: only the app's own are checked
        val own = File("src/main/res").walk().filter { it.isFile }.map { it.parentFile.name.substringBefore('-') + "/" + it.nameWithoutExtension }.toSet()
        // Reads every int field of R$type by reflection as (name, id) pairs. A package without
        // that resource type has no such class, so the lookup fails and yields an empty list. For
        // the base package, only names also found as folder/file under src/main/res are kept; for
        // example, layout-land/foo.xml gives "layout/foo".
        fun ids(pkg: String, type: String) = runCatching { Class.forName("com.ixvadex$pkg.R\$$type").fields.map { it.name to it.getInt(null) } }.getOrDefault(emptyList())
            .filter { pkg != "" || "$type/${it.first}" in own }
        // Follows the cause chain to its innermost throwable, because inflation errors wrap the
        // underlying exception.
        fun Throwable.root(): String = generateSequence(this) { it.cause }.last().let { "${it.javaClass.simpleName}: ${it.message}" }
        for (pkg in packages) {
            ids(pkg, "layout").forEach { (name, id) ->
                runCatching { activity.layoutInflater.inflate(id, FrameLayout(activity), true) }.onFailure { failures += "layout $pkg/$name: ${it.root()}" }
                // fragments that a layout declares join its activity: the next layout gets a new one
                if (activity.supportFragmentManager.fragments.isNotEmpty()) activity = host()
            }
            // Menus are inflated into a PopupMenu's menu, which provides a Menu without needing an
            // action bar.
            ids(pkg, "menu").forEach { (name, id) ->
                runCatching { activity.menuInflater.inflate(id, android.widget.PopupMenu(activity, FrameLayout(activity)).menu) }.onFailure { failures += "menu $pkg/$name: ${it.root()}" }
            }
            // NavInflater needs a navigator registered for each destination type that a graph
            // uses, so graph, fragment, activity and dialog navigators are added before inflate.
            ids(pkg, "navigation").forEach { (name, id) ->
                runCatching { androidx.navigation.NavInflater(activity, androidx.navigation.NavigatorProvider().apply {
                    addNavigator(androidx.navigation.NavGraphNavigator(this))
                    addNavigator(androidx.navigation.fragment.FragmentNavigator(activity, activity.supportFragmentManager, 1))
                    addNavigator(androidx.navigation.ActivityNavigator(activity))
                    addNavigator(androidx.navigation.fragment.DialogFragmentNavigator(activity, activity.supportFragmentManager))
                }).inflate(id) }.onFailure { failures += "navigation $pkg/$name: ${it.root()}" }
            }
        }
        // Binding classes are found on disk, in databinding folders of the compiled classes,
        // rather than through R.
        File("target/classes/com/ixvadex").walk().filter { it.parentFile.name == "databinding" && it.name.endsWith("Binding.class") }.forEach { file ->
            val name = file.relativeTo(File("target/classes")).path.removeSuffix(".class").replace('/', '.')
            runCatching {
                // The three-argument inflate is tried first; if it is absent, the two-argument
                // form is used. A failure in either is recorded.
                val binding = Class.forName(name)
                // a binding of a <merge> layout inflates into its parent only
                runCatching { binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType) }
                    .map { it.invoke(null, activity.layoutInflater, FrameLayout(activity), false) }
                    .getOrElse { binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, activity.layoutInflater, FrameLayout(activity)) }
            }.onFailure { failures += "binding $name: ${it.root()}" }
        }
        // The joined failures are the assertion message, so each broken resource appears on its
        // own line.
        assertEquals(failures.joinToString("\n"), 0, failures.size)
    }
}
