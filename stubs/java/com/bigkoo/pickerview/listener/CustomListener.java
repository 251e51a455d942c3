// Stand-in for Android-PickerView's listener.CustomListener (library not served): called with the
// picker's custom top view (the layout given to setLayoutRes) so the caller can wire its buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
