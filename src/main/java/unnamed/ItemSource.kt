/*
 * Declares a source that exposes optional header and footer sources.
 */
package unnamed

interface ItemSource : BaseSource {

    val headerSource: FqNameHolder?

    val footerSource: FooterSource?


}
