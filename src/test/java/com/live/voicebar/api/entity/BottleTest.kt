package com.live.voicebar.api.entity

import android.os.Parcel
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BottleTest {
    private val adapter = Moshi.Builder().build().adapter(Bottle::class.java)

    @Test
    fun readsServerJsonAndKeepsDefaultsForAbsentKeys() {
        val bottle = adapter.fromJson("""{"bid":7,"mid":3,"x_member":null,"ct":100,"extra":[1]}""")!!
        assertEquals(Bottle(bid = 7, mid = 3, member = null, content = "", ct = 100, ut = 0), bottle)
        assertEquals(bottle, adapter.fromJson(adapter.toJson(bottle)))
    }

    @Test
    fun survivesAParcelWithAndWithoutItsMember() {
        val bottle = adapter.fromJson("""{"bid":1,"content":"hi","x_member":{}}""")!!
        for (value in listOf(bottle, bottle.copy(member = null))) {
            val parcel = Parcel.obtain()
            value.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            assertEquals(value, Bottle.CREATOR.createFromParcel(parcel))
            parcel.recycle()
        }
    }
}
