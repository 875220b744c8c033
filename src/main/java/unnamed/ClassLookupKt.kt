/*
 * Extensions that look up a class by id or by Java class info and return its binary class, or null
 * when the lookup finds nothing.
 */
package unnamed

public fun ClassFinder.findClass(classId: ClassId): BinaryClass? = findByClassId(classId)?.binaryClass

public fun ClassFinder.findJavaClass(javaClass: JavaClassInfo): BinaryClass? = findByJavaClass(javaClass)?.binaryClass
