/*
 * An AppCompatEditText limited in code to numeric, single-line input of at most six characters,
 * set up the same way by both constructors.
 */
package com.norrerex.app.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input for a six-digit verification code.
 */
public class PwdEditText extends AppCompatEditText {

    public PwdEditText(Context context) {
        // Delegates with null attributes, so views made in code get the same settings as inflated
        // ones.
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These calls run after super, so they replace any inputType or maxLength from the layout
        // XML. setFilters also drops every filter set earlier.
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        setSingleLine(true);
    }

    public void clearText() {
        setText("");
    }
}
