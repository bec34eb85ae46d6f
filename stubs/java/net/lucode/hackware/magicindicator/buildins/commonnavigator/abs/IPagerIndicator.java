// Small stand-in for MagicIndicator's IPagerIndicator, written from the app's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    /** The selected title spans left..right (pixels, in the title strip). */
    void onPageSelected(int left, int right);
}
