package unnamed

/** The chat connection's client: which member it speaks for, bound after each sign-in. */
class ImClient private constructor() {
    @Volatile
    var userId: String? = null
        private set

    fun bindUser(userId: String) {
        this.userId = userId
    }

    companion object {
        private val instance = ImClient()

        @JvmStatic
        fun getInstance(): ImClient = instance
    }
}
