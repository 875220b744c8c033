package unnamed

import androidx.fragment.app.Fragment

/**
 * What a pager does with a newly selected page that has no rule of its own: a reloadable page
 * loads its first page again.
 */
object PageSelectHelper {
    fun onSelected(fragment: Fragment) {
        if (fragment is PageReloadable) {
            fragment.pageReload()
        }
    }
}
