package unnamed

import java.util.Locale

/**
 * Sent when the user picks another app language.
 */
class LocaleChangeEvent(val locale: Locale)
