/*
 * Reads an Int argument or the default, and throws with the key when neither exists.
 */
package com.live.voicebar.ui.collection

import androidx.fragment.app.Fragment

private fun Fragment.extraNotNull(key: String, default: Int?) =
    requireNotNull(arguments?.get(key) as? Int ?: default) { key }
