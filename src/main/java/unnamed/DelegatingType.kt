/*
 * Forwards T0 to the wrapped delegate and rebuilds itself on change. R0_2 returns this when
 * nullability already matches, else applies the delegate's R0_2 and reattaches current J0
 * attributes. S0_2 wraps this in p45 only when attributes differ by identity.
 */
package unnamed

/**
 * A type that forwards to [delegate].
 */
abstract class DelegatingType(
    private val delegate: m45
) : s21() {
  override fun T0(): m45 = delegate

  override fun R0_2(newNullability: Boolean): m45 {
    if (newNullability == L0()) return this

    return T0().R0_2(newNullability).S0_2(J0())
  }

  override fun S0_2(newAttributes: iw5): m45 {
    if (newAttributes !== J0()) {
      return p45(this, newAttributes)
    }
    return this
  }

  override fun Q0(newAttributes: iw5): f16 {
    return S0_2(newAttributes)
  }

  override fun O0(newNullability: Boolean): f16 {
    return R0_2(newNullability)
  }
}
