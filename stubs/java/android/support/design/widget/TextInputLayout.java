/*
 * Stand-in for the design library's TextInputLayout: a vertical LinearLayout around an EditText,
 * whose hint and hint style it sets.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setHint(CharSequence hint) {
        EditText editText = findEditText();
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public void setHintTextAppearance(int resId) {
        EditText editText = findEditText();
        if (editText != null) {
            editText.setTextAppearance(resId);
        }
    }

    private EditText findEditText() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                return (EditText) getChildAt(i);
            }
        }
        return null;
    }
}
