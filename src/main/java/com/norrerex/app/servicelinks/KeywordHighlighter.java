/*
 * Finds every non-overlapping match of the keyword in a text, optionally ignoring case, and
 * returns a SpannableString with a foreground-colour span over each match.
 */
package com.norrerex.app.servicelinks;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * Colours every occurrence of the keyword in a text with the app's green.
 */
public class KeywordHighlighter {
    private static final int HIGHLIGHT_COLOR = 0xFF44D484;

    public static CharSequence highlight(String text, String keyword, boolean ignoreCase) {
        // A null or empty text or keyword returns the text as it came, so a null text gives null
        // and no span is added.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        // The comparison copies are lowered with Locale.ROOT, and the match offsets found in them
        // are applied to the original text.
        String source = ignoreCase ? text.toLowerCase(Locale.ROOT) : text;
        String target = ignoreCase ? keyword.toLowerCase(Locale.ROOT) : keyword;
        // After a match at i the search resumes at i plus the keyword length, so matches never
        // overlap: "aaaa" with "aa" colours 0–2 and 2–4, not 1–3.
        for (int i = source.indexOf(target); i >= 0; i = source.indexOf(target, i + target.length())) {
            spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), i, i + target.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
