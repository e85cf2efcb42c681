package com.garvavia.feedbacksender;

/**
 * Compile-time constants, so code using them inlines the values and must be recompiled after any
 * change.
 */
public final class FeedbackDrawables {

    public static final int sendIcon = 2131230814;
    public static final int cancelIcon = 2131230816;
}
