/*
 * Splits the text of a multi-item auto-complete field into tokens separated by spaces, so each
 * space-delimited word gets its own suggestions. The widget calls findTokenStart and findTokenEnd
 * to locate the word around the cursor, then terminateToken to add a space after the chosen
 * suggestion.
 */
package com.ralralio.gesemcomandero;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

public class SpaceTokenizer implements MultiAutoCompleteTextView.Tokenizer {
    private int index;

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        // Walks back to the character after the nearest space. For "ab cd" with cursor 5 it stops
        // at 3, so "cd" is completed.
        int i = cursor;
        while (i > 0 && text.charAt(i - 1) != ' ') {
            i--;
        }
        while (i < cursor && text.charAt(i) == ' ') {
            i++;
        }
        return i;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        int len = text.length();
        int i = cursor;
        // Returns the first space at or after the cursor, or the text length when none follows.
        while (i < len) {
            if (text.charAt(i) == ' ') {
                return i;
            }
            i++;
        }
        return len;
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();
        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }
        // The token already ends in a space, so it is returned unchanged rather than given a
        // second one.
        if (i < text.length()) {
            return text;
        }
        if (text instanceof Spanned) {
            SpannableString sp = new SpannableString(text + " ");
            // Spans are copied so any styling on the suggestion survives the appended space.
            TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, sp, 0);
            return sp;
        }
        return text + " ";
    }
}
