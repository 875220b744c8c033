package unnamed

/**
 * Exchange rates between the room coins.
 */
object CoinRates {
    /**
     * Happy beans per party coin: a happy card of a gift priced p holds p * 10 beans (the gift
     * sheet's coinPerCard) and costs p party coins.
     */
    fun rate(): Int = 10
}
