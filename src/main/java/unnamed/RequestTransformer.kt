/*
 * Base for transformers that map one Transformable to another.
 */
package unnamed

abstract class RequestTransformer {
    abstract fun transform(source: Transformable): Transformable
}
