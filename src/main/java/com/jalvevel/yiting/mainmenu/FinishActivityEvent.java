/*
 * Empty class; an instance carries no data, only its type.
 */
package com.jalvevel.yiting.mainmenu;

public class FinishActivityEvent {
}
