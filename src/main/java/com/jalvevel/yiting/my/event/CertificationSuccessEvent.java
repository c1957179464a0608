package com.jalvevel.yiting.my.event;

/**
 * Empty class with no fields or methods, so instances carry no data.
 */
public class CertificationSuccessEvent {
}
