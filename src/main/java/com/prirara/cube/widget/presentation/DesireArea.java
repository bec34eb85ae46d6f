/*
 * The drop target of PresentationLayout. markArea highlights it faintly while a tag is dragged
 * elsewhere, markDesire strongly while the dragged tag's centre is inside it; its bounds in the
 * parent are given by the getDesire* methods.
 */
package com.prirara.cube.widget.presentation;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class DesireArea extends View {

    private static final int AREA_COLOR = 0x33ffffff;
    private static final int DESIRE_COLOR = 0x88ffffff;

    private boolean areaMarked;
    private boolean desireMarked;

    public DesireArea(Context context) {
        super(context);
    }

    public DesireArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void markArea(boolean marked) {
        areaMarked = marked;
        invalidate();
    }

    public void markDesire(boolean marked) {
        desireMarked = marked;
        invalidate();
    }

    public float getDesireLeft() {
        return getX();
    }

    public float getDesireTop() {
        return getY();
    }

    public float getDesireRight() {
        return getX() + getWidth();
    }

    public float getDesireBottom() {
        return getY() + getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (desireMarked) {
            canvas.drawColor(DESIRE_COLOR);
        } else if (areaMarked) {
            canvas.drawColor(AREA_COLOR);
        }
    }
}
