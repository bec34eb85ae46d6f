/*
 * A draggable tag of PresentationLayout: it shows the text of its TagData. While wobbling is set
 * the layout moves it around its place; the layout clears the flag while the tag is dragged.
 */
package com.prirara.cube.widget.presentation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class TagView extends TextView {

    boolean wobbling = true;
    PresentationLayout.TagData tagData;

    public TagView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setTagData(PresentationLayout.TagData tagData) {
        this.tagData = tagData;
        setText(tagData.getText());
    }
}
