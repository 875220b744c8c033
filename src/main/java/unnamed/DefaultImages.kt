package unnamed

/**
 * Image URLs shown when the server sends none.
 */
object DefaultImages {
    /** The happy card's coin icon. */
    fun coinIconUrl(): String = "https://res.vip.example/coin/v1/happy_card.png"
}
