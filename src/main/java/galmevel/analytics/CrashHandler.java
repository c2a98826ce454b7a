/*
 * Handles uncaught exceptions: it records a one-line crash report through the tracker, calls
 * trackAppExit and destroy, then passes the exception to the handler it replaced.
 */
package galmevel.analytics;

final class CrashHandler implements Thread.UncaughtExceptionHandler{
	private RealAnalyticsTracker core;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private StackTraceFormatter formatter;
	
	public CrashHandler(final RealAnalyticsTracker core, final Thread.UncaughtExceptionHandler defaultHandler) {
		this.core = core;
		this.defaultHandler = defaultHandler;
		this.formatter = new StackTraceFormatter();
	}
	
	@Override
	public final void uncaughtException(final Thread thread, final Throwable throwable) {
	    String crash_info = "UncaughtException";
	    if(this.formatter != null) {
		      String thread_name = null;
		      if (thread != null){
		    	  thread_name = thread.getName();
		      } 
		      // Example: for a thread named main the text is the root cause's class and frames
		      // followed by " {main}". With no thread, the braces are left off.
		      crash_info = StackTraceFormatter.format(thread_name, throwable);
		}
	    core.trackCrash(crash_info);
	    core.trackAppExit();
	    core.destroy();
	    // With no previous handler, the exception goes no further.
	    if (this.defaultHandler != null) {
	      this.defaultHandler.uncaughtException(thread, throwable);
	    }
	}	
}
