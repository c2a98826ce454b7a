/*
 * Base for the event-bus receivers: it holds the default EventBus and the application context, and
 * guards register and unregister with isRegistered so that repeated calls do nothing.
 */
package galmevel.eventbus.receiver;

import de.greenrobot.event.EventBus;

import android.content.Context;

public abstract class AbstractEventReceiver {

	protected EventBus eventBus = EventBus.getDefault();
	protected Context appContext;
	
	public AbstractEventReceiver (Context context){
		appContext = context.getApplicationContext();
	}
	
	public void register (){
		if(!eventBus.isRegistered(this)){
			eventBus.register(this);
		}
	}
	
	public void unregister(){
		if(eventBus.isRegistered(this)){
			eventBus.unregister(this);
		}
	}
	
}
