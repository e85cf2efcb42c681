package com.garvavia.feedbacksender;

/**
 * Layout resource IDs. As compile-time constants, they are inlined into the code that uses them.
 */
public final class FeedbackLayouts {

    public static final int confirmationLayout = 2131558428;
    public static final int feedbackLayout = 2131558430;
    public static final int dialogLayout = 2131558464;
}
