package unnamed

import android.os.HandlerThread

/** The one thread on which StatSync reads the stat cache and sends its batches. */
class StatThread : HandlerThread("StatThread")
