package unnamed

/** Pager adapters whose pages each show one keyed item. */
object ItemPagerAdapter {
    /** A page that tells the key of the item it shows. */
    interface Item<K> : PageIdOwner.Provider<K>
}
