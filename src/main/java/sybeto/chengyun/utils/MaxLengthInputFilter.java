/*
 * Caps an editable text at maxLength chars, trimming an insertion that would overflow it and
 * showing a toast whenever input is cut short or refused.
 */
package sybeto.chengyun.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import cn.lansabex.core.utils.ToastUtils;

/**
 * 限制输入框的最大长度
 */
public class MaxLengthInputFilter implements InputFilter {
    private int maxLength; // 最大长度
    Context context;
    public MaxLengthInputFilter(Context context,int maxLength) {
        this.maxLength = maxLength;
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 剩余可输入的长度
        int remainingLength = maxLength - (dest.length() - (dend - dstart));
        // The replaced range dend - dstart is subtracted because this edit frees it. For example,
        // maxLength 10 with 8 chars in dest and nothing replaced leaves 2.
        if (remainingLength <= 0) {
            ToastUtils.showToast(context,"");
            return "";
        }
        // 输入内容长度未超出限制，则接受输入
        if (remainingLength >= end - start) {
            // Returning null tells the framework to keep the source unchanged.
            return null;
        }

        // 截取字符以不超过最大长度
        int maxLengthWithSurrogate = remainingLength + start;
        // With 2 chars remaining and a 5-char paste starting at 0, the cut point is 2, so source
        // chars 0 and 1 are kept.
        ToastUtils.showToast(context,"");
        // 确保不会截断代理对
        if (Character.isHighSurrogate(source.charAt(maxLengthWithSurrogate - 1))) {
            maxLengthWithSurrogate--;
            if (maxLengthWithSurrogate == start) {
                // 如果无法获取完整的字符，则不接受输入
                return "";
            }
        }

        return source.subSequence(start, maxLengthWithSurrogate);
    }
}
