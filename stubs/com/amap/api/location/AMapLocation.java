package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's located fix (the AMap SDK is not served here): a platform Location with the
 * address parts the platform's geocoder found for it (province, city), and an error state. The
 * city code is the city's telephone area code, which the platform's geocoder does not give: the
 * stand-in knows those of Liaoning's cities, and answers null for any other.
 */
public class AMapLocation extends Location {

	private static final String[][] AREA_CODES = { { "沈阳", "024" }, { "大连", "0411" }, { "鞍山", "0412" },
			{ "抚顺", "0413" }, { "本溪", "0414" }, { "丹东", "0415" }, { "锦州", "0416" }, { "营口", "0417" },
			{ "阜新", "0418" }, { "辽阳", "0419" }, { "铁岭", "0410" }, { "朝阳", "0421" }, { "盘锦", "0427" },
			{ "葫芦岛", "0429" } };

	private final AMapException exception;
	private String province;
	private String city;

	/** A fix from the platform. */
	public AMapLocation(Location fix, String province, String city) {
		super(fix);
		this.exception = new AMapException(AMapException.NO_ERROR, "success");
		this.province = province;
		this.city = city;
	}

	/** A failed attempt. */
	public AMapLocation(String provider, int errorCode, String errorMessage) {
		super(provider);
		this.exception = new AMapException(errorCode, errorMessage);
	}

	public AMapException getAMapException() {
		return exception;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		if (city != null) {
			for (String[] area : AREA_CODES) {
				if (city.startsWith(area[0])) {
					return area[1];
				}
			}
		}
		return null;
	}
}
