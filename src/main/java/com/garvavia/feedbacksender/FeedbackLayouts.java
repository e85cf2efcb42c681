/*
 * Layout resource ids for the feedback screens; three are literal ints and one comes from the
 * app's generated R class.
 */
package com.garvavia.feedbacksender;

import com.garvavia.ramadanapp.R;

public final class FeedbackLayouts {

    /**
     * Set as the content view by ConfirmationActivity.setupViews.
     */
    public static final int confirmationLayout = 2131558428;
    public static final int feedbackLayout = 2131558430;
    public static final int dialogLayout = 2131558464;
    public static final int dialog_send_confirmation = R.layout.dialog_send_confirmation;
}
