/*
 * Runs a command line with Runtime.exec and returns everything it writes to standard output as one
 * string. Standard error is read and discarded on a daemon thread. On IOException or
 * InterruptedException, the exception message is returned instead, or an empty string if it has
 * none. Any other Throwable is rethrown. The finally block closes the reader and destroys the
 * process in every case.
 */
package unnamed

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object ShellRunner {

    fun runShellCommand(shell: String): String {
        var executeFailMsg = "";
        var process: java.lang.Process? = null;
        var reader: BufferedReader? = null;
        try {
            process = Runtime.getRuntime().exec(shell);
            val errStream = process.errorStream;
            // Draining stderr keeps the child from blocking on a full error pipe while stdout is
            // being read.
            val errDrainer = Thread {
                try {
                    val errBuf = ByteArray(4096);
                    while (errStream.read(errBuf) >= 0) {
                    }
                } catch (e: IOException) {
                }
            };
            errDrainer.isDaemon = true;
            errDrainer.start();
            reader = BufferedReader(InputStreamReader(process.inputStream));
            val recBuf = CharArray(4096);
            val sb = StringBuffer();
            while (true) {
                var readCount = reader.read(recBuf);
                // read returns -1 at end of stream, and that ends the loop.
                if (readCount <= 0) {
                    break;
                }
                sb.append(recBuf, 0, readCount);
            }
            // Waits for exit only after stdout hits end of stream, so the full output is already
            // collected.
            process.waitFor();
            return sb.toString();

        } catch (e: Throwable) {
            if (e is IOException || e is InterruptedException) {
                executeFailMsg = e.message ?: executeFailMsg;
            } else {
                throw e;
            }

        } finally {
            reader?.run {
                try {
                    close();
                } catch (e: Throwable) {
                }
            }
            process?.run {
                try {
                    destroy();
                } catch (e: Throwable) {
                }
            }
        }
        return executeFailMsg;
    }


}
