/*
 * Holds class ids for a fixed set of JVM annotation names and checks whether a Kotlin class
 * carries the marker annotation. hasAnnotation walks the class with a visitor, which sets a shared
 * boolean when it meets AnnotationMarkers.markerClassId.
 */
package unnamed

import kotlin.jvm.internal.Ref

internal object KnownJvmAnnotations {
    val repeatableAnnotationId: ClassId = ClassId.topLevel(JvmAnnotationNames.REPEATABLE_ANNOTATION)

    val annotationClassIds: Set<ClassId> = listOf(
        JvmAnnotationNames.a, JvmAnnotationNames.k,
        JvmAnnotationNames.l, JvmAnnotationNames.d, JvmAnnotationNames.f,
        JvmAnnotationNames.i
    ).mapTo(LinkedHashSet()) { ClassId.topLevel(it) }

    // 检查类的注解中是否含有标记注解
    fun hasAnnotation(klass: KotlinClass): Boolean {
        val result = Ref.BooleanRef()
        klass.visitMembers(MarkerAnnotationFinder(result), null)
        return result.element
    }

    private class MarkerAnnotationFinder(private val found: Ref.BooleanRef) :
        KotlinClass.KotlinClassVisitor {
        override fun visitAnnotation(
            classId: ClassId,
            source: SourceElement
        ): KotlinClass.ArgumentVisitor? {
            if (classId == AnnotationMarkers.markerClassId) {
                found.element = true
            }
            // Returning null skips the annotation's arguments; only its class id is compared.
            return null
        }

        override fun visitEnd() {}
    }
}
