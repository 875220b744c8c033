/*
 * Shared Room base class that the chat and message databases extend.
 */
package com.live.voicebar.storage.sqlite

import androidx.room.RoomDatabase

abstract class FrodoDatabase : RoomDatabase()
