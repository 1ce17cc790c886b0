/*
 * Builds one SpannableStringBuilder across chained calls. Each append moves start to the old end
 * of the text, which limits the next setForegroundColor to the newest piece.
 */
package com.cytaria.weather.realtime.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 拼接文字：setForegroundColor 给最后 append 的一段上色
 */
public final class SpanUtils {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;

    private SpanUtils() {
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils();
    }

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        // EXCLUSIVE_EXCLUSIVE keeps text appended later from taking this colour.
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        // This is the same builder, not a copy, so later appends change the returned text too.
        return builder;
    }
}
