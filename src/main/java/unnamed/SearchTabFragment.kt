package unnamed

/** A tab of the search screen: the screen hands it each keyword that the user searches for. */
interface SearchTabFragment {
    fun search(word: String)
}

/** A search tab that reloads its list for a new keyword; an empty keyword clears it. */
interface OnSearchKeyChangedListener : SearchTabFragment {
    fun onSearchKeyChanged(key: String)

    override fun search(word: String) = onSearchKeyChanged(word)
}
