/*
 * Checks that a delegate from ServiceLocator.inject, declared before any container exists,
 * resolves lazily once a module is installed. The module's string feeds Hello, the Greeter and
 * Hello lookups return one instance, and the counter shows the factory ran once. tearDown resets
 * ContainerHolder so each test starts with no container.
 */
package co.ab180.airbridge.internal.di

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ServiceLocatorTest {

    interface Greeter {
        fun greet(): String
    }

    class Hello(private val name: String) : Greeter {
        override fun greet() = "hello $name"
    }

    @After
    fun tearDown() = ContainerHolder.reset()

    @Test
    fun resolvesWhatAModuleDefines() {
        val greeter by ServiceLocator.inject<Greeter>()
        var made = 0
        ContainerHolder.initWith {
            with(DependencyModule().apply {
                define { "world" }
                define { made++; Hello(resolveFromContainer()) }.registerType(Greeter::class)
            })
        }

        assertEquals("hello world", greeter.greet())
        assertSame(greeter, ServiceLocator.inject(Hello::class.java).value)
        assertEquals(1, made)
    }
}
