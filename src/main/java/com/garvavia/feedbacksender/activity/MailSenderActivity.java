/*
 * Collects a name, email, message and optional attachment on a feedback form and hands them to
 * MailSender on a background thread. The three text fields are filled from PrefsStore in onCreate
 * and written back in onBackPressed, and after a successful send the store's clear is called. An
 * attachment is added in steps: a tap checks the storage permission (request 12), opens a chooser
 * (request 13), then onActivityResult stores the resolved path and shows a display name. Every
 * view lookup goes through findCachedView, so onCreate must set the layout before initViews and
 * setupListeners run.
 */
package com.garvavia.feedbacksender.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garvavia.feedbacksender.FeedbackColors;
import com.garvavia.feedbacksender.FeedbackDrawables;
import com.garvavia.feedbacksender.FeedbackIds;
import com.garvavia.feedbacksender.FeedbackLayouts;
import com.garvavia.feedbacksender.FeedbackStringIds;
import com.garvavia.feedbacksender.MailSender;
import com.garvavia.feedbacksender.dialog.DialogHelper;
import com.garvavia.feedbacksender.dialog.UriPathResolver;
import com.garvavia.feedbacksender.prefs.PrefsStore;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.util.HashMap;

public final class MailSenderActivity extends AppCompatActivity {
  /**
   * File path from UriPathResolver for the picked attachment, or null when there is none; sendMail
   * passes it to MailSender.send and resetAttachmentView sets it back to null.
   */
  private String attachmentPath;
  /**
   * Value of the app_name intent extra; when it is null, sendMail uses the app_name string
   * resource as the subject instead.
   */
  private String appName;
  /**
   * Yields this activity itself (see ActivityProvider), used wherever a Context is needed.
   */
  private final Lazy<MailSenderActivity> contextLazy;
  /**
   * Built on the first getPrefs call, which in this class first happens from initViews during
   * onCreate.
   */
  private final Lazy<PrefsStore> prefsLazy;
  /**
   * Views keyed by id, filled on demand by findCachedView.
   */
  private HashMap<Integer, View> viewCache;

  public MailSenderActivity() {
    contextLazy = LazyKt.lazy(new ActivityProvider());
    prefsLazy = LazyKt.lazy(new PrefsProvider());
  }

  /**
   * Puts the attachment box back in its empty state, undoing each change made by showAttachedFile:
   * the path is dropped, the clear button is dimmed to half alpha with its tint removed, and
   * placeholder text is shown in the primary color.
   */
  private final void resetAttachmentView() {
    attachmentPath = null;
    ImageButton ibClearAttachment = (ImageButton)this.findCachedView(FeedbackIds.ibClearAttachment);
    ibClearAttachment.setAlpha(0.5F);
    ((RelativeLayout)this.findCachedView(FeedbackIds.lytAttachment)).setBackgroundResource(FeedbackDrawables.attachmentEmptyBackground);
    TextView tvAttachedFile = (TextView)this.findCachedView(FeedbackIds.tvAttachedFile);
    tvAttachedFile.setText(this.getString(FeedbackStringIds.attach_file));
    ((TextView)this.findCachedView(FeedbackIds.tvAttachedFile)).setTextColor(ContextCompat.getColor(this.getActivityContext(), FeedbackColors.primaryColor));
    ImageButton clearButton = (ImageButton)this.findCachedView(FeedbackIds.ibClearAttachment);
    clearButton.setColorFilter(null);
  }

  /**
   * Builds an HTML body of the message, three breaks, then the name and email in bold; e.g.
   * message "Hi", name "Ann", empty email gives "Hi <br><br><br>User Name:
   * <strong>Ann</strong><br>User Email: <strong></strong>".
   */
  private final String buildMessageBody() {
    EditText etName = (EditText)this.findCachedView(FeedbackIds.etName);
    String name = etName.getText().toString();
    EditText etMail = (EditText)this.findCachedView(FeedbackIds.etMail);
    String email = etMail.getText().toString();
    EditText etMessage = (EditText)this.findCachedView(FeedbackIds.etMessage);
    return etMessage.getText().toString() + " <br><br><br>User Name: <strong>" + name + "</strong><br>User Email: <strong>"
        + email + "</strong>";
  }

  /**
   * Picks a label for the chosen file and shows it: for content URIs, the first row's
   * _display_name from the content resolver; for file URIs, the last path segment. Any other
   * scheme, or a query with no rows, keeps the file_added string.
   */
  private final void resolveAttachmentName(Uri uri) {
    File myFile = new File(uri.getPath());
    String displayName = this.getString(FeedbackStringIds.file_added);
    String uriString = uri.toString();
    Cursor cursor = null;
    if(uriString.startsWith("content://")) {
      try {
        cursor = this.getContentResolver().query(uri, null, null, null, null);
        if(cursor != null && cursor.moveToFirst()) {
          displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
        }
      } finally {
        if(cursor != null) {
          cursor.close();
        }
      }
    } else if(uri.toString().startsWith("file://")) {
      displayName = myFile.getName();
    }

    this.showAttachedFile(displayName);
  }

  private final Context getActivityContext() {
    return contextLazy.getValue();
  }

  private final PrefsStore getPrefs() {
    return prefsLazy.getValue();
  }

  @SuppressLint(value = {"InlinedApi"})
  private final void setupListeners() {
    ((RelativeLayout)this.findCachedView(FeedbackIds.lytAttachment)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // 0 is PackageManager.PERMISSION_GRANTED; without it the picker waits for
        // onRequestPermissionsResult.
        if(ContextCompat.checkSelfPermission(MailSenderActivity.this, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
          openFilePicker();
        } else {
          ActivityCompat.requestPermissions(MailSenderActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 12);
        }

      }
    });
    ((ImageButton)this.findCachedView(FeedbackIds.ibClearAttachment)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        resetAttachmentView();
      }
    });
    ((AppCompatButton)this.findCachedView(FeedbackIds.btnSend)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Checks run in order: an empty message stops with an error on that field. An empty email
        // then asks for confirmation through showSendDialog instead of sending. A non-empty email
        // must match Patterns.EMAIL_ADDRESS or it gets its own error. The email is only looked at
        // once a message is present.
        EditText etMail = (EditText)MailSenderActivity.this.findCachedView(FeedbackIds.etMail);
        CharSequence mail = etMail.getText().toString();
        EditText etMessage = (EditText)MailSenderActivity.this.findCachedView(FeedbackIds.etMessage);
        boolean messageEmpty = etMessage.getText().toString().length() == 0;
        if(messageEmpty) {
          etMessage = (EditText)MailSenderActivity.this.findCachedView(FeedbackIds.etMessage);
          etMessage.setError(MailSenderActivity.this.getString(FeedbackStringIds.message_required));
        } else {
          boolean mailEmpty = mail.length() == 0;
          if(mailEmpty) {
            showSendDialog();
          } else {
            if(Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
              sendMail(buildMessageBody());
            } else {
              etMail = (EditText)MailSenderActivity.this.findCachedView(FeedbackIds.etMail);
              etMail.setError(MailSenderActivity.this.getString(FeedbackStringIds.invalid_email));
            }
          }
        }

      }
    });
  }

  /**
   * With no extras bundle at all, appName ends up null.
   */
  private final void readIntentExtras() {
    Intent intent = this.getIntent();
    Bundle extras = intent.getExtras();
    String name;
    if(extras != null) {
      name = extras.getString("app_name");
    } else {
      name = null;
    }

    this.appName = name;
  }

  /**
   * Sets the toolbar as the action bar with an up arrow, then fills the three fields from the
   * prefs store, with empty strings when onBackPressed never saved anything.
   */
  private final void initViews() {
    Toolbar toolbar = (Toolbar)this.findViewById(FeedbackIds.toolbar);
    this.setSupportActionBar(toolbar);
    ActionBar actionBar = this.getSupportActionBar();
    if(actionBar != null) {
      actionBar.setDisplayShowHomeEnabled(true);
    }

    actionBar = this.getSupportActionBar();
    if(actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    String name = this.getPrefs().getString("name", "");
    String email = this.getPrefs().getString("email", "");
    String message = this.getPrefs().getString("message", "");
    ((EditText)this.findCachedView(FeedbackIds.etName)).setText(name);
    ((EditText)this.findCachedView(FeedbackIds.etMail)).setText(email);
    ((EditText)this.findCachedView(FeedbackIds.etMessage)).setText(message);
  }

  private final void openFilePicker() {
    // Asks for local, openable content of any MIME type; the pick comes back in onActivityResult.
    Intent intent = new Intent("android.intent.action.GET_CONTENT");
    intent.setType("*/*");
    intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
    intent.addCategory("android.intent.category.OPENABLE");

    try {
      // 13 is the request code checked in onActivityResult
      this.startActivityForResult(Intent.createChooser(intent, this.getString(FeedbackStringIds.choose_file)), 13);
    } catch (ActivityNotFoundException e) {
      // No app can handle the chooser, so a short toast (0 is Toast.LENGTH_SHORT) replaces it.
      Toast.makeText(this.getActivityContext(), this.getString(FeedbackStringIds.no_file_manager), 0).show();
    }

  }

  /**
   * Shows the progress overlay (0 is View.VISIBLE), then runs MailSender.send on a new thread so
   * the UI thread is not held by it; every view change after that is posted back with
   * runOnUiThread.
   */
  private final void sendMail(String messageBody) {
    LinearLayout lytProgress = (LinearLayout)this.findCachedView(FeedbackIds.lytProgress);
    lytProgress.setVisibility(0);
    (new Thread(new Runnable() {
      @Override
      public final void run() {
        try {
          try {
            MailSender mailSender = new MailSender();
            String name = appName;
            // Subject is the intent's app_name when given, else this app's app_name resource.
            String subject;
            if(name != null) {
              subject = name;
            } else {
              subject = MailSenderActivity.this.getString(FeedbackStringIds.app_name);
            }

            mailSender.send(subject, messageBody, attachmentPath);
            // On success the prefs store is cleared, ConfirmationActivity is opened and this
            // activity finishes, so back from the confirmation screen does not return to the form.
            MailSenderActivity.this.runOnUiThread(new Runnable() {
              @Override
              public final void run() {
                getPrefs().clear();
                Intent intent = new Intent(getActivityContext(), ConfirmationActivity.class);
                MailSenderActivity.this.startActivity(intent);
                MailSenderActivity.this.finish();
              }
            });
          } catch (Exception e) {
            // For any exception from send: if DialogHelper reports no network, its dialog is
            // shown; otherwise a short send_failed toast appears.
            MailSenderActivity.this.runOnUiThread(new Runnable() {
              @Override
              public final void run() {
                DialogHelper.Companion dialogHelper = DialogHelper.Companion;
                Context context = getActivityContext();
                if(!dialogHelper.isNetworkConnected(context)) {
                  dialogHelper.showDialog(getActivityContext(), null);
                } else {
                  Toast.makeText(getActivityContext(), MailSenderActivity.this.getString(FeedbackStringIds.send_failed), 0).show();
                }

              }
            });
          }
        } finally {
          // Runs after both outcomes and hides the overlay again (8 is View.GONE).
          MailSenderActivity.this.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
              LinearLayout lytProgress = (LinearLayout)MailSenderActivity.this.findCachedView(FeedbackIds.lytProgress);
              lytProgress.setVisibility(8);
            }
          });
        }

      }
    })).start();
  }

  /**
   * Confirmation shown when the email is empty: its send button dismisses the dialog and sends the
   * same body a normal send would, while cancel only dismisses.
   */
  @SuppressLint(value = {"InflateParams"})
  private final void showSendDialog() {
    // getActivityContext returns this activity, which supplies the window and theme the dialog needs.
    AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivityContext());
    // A null parent is what the InflateParams suppression covers; setView gives the view its
    // container.
    View view = LayoutInflater.from(this.getActivityContext()).inflate(FeedbackLayouts.dialog_send_confirmation, null, false);
    builder.setView(view);
    final Button btnSend = (Button)view.findViewById(FeedbackIds.btnSend);
    Button btnCancel = (Button)view.findViewById(FeedbackIds.btnCancel);
    // Created before the listeners are attached so both buttons dismiss this same instance.
    final AlertDialog dialog = builder.create();
    btnSend.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        dialog.dismiss();
        sendMail(buildMessageBody());
      }
    });
    btnCancel.setOnClickListener(new DismissClickListener(dialog));
    dialog.show();
  }

  /**
   * Filled state for a picked file: full alpha, the added background, and the file name plus the
   * clear icon in the accent color, the icon tinted with SRC_IN.
   */
  private final void showAttachedFile(String fileName) {
    ImageButton ibClearAttachment = (ImageButton)this.findCachedView(FeedbackIds.ibClearAttachment);
    ibClearAttachment.setAlpha(1.0F);
    ((RelativeLayout)this.findCachedView(FeedbackIds.lytAttachment)).setBackgroundResource(FeedbackDrawables.attachmentAddedBackground);
    TextView tvAttachedFile = (TextView)this.findCachedView(FeedbackIds.tvAttachedFile);
    tvAttachedFile.setText(fileName);
    ((TextView)this.findCachedView(FeedbackIds.tvAttachedFile)).setTextColor(ContextCompat.getColor(this.getActivityContext(), FeedbackColors.accentColor));
    ((ImageButton)this.findCachedView(FeedbackIds.ibClearAttachment)).setColorFilter(ContextCompat.getColor(this.getActivityContext(), FeedbackColors.accentColor), PorterDuff.Mode.SRC_IN);
  }

  @Override
  public boolean onSupportNavigateUp() {
    // The up arrow goes through onBackPressed so the form is saved before leaving.
    this.onBackPressed();
    return super.onSupportNavigateUp();
  }

  /**
   * Memoizes findViewById per id. Because get returns null both for a missing key and a stored
   * null, a failed lookup is tried again on the next call.
   */
  public View findCachedView(int viewId) {
    if(this.viewCache == null) {
      this.viewCache = new HashMap<>();
    }

    View view = this.viewCache.get(viewId);
    if(view == null) {
      view = this.findViewById(viewId);
      this.viewCache.put(viewId, view);
    }

    return view;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // -1 is Activity.RESULT_OK; cancelled picks and other request codes are ignored.
    if(requestCode == 13 && resultCode == -1) {
      Uri uri;
      if(data != null) {
        uri = data.getData();
      } else {
        uri = null;
      }

      if(uri == null) {
        Toast.makeText(this.getActivityContext(), this.getString(FeedbackStringIds.file_not_selected), 0).show();
      } else {
        // The path is kept for sendMail, while the label shown comes separately from
        // resolveAttachmentName.
        this.attachmentPath = UriPathResolver.getPath(this.getActivityContext(), uri);
        this.resolveAttachmentName(uri);
      }
    }

  }

  @Override
  public void onBackPressed() {
    // Saves the current field text under name, email and message, the keys initViews reads back
    // next time.
    EditText etName = (EditText)this.findCachedView(FeedbackIds.etName);
    String name = etName.getText().toString();
    EditText etMail = (EditText)this.findCachedView(FeedbackIds.etMail);
    String email = etMail.getText().toString();
    EditText etMessage = (EditText)this.findCachedView(FeedbackIds.etMessage);
    String message = etMessage.getText().toString();
    this.getPrefs().putString("name", name);
    this.getPrefs().putString("email", email);
    this.getPrefs().putString("message", message);
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come first, since the following steps find views by id.
    this.setContentView(FeedbackLayouts.feedbackLayout);
    this.readIntentExtras();
    this.initViews();
    this.setupListeners();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // 12 is the storage permission request made before opening the file picker
    if(requestCode == 12 && grantResults.length != 0 && grantResults[0] == 0) {
      // Reached only with a non-empty result whose first entry is 0 (PERMISSION_GRANTED); a denial
      // or an empty result leaves the picker closed until the next tap.
      this.openFilePicker();
    }

  }

  /**
   * Lazy initializer for prefsLazy that builds the PrefsStore from this activity; the 0 given to
   * Lambda is its arity.
   */
  private final class PrefsProvider extends Lambda<PrefsStore> implements Function0<PrefsStore> {
    @Override
    public final PrefsStore invoke() {
      return new PrefsStore(MailSenderActivity.this);
    }

    PrefsProvider() {
      super(0);
    }
  }

  /**
   * Lazy initializer for contextLazy that returns the enclosing activity.
   */
  private final class ActivityProvider extends Lambda<MailSenderActivity> implements Function0<MailSenderActivity> {
    @Override
    public final MailSenderActivity invoke() {
      return MailSenderActivity.this;
    }

    ActivityProvider() {
      super(0);
    }
  }
}
