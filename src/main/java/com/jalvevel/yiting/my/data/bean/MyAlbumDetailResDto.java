/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.jalvevel.yiting.my.data.bean;

public class MyAlbumDetailResDto {
}
