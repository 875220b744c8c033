package com.live.voicebar.util.download.resource

import com.liulishuo.okdownload.DownloadTask

/** The resource key a download task was tagged with (null for a task of no resource). */
internal fun taskKey(task: DownloadTask): String? = task.tag as? String
