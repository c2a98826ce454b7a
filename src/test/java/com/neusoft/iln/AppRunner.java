/*
 * Hooks into Robolectric's per-test setup so every test method starts from Screens.freshApp.
 */
package com.neusoft.iln;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/** Robolectric's runner, with what the last test left in the process forgotten before each test (Screens.freshApp). */
public class AppRunner extends RobolectricTestRunner {

	public AppRunner(Class<?> test) throws InitializationError {
		super(test);
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		// super runs first, because it prepares the sandbox reached into below. freshApp is static
		// and takes no arguments, so it is invoked with a null target.
		super.beforeTest(sandbox, method, bootstrappedMethod);
		// in the sandbox, where the app's classes live
		sandbox.bootstrappedClass(Screens.class).getMethod("freshApp").invoke(null);
	}
}
