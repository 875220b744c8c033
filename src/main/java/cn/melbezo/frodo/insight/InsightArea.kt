/*
 * Lists regions with int codes: Dev is -1, the others single-bit flags.
 */
package cn.melbezo.frodo.insight

enum class InsightArea(val area: Int) {
    Dev(-1),
    China(1 shl 0),
    US(1 shl 2),
    Singapore(1 shl 3),
    BiTea(1 shl 4)
    ;
}
