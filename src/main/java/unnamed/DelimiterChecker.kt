package unnamed

object DelimiterChecker {

    fun isDelimiterChar(c: Char): Boolean {
        return isTokenDelimiter(c)
    }

    /**
     * Reports whether ch is an HTTP token delimiter.
     */
    fun isTokenDelimiter(ch: Char): Boolean {
        return ch in DELIMITER_LIST
    }


    /**
     * Characters that end an HTTP token; space and tab are not included.
     */
    private val DELIMITER_LIST = "\"(),/:;<=>?@[\\]{}"
}
