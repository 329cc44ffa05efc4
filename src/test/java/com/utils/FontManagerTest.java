package com.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.widget.Button;
import android.widget.TextView;

import com.Dordalor.BooksView;
import com.azazqureshi.rennovo.R;
import com.rennovo.SendAppToFriend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Screens open their fonts from the app's assets and set them on their text. */
@RunWith(RobolectricTestRunner.class)
public class FontManagerTest {

	@Test
	public void booksTitleGetsTheSharedAssetFont() {
		BooksView books = Robolectric.buildActivity(BooksView.class).setup().get();
		assertNotNull(FontManager.typeface);
		assertSame(FontManager.typeface, ((TextView) books.findViewById(R.id.lblBooks)).getTypeface());
	}

	@Test
	public void shareScreenOpensItsDosisFont() {
		SendAppToFriend share = Robolectric.buildActivity(SendAppToFriend.class).setup().get();
		Button button = share.findViewById(R.id.btnShareApp);
		assertNotNull(button.getTypeface());
		assertNotSame(new Button(share).getTypeface(), button.getTypeface());
	}
}
