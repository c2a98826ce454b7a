package galmevel.eventbus.receiver;

import a.a.a.c;

import android.content.Context;

/**
 * Base for the event receivers. It keeps the application context so that a receiver never holds on
 * to an activity.
 */
public abstract class AbstractEventReceiver {

	protected c eventBus = c.a();
	protected Context appContext;
	
	public AbstractEventReceiver (Context context){
		// Stores the application context, not the caller's context, so the singletons never keep
		// an activity alive.
		appContext = context.getApplicationContext();
	}
	
	public void register (){
		if(!eventBus.b(this)){
			eventBus.a(this);
		}
	}
	
	public void unregister(){
		if(eventBus.b(this)){
			eventBus.c(this);
		}
	}
	
}
