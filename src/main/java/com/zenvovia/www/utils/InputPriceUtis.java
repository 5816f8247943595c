/*
 * Filters typed or pasted text in a price field. It allows only digits and points, one point, two
 * decimals, no leading point, no digit after a lone "0", and values up to Integer.MAX_VALUE.
 * Returning "" or dest's replaced span rejects the edit, and returning the source accepts it.
 */
package com.zenvovia.www.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 輸入價格的過濾
 */
public class InputPriceUtis implements InputFilter{
    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    private static final int MAX_VALUE = Integer.MAX_VALUE;//輸入的最大金額
    private static final int POINTER_LENGTH = 2;//小數點後的位數
    private static final String POINTER = ".";
    private static final String ZERO = "0";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend){
        String sourceText = source.toString();
        String destText = dest.toString();



        //验证非空（必要）
        if (TextUtils.isEmpty(sourceText)){
            return "";
        }

        //验证输入的内容
        Matcher matcher = mPattern.matcher(source);

        //判断小数点后只能有两位，如果有超出，不让输入
        if (destText.contains(POINTER)){
            if (!matcher.matches()){
                return "";
            }else {
                if (POINTER.equals(sourceText)){ //只能输入一个小数点
                    return "";
                }
            }

            //验证小数位精度是否正确，只能输入两位小数
            int index = destText.indexOf(POINTER);
            // Counts the characters between the point and the edit end. For dest "12.34" with the
            // cursor at the end, dend is 5 and index is 2, so length is 3 and a third decimal is
            // refused.
            int length = dend - index;
            if (length > POINTER_LENGTH){
                return dest.subSequence(dstart, dend);
            }
        }else {
            //验证第一个字符是否是合理的字符
            if (!matcher.matches()){
                return "";
            }else {
                if (POINTER.equals(sourceText) && TextUtils.isEmpty(destText)){ //首位不能输入小数点
                    return "";
                }
                if (ZERO.equals(destText) && !POINTER.equals(sourceText)){ //开头为 0 时，不能输入其他数字
                    return "";
                }
            }
        }

        //验证输入金额的大小
        // The text as it will read, with the new text in place of the replaced range.
        String resultText = destText.substring(0, dstart) + sourceText + destText.substring(dend);
        double sumText;
        try {
            // Pasting "1.2.3" into an empty field passes the pattern but fails parsing here, so
            // the paste is refused.
            sumText = Double.parseDouble(resultText);
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart, dend);
        }

        // For dest "12" with the cursor at the end, typing "5" gives "125", which parses to 125.0
        // and is accepted.
        if (sumText > MAX_VALUE){
            return dest.subSequence(dstart, dend);
        }

        // The new text replaces the selected range. For example, selecting "3" and typing "5"
        // produces "5" in its place.
        return sourceText;
    }
}
