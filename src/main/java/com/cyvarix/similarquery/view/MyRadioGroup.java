/*
 * Makes RadioButtons anywhere below this LinearLayout act as one group, including buttons nested
 * in child layouts. Buttons are found recursively on inflate and on each addView, and each gets
 * the same child listener. A click on a button, or a call to check, goes through setCheckedId.
 * setCheckedId sets every button's state, records the id and tells the listener when the id
 * changes. Buttons need distinct ids, because all buttons sharing the checked id are checked
 * together.
 */
package com.cyvarix.similarquery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit in nested layouts (rows of buttons): checking one
 * unchecks every other RadioButton below this group, and the listener hears each change of the
 * checked id.
 */
public class MyRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    /**
     * View.NO_ID until a button is checked, either at bind time or later.
     */
    private int checkedId = View.NO_ID;
    private OnCheckedChangeListener onCheckedChangeListener;
    /**
     * True while setCheckedId is changing button states, so the callbacks those changes fire are
     * ignored and don't re-enter setCheckedId.
     */
    private boolean updating;

    private final CompoundButton.OnCheckedChangeListener childListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecks come from setButtonsChecked itself, so only a button becoming
                    // checked starts an update.
                    if (updating || !isChecked) {
                        return;
                    }
                    setCheckedId(buttonView.getId());
                }
            };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds buttons that came from XML.
        bindButtons(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Binds buttons added later, including ones nested inside the added view.
        bindButtons(child);
    }

    private void bindButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(childListener);
            // Only the first checked button found becomes the initial checked id; the others keep
            // their state until the next update.
            if (button.isChecked() && checkedId == View.NO_ID) {
                checkedId = button.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * Checks the RadioButton with this id and unchecks the others; the listener is told only when
     * the checked id changes.
     */
    public void check(int id) {
        if (id == checkedId) {
            return;
        }
        setCheckedId(id);
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    /**
     * Every button is set first, then the id is stored. The listener is told only if the id
     * differs from the previous one, and it sees the new state.
     */
    private void setCheckedId(int id) {
        updating = true;
        setButtonsChecked(this, id);
        updating = false;
        // Example: with 2 checked, a click on button 5 changes the id and notifies the listener; a
        // second call with 5 does not.
        boolean changed = checkedId != id;
        checkedId = id;
        if (changed && onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void setButtonsChecked(View view, int id) {
        // Checks the button whose id matches and unchecks all others, at any depth.
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(view.getId() == id);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setButtonsChecked(group.getChildAt(i), id);
            }
        }
    }
}
