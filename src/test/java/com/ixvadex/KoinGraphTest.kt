package com.ixvadex

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KoinGraphTest : AppTest() {
    /** The start's Koin with every feature's module loaded (as its screens load them) makes each definition a screen asks for. */
    @Test
    fun everyDefinitionResolves() {
        val koin = org.koin.core.context.KoinContextHandler.get()
        val definitions = koin._scopeRegistry.rootScope._scopeDefinition.definitions
        val failed = definitions.mapNotNull { d ->
            runCatching { koin.get<Any>(d.primaryType, d.qualifier, null) }.exceptionOrNull()?.let { "${d.primaryType.qualifiedName}: $it" }
        }
        assertEquals(emptyList<String>(), failed)
        // Each of the app's view models that takes repositories (what screens ask Koin for) has its definition.
        val classes = java.io.File(System.getProperty("app.build", "target"), "classes")
        val viewModels = classes.resolve("com/ixvadex").walk().filter { it.name.endsWith("ViewModel.class") }
            .map { Class.forName(it.relativeTo(classes).path.removeSuffix(".class").replace('/', '.')) }
            .filter { c -> !java.lang.reflect.Modifier.isAbstract(c.modifiers) && c.constructors.any { it.parameterCount > 0 } }.toList()
        assertTrue(viewModels.size > 30)
        assertEquals(emptyList<String>(), viewModels.filter { c -> definitions.none { it.primaryType.java == c } }.map { it.name })
    }
}
