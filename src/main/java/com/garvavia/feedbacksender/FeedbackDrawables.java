/*
 * Drawable resource ids for attachment backgrounds, kept as int constants.
 */
package com.garvavia.feedbacksender;

public final class FeedbackDrawables {

    public static final int attachmentAddedBackground = 2131230814;
    public static final int attachmentEmptyBackground = 2131230816;
}
