/*
 * An InstanceFactory builds a component object from the Container it is given. get may return
 * null, while getAll and getProvider return non-null values.
 */
package components

import java.util.function.Supplier

/** What a component is built from: instances, sets and providers by type; the host hands one in. */
interface Container {
    fun get(type: Class<*>): Any?

    fun getAll(type: Class<*>): Set<*>

    fun getProvider(type: Class<*>): Supplier<*>
}

interface InstanceFactory {
    fun createComponent(componentContainer: Container): Any
}
