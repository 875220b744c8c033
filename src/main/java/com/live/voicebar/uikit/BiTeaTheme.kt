package com.live.voicebar.uikit

import kotlinx.coroutines.flow.Flow

/** The app's chosen appearance and its changes. */
interface BiTeaTheme {

    enum class Theme {
        LIGHT,
        DARK,
        SYSTEM
    }

    /** The chosen theme, then every change of it. */
    fun themeFlow(): Flow<Theme?>
}
