/*
 * Checks a descriptor through the capability stored under invalidModuleNotifierKey. The exception
 * is thrown when the elvis left side is null, which happens when no notifier is registered.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.InvalidModuleException

@JvmField
val invalidModuleNotifierKey = CapabilityKey<ModuleNotifier>("InvalidModuleNotifier")

fun checkModuleValid(descriptor: Descriptor) {
    val moduleIsInvalid: ModuleNotifier? = descriptor.getCapability(invalidModuleNotifierKey)
    moduleIsInvalid?.notifyInvalid(descriptor) ?:
        throw InvalidModuleException("Accessing invalid module descriptor $descriptor")
}
