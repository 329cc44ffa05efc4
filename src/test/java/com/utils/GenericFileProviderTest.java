package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

/** The share code names two authorities (.provider, .fileprovider): each gives a content URI to the file. */
@RunWith(RobolectricTestRunner.class)
public class GenericFileProviderTest {

	@Test
	public void sharedFileOpensUnderBothAuthorities() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File file = new File(app.getExternalFilesDir(null), "share.txt");
		try (FileWriter w = new FileWriter(file)) {
			w.write("shared");
		}
		Robolectric.buildContentProvider(GenericFileProvider.class).create();
		Robolectric.buildContentProvider(FileProvider.class).create();
		for (String suffix : new String[] {".provider", ".fileprovider"}) {
			String authority = app.getPackageName() + suffix;
			Uri uri = FileProvider.getUriForFile(app, authority, file);
			assertEquals(authority, uri.getAuthority());
			try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
				assertTrue(c.moveToFirst());
				assertEquals("share.txt", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
				assertEquals(6L, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
			}
		}
	}
}
