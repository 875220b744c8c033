/*
 * Click handler for one bottom-bar tab: it maps the tab's position index (0 to 4) to a TabId, then
 * selects that tab through MainActivity. Before the switch, entering the profile tab from another
 * tab clears the member view model's selected ids. Clicking a tab that is already selected calls
 * its fragment's refresh hook; the fragment is found by its tag.
 */
package com.live.voicebar.ui.main

import android.view.View

import com.live.voicebar.ui.tabs.Tab.TabId
import com.live.voicebar.ui.tabs.bottle.TabBottleFragment
import com.live.voicebar.ui.tabs.emotion.TabEmotionFragment
import com.live.voicebar.ui.tabs.message.TabMessageFragment
import com.live.voicebar.ui.tabs.park.TabParkFragment

internal class MainActivityInitPagesClosure2(
    private val index: Int,
    private val activity: MainActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        // An index outside 0..4 throws IllegalArgumentException, so each handler must be built
        // with its tab's position; for example, index 2 gives TabEmotion.
        val id = when (index) {
            0 -> TabId.TabBottle
            1 -> TabId.TabPark
            2 -> TabId.TabEmotion
            3 -> TabId.TabMessage
            4 -> TabId.TabProfile
            else -> throw IllegalArgumentException("index out of range")
        }
        if (id.id == TabId.TabProfile.id) {
            // The ids are cleared only when profile is not yet selected, so clicking profile again
            // keeps the current selection.
            if (!MainActivity.bindingOf(activity).tabProfile.isSelected) {
                MainActivity.memberVmOf(activity).selectedMemberIds.clear()
            }
        }
        // Clicking the tab that is already selected refreshes its fragment
        if (MainActivity.bindingOf(activity).tabPark.isSelected && id.id == TabId.TabPark.id) {
            val frag =
                activity.supportFragmentManager.findFragmentByTag("TabPark")
            // If the fragment is missing or has another type, no refresh runs, but the tab is
            // still selected below.
            if (frag != null && frag is TabParkFragment) {
                frag.onBecomeVisible()
            }
        } else if (MainActivity.bindingOf(activity).tabBottle.isSelected && id.id == TabId.TabBottle.id) {
            val frag =
                activity.supportFragmentManager.findFragmentByTag("TabBottle")
            if (frag != null && frag is TabBottleFragment) {
                frag.onReserved()
            }
        } else if (MainActivity.bindingOf(activity).tabMessage.isSelected && id.id == TabId.TabMessage.id) {
            val frag =
                activity.supportFragmentManager.findFragmentByTag("TabMessage")
            if (frag != null && frag is TabMessageFragment) {
                frag.reserved()
            }
        } else if (MainActivity.bindingOf(activity).tabEmotion.isSelected && id.id == TabId.TabEmotion.id) {
            val frag =
                activity.supportFragmentManager.findFragmentByTag("TabEmotion")
            if (frag != null && frag is TabEmotionFragment) {
                frag.reloadCurrentPage()
            }
        }
        // This runs last so the isSelected checks above still see the selection from before this
        // click.
        MainActivity.selectTab(activity, id.id)
    }

}
