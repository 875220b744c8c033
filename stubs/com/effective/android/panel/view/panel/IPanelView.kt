// Stand-in for panelSwitchHelper (com.effective.android.panel), which no registry here serves: a panel the helper can show.
package com.effective.android.panel.view.panel

interface IPanelView
