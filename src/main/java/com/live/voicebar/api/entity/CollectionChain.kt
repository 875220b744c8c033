/*
 * Lists the collection chain choices, each carrying its chain string.
 */
package com.live.voicebar.api.entity

enum class CollectionChain(val chain: String) {
    All(chain = ""),
    Ethereum(chain = "ethereum"),
    Solana(chain = "solana");
}
