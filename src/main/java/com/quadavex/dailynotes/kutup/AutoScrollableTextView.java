/*
 * Makes a one-line text view run its marquee at all times. Every constructor applies the same
 * single-line marquee setup. The view always reports itself as focused and ignores focus loss, so
 * the scroll keeps running while another view or window holds focus.
 */
package com.quadavex.dailynotes.kutup;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A single-line title that scrolls (marquee) when it does not fit; it keeps scrolling without focus.
 */
public class AutoScrollableTextView extends AppCompatTextView {

    public AutoScrollableTextView(Context context) {
        super(context);
        init();
    }

    public AutoScrollableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoScrollableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    @Override
    public boolean isFocused() {
        // A marquee only scrolls while its view reports focus, so this always claims it.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Focus loss is not passed on, so the framework never gets to stop the marquee when
        // another view takes focus.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        // Losing window focus is dropped for the same reason, so a dialog or another window does
        // not halt the scroll.
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }
}
