/*
 * A disposable holder that exposes a TypeParameterDescriptor as its result.
 */
package unnamed

interface ResultProvider : Disposable {
    val result: TypeParameterDescriptor
}
