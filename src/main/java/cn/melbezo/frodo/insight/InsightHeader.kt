package cn.melbezo.frodo.insight

/** The custom keys the app sets on insight reports (read back by name, e.g. "Did"). */
enum class InsightHeader {
    Did,
    UserId
}
