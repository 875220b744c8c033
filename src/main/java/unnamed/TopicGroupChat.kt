package unnamed

import com.live.voicebar.api.entity.Topic

/** Whether the topic is a group chat's topic. The topic entity the server sends carries no group chat flag, so none is. */
fun Topic.isGroupChat(): Boolean = false
