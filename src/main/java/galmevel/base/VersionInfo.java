/*
 * Holds one upgrade record and moves it between a JSON reply, the SharedPreferences file
 * galmevel_version_info, and the update message shown to the user. parseVersionInfo fills the
 * fields from JSON and splits updateMessage on '$' into languageList, which getMessageByLanguage
 * then indexes by language. saveVersionInfo2SharePreference and
 * obtainVersionInfoFromSharePreference store and restore the scalar fields. languageList,
 * videoRate and state are not stored, so a restored object answers getMessageByLanguage with its
 * single updateMessage.
 */
package galmevel.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo {

	public int id;
	public int appId;
	public String appVersion;
	public String description;
	public int isUpdate;
	public int isAds;
	public int isReview;
	public int videoRate;
	public String createTime;
	public String updateMessage;
	public String appOS;
	public String appSource;
	private int state;
	
	/**
	 * After parsing, indices 0 and 1 both hold the first '$' segment and later segments follow
	 * from index 2, so A$B$C gives [A, A, B, C]; it stays empty unless parsed or set.
	 */
	private ArrayList<String> languageList = new ArrayList<String>(3);

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("{").append("id=" + id).append(" ,appId=" + appId).append(" ,appVersion=" + appVersion)
			.append(" ,description=" + description).append(" ,isUpdate=" + isUpdate).append(" ,isAds=" + isAds)
			.append(" ,isReview=" + isReview).append(" ,videoRate=" + videoRate).append(" ,createTime=" + createTime)
			.append(" ,appOS=" + appOS).append(" ,appSource=" + appSource).append(" ,updateMessage=" + updateMessage).append("}");
		return builder.toString();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}

	public int getIsAds() {
		return isAds;
	}

	public void setIsAds(int isAds) {
		this.isAds = isAds;
	}

	public int getIsReview() {
		return isReview;
	}

	public void setIsReview(int isReview) {
		this.isReview = isReview;
	}

	public int getVideoRate() {
		return videoRate;
	}

	public void setVideoRate(int videoRate) {
		this.videoRate = videoRate;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getAppOS() {
		return appOS;
	}

	public void setAppOS(String appOS) {
		this.appOS = appOS;
	}

	public String getUpdateMessage() {
		return updateMessage;
	}

	public void setUpdateMessage(String updateMessage) {
		this.updateMessage = updateMessage;
	}
	
	public String getAppSource() {
		return appSource;
	}

	public void setAppSource(String appSource) {
		this.appSource = appSource;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
	
	public String getMessageByLanguage(String sl) {
		String message;
		// A null or empty language selects the default message.
		if (sl == null || TextUtils.isEmpty(sl)) {
			message = getUpdateMessage();
		} else {
			// A size of 2 or less means updateMessage had a single segment (A gives [A, A]), so
			// there is nothing to choose and the default message is returned.
			if (getUpdateMessage() == null || getmLanguageList().size() <= 2) {
				message = getUpdateMessage();
			} else {
				// Any tag containing zh, such as zh-CN, picks index 2, the second segment; every
				// other tag gets index 1, the first segment. For A$B$C, zh yields B and en yields
				// A.
				if (sl.contains("zh")) {
					message = getmLanguageList().get(2);
				} else {
					message = getmLanguageList().get(1);
				}
			}
		}
		return message;
	}

	public ArrayList<String> getmLanguageList() {
		return languageList;
	}

	public void setmLanguageList(ArrayList<String> mLanguageList) {
		this.languageList = mLanguageList;
	}

	/**
	 * Returns null only for a null input. Each key is read only when present and not JSON null, so
	 * absent keys leave Java defaults (0 or null); the reply's appOs key fills appOS. A
	 * JSONException, such as an id that can't be read as a number, stops at that field but still
	 * returns the partly filled object.
	 */
	public static VersionInfo parseVersionInfo(JSONObject objSrc) {
		VersionInfo info = null;
		if (objSrc != null) {
			info = new VersionInfo();
			try {
				if (!objSrc.isNull("id"))
					info.setId(objSrc.getInt("id"));
				if (!objSrc.isNull("appId"))
					info.setAppId(objSrc.getInt("appId"));
				if (!objSrc.isNull("appVersion"))
					info.setAppVersion(objSrc.getString("appVersion"));
				if (!objSrc.isNull("description"))
					info.setDescription(objSrc.getString("description"));
				if (!objSrc.isNull("isUpdate"))
					info.setIsUpdate(objSrc.getInt("isUpdate"));
				if (!objSrc.isNull("isAds"))
					info.setIsAds(objSrc.getInt("isAds"));
				if (!objSrc.isNull("isReview"))
					info.setIsReview(objSrc.getInt("isReview"));
				if (!objSrc.isNull("createTime"))
					info.setCreateTime(objSrc.getString("createTime"));
				if (!objSrc.isNull("appOs"))
					info.setAppOS(objSrc.getString("appOs"));
				if (!objSrc.isNull("appSource"))
					info.setAppSource(objSrc.getString("appSource"));
				if (!objSrc.isNull("updateMessage")) {
					String updateMessage = objSrc.getString("updateMessage");
					// The regex escapes '$' to split on the literal character. split drops
					// trailing empty segments, so a message made only of '$' gives an empty array
					// and the else branch keeps the raw text.
					String[] language = updateMessage.split("\\$");
					if (language != null && language.length > 0) {
						// updateMessage keeps only the first segment, which is also the fallback
						// in getMessageByLanguage.
						info.setUpdateMessage(language[0]);
						info.getmLanguageList().add(language[0]);
						for(String tmp : language) {
							info.getmLanguageList().add(tmp);
						}
					} else {
						info.setUpdateMessage(updateMessage);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * Writes synchronously with commit and ignores its result; info must not be null. Each key
	 * matches the one obtainVersionInfoFromSharePreference reads back.
	 */
	public static void saveVersionInfo2SharePreference(Context context,
			VersionInfo info) {
		SharedPreferences prefs = context.getSharedPreferences(
				"galmevel_version_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor shareEdit = prefs.edit();
		shareEdit.putInt("id", info.getId());
		shareEdit.putInt("appId", info.getAppId());
		shareEdit.putString("appVersion", info.getAppVersion());
		shareEdit.putString("description", info.getDescription());
		shareEdit.putInt("isUpdate", info.getIsUpdate());
		shareEdit.putInt("isAds", info.getIsAds());
		shareEdit.putInt("isReview", info.getIsReview());
		shareEdit.putString("createTime", info.getCreateTime());
		shareEdit.putString("updateMessage", info.getUpdateMessage());
		shareEdit.putString("appOs", info.getAppOS());
		shareEdit.putString("appSource", info.getAppSource());
		shareEdit.commit();
	}

	/**
	 * Always returns a new object, even if nothing was saved: missing ints become 0 and missing
	 * strings become empty, and languageList stays empty.
	 */
	public static VersionInfo obtainVersionInfoFromSharePreference(
			Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"galmevel_version_info", Context.MODE_PRIVATE);
		VersionInfo info = new VersionInfo();
		info.setId(prefs.getInt("id", 0));
		info.setAppId(prefs.getInt("appId", 0));
		info.setIsUpdate(prefs.getInt("isUpdate", 0));
		info.setIsAds(prefs.getInt("isAds", 0));
		info.setIsReview(prefs.getInt("isReview", 0));
		info.setAppVersion(prefs.getString("appVersion", ""));
		info.setDescription(prefs.getString("description", ""));
		info.setCreateTime(prefs.getString("createTime", ""));
		info.setUpdateMessage(prefs.getString("updateMessage", ""));
		info.setAppOS(prefs.getString("appOs", ""));
		info.setAppSource(prefs.getString("appSource", ""));
		return info;
	}

}
