// Stand-in for customcheckbox (JCenter only): a CheckBox that toggles on tap and notifies its listener.
package net.igenius.customcheckbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CustomCheckBox extends CheckBox {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomCheckBox checkBox, boolean isChecked);
    }

    public CustomCheckBox(Context c) { super(c); }
    public CustomCheckBox(Context c, AttributeSet a) { super(c, a); }

    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        super.setOnCheckedChangeListener(l == null ? null : (b, checked) -> l.onCheckedChanged(this, checked));
    }

    /**
     * The animate flag is ignored, unlike customcheckbox, which can animate the tick.
     */
    public void setChecked(boolean checked, boolean animate) { setChecked(checked); }
}
