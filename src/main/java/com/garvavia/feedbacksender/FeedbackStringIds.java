/*
 * Maps feedback-sender string names to the app module's R.string ids. Most fields share the
 * resource's name, but three point to resources with other names.
 */
package com.garvavia.feedbacksender;

import com.garvavia.ramadanapp.R;

/**
 * String resource ids of the feedback screens and dialogs.
 */
public final class FeedbackStringIds {

    public static final int app_name = R.string.app_name;
    public static final int attach_file = R.string.attach_file;
    public static final int choose_file = R.string.choose_file;
    public static final int file_added = R.string.file_added;
    public static final int file_not_selected = R.string.file_not_selected;
    public static final int invalid_email = R.string.invalid_email;
    /**
     * message holds no_internet_message, not a resource named message.
     */
    public static final int message = R.string.no_internet_message;
    public static final int message_required = R.string.message_required;
    public static final int no_file_manager = R.string.no_file_manager;
    public static final int send_failed = R.string.send_failed;
    /**
     * submit holds the plain ok string.
     */
    public static final int submit = R.string.ok;
    /**
     * title holds no_internet_title.
     */
    public static final int title = R.string.no_internet_title;
}
