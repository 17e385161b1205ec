// Stand-in for pin-edittext-field (JCenter only): an EditText that calls its listener once its text reaches the field count (android:maxLength, else 4).
package com.poovam.pinedittextfield;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatEditText;

public class PinField extends AppCompatEditText {
    private OnTextCompleteListener listener;

    public interface OnTextCompleteListener {
        boolean onTextComplete(String enteredText);
    }

    public PinField(Context c) { super(c); }
    public PinField(Context c, AttributeSet a) { super(c, a); }

    public void setOnTextCompleteListener(OnTextCompleteListener l) { listener = l; }

    public int getNoOfFields() {
        for (InputFilter f : getFilters()) if (f instanceof InputFilter.LengthFilter) return ((InputFilter.LengthFilter) f).getMax();
        return 4;
    }

    @Override protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // The listener's return value is ignored here, unlike pin-edittext-field, where true
        // closes the keyboard.
        if (listener != null && text.length() == getNoOfFields() && after > 0) listener.onTextComplete(text.toString());
    }
}
