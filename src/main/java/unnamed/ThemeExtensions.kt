package unnamed

import com.live.voicebar.uikit.BiTeaTheme

/** Whether the theme draws light content on a dark background. */
fun BiTeaTheme.Theme.isDarkTheme(): Boolean = this == BiTeaTheme.Theme.DARK
