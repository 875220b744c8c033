/*
 * Four sheet states: fully shown, fully hidden, and a show or dismiss animation in progress.
 */
package com.live.voicebar.voicelive.extra_ref.uisupport.sheet;

public enum LayoutStatus {
    /**
     * 已展开
     */
    Show,
    /**
     * 已收起
     */
    Dismiss,
    /**
     * 正在展开动画
     */
    Showing,
    /**
     * 正在收起动画
     */
    Dismissing
}
