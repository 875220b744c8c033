/*
 * Creates a new PrimaryComponent or SecondaryComponent on every call, each built from the same
 * stored Context.
 */
package unnamed

import android.content.Context

class ContextFactory(
    val mContext: Context,
) : PairFactory<PrimaryComponent, SecondaryComponent> {

    override fun createFirst(): PrimaryComponent {
        return PrimaryComponent(mContext)
    }

    override fun createSecond(): SecondaryComponent {
        return SecondaryComponent(mContext)
    }
}
