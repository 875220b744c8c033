/*
 * Orders scatter points by ascending middle time for sorting chart data.
 */
package com.live.voicebar.ui.chart.widget.scatter

import unnamed.ScatterPoint

class ScatterPointComparator : Comparator<ScatterPoint> {
    override fun compare(first: ScatterPoint, second: ScatterPoint): Int = first.middleTime.compareTo(second.middleTime)
}
