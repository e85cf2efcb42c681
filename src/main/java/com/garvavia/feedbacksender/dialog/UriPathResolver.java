package com.garvavia.feedbacksender.dialog;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class UriPathResolver {

  private UriPathResolver() {
  }

  /**
   * A readable file path for a picked file: the file: path, else a copy of the content: file in
   * cacheDir under its display name. Null when none can be had.
   */
  public static String getPath(Context context, Uri uri) {
    if ("file".equals(uri.getScheme())) {
      // A file: uri already names a path; it is returned without checking that the file exists.
      return uri.getPath();
    }
    if (!"content".equals(uri.getScheme())) {
      return null;
    }
    String name = null;
    // A null projection asks for every column. A null cursor is skipped by try-with-resources and
    // leaves name null.
    try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
      if (cursor != null && cursor.moveToFirst()) {
        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        if (nameIndex >= 0) {
          name = cursor.getString(nameIndex);
        }
      }
    }
    // getName drops any folder part, so the copy stays in cacheDir.
    String fileName = name != null ? new File(name).getName() : "";
    // Without a usable name the copy is called attachment. A later pick with the same name
    // overwrites the earlier copy.
    File file = new File(context.getCacheDir(), fileName.isEmpty() ? "attachment" : fileName);
    try (InputStream in = context.getContentResolver().openInputStream(uri)) {
      if (in == null) {
        return null;
      }
      copy(in, file);
    } catch (IOException e) {
      return null;
    }
    return file.getPath();
  }

  private static void copy(InputStream in, File file) throws IOException {
    try (OutputStream out = new FileOutputStream(file)) {
      byte[] buffer = new byte[8192];
      int count;
      // read may fill less than the buffer, so only count bytes are written each time.
      while ((count = in.read(buffer)) != -1) {
        out.write(buffer, 0, count);
      }
    }
  }

}
