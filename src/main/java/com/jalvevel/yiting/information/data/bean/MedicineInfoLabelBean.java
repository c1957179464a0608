/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.jalvevel.yiting.information.data.bean;

public class MedicineInfoLabelBean {
}
