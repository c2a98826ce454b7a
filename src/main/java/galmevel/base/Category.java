/*
 * Models one content category, or tab, that is read from a server JSON object and written back out
 * as JSON text for display or logging. parseCategory maps the JSON keys tabId, tabName, image and
 * so on onto fields with different names, and skips any key that is absent or null. toString
 * writes those fields under its own key names and appends the children as text. The Drawable image
 * and the children count are set only through setters, and the Drawable never appears in the JSON.
 */
package galmevel.base;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Category {

	public static final int TYPE_LIVE = 2;
	public static final int TYPE_VOD = 3;
	private int id;
	private String name;
	private String imageUrl;
	private Drawable image;
	private int childrenCount;
	private String tabDesc;
	private String timestamp;
	private int tabletType;
	private String type;
	private String api;
	private String contentPictrues;
	private ArrayList<Category> children;

	/**
	 * A key that is absent or JSON null leaves the field at its default, 0 or null. A present key
	 * of the wrong type makes getInt throw, and the whole result becomes null rather than a partly
	 * filled Category.
	 */
	public static Category parseCategory(JSONObject json) {
		Category category = new Category();
		try {
			if (!json.isNull("tabId"))
				category.setId(json.getInt("tabId"));
			if (!json.isNull("tabName"))
				category.setName(json.getString("tabName"));
			if (!json.isNull("tabDesc"))
				category.setTabDesc(json.getString("tabDesc"));
			if (!json.isNull("image"))
				category.setImage_url(json.getString("image"));
			if (!json.isNull("timestamp"))
				category.setTimestamp(json.getString("timestamp"));
			if (!json.isNull("tabletType"))
				category.setTabletType(json.getInt("tabletType"));
			if (!json.isNull("type"))
				category.setType(json.getString("type"));
			if (!json.isNull("api"))
				category.setApi(json.getString("api"));
			if (!json.isNull("contentPictrues"))
				category.setContentPictrues(json.getString("contentPictrues"));

		} catch (JSONException e) {
			e.printStackTrace();
			category = null;
		}
		return category;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			// The output keys differ from the input keys, for example id instead of tabId and
			// image_url instead of image, so toString output cannot be fed back into parseCategory
			// as is.
			json.put("id", id);
			json.put("name", name);
			json.put("image_url", imageUrl);
			json.put("children_count", childrenCount);
			json.put("tabDesc", tabDesc);
			json.put("timestamp", timestamp);
			json.put("tabletType", tabletType);
			json.put("type", type);
			json.put("api", api);
			json.put("contentPictrues", contentPictrues);

			// The children are put as one text value, each child's JSON placed one after another
			// inside " ,children={...}", not as a JSON array. A null list leaves out the key
			// entirely.
			StringBuilder builder = new StringBuilder();
			if (children != null) {
				builder.append(" ,children={");
				for (Category category : children) {
					builder.append(category.toString());
				}
				builder.append("}");
				json.put("children", builder);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage_url() {
		return imageUrl;
	}

	public void setImage_url(String image_url) {
		this.imageUrl = image_url;
	}

	public Drawable getImage() {
		return image;
	}

	public void setImage(Drawable image) {
		this.image = image;
	}

	public int getChildren_count() {
		return childrenCount;
	}

	public void setChildren_count(int children_count) {
		this.childrenCount = children_count;
	}

	public String getTabDesc() {
		return tabDesc;
	}

	public void setTabDesc(String tabDesc) {
		this.tabDesc = tabDesc;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public int getTabletType() {
		return tabletType;
	}

	public void setTabletType(int tabletType) {
		this.tabletType = tabletType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getApi() {
		return api;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public String getContentPictrues() {
		return contentPictrues;
	}

	public void setContentPictrues(String contentPictrues) {
		this.contentPictrues = contentPictrues;
	}

	public ArrayList<Category> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<Category> children) {
		this.children = children;
	}
}
