/*
 * Hands out anonymous identities for replies. It draws first from members fetched from the server,
 * then reuses members already handed out, and finally falls back to built-in defaults. Each take
 * calls for a background refill, which runs when fewer than POOL_SIZE fetched members remain. A
 * flag blocks overlapping fetches, and fetched members are added on the main dispatcher.
 */
package com.live.voicebar.ui.bottle.net

import com.live.voicebar.api.entity.AnonymousMember
import com.live.voicebar.ui.auth.TokenStore
import java.util.Random
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppScopes

object FakeMemberManager {
    private const val POOL_SIZE: Int = 5
    private val repository = BottleRepository()
    private val refreshing = AtomicBoolean(false)
    private val availableMembers = mutableListOf<AnonymousMember>()
    private val usedMembers = mutableListOf<AnonymousMember>()
    private val defaultMembers = listOf(
        AnonymousMember("诺贝尔可爱奖", 1, 14515),
        AnonymousMember("爱喝爽歪歪", 1, 14477),
        AnonymousMember("皮卡丘的口袋", 1, 14511),
    )

    fun takeNextMember(): AnonymousMember {
        val member = when {
            // The member taken from the front is also recorded in usedMembers, so it can be reused
            // at random later.
            availableMembers.isNotEmpty() -> availableMembers.removeAt(0).also(usedMembers::add)
            usedMembers.isNotEmpty() -> {
                // nextInt(1000)+1 gives 1..1000, and the modulo picks the index; with 3 used
                // members, 1000 gives index 1.
                if (usedMembers.size == 1) usedMembers[0] else usedMembers[(Random().nextInt(1000) + 1) % usedMembers.size]
            }
            // Nothing fetched yet: fall back to a built-in member matching the current user's gender
            else -> defaultMembers[(Random().nextInt(1000) + 1) % defaultMembers.size].apply {
                TokenStore.getMember()?.let {
                    // The gender is written onto the shared default object itself, so it stays set
                    // for later picks.
                    gender = it.gender
                }
            }
        }
        // This runs after every take, and refillPool decides whether a fetch is needed.
        refillPool()
        return member
    }

    // Fetches more random members in the background when the pool runs low
    fun refillPool() {
        if (availableMembers.size < POOL_SIZE && !refreshing.get()) {
            refreshing.set(true)
            AppScopes.appScope.launch {
                try {
                    val fakeMembers = repository.getFakeRandomMember()
                    fakeMembers?.let {
                        withContext(Dispatchers.Main) {
                            availableMembers.addAll(it)
                        }
                    }
                } catch (e: Throwable) {
                } finally {
                    // The flag is cleared in finally, so after a failed or empty fetch the next
                    // take can try again.
                    refreshing.set(false)
                }
            }
        }
    }
}
