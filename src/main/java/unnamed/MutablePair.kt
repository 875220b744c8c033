package unnamed

/** Two values that can be replaced in place, so one pair can be reused for each result. */
class MutablePair<A, B>(private var firstValue: A, private var secondValue: B) {
    val first: A get() = firstValue
    val second: B get() = secondValue

    fun setFirst(value: A) {
        firstValue = value
    }

    fun setSecond(value: B) {
        secondValue = value
    }

    override fun toString(): String = "($firstValue, $secondValue)"
}
