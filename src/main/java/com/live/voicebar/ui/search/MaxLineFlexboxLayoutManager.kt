package com.live.voicebar.ui.search

import android.content.Context
import com.google.android.flexbox.FlexLine
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * Flexbox layout manager that keeps only the first [maxLine] lines when set to a positive value.
 */
class MaxLineFlexboxLayoutManager(context: Context) : FlexboxLayoutManager(context) {
    @JvmField
    var maxLine: Int = 0
    override fun getFlexLines(): MutableList<FlexLine> {
        val lines = super.getFlexLines()
        val lineCount = lines.size
        // Trims only when maxLine is between 1 and lineCount - 1; zero or negative keeps every
        // line. Example: maxLine 2 with 5 lines removes lines 2 through 4.
        if (maxLine in 1 until lineCount) {
            // Clearing the subList view removes those lines from the list the superclass returned.
            lines.subList(maxLine, lineCount).clear()
        }
        return lines
    }

    override fun setMaxLine(maxLine: Int) {
        this.maxLine = maxLine
    }
}
