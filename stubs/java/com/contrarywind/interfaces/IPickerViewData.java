// Stand-in for contrarywind WheelView's IPickerViewData (part of Android-PickerView, not served):
// an option that gives the text the picker shows for it.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
