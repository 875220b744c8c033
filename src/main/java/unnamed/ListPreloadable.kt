/*
 * Declares a marker interface that adds no members to ObservableContract.
 */
package unnamed

interface ListPreloadable : ObservableContract
