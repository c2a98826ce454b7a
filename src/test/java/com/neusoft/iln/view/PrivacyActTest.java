/*
 * Builds PrivacyAct with a bare intent and checks its title, that its WebView loaded the privacy
 * page from the app's assets, and that the back button finishes it.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

@RunWith(AppRunner.class)
public class PrivacyActTest {

	@Test
	public void showsTheBundledPrivacyPageAndBackClosesIt() throws Exception {
		PrivacyAct privacy = Robolectric.buildActivity(PrivacyAct.class,
				new Intent().setClassName(App.getInstance(), PrivacyAct.class.getName())).setup().get();
		assertEquals("免责声明", ((TextView) privacy.findViewById(R.id.title_name)).getText().toString());
		WebView page = (WebView) privacy.findViewById(R.id.help_web_view);
		assertEquals("file:///android_asset/privacy.html", Shadows.shadowOf(page).getLastLoadedUrl());
		// Opening the asset throws if privacy.html is not bundled, so the test fails here rather
		// than passing on the URL string alone.
		privacy.getAssets().open("privacy.html").close();

		privacy.findViewById(R.id.back_to_main_view).performClick();
		assertTrue(privacy.isFinishing());
	}
}
