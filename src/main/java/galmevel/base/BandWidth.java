/*
 * Splits a map of stream URLs, keyed by bandwidth, into three tiers and keeps the
 * highest-bandwidth URL in each. The SD tier covers keys up to 500000, the HD tier keys above that
 * up to 800000, and the UD tier keys above 800000. setBandWidths or getBandWidths supplies the
 * map, sortBandWidth fills the tier fields, and the getters read the results.
 */
package galmevel.base;

import android.support.v4.util.LongSparseArray;

public class BandWidth {

	public static final long SD_VIDEO = 500000;
	public static final long HD_VIDEO = 800000;
	public static final long DEFAULT_CODE_RATE = 800000;
	
	
	private String sdVideoUrl;
	private long sdBandWidth = 0;
	private String hdVideoUrl;
	private long hdBandWidth = 0;
	private String udVideoUrl;
	private long udBandWidth = 0;

	/**
	 * LongSparseArray keeps its keys in ascending order, which sortBandWidth depends on.
	 */
	private LongSparseArray<String> mBandWidths = new LongSparseArray<String>();

	public void setSDVideoInfo(long bandWidth, String videoUrl) {
		this.sdVideoUrl = videoUrl;
		this.sdBandWidth = bandWidth;
	}

	public void setHDVideoInfo(long bandWidth, String videoUrl) {
		this.hdVideoUrl = videoUrl;
		this.hdBandWidth = bandWidth;
	}
	
	public void setUDVideoInfo(long bandWidth, String videoUrl) {
		this.udVideoUrl = videoUrl;
		this.udBandWidth = bandWidth;
	}

	public String getSdVideoUrl() {
		return sdVideoUrl;
	}

	public long getSdBandWidth() {
		return sdBandWidth;
	}

	public String getHdVideoUrl() {
		return hdVideoUrl;
	}

	public long getHdBandWidth() {
		return hdBandWidth;
	}
	
	public String getUdVideoUrl() {
		return udVideoUrl;
	}

	public long getUdBandWidth() {
		return udBandWidth;
	}
	public LongSparseArray<String> getBandWidths() {
		return mBandWidths;
	}

	public void setBandWidths(LongSparseArray<String> bandWidths) {
		this.mBandWidths = bandWidths;
	}

	/**
	 * Because keys are visited in ascending order and each test uses <=, the last key in a tier
	 * wins. Keys 400000, 500000, 700000 and 1200000 give SD 500000, HD 700000 and UD 1200000. The
	 * tier fields are never reset, so an entry set earlier with a larger bandwidth survives a
	 * later call.
	 */
	public void sortBandWidth() {
		for (int i = 0; i < mBandWidths.size(); i++) {
			if (mBandWidths.keyAt(i) <= SD_VIDEO) {
				if (sdBandWidth <= mBandWidths.keyAt(i)) {
					setSDVideoInfo(mBandWidths.keyAt(i), mBandWidths.valueAt(i));
				}
			} else if (SD_VIDEO < mBandWidths.keyAt(i)
					&& HD_VIDEO >= mBandWidths.keyAt(i)) {
				if (hdBandWidth <= mBandWidths.keyAt(i)) {
					setHDVideoInfo(mBandWidths.keyAt(i), mBandWidths.valueAt(i));
				}
			}else if (HD_VIDEO < mBandWidths.keyAt(i) && udBandWidth <= mBandWidths.keyAt(i)) {
				setUDVideoInfo(mBandWidths.keyAt(i), mBandWidths.valueAt(i));
			}
		}
	}

	@Override
	public String toString() {
		return "BandWidth [sdVideoUrl=" + sdVideoUrl + ", sdBandWidth="
				+ sdBandWidth + ", hdVideoUrl=" + hdVideoUrl + ", hdBandWidth="
				+ hdBandWidth + ", udVideoUrl=" + udVideoUrl + ", udBandWidth="
				+ udBandWidth + ", mBandWidths=" + mBandWidths + "]";
	}

	public enum VideoDefinition {
		ORIGINAL_DEFINITION(),
		STANDARD_DEFINITION(),
		HIGH_DEFINATION(),
		SUPER_DEFINATION();

		private VideoDefinition() {
		}
	}
}
