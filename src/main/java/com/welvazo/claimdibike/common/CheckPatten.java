/*
 * validate compiles the pattern and tests the whole string, so NUMBER_PATTERN accepts "0", "42"
 * and "-7" but rejects "007" and "-0".
 */
package com.welvazo.claimdibike.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckPatten {

    private static Pattern pattern;
    private static Matcher matcher;
    public static final String NUMBER_PATTERN = "^(0|-?[1-9][0-9]*)$";
    public static final String PATTERN = " [a-zA-Z_0-9]";
    public static boolean validate(final String regex, final String str) {
        pattern = Pattern.compile(regex);
        matcher = pattern.matcher(str);
        return matcher.matches();
    }
}
