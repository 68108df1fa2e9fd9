/*
 * Stand-in for the youtubeplayer library's player menu, written for this app only.
 * The stand-in never shows a menu popup, so dismiss() has nothing to close.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

public class PlayerMenu {
    public void dismiss() {
    }
}
