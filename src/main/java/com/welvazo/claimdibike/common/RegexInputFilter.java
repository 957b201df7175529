package com.welvazo.claimdibike.common;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Accepts typed or pasted text only when the whole inserted part matches the pattern; anything
 * else is dropped.
 */
public class RegexInputFilter implements InputFilter {

    private Pattern pattern;

    public RegexInputFilter(String regex) {
        pattern = Pattern.compile(regex);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (pattern.matcher(source.subSequence(start, end)).matches()) {
            return null;
        }
        return "";
    }
}
