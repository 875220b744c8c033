package unnamed

/**
 * Returns the number of bytes the chars from [beginIndex] until [endIndex] take in UTF-8.
 * An unpaired surrogate counts as one byte.
 */
public fun String.utf8Size(beginIndex: Int = 0, endIndex: Int = length): Long {
  if (!(beginIndex >= 0)) throw IllegalArgumentException("beginIndex < 0: $beginIndex")
  if (!(endIndex >= beginIndex)) throw IllegalArgumentException("endIndex < beginIndex: $endIndex < $beginIndex")
  if (!(endIndex <= length)) throw IllegalArgumentException("endIndex > string.length: $endIndex > ${this.length}")

  var result = 0L
  var i = beginIndex

  while (i < endIndex) {
    // A surrogate pair holds a code point at or above 0x10000, which takes 4 UTF-8 bytes, so "a€😀"
    // gives 1 + 3 + 4 = 8.
    val c = this[i].toInt()

    when {
      c < 0x80 -> {
        result++
        i++
      }
      c < 0x800 -> {
        result += 2
        i++
      }
      c < 0xd800 || c > 0xdfff -> {
        result += 3
        i++
      }
      else -> {
        // A surrogate char >= 0xd800 && <= 0xdfff
        val low = if ((i + 1 < endIndex)) this[i + 1].toInt() else 0x0
        // A low surrogate first, or a high surrogate not followed by a low one, is counted as
        // unpaired.
        if (c > 0xdbff || low < 0xdc00 || low > 0xdfff) {
          // Unpaired surrogate
          result++
          i++
        } else {
          // A valid surrogate pair
          result += 4
          // Both chars of the pair are consumed together.
          i += 2
        }
      }
    }
  }

  return result
}
