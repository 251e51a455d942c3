// Stand-in for MagicIndicator's abs.IPagerNavigator (library not served): what a MagicIndicator
// shows; it is told when it is attached and follows the pager's page events.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
