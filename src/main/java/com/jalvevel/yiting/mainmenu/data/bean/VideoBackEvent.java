/*
 * Declares an empty class, so an instance carries no data, only its type.
 */
package com.jalvevel.yiting.mainmenu.data.bean;

public class VideoBackEvent {
}
