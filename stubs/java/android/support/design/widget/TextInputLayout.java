/*
 * Stand-in for the design library's TextInputLayout: a vertical LinearLayout that shows the hint of
 * its EditText as a label above it, in the label's own text appearance.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {

    private final TextView label;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library's hint, this label never floats inside the field.
        setOrientation(VERTICAL);
        label = new TextView(context);
        addView(label);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                setHint(((EditText) child).getHint());
                ((EditText) child).setHint(null);
            }
        }
    }

    public void setHint(CharSequence hint) {
        label.setText(hint);
    }

    public void setHintTextAppearance(int resId) {
        label.setTextAppearance(resId);
    }
}
