/*
 * Holds one event's id, its payload text, and whether it already sits in the database.
 */
package galmevel.analytics;

public final class AnalyticsEvent2 {
	String eventId;
	String eventInfo;
	boolean stored;
	
	@Override
	public final String toString()
	{
		return "{id: " + this.eventId + " info: " + this.eventInfo + " stored: " + this.stored + "}";
	}
}
