// Stand-in for MagicIndicator's commonnavigator.model.PositionData (library not served): where a
// tab title lies in the navigator, handed to the indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * MagicIndicator's PositionData also keeps top, bottom and content edges with matching methods;
 * this stub has only the left and right edges.
 */
public class PositionData {
    public int left;
    public int right;

    public int width() {
        return right - left;
    }

    public int centerX() {
        return left + width() / 2;
    }
}
