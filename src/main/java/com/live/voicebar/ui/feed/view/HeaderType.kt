package com.live.voicebar.ui.feed.view

/**
 * Inserting a constant shifts the ordinals of every later entry.
 */
enum class HeaderType {

	/** 普通 */
	NORMAL,

	/** 收藏 */
	FAVOR,

	/** 搜索 */
	SEARCH,

	/** 详情 */
	DETAIL,

	/** 主题 */
	TOPIC,

	/** 无效 */
	INVALID,

	/** 关注 */
	FOLLOW,

	/** 其他 */
	OTHER;
}
