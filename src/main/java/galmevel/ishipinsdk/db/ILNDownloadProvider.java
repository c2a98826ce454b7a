/*
 * Exposes a content provider whose query, insert, update, delete and type lookups each pass their
 * arguments unchanged to one a_2 instance and return its result. That instance is built in
 * onCreate from the provider's context and a fixed name string, so every other call relies on
 * onCreate having run first.
 */
package galmevel.ishipinsdk.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import galmevel.b.a.a_2;

public class ILNDownloadProvider extends ContentProvider {
	/**
	 * Assigned only in onCreate; the other overrides dereference it without a null check.
	 */
	private a_2 delegate;

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#delete(android.net.Uri, java.lang.String, java.lang.String[])
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return delegate.a(uri, selection, selectionArgs);
	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#getType(android.net.Uri)
	 */
	@Override
	public String getType(Uri uri) {
		return delegate.a(uri);
	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#insert(android.net.Uri, android.content.ContentValues)
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return delegate.a(uri, values);
	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#onCreate()
	 */
	@Override
	public boolean onCreate() {
		delegate = new a_2( getContext(), "galmevel.ishipinsdk.downloads" );
		// The boolean from a decides what onCreate reports to Android about whether the provider
		// started.
		return delegate.a();
	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#query(android.net.Uri, java.lang.String[], java.lang.String, java.lang.String[], java.lang.String)
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return delegate.a(uri, projection, selection, selectionArgs, sortOrder);
	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#update(android.net.Uri, android.content.ContentValues, java.lang.String, java.lang.String[])
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return delegate.a( uri, values, selection, selectionArgs );
	}
}
