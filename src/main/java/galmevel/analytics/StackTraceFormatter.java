/*
 * Flattens a throwable into one line: the innermost cause's simple class name, each of its stack
 * frames, and an optional thread name in braces.
 */
package galmevel.analytics;

final class StackTraceFormatter {
	public static String format(final String paramString, final Throwable paramThrowable) {
		Throwable localThrowable = rootCause(paramThrowable);
		StackTraceElement[] arrayOfStackTraceElement = rootCause(paramThrowable).getStackTrace();
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append(localThrowable.getClass().getSimpleName());
		for (StackTraceElement element : arrayOfStackTraceElement) {
			if (element != null) {
				// Each frame adds text like " at com.x.Foo.bar(Foo.java:42)". A missing file name
				// prints as null, and native frames show a negative line.
				localStringBuilder.append(String.format(" at %s.%s(%s:%s)", new Object[]{element.getClassName(), element.getMethodName(), element.getFileName(), Integer.valueOf(element.getLineNumber())}));
			}
		}
		if (paramString != null) {
			localStringBuilder.append(String.format(" {%s}", new Object[]{paramString}));
		}
		return localStringBuilder.toString();
	}
	
	/**
	 * Follows getCause until it returns null; a throwable with no cause is returned as it is.
	 */
	private static Throwable rootCause(final Throwable paramThrowable) {
		Object localObject = paramThrowable;
		while (((Throwable) localObject).getCause() != null) {
			localObject = ((Throwable) localObject).getCause();
		}
		return (Throwable) localObject;
	}
}
