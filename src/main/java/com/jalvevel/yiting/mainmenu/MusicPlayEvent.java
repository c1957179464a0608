/*
 * Carries a single piece of music, described as a JSON string.
 */
package com.jalvevel.yiting.mainmenu;

public class MusicPlayEvent {
    public String musicJson;
}
