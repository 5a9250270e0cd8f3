package cz.telrivex.azalmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import cz.telrivex.azalmobile.R;

/**
 * Edit text that marks its content valid or invalid with an icon at its right edge. The mark is
 * shown only while setValidVisibility(true) is in force.
 */
public class ValidationEditText extends EditText {

    private boolean mIsValid = true;
    private boolean mValidVisible = false;

    public ValidationEditText(Context context) {
        super(context);
    }

    public ValidationEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValidationEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsValid(boolean isValid) {
        mIsValid = isValid;
        updateIcon();
    }

    public void setValidVisibility(boolean visible) {
        mValidVisible = visible;
        updateIcon();
    }

    private void updateIcon() {
        int icon = 0;
        if (mValidVisible) {
            icon = mIsValid ? R.drawable.icon_input_valid : R.drawable.icon_input_invalid;
        }
        setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
    }
}
