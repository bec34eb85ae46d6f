/*
 * Animatable property of a view's position (its x and y) as one PointF.
 */
package com.prirara.cube.widget.presentation;

import android.graphics.PointF;
import android.util.Property;
import android.view.View;

public class PointProperty extends Property<View, PointF> {

    public PointProperty(Class<PointF> type, String name) {
        super(type, name);
    }

    @Override
    public PointF get(View view) {
        return new PointF(view.getX(), view.getY());
    }

    @Override
    public void set(View view, PointF point) {
        view.setX(point.x);
        view.setY(point.y);
    }
}
