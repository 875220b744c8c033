/*
 * Search kinds, each carrying an integer code from 1 to 3.
 */
package com.live.voicebar.storage.dao.history

enum class SearchType(val value: Int) {
    Search(value = 0x1),
    PublishNFTSearch(value = 0x2),
    PublishTopicSearch(value = 0x3);
}
