/*
 * Creates a new FactoryItem or FactoryHolder on each call, both built from the Context the factory
 * holds.
 */
package unnamed

import android.content.Context

class ItemViewHolderFactory(private val context: Context) : ItemHolderFactory<FactoryItem, FactoryHolder> {
    override fun createItem(): FactoryItem {
        return FactoryItem(context)
    }

    override fun createHolder(): FactoryHolder {
        return FactoryHolder(context)
    }

}
