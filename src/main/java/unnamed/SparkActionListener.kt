/*
 * Callback interface with one no-argument run method and no result.
 */
package unnamed

interface SparkActionListener {
    fun run()
}
