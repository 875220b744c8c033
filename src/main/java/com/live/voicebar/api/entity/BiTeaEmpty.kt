/*
 * Declares a stateless empty class, marked Keep so code shrinking retains it.
 */
package com.live.voicebar.api.entity

import androidx.annotation.Keep

@Keep
class BiTeaEmpty()
