/*
 * Checks the message warning screen: each of its four switches, clicked in turn, raises a toast
 * with the switch's number and its new checked state, and a second click on a switch reports it
 * off again.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class MessageWarnActTest {

	@Test
	public void eachSwitchReportsItsNumberAndNewState() {
		MessageWarnAct warn = Robolectric.buildActivity(MessageWarnAct.class,
				new Intent().setClassName(App.getInstance(), MessageWarnAct.class.getName())).setup().get();
		// The position in this array gives the expected number: index 0 is reported as 1, index 3
		// as 4.
		int[] switches = { R.id.fristswitch, R.id.secondswitch, R.id.thirdswitch, R.id.fourthswitch };
		for (int i = 0; i < switches.length; i++) {
			warn.findViewById(switches[i]).performClick();
			// The toast is the number, two spaces, then the boolean, e.g. "1  true".
			assertEquals((i + 1) + "  true", ShadowToast.getTextOfLatestToast());
		}
		// Switch 2 was turned on above, so this click turns it off.
		warn.findViewById(R.id.secondswitch).performClick();
		assertEquals("2  false", ShadowToast.getTextOfLatestToast());
	}
}
