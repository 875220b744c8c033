/*
 * Named marker; toString gives e.g. Phase('parse'), and equality is by identity.
 */
package unnamed

class Phase(
  val name: String
) {
  override fun toString(): String {
    return "Phase('$name')"
  }
}
