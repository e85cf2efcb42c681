/*
 * Collects the view ids of the feedback screens and dialogs as static int constants, each read
 * from the app module's R.id.
 */
package com.garvavia.feedbacksender;

import com.garvavia.ramadanapp.R;

/**
 * View ids of the feedback screens and dialogs.
 */
public final class FeedbackIds {

    /**
     * Each field repeats the name of its R.id entry, so renaming a view id in a layout means
     * changing the matching line here too.
     */
    public static final int btnCancel = R.id.btnCancel;
    public static final int btnGoBack = R.id.btnGoBack;
    public static final int btnSend = R.id.btnSend;
    public static final int btnSubmit = R.id.btnSubmit;
    public static final int etMail = R.id.etMail;
    public static final int etMessage = R.id.etMessage;
    public static final int etName = R.id.etName;
    public static final int ibClearAttachment = R.id.ibClearAttachment;
    public static final int lytAttachment = R.id.lytAttachment;
    public static final int lytProgress = R.id.lytProgress;
    public static final int toolbar = R.id.toolbar;
    public static final int tvAttachedFile = R.id.tvAttachedFile;
    public static final int tvMessage = R.id.tvMessage;
    public static final int tvTitle = R.id.tvTitle;
}
