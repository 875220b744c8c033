/*
 * Contract mapping a module descriptor to another descriptor, or to null.
 */
package unnamed

interface ModuleResolver {
    fun resolve(module: Descriptor): Descriptor?
}
