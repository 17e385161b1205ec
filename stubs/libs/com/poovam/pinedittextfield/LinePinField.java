// Stand-in for pin-edittext-field (JCenter only): the underlined pin field.
package com.poovam.pinedittextfield;

import android.content.Context;
import android.util.AttributeSet;

public class LinePinField extends PinField {
    public LinePinField(Context c) { super(c); }
    public LinePinField(Context c, AttributeSet a) { super(c, a); }
}
