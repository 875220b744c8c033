package com.live.voicebar.ui.member.fragment

import com.live.voicebar.api.entity.CollectionFilter
import com.live.voicebar.api.entity.CollectionSortType

/** The sort type whose string form is [value], or [default] when none matches. */
internal fun parseSortType(value: String?, default: CollectionSortType): CollectionSortType =
    CollectionSortType.values().firstOrNull { it.sortType == value } ?: default

/** The filter whose string form is [value], or [default] when none matches. */
internal fun parseFilter(value: String?, default: CollectionFilter): CollectionFilter =
    CollectionFilter.values().firstOrNull { it.filter == value } ?: default
