/*
 * Defines a declaration node that visitors dispatch on through visitDescriptor, with no containing
 * declaration by default, plus lookups for named views, child names, typed values and linked
 * descriptors.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns

interface Descriptor : Annotations {
    override fun <R, D> accept(visitor: DescriptorVisitor<R, D>, data: D): R {
        return visitor.visitDescriptor(this, data)
    }

    override fun getContainingDeclaration(): Annotations? = null

    fun getView(name: QualifiedName): NameView

    fun getBuiltIns(): KotlinBuiltIns

    fun getChildNames(name: QualifiedName, nameFilter: (SimpleName) -> Boolean): Collection<QualifiedName>

    fun <T> getValue(key: TypedKey<T>): T

    fun getLinkedDescriptors(): List<Descriptor>

    fun canAccess(other: Descriptor): Boolean
}
