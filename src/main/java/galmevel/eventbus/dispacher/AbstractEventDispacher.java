/*
 * Base for the dispatcher singletons: each subclass takes the default greenrobot EventBus when
 * constructed and sends events through postEvent, which accepts only GalmevelEvent subtypes.
 */
package galmevel.eventbus.dispacher;

import de.greenrobot.event.EventBus;

import galmevel.eventbus.event.GalmevelEvent;

public abstract class AbstractEventDispacher {
	protected EventBus eventBus;
	String tag = AbstractEventDispacher.class.getSimpleName();

	public AbstractEventDispacher() {
		eventBus = EventBus.getDefault();
	}

	/********
	 * 封装事件的发送操作
	 * 
	 * @param event
	 * @param <E>
	 */
	public <E extends GalmevelEvent> void postEvent(E event) {
		eventBus.post(event);
	}

}
