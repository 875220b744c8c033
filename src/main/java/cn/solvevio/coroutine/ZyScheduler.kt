/*
 * Lists the four scheduler choices that ZyFlow passes to schedule and toCoroutineScope.
 */
package cn.solvevio.coroutine

enum class ZyScheduler {

    MAIN,
    IO,
    UNCONFINED,
    DEFAULT
}
