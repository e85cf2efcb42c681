/*
 * Color resource ids for the feedback screens, kept as int constants.
 */
package com.garvavia.feedbacksender;

public final class FeedbackColors {

    public static final int primaryColor = 2131099766;
    public static final int accentColor = 2131099885;
}
