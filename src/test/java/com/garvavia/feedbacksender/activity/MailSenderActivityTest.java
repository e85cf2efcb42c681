/*
 * Drives the feedback mail activity under Robolectric against a GreenMail SMTP server started on
 * the host and port from the app's string resources, so each send can be checked on the message
 * the server actually receives. The helpers open the activity, fill and read its three form
 * fields, click send and poll until the progress layout hides, and click the attachment row to see
 * which activity it starts. The tests cover a full send with an attachment and the confirmation
 * screen, validation and the empty-address prompt, offline and failed sends, permission-gated file
 * picking, and the draft kept on back or up. Each test gets its own server, started before it and
 * stopped after it, so received messages never carry over.
 */
package com.garvavia.feedbacksender.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvavia.feedbacksender.FeedbackIds;
import com.garvavia.ramadanapp.AppTestRunner;
import com.garvavia.ramadanapp.R;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.File;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MailSenderActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private GreenMail greenMail;

  @Before
  public void startMailServer() {
    // The port resource must parse as an int, or every test fails here with NumberFormatException
    // before it runs; the tests expect the activity's mail to arrive at this host and port.
    greenMail = new GreenMail(new ServerSetup(Integer.parseInt(app.getString(R.string.mail_smtp_port)),
        app.getString(R.string.mail_smtp_host), "smtp"));
    greenMail.start();
  }

  @After
  public void stopMailServer() {
    greenMail.stop();
  }

  /**
   * setup() takes the activity through create, start and resume, so views are inflated and their
   * click listeners are bound before a test touches them.
   */
  private static MailSenderActivity open(Intent intent) {
    return Robolectric.buildActivity(MailSenderActivity.class, intent).setup().get();
  }

  private static EditText field(Activity a, int id) {
    return a.findViewById(id);
  }

  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  private static String form(Activity a) {
    // The fields are joined with "|", so an empty field shows as adjacent bars: an all-empty form
    // reads "||", and a form with only an empty address reads "Bob||Hi".
    return text(a, FeedbackIds.etName) + "|" + text(a, FeedbackIds.etMail) + "|" + text(a, FeedbackIds.etMessage);
  }

  private static void fill(Activity a, String name, String mail, String message) {
    field(a, FeedbackIds.etName).setText(name);
    field(a, FeedbackIds.etMail).setText(mail);
    field(a, FeedbackIds.etMessage).setText(message);
  }

  /**
   * Polls at most 300 times with a 50 ms sleep, about 15 seconds in all, and fails the test if the
   * condition is still false after the last round.
   */
  private static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      // Robolectric's paused main looper runs posted callbacks only when idled, so without this
      // step work posted back from the send would never reach the views.
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }

  private static void sendAndWait(MailSenderActivity a) throws InterruptedException {
    a.findViewById(FeedbackIds.btnSend).performClick();
    View progress = a.findViewById(FeedbackIds.lytProgress);
    // The progress layout must be visible right after the click, which shows the send runs in the
    // background rather than finishing inside performClick.
    assertEquals(View.VISIBLE, progress.getVisibility());
    // Progress going back to GONE marks the end of the send, whether it succeeded or failed.
    await(() -> progress.getVisibility() == View.GONE);
  }

  private static IntentForResult pick(Activity a) {
    a.findViewById(FeedbackIds.lytAttachment).performClick();
    // Consumes the next activity started for a result; it is null when the click started none, for
    // example when it asked for permission instead.
    return shadowOf(a).getNextStartedActivityForResult();
  }

  private static String body(MimeMessage m) throws Exception {
    // The mail is expected to be multipart, with the HTML text as part 0 and any attachment after
    // it at index 1; the assertion message shows the actual content type.
    MimeBodyPart part = (MimeBodyPart) ((MimeMultipart) m.getContent()).getBodyPart(0);
    assertTrue(part.getContentType(), part.getContentType().startsWith("text/html"));
    return (String) part.getContent();
  }

  @Test
  public void sendMailsMessageNameMailAndAttachmentThenConfirms() throws Exception {
    // commit() writes synchronously, so the stored name, email and message are in place before the
    // activity is created and reads them.
    app.getSharedPreferences("feedback_sender_prefs", Context.MODE_PRIVATE).edit()
        .putString("name", "Ann").putString("email", "ann@example.com").putString("message", "Salam").commit();
    // The app_name extra becomes the mail subject, as the check further down confirms.
    MailSenderActivity a = open(new Intent(app, MailSenderActivity.class).putExtra("app_name", "Feedback Test"));
    File picked = new File(app.getCacheDir(), "note.txt");
    try (FileWriter w = new FileWriter(picked)) {
      w.write("hello file");
    }
    // The permission is granted before the click, so the attachment row opens the picker at once
    // instead of requesting permission.
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    // The file URI comes back as the picker's result, and the attachment label then shows only the
    // file name.
    shadowOf(a).receiveResult(pick(a).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    assertEquals("note.txt", text(a, FeedbackIds.tvAttachedFile));

    sendAndWait(a);
    // Blocks for up to 10 seconds until one message has arrived.
    assertTrue(greenMail.waitForIncomingEmail(10000, 1));
    MimeMessage m = greenMail.getReceivedMessages()[0];
    assertEquals("Feedback Test", m.getSubject());
    assertEquals(app.getString(R.string.mail_recipient), m.getAllRecipients()[0].toString());
    // The body is the message, three <br> tags, then the name and email, each wrapped in <strong>.
    assertEquals("Salam <br><br><br>User Name: <strong>Ann</strong><br>User Email: <strong>ann@example.com</strong>",
        body(m));
    MimeBodyPart file = (MimeBodyPart) ((MimeMultipart) m.getContent()).getBodyPart(1);
    assertEquals("note.txt", file.getFileName());
    assertEquals("hello file", new String(file.getInputStream().readAllBytes(), "UTF-8"));

    assertTrue(a.isFinishing());
    Intent next = shadowOf(a).getNextStartedActivity();
    assertEquals(ConfirmationActivity.class.getName(), next.getComponent().getClassName());
    ConfirmationActivity done = Robolectric.buildActivity(ConfirmationActivity.class, next).setup().get();
    TextView goBack = done.findViewById(FeedbackIds.btnGoBack);
    // The go-back text must be drawn underlined, which shows up as the underline bit in its paint
    // flags.
    assertTrue((goBack.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
    goBack.performClick();
    assertTrue(done.isFinishing());
    // A fresh activity opens with all three fields empty, so a successful send clears the draft
    // that was stored at the start of this test.
    assertEquals("||", form(open(new Intent(app, MailSenderActivity.class))));
  }

  @Test
  public void sendChecksMessageAndMailAndAsksWhenMailIsEmpty() throws Exception {
    MailSenderActivity a = open(new Intent(app, MailSenderActivity.class));
    fill(a, "Ann", "ann@example.com", "");
    a.findViewById(FeedbackIds.btnSend).performClick();
    // An empty message is rejected first, with the error set on the message field.
    assertEquals(app.getString(R.string.message_required), field(a, FeedbackIds.etMessage).getError().toString());
    fill(a, "Ann", "ann@", "Salam");
    a.findViewById(FeedbackIds.btnSend).performClick();
    // "ann@" fails the address format check; neither failure opens a dialog or shows progress.
    assertEquals(app.getString(R.string.invalid_email), field(a, FeedbackIds.etMail).getError().toString());
    assertNull(ShadowDialog.getLatestDialog());
    assertEquals(View.GONE, a.findViewById(FeedbackIds.lytProgress).getVisibility());

    // An empty address passes validation but opens a confirmation dialog before anything is sent.
    fill(a, "Ann", "", "Salam");
    a.findViewById(FeedbackIds.btnSend).performClick();
    Dialog ask = ShadowDialog.getLatestDialog();
    assertTrue(ask.isShowing());
    ask.findViewById(FeedbackIds.btnCancel).performClick();
    assertFalse(ask.isShowing());
    // Cancelling closes the dialog and sends nothing.
    assertEquals(0, greenMail.getReceivedMessages().length);
    a.findViewById(FeedbackIds.btnSend).performClick();
    ask = ShadowDialog.getLatestDialog();
    // The dialog's confirm button uses the same btnSend id as the form's button, so it is looked
    // up on the dialog and not on the activity.
    ask.findViewById(FeedbackIds.btnSend).performClick();
    View progress = a.findViewById(FeedbackIds.lytProgress);
    await(() -> progress.getVisibility() == View.GONE);
    assertTrue(greenMail.waitForIncomingEmail(10000, 1));
    MimeMessage m = greenMail.getReceivedMessages()[0];
    // Without the app_name extra, the subject falls back to the app_name string resource.
    assertEquals(app.getString(R.string.app_name), m.getSubject());
    assertEquals("Salam <br><br><br>User Name: <strong>Ann</strong><br>User Email: <strong></strong>", body(m));
    // With no attachment picked, the multipart holds only the text part.
    assertEquals(1, ((MimeMultipart) m.getContent()).getCount());
  }

  @Test
  public void failedSendShowsOfflineDialogOrToast() throws Exception {
    // With the server stopped, no send can succeed; the network is then set to none so the first
    // failure is reported as offline.
    greenMail.stop();
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = cm.getActiveNetworkInfo();
    shadowOf(cm).setActiveNetworkInfo(null);
    MailSenderActivity a = open(new Intent(app, MailSenderActivity.class));
    fill(a, "Ann", "ann@example.com", "Salam");
    sendAndWait(a);
    Dialog offline = ShadowDialog.getLatestDialog();
    assertTrue(offline.isShowing());
    assertEquals(app.getString(R.string.no_internet_title), ((TextView) offline.findViewById(FeedbackIds.tvTitle)).getText().toString());
    // The dialog's submit button is clicked before the network is restored.
    offline.findViewById(FeedbackIds.btnSubmit).performClick();

    // The network is back but the server is still down, so this send fails with a toast and the
    // activity stays open.
    shadowOf(cm).setActiveNetworkInfo(network);
    sendAndWait(a);
    assertEquals(app.getString(R.string.send_failed), ShadowToast.getTextOfLatestToast());
    assertFalse(a.isFinishing());
  }

  @Test
  public void attachAsksPermissionOpensPickerShowsNameAndClears() throws Exception {
    MailSenderActivity a = open(new Intent(app, MailSenderActivity.class));
    String[] perm = {Manifest.permission.READ_EXTERNAL_STORAGE};
    // Without permission, the first click requests READ_EXTERNAL_STORAGE with code 12 instead of
    // opening a chooser.
    assertNotEquals(Intent.ACTION_CHOOSER, pick(a).intent.getAction());
    assertEquals(12, shadowOf(a).getLastRequestedPermission().requestCode);
    assertArrayEquals(perm, shadowOf(a).getLastRequestedPermission().requestedPermissions);
    // A denied result starts nothing.
    a.onRequestPermissionsResult(12, perm, new int[] {PackageManager.PERMISSION_DENIED});
    assertNull(shadowOf(a).getNextStartedActivityForResult());
    // The shadow app is granted the permission too, so the system state agrees with the granted
    // result passed in next.
    shadowOf(app).grantPermissions(perm);
    a.onRequestPermissionsResult(12, perm, new int[] {PackageManager.PERMISSION_GRANTED});
    IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(13, chooser.requestCode);
    assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
    // The chooser, started with code 13, wraps a GET_CONTENT request for any MIME type that is
    // limited to openable content.
    Intent get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
    assertEquals("*/*", get.getType());
    assertTrue(get.hasCategory(Intent.CATEGORY_OPENABLE));

    chooser = pick(a);
    // A result with no data URI shows the file_not_selected toast.
    shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
    assertEquals(app.getString(R.string.file_not_selected), ShadowToast.getTextOfLatestToast());
    // The file is never created; the label only needs the name from the URI.
    File file = new File(app.getCacheDir(), "report.pdf");
    shadowOf(a).receiveResult(pick(a).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    assertEquals(file.getName(), text(a, FeedbackIds.tvAttachedFile));
    a.findViewById(FeedbackIds.ibClearAttachment).performClick();
    // Clearing the attachment restores the attach_file placeholder text.
    assertEquals(app.getString(R.string.attach_file), text(a, FeedbackIds.tvAttachedFile));
  }

  @Test
  public void backAndUpSaveDraftThatTheFormRestores() {
    // Back and up both save the draft before finishing; the second round shows that up replaces
    // the earlier draft and stores an empty address as empty.
    MailSenderActivity a = open(new Intent(app, MailSenderActivity.class));
    fill(a, "Ann", "ann@example.com", "Salam");
    a.onBackPressed();
    assertTrue(a.isFinishing());
    a = open(new Intent(app, MailSenderActivity.class));
    assertEquals("Ann|ann@example.com|Salam", form(a));
    fill(a, "Bob", "", "Hi");
    shadowOf(a).clickMenuItem(android.R.id.home);
    assertTrue(a.isFinishing());
    assertEquals("Bob||Hi", form(open(new Intent(app, MailSenderActivity.class))));
  }
}
