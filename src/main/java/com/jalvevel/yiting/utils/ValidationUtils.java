package com.jalvevel.yiting.utils;

public final class ValidationUtils {
    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isPhoneNumber(String text) {
        return text != null && text.matches("1\\d{10}");
    }
}
