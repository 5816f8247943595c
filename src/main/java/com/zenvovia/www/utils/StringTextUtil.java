/*
 * Display helpers for text: a price format handed to StringTextPartnerUtil, pulling a title out of
 * 【】 in shared clipboard text, and colouring part of a string with a span.
 */
package com.zenvovia.www.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 文本展示效果
 */
public class StringTextUtil {

    /**
     * 价格展示：整数部分大字、小数部分小字，非数字显示 0.00（与合伙人页同一格式）
     */
    public static SpannableString formatTextNumString(String numString) {
        return StringTextPartnerUtil.formatTextNumString(numString);
    }

    /**
     * 剪切板文字：淘宝等分享文案的商品标题写在【】里，有则取出标题，否则去掉首尾空白
     */
    public static String getClipdata(String text) {
        int start = text.indexOf("【");
        // The closing bracket is searched only after the opening one. With no 【 present, start is
        // -1 and the search begins at index 0.
        int end = text.indexOf("】", start + 1);
        // An empty pair 【】 fails end > start + 1 and falls back to the whole text trimmed. For
        // example, x【 Shoe 】y gives Shoe.
        if (start >= 0 && end > start + 1) {
            return text.substring(start + 1, end).trim();
        }
        return text.trim();
    }

    /**
     * 把 start..end（不含 end）的文字设为 color
     */
    public static SpannableString sapntext(String text, int start, int end, int color) {
        SpannableString spannableString = new SpannableString(text);
        // start and end must lie within the text with start not after end, or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
