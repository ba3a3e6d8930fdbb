package com.quadavex.dailynotes;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * Tag handler for the checklist bodies: the text inside {@code <strike>} gets a StrikethroughSpan
 * (a ticked item). Html calls it only for tags that it does not render itself.
 */
public class MyTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("strike") || tag.equals("s")) {
            if (opening) {
                // A zero-length mark span records where the struck text starts.
                output.setSpan(new StrikethroughSpan(), output.length(), output.length(), Spanned.SPAN_MARK_MARK);
            } else {
                StrikethroughSpan[] spans = output.getSpans(0, output.length(), StrikethroughSpan.class);
                for (int i = spans.length - 1; i >= 0; i--) {
                    if (output.getSpanFlags(spans[i]) == Spanned.SPAN_MARK_MARK) {
                        int start = output.getSpanStart(spans[i]);
                        output.removeSpan(spans[i]);
                        if (start != output.length()) {
                            output.setSpan(new StrikethroughSpan(), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        break;
                    }
                }
            }
        }
    }
}
