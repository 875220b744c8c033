package unnamed

/** Names of new recordings: the recorder writes AAC in an MPEG-4 file, later made a plain .aac. */
object AudioFileNames {
    fun create(): String = FileNameGenerator.generate(".m4a")
}

/** A file name unique to this moment, with [extension] (given with its dot). */
object FileNameGenerator {
    fun generate(extension: String): String =
        "audio_${System.currentTimeMillis()}_${(Math.random() * 10000).toInt()}$extension"
}
