/*
 * Holds re2j patterns, each compiled on first read and then reused; none is anchored, so a match
 * may fall anywhere in the input.
 */
package cn.melbezo.frodo.insight.procesor

import com.google.re2j.Pattern

object InsightPatternProc {
    val codeLinePattern by lazy {
        // Matches an optional "(", then "+" or ":", 1 to 6 digits and ")", for example ":42)"
        // inside "Foo.java:42)".
        val reg = "\\(?[+:]\\d{1,6}\\)"
        Pattern.compile(reg)
    }
    val nativeLinePattern by lazy {
        val reg = "\\(\\d{1,6}\\)"
        Pattern.compile(reg)
    }
    val nativePattern by lazy {
        val reg = "[#0-9a-fpc ]{15,18}"
        Pattern.compile(reg)
    }
    val addressPattern by lazy {
        val reg = "[xb0-9a-f()]{12}"
        Pattern.compile(reg)
    }
    val systemLibraryPattern by lazy {
        val reg = "[ (_Z]{4}"
        Pattern.compile(reg)
    }
    val offsetPattern by lazy {
        val reg = "offset [bxa-f0-9]{8,10}"
        Pattern.compile(reg)
    }
    val stackPattern by lazy {
        val reg = "r.  [0-9a-f]{8,16}"
        Pattern.compile(reg)
    }
    val whiteSpacePattern by lazy {
        val reg = "\\s"
        Pattern.compile(reg)
    }

}
