/*
 * Shows the confirmation layout full screen, underlines its go-back button and makes a tap on it
 * act like Back. onCreate sets the fullscreen flag before super.onCreate and then runs the setup
 * steps in order: setupViews first, because setContentView has to come before the button lookup,
 * then setupClickListeners. findCachedView keeps found views in a per-activity map so repeated
 * lookups of the same id skip findViewById.
 */
package com.garvavia.feedbacksender.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.garvavia.feedbacksender.FeedbackIds;
import com.garvavia.feedbacksender.FeedbackLayouts;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * Full-screen confirmation screen whose underlined "go back" button
 * acts like the Back button.
 */
public final class ConfirmationActivity extends AppCompatActivity {
    /**
     * Created on first lookup and maps view ids to views.
     */
    private HashMap viewCache;

    private final void setupViews() {
        setContentView(FeedbackLayouts.confirmationLayout);
        int btnGoBack = FeedbackIds.btnGoBack;
        Button button = (Button) findCachedView(btnGoBack);
        Intrinsics.checkNotNullExpressionValue(button, "btnGoBack");
        button = (Button) findCachedView(btnGoBack);
        Intrinsics.checkNotNullExpressionValue(button, "btnGoBack");
        // 8 = Paint.UNDERLINE_TEXT_FLAG
        button.setPaintFlags(button.getPaintFlags() | 8);
    }

    /**
     * Must run after setupViews, since the button does not exist before setContentView.
     */
    private final void setupClickListeners() {
        int btnGoBack = FeedbackIds.btnGoBack;
        ((Button) this.findCachedView(btnGoBack)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                ConfirmationActivity.this.onBackPressed();
            }
        });
    }

    private final void setupExtras() {
    }

    /**
     * A null result is stored too, but the next get then returns null again, so a missing view is
     * searched for on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View found = this.findViewById(id);
            this.viewCache.put(id, found);
            view = found;
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 1024 = WindowManager.LayoutParams.FLAG_FULLSCREEN
        this.getWindow().setFlags(1024, 1024);
        // The window flag is set before this call, while the window is still being set up.
        super.onCreate(savedInstanceState);
        this.setupExtras();
        this.setupViews();
        this.setupClickListeners();
    }
}
