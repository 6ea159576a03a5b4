/*
 * Attaches an input filter at construction that removes emoji-range characters from any text
 * entering the field, typed or pasted, and lets every other character through in its order.
 */
package com.drarovik.main.chaosw.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;

/**
 * 禁止输入表情的输入框: emoji typed or pasted are dropped.
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Returns null when nothing is removed, which InputFilter takes as "keep the source as
        // is". A builder is made only at the first dropped char, seeded with the chars before it.
        // For "a😀b" the emoji's two surrogate halves are skipped and "ab" is inserted.
        InputFilter noEmoji = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (isEmoji(c)) {
                    if (kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.append(c);
                }
            }
            return kept;
        };
        setFilters(new InputFilter[]{noEmoji});
    }

    /** Surrogate halves (emoji beyond the basic plane) and the symbol blocks emoji come from. */
    private static boolean isEmoji(char c) {
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0xFE0F || c == 0x200D;
    }
}
