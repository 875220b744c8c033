/*
 * Adds a stored vz channel, returned by b, to a delegated tq0.
 */
package unnamed

class ac0(
    delegate: tq0,
    channel: vz
) : tq0 by delegate, jv6 {
    private val a: vz = channel

    override fun b(): vz = a
}
