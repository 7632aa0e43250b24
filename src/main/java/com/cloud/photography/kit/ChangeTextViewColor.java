/*
 * Builds a SpannableString from the content, and fillColor adds a foreground colour span over each
 * non-overlapping occurrence of the highlight. getResult always returns that same object, so it
 * carries colour only after fillColor has run.
 */
package com.cloud.photography.kit;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 将文本中的关键字着色
 */
public class ChangeTextViewColor {

    private String content;
    private String highlight;
    private int color;
    private SpannableString result;

    public ChangeTextViewColor(String content, String highlight, int color) {
        // Null content becomes "", so indexOf and the SpannableString always have a string to work
        // on.
        this.content = content == null ? "" : content;
        this.highlight = highlight;
        this.color = color;
        this.result = new SpannableString(this.content);
    }

    /**
     * Colours every occurrence of the highlight text.
     */
    public ChangeTextViewColor fillColor() {
        // An empty highlight would match at the same index forever, so both empty and null leave
        // the text uncoloured.
        if (highlight == null || highlight.isEmpty()) return this;
        int index = content.indexOf(highlight);
        while (index >= 0) {
            result.setSpan(new ForegroundColorSpan(color), index, index + highlight.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of the match, so matches never overlap: "aaa" with
            // "aa" colours only indexes 0 to 2.
            index = content.indexOf(highlight, index + highlight.length());
        }
        return this;
    }

    public SpannableString getResult() {
        return result;
    }
}
