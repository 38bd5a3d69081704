package com.calmeto.android.common.view;

/** The texts of a RetryDialog. */
public class DialogParams {
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
}
