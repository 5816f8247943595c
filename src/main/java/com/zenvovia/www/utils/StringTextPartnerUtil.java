/*
 * Formats a price as a SpannableString with the integer part at 18dip and the dot plus decimals at
 * 12dip, all black and in normal style. Input that is null, empty or not a signed decimal becomes
 * "0.00", and an integer gets ".00" appended. The method then calls itself on the normalized
 * string, which always matches, so the recursion stops after one level.
 */
package com.zenvovia.www.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 金额展示效果
 */

public class StringTextPartnerUtil {

    /**
     * 对TextView传入的值进行不同格式显示
     *
     * @param numString 价格总额
     */
    public static SpannableString formatTextNumString( String numString) {
        SpannableString textSpan;
        if (numString != null && !numString.equals("")) {
            // Accepts an optional sign, then digits, then optionally a dot with at least one
            // digit. "12.5" and "-3" match, while "12." and "abc" do not and become "0.00".
            String pattern = "^[-+]?\\d+(\\.\\d+)?$";
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(numString);
            if (!m.matches()) {
                //必须在文本的值中是一个包含.的字符串
                numString = "0.00";
                textSpan = formatTextNumString(numString);
            } else {
                textSpan = new SpannableString(numString);
                if (numString.contains(".")) {
                    String[] str = numString.split("\\.");
                    if (str[0] != null) {
                        // The first span covers the sign as well. For "12.5", characters 0 to 2
                        // ("12") get 18dip and 2 to 4 (".5") get 12dip.
                        textSpan.setSpan(new AbsoluteSizeSpan(18, true), 0, str[0].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    if (str[1] != null && !"".equals(str[1])) {
                        textSpan.setSpan(new AbsoluteSizeSpan(12, true), str[0].length(), numString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        textSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, textSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.NORMAL);
                        textSpan.setSpan(styleSpan, 0, textSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        numString = numString + "00";
                        textSpan = formatTextNumString( numString);
                    }
                } else {
                    // For example, "7" becomes "7.00" and is formatted again as 18dip "7" and
                    // 12dip ".00".
                    numString = numString + ".00";
                    textSpan = formatTextNumString(numString);
                }
            }
        } else {
//            必须在文本的值中是一个包含.的字符串
            numString = "0.00";
            textSpan = formatTextNumString(numString);
        }
        return textSpan;
    }

}
