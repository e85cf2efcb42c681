/*
 * A content provider whose only job is to store itself in a static field when the system calls
 * onCreate, so other code can reach its Context through Companion.getInstance(). insert, query and
 * getType return null and update and delete return 0 for any input, so it holds no data.
 */
package com.garvavia.ramadan;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class RamadanInitProvider extends ContentProvider {

  private static RamadanInitProvider instance;
  public static final Companion Companion = new Companion();

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public Cursor query(
      Uri uri,
      String[] projection,
      String selection,
      String[] selectionArgs,
      String sortOrder
  ) {
    return null;
  }

  @Override
  public boolean onCreate() {
    instance = this;
    return false;
  }

  @Override
  public int update(
      Uri uri,
      ContentValues values,
      String selection,
      String[] selectionArgs
  ) {
    return 0;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  public static final class Companion {

    private Companion() {
    }

    /**
     * AppDatabase.getInstance uses this to get the Context for building the database, so that call
     * also throws until onCreate has run.
     */
    public final RamadanInitProvider getInstance() {
      RamadanInitProvider provider = instance;
      if (provider == null) {
        // instance is set in onCreate(); fails like an uninitialized lateinit property
        Intrinsics.throwUninitializedPropertyAccessException("instance");
      }
      return provider;
    }

  }

}
