/*
 * Masks the middle of an account string with asterisks while keeping its length.
 */
package com.zenvovia.www.utils;

/**
 * 隐藏账号（手机号、QQ号、支付宝账号）中间部分
 */
public class SetTextStarUtis {

    /**
     * 长于 7 位：保留前 3 位与后 4 位，如 138****5678；
     * 3~7 位：保留首尾各 1 位；更短的原样返回。长度不变
     */
    public static String setTexStarPhoneandQq(String text) {
        if (text == null || text.length() < 3) {
            return text;
        }
        // Example: 12345678 (8 chars) gives 123*5678, 1234567 (7 chars) gives 1*****7, and abc
        // gives a*c.
        int head = text.length() > 7 ? 3 : 1;
        int tail = text.length() > 7 ? 4 : 1;
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        for (int i = head; i < text.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - tail)).toString();
    }
}
