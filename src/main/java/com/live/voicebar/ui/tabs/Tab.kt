/*
 * Nests an enum assigning five tabs the Long ids 0 through 4.
 */
package com.live.voicebar.ui.tabs

class Tab {
    enum class TabId(val id: Long){
        TabBottle(0),
        TabPark(1),
        TabEmotion(2),
        TabMessage(3),
        TabProfile(4);
    }
}
