/*
 * Fails empty or null text with its own required-field message and accepts anything else.
 */
package com.obrelix.feedbackkiosk.Validate;

import android.support.design.widget.TextInputLayout;

public class RequiredFieldValidator extends BaseValidator {

    public RequiredFieldValidator(TextInputLayout errorContainer) {
        super(errorContainer);
        mEmptyMessage ="This Field is required";
    }

    @Override
    protected boolean isValid(CharSequence text) {
        return (text != null && text.length() > 0);
    }
}
