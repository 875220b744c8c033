/*
 * Names the four categories of insight data: video, crash, error, HTTP.
 */
package cn.melbezo.frodo.insight

enum class InsightKey {
    VIDEO,
    CRASH,
    ERROR,
    HTTP
    ;
}
