package com.mitalin.ktx.iar

import android.os.Parcelable
import androidx.fragment.app.Fragment

/**
 * A request that can be started for a result from a [Fragment].
 */
interface Request : Parcelable {
    /**
     * Implementations may throw; the caller is expected to catch the failure of starting.
     */
    @Throws(Exception::class)
    fun startForResult(fragment: Fragment, requestCode: Int)
}
