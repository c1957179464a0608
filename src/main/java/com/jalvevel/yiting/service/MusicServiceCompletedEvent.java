/*
 * Posted when a track plays to its end, just before that track's stop event.
 */
package com.jalvevel.yiting.service;

public class MusicServiceCompletedEvent {
}
