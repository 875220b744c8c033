/*
 * Joins Listable and Reviewable, with items fixed as a list of ReviewItem.
 */
package unnamed

interface ItemsSource : Listable, Reviewable {

    override val items: List<ReviewItem>
}
