/*
 * Checks a text field's value and shows the outcome on a TextInputLayout, with subclasses
 * supplying the rule through isValid.
 */
package com.obrelix.feedbackkiosk.Validate;

import android.support.design.widget.TextInputLayout;

public class  BaseValidator  {
    TextInputLayout mErrorContainer;
    String mErrorMessage = "";
    String mEmptyMessage = "This field is required";


    BaseValidator(TextInputLayout errorContainer) {
        mErrorContainer    = errorContainer;
    }

    public boolean validate(CharSequence text) {
        // Setting mEmptyMessage to null skips this check and hands empty text to isValid.
        if(mEmptyMessage != null && (text == null || text.length() == 0)) {
            mErrorContainer.setError(mEmptyMessage);
            return false;
        }

        if(isValid(text)) {
            mErrorContainer.setError("");
            return true;
        }

        mErrorContainer.setError(mErrorMessage);
        return false;
    }

    public boolean confirm(CharSequence text1,CharSequence text2)
    {
        return text1.equals(text2);
    }


    /**
     * The default rule accepts anything, so only emptiness fails here.
     */
    protected boolean isValid(CharSequence text) {
        return true;
    }

}
