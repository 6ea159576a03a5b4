/**
 * Stand-in for the SuperTextView library's SuperTextView (com.github.lygttpod:SuperTextView, not
 * served here), written for this build from how the app calls it: a one-line text row whose left
 * text is set by the code.
 */
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class SuperTextView extends TextView {

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        setMaxLines(1);
    }

    /** The text on the left of the row. */
    public SuperTextView setLeftString(CharSequence text) {
        // Sets the only text; the library also has centre and right texts.
        setText(text);
        return this;
    }
}
