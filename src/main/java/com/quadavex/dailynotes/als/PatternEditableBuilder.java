/*
 * Collects regular expressions, each paired with a style listener. into() copies the TextView's
 * text and spans every match of each pattern with a StyledSpan, then sets the result back.
 * Patterns are applied in the order they were added, and matches of different patterns can
 * overlap, each getting its own span.
 */
package com.quadavex.dailynotes.als;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Styles every match of each added pattern in a TextView's text. The listener sets the paint; the
 * text colour is then taken from the paint's linkColor.
 */
public class PatternEditableBuilder {

    public interface SpannableStyleListener {
        void onSpanStyled(TextPaint ds);
    }

    /**
     * This list and listeners run in parallel: index i of one belongs to index i of the other, and
     * addPattern keeps them in step.
     */
    private final List<Pattern> patterns = new ArrayList<>();
    private final List<SpannableStyleListener> listeners = new ArrayList<>();

    public PatternEditableBuilder addPattern(Pattern pattern, SpannableStyleListener listener) {
        patterns.add(pattern);
        listeners.add(listener);
        return this;
    }

    public void into(TextView textView) {
        // The copy keeps any spans the text already has.
        SpannableStringBuilder text = new SpannableStringBuilder(textView.getText());
        for (int i = 0; i < patterns.size(); i++) {
            Matcher m = patterns.get(i).matcher(text);
            while (m.find()) {
                text.setSpan(new StyledSpan(listeners.get(i)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(text);
    }

    private static class StyledSpan extends CharacterStyle implements UpdateAppearance {
        private final SpannableStyleListener listener;

        StyledSpan(SpannableStyleListener listener) {
            this.listener = listener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            listener.onSpanStyled(ds);
            // The colour is set after the listener runs, so a colour the listener sets is
            // overridden. To change the colour, the listener must set linkColor.
            ds.setColor(ds.linkColor);
        }
    }
}
