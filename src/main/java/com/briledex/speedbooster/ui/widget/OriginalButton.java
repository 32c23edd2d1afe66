/*
 * Button that can take its label as HTML: setHtmlText turns the markup into styled text with
 * Html.fromHtml before setting it.
 */
package com.briledex.speedbooster.ui.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button whose label may be given as HTML (the clean buttons' strings hold markup).
 */
public class OriginalButton extends Button {

    public OriginalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtmlText(String html) {
        setText(Html.fromHtml(html));
    }
}
