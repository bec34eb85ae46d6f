/*
 * Item animator for news lists; it animates rows the way the library's ItemAnimator does.
 */
package com.gartelix.library.animation.item;

import com.gartelix.library.animation.animators.ItemAnimator;

public class ListItemAnimator extends ItemAnimator {
}
