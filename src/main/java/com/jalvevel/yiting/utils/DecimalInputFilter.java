package com.jalvevel.yiting.utils;

import android.text.InputFilter;
import android.text.Spanned;

/** Accepts only digits with at most one decimal point, after a digit, and at most {@code digits} digits after it. */
public class DecimalInputFilter implements InputFilter {
    private int digits = 2;

    public DecimalInputFilter setDigits(int digits) {
        this.digits = digits;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return result.matches("(\\d+(\\.\\d{0," + digits + "})?)?") ? null : "";
    }
}
