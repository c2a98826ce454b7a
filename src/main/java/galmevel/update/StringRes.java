/*
 * Maps a small number to a string resource name and resolves it at run time from the calling app's
 * own resources. Update dialogs therefore take their texts from the hosting app, and a missing
 * entry or resource gives an empty string instead of an exception.
 */
package galmevel.update;

import android.content.Context;

/**
 * The texts of the update dialogs, by number; each is a string resource looked up by name.
 */
final class StringRes {

	/**
	 * The position in this array is the number callers pass. Entries 0 and 5 are null, so
	 * getString returns "" for them.
	 */
	private static final String[] NAMES = {
			null,
			"galmevel_update_title",
			"galmevel_update_now",
			"galmevel_update_later",
			"galmevel_update_exit",
			null,
			"galmevel_confirm",
			"galmevel_update_latest",
			"galmevel_update_failed",
			"galmevel_update_downloading" };

	/** The text with that number, or "" for a number without one. */
	static String getString(int index, Context context) {
		if (index < 0 || index >= NAMES.length || NAMES[index] == null) {
			return "";
		}
		// getIdentifier searches by name in the context's package and returns 0 when the app
		// defines no such string.
		int id = context.getResources().getIdentifier(NAMES[index], "string",
				context.getPackageName());
		// An id of 0 becomes "" rather than a failed getString call.
		return id == 0 ? "" : context.getString(id);
	}
}
