package cn.melbezo.frodo.insight.crash

/** Where a crash was caught; its lowercase name is the record's crash type. */
enum class CrashMode {
    JAVA,
    NATIVE,
    ANR
}
