/*
 * Item animator of the library's lists: the support library's default add, remove, move and change
 * animations.
 */
package com.gartelix.library.animation.animators;

import android.support.v7.widget.DefaultItemAnimator;

public class ItemAnimator extends DefaultItemAnimator {
}
