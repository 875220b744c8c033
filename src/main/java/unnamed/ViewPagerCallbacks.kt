package unnamed

import androidx.viewpager.widget.ViewPager

/**
 * After the pager's data was replaced: [onInvalidated] refreshes its pages, then [onPageCleared]
 * runs, since the old pages are gone.
 */
fun ViewPager.bindPagerCallbacks(onInvalidated: () -> Unit, onPageCleared: () -> Unit) {
    onInvalidated()
    onPageCleared()
}
