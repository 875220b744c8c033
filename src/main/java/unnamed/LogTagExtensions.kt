package unnamed

/** A log tag for this object: its simple class name (see [LogTags]). */
fun Any.tag(): String = LogTags.tagOf(this)

val Any.tag: String
    get() = LogTags.tagOf(this)

fun tagOf(any: Any): String = LogTags.tagOf(any)

@JvmName("tagOfThis")
fun Any.tagOf(): String = LogTags.tagOf(this)

/** Shows [message] as a plain toast. */
fun showToast(message: CharSequence?) = ToastUtils.show(message)
