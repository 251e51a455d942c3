// Stand-in for MagicIndicator's commonnavigator.abs.IPagerTitleView (library not served): a tab
// title. It is told when it is selected or deselected, and, while the pager scrolls, how far it
// is being left (0 = still fully selected, 1 = fully left) or entered (1 = fully selected).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
