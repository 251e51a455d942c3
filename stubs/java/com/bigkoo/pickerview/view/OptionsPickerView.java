// Stand-in for Android-PickerView's view.OptionsPickerView (library not served): up to three
// linked wheels (the second lists the options under the first's choice, the third those under the
// second's); returnData reports the chosen indexes to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        NumberPicker.OnValueChangeListener relink = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == wheel1) {
                    wheel2.setValue(0);
                }
                showLinkedWheels();
            }
        };
        wheel1.setOnValueChangedListener(relink);
        wheel2.setOnValueChangedListener(relink);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        setWheelTexts(wheel1, texts(options1Items), 0);
        wheel2.setVisibility(options2Items == null ? NumberPicker.GONE : NumberPicker.VISIBLE);
        wheel3.setVisibility(options3Items == null ? NumberPicker.GONE : NumberPicker.VISIBLE);
        showLinkedWheels();
    }

    private void showLinkedWheels() {
        int i1 = wheel1.getValue();
        if (options2Items != null) {
            setWheelTexts(wheel2, texts(i1 < options2Items.size() ? options2Items.get(i1) : null), wheel2.getValue());
        }
        if (options3Items != null) {
            List<List<T>> under1 = i1 < options3Items.size() ? options3Items.get(i1) : null;
            int i2 = wheel2.getValue();
            setWheelTexts(wheel3, texts(under1 != null && i2 < under1.size() ? under1.get(i2) : null), 0);
        }
    }

    private static List<String> texts(List<?> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        return texts;
    }

    /** Reports the indexes now on the wheels to the listener. */
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            // The listener always gets null as its view here, whereas the library passes the view
            // the picker was shown for with show(View).
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(),
                    options2Items == null ? 0 : wheel2.getValue(), options3Items == null ? 0 : wheel3.getValue(), null);
        }
    }
}
