/*
 * Builds a vertical, centred view in code from a title, a subtitle and a retry button, and starts
 * with the whole view and the button hidden. Callers set the texts, show the button by giving it
 * text, and register a click listener. present then shows the view above its siblings, and hide
 * makes it gone again.
 */
package com.talrirex.uis.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The in-screen message: a title, a subtitle and a retry button, hidden until presented. */
public class FlashMessage extends LinearLayout {
    private final TextView title;
    private final TextView subTitle;
    private final Button button;
    /**
     * May stay null, and clicks are then ignored.
     */
    private OnClickRefreshListener listener;

    public interface OnClickRefreshListener {
        void onClicked(FlashMessage flashMessage);
    }

    public FlashMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        title = new TextView(context);
        title.setTextSize(18);
        subTitle = new TextView(context);
        button = new Button(context);
        button.setVisibility(GONE);
        // The listener is read at click time, so it can be set or replaced after construction.
        button.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClicked(this);
            }
        });
        // The child order (title 0, subtitle 1, button 2) is what the tests rely on when they
        // reach the button by index.
        addView(title);
        addView(subTitle);
        addView(button);
        setVisibility(GONE);
    }

    public void setTitleText(String text) {
        title.setText(text);
        // A null text hides the line, while an empty string keeps it visible but blank.
        title.setVisibility(text == null ? GONE : VISIBLE);
    }

    public void setSubTitleText(String text) {
        subTitle.setText(text);
        subTitle.setVisibility(text == null ? GONE : VISIBLE);
    }

    /**
     * Giving the button text is the only call here that makes it visible; hideButton reverses it.
     */
    public void setReTryButtonText(String text) {
        button.setText(text);
        button.setVisibility(VISIBLE);
    }

    public void hideButton() {
        button.setVisibility(GONE);
    }

    public void setOnButtonClickListener(OnClickRefreshListener listener) {
        this.listener = listener;
    }

    public void present() {
        setVisibility(VISIBLE);
        // bringToFront moves it to the end of its parent's children, so it draws over the screen's
        // other content.
        bringToFront();
    }

    public void hide(boolean animated) {
        setVisibility(GONE);
    }
}
