/*
 * Checks the app's uncaught-exception handler end to end. An exception thrown on a new thread must
 * leave exactly one crash log on mounted external storage, holding the version and both exception
 * messages. It must also report the log text and a kill of the app package to AnalyticsAgent.
 */
package com.neusoft.iln.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.analytics.agent.AnalyticsAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.neusoft.iln.AppRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

@RunWith(AppRunner.class)
public class CrashHandlerTest {

	/** Lets the handler run to its end; the process it would end is the test's own. */
	private static class NoExit extends SecurityManager {
		@Override
		public void checkPermission(Permission permission) {
		}

		@Override
		public void checkExit(int status) {
			// The handler's System.exit becomes a SecurityException instead of ending the test
			// JVM; every other permission check passes.
			throw new SecurityException("exit " + status);
		}
	}

	@Test
	public void anUncaughtExceptionWritesTheCrashLogAndReportsIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Gives the storage root block counts, so a free-space query there gets non-zero answers.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 5000, 5000);
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("boom", new ArithmeticException("cause"));
			}
		});
		// Installed only around the worker's run and removed in finally, so the rest of the run is
		// unaffected.
		System.setSecurityManager(new NoExit());
		try {
			worker.start();
			worker.join(10000);
		} finally {
			System.setSecurityManager(null);
		}
		File[] logs = new File(Environment.getExternalStorageDirectory(), "iLiaoNing/log/error").listFiles();
		assertEquals(1, logs.length);
		// The name is crash-, then a four-digit field, five two-digit fields and a number, joined
		// by hyphens.
		assertTrue(logs[0].getName().matches("crash-\\d{4}(-\\d\\d){5}-\\d+\\.log"));
		String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(log.contains("versionName=1.0"));
		assertTrue(log.contains("java.lang.IllegalStateException: boom"));
		assertTrue(log.contains("java.lang.ArithmeticException: cause"));
		assertTrue(AnalyticsAgent.getRecords().contains("error:" + log));
		assertTrue(AnalyticsAgent.getRecords().contains("kill:com.neusoft.iln"));
	}
}
