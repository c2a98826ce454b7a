/*
 * Stores the chosen language code in a private SharedPreferences file and reads it back, returning
 * "zh" when none has been saved.
 */
package galmevel.ishipinsdk.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class IShipinLanguageController {
	private static final String LANGUAGE_SHARE = "language_share";
	private static final String LANGUAGE_TYPE = "language_type";
	private SharedPreferences mLanguagePreferences;

	public IShipinLanguageController(Context context) {
		this.mLanguagePreferences = context.getSharedPreferences("language_share", Context.MODE_PRIVATE);
	}

	public String getLanguageType() {
		return this.mLanguagePreferences.getString("language_type", "zh");
	}

	public void saveLanguageType(String languageType) {
		// A null or empty code is ignored, so the stored value stays; commit writes synchronously.
		if (!TextUtils.isEmpty(languageType)) {
			SharedPreferences.Editor editor = this.mLanguagePreferences.edit();
			editor.putString("language_type", languageType);
			editor.commit();
		}
	}
}
