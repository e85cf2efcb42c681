/*
 * Sends one feedback email over SMTP without authentication. Host, port, sender and recipient come
 * from app string resources, read through the context RamadanInitProvider holds. The message has
 * an HTML body part and, when a path is given, one attached file. Transport.send blocks until the
 * server accepts the message or throws.
 */
package com.garvavia.feedbacksender;

import android.content.Context;

import com.garvavia.ramadan.RamadanInitProvider;
import com.garvavia.ramadanapp.R;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * Sends one HTML mail over SMTP (no auth) to the server named in res/values/mail.xml.
 */
public final class MailSender {

  public final void send(String subject, String htmlBody, String attachmentPath)
      throws MessagingException, IOException {
    Context context = RamadanInitProvider.Companion.getInstance().getContext();
    Properties props = new Properties();
    props.put("mail.smtp.host", context.getString(R.string.mail_smtp_host));
    props.put("mail.smtp.port", context.getString(R.string.mail_smtp_port));
    // Both values are in milliseconds: ten seconds to connect and ten for each socket read.
    props.put("mail.smtp.connectiontimeout", "10000");
    props.put("mail.smtp.timeout", "10000");
    Session session = Session.getInstance(props);

    MimeMessage message = new MimeMessage(session);
    message.setFrom(new InternetAddress(context.getString(R.string.mail_sender)));
    // parse splits a comma-separated list, so several recipients may be configured.
    message.setRecipients(Message.RecipientType.TO,
        InternetAddress.parse(context.getString(R.string.mail_recipient)));
    message.setSubject(subject, "UTF-8");

    MimeMultipart multipart = new MimeMultipart();
    MimeBodyPart body = new MimeBodyPart();
    body.setText(htmlBody, "UTF-8", "html");
    multipart.addBodyPart(body);
    // A null path sends the body part alone, and attachFile throws IOException for an unreadable
    // file.
    if (attachmentPath != null) {
      MimeBodyPart attachment = new MimeBodyPart();
      attachment.attachFile(new File(attachmentPath));
      multipart.addBodyPart(attachment);
    }
    message.setContent(multipart);

    Transport.send(message);
  }

}
