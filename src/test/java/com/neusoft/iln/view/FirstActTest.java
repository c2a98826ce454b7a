/*
 * Checks FirstAct's four-page picture pager: the dots follow the current page, and the last page
 * has the privacy checkbox, the privacy link and the go button. A fresh activity and pager are set
 * up before each test. lastPage() finds the last page by its visible privacy layout, since the
 * pager's child index need not match the page position.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

@RunWith(AppRunner.class)
public class FirstActTest {

	private FirstAct first;
	private ViewPager pager;

	@Before
	public void setUp() {
		first = Robolectric.buildActivity(FirstAct.class).setup().get();
		pager = (ViewPager) first.findViewById(R.id.first_pager);
	}

	@Test
	public void pagesThroughThePicturesWithTheDots() {
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		// Dot ids count from 1, so page index 2 selects dot3 and leaves dot1 unselected.
		assertEquals(R.drawable.nav_frg_dot_sel, background(R.id.dot3));
		assertEquals(R.drawable.nav_frg_dot_nor, background(R.id.dot1));
		pager.setCurrentItem(3);
		assertEquals(R.drawable.nav_frg_dot_sel, background(R.id.dot4));
		assertEquals(R.drawable.nav_frg_dot_nor, background(R.id.dot3));
	}

	@Test
	public void privacyBoxIsReportedAndItsLinkOpensThePrivacyPage() {
		pager.setCurrentItem(3);
		lastPage().findViewById(R.id.first_pager_privacy_chk).performClick();
		// Ticking the box records the first_to_main event with AnalyticsAgent.
		assertTrue(AnalyticsAgent.getRecords().contains("event:first_to_main"));

		lastPage().findViewById(R.id.first_pager_privacy_text).performClick();
		Intent privacy = Shadows.shadowOf(first).getNextStartedActivity();
		assertEquals(WebAct.class.getName(), privacy.getComponent().getClassName());
		// web_type_name 4 is the value the privacy link puts on the WebAct intent.
		assertEquals(4, privacy.getIntExtra("web_type_name", 0));
	}

	@Test
	public void goSavesTheWindowHeightAndOpensTheMainScreen() {
		pager.setCurrentItem(3);
		lastPage().findViewById(R.id.first_pager_go_text).performClick();
		// Go saves the window height under here_web_height; it must be positive.
		assertTrue(PrefUtil.getInt2(App.getInstance(), "here_web_height") > 0);
		Intent main = Shadows.shadowOf(first).getNextStartedActivity();
		assertEquals(MainAct.class.getName(), main.getComponent().getClassName());
	}

	/** The last page, the one that shows the privacy box and the go button. */
	private View lastPage() {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.findViewById(R.id.first_pager_privacy_layout).getVisibility() == View.VISIBLE) {
				return page;
			}
		}
		// Reached when no page shows the privacy layout, for example when the last page has not
		// been created.
		throw new AssertionError("no last page");
	}

	private int background(int dotId) {
		ImageView dot = (ImageView) first.findViewById(dotId);
		// getCreatedFromResId gives the drawable resource the dot's background came from, so
		// selected and unselected dots are told apart by resource id.
		return Shadows.shadowOf(dot.getBackground()).getCreatedFromResId();
	}
}
