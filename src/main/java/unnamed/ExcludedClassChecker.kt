/*
 * Matches a class descriptor against an excluded set by checking isValidDescriptor and then
 * looking up g()?.fqName() in fqNames().
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.g

class ExcludedClassChecker {

    companion object {

        @JvmStatic
        fun matchesExcludedClass(
                dk: ExcludedSet,
                classDescriptor: ClassDescriptor
        ) = isValidDescriptor(classDescriptor) &&
                (dk.fqNames().contains(classDescriptor.g()?.fqName()))
    }
}
