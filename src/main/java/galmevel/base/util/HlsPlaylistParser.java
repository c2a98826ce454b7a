/*
 * Reads a variant HLS playlist from an HTTP response and attaches its stream URIs, keyed by
 * bandwidth, to the given channel. Each EXT-X-STREAM-INF tag sets the current bandwidth, and the
 * next non-tag line is stored under it, made absolute against the resource URL when it has no
 * scheme. The collected map goes to a BandWidth, which is sorted and set on the channel.
 */
package galmevel.base.util;

import android.support.v4.util.LongSparseArray;

import galmevel.base.BandWidth;
import galmevel.base.NewChannel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;

public class HlsPlaylistParser {

	private static final String TAG = HlsPlaylistParser.class.getSimpleName();

	/**
	 * 对返回的seg.m3u8数据进行分析
	 * 
	 * @param entity
	 *            seg.m3u8的entity，包含多码率的视频片断
	 * @param mChannel
	 *            需要下载视频片段的频道
	 * @param mResUrl
	 *            视频资源的url
	 * @return 将获取的播放列表解析，保存到mChannel的视频流链接里，然后返回这个mChannel
	 */
	public static NewChannel parseHlsPlaylist(HttpEntity entity,
			NewChannel mChannel, String mResUrl) {

		// Maps bandwidth to stream URI; a later URI with the same bandwidth replaces the earlier
		// one.
		LongSparseArray<String> mBandWidths = new LongSparseArray<String>();

		// URIs that appear before any EXT-X-STREAM-INF tag are stored under 0.
		long index = 0;

		try {
			InputStream is = entity.getContent();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader reader = new BufferedReader(isr);

			String line = null;
			while ((line = reader.readLine()) != null) {
				// 空行不含任何信息，跳过
				if (line.length() == 0) {
					continue;
				}
				if (line.charAt(0) == '#') {
					// 如果是#EXT-X-MEDIA-SEQUENCE说明已经进入视频帧序列的描述分支，就结束了
					if (line.contains("EXT-X-MEDIA-SEQUENCE")) {
						break;
					}
					if (line.contains("EXT-X-STREAM-INF")) {
						String regex = "BANDWIDTH=\\d*";
						Pattern pattern = Pattern.compile(regex);
						Matcher matcher = pattern.matcher(line);
						if (matcher.find()) {
							line = matcher.group();

						}
						// If the tag has no BANDWIDTH digits, Long.valueOf throws
						// NumberFormatException, which is caught below, and the channel is
						// returned with no bandwidth set.
						index = Long
								.valueOf(line.replace("BANDWIDTH=", ""));
					}
				} else {
					// Example: with resource URL a/live/index.m3u8, the line hi.m3u8 becomes
					// a/live/hi.m3u8; if the URL has no slash, lastIndexOf gives -1 and the line
					// is kept as is.
					mBandWidths.append(index,
							line.matches("[A-Za-z][A-Za-z0-9+.-]*://.*") ? line
									: mResUrl.substring(0, mResUrl.lastIndexOf("/") + 1)
									+ line);
				}
			}

			/* 在视频url存在的情况下获取带宽 进行排序 */
			if (mBandWidths.size() > 0) {
				BandWidth bandwidth = new BandWidth();
				bandwidth.setBandWidths(mBandWidths);
				bandwidth.sortBandWidth();
				mChannel.setBandWidth(bandwidth);
			}

			reader.close();
			isr.close();
			is.close();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mChannel;
	}
}
