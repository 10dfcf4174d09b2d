/*
 * Accepts text of at least a set length, for mobile-number fields.
 */
package com.obrelix.feedbackkiosk.Validate;

import android.support.design.widget.TextInputLayout;

import com.obrelix.feedbackkiosk.R;

public class MobileFieldValidator extends BaseValidator {
    private int mMinLength;

    public MobileFieldValidator(TextInputLayout errorContainer, int minLength) {
        super(errorContainer);
        mMinLength = minLength;
        // The plural form is picked by the minimum length and filled with it, e.g. 10 gives the
        // message for 10.
        mErrorMessage = mErrorContainer.getResources().getQuantityString(R.plurals.error_Mobile, mMinLength, mMinLength);
    }

    @Override
    protected boolean isValid(CharSequence text) {
        return (text.length() >= mMinLength);
    }
}
