/*
 * Internal interface extending Marker that adds no members of its own.
 */
package unnamed

internal interface ExtendedMarker : Marker
