/*
 * Lists scanned access points and animates a progress bar on the row being connected.
 * setConnectingPosition marks a row and triggers a redraw. When getView draws that row while
 * connecting, it shows the bar and starts a Timer. The timer's ProgressTimerTask adds timerPeriod
 * to elapsed each tick and posts it through WifiProgressHandler, which copies it into progress and
 * redraws, so each redraw moves the bar. The bar stops when the item shows as connected, when
 * wifiController.messageReceived clears connecting, or when clearConnecting resets the position.
 */
package com.neusoft.iln.common;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.iln.R;
import com.neusoft.iln.biz.wifi.AccessPoint;
import com.neusoft.iln.biz.wifi.WifiConnectionManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * WiFi列表适配器类，正在连接的条目显示进度条
 * 
 */
public class WifiListAdapter extends BaseAdapter
{
	private Context context;

	private WifiConnectionManager wifiController;

	private LayoutInflater inflater;

	private ArrayList<AccessPoint> items = null;

	private Timer timer;

	private TimerTask timerTask;

	private AccessPoint currentItem;

	/**
	 * Handler() binds to the Looper of the constructing thread, so the adapter must be built on
	 * the UI thread for ticks to redraw there.
	 */
	Handler handler = new WifiProgressHandler(this);

	/**
	 * Milliseconds counted by the timer since it started. stopProgressTimer resets it to 0.
	 */
	int elapsed = 0;

	/**
	 * Latest elapsed value delivered to the UI thread, drawn as bar progress while below
	 * progressLimit.
	 */
	int progress = 0;

	private int fullProgress = 2000;

	/**
	 * (int)(2000 * 0.9) = 1800. With 10 per 10 ms tick, the bar reaches 1800 after about 1.8 s and
	 * waits there until the connection finishes and it is set to 2000.
	 */
	private int progressLimit = (int) (fullProgress * 0.9);

	/**
	 * Both the tick interval in ms and the amount elapsed grows per tick, so elapsed roughly
	 * follows wall-clock milliseconds.
	 */
	int timerPeriod = 10;

	/**
	 * Same what code that ProgressTimerTask sends and WifiProgressHandler matches.
	 */
	private final int progressMessage = 9525;

	/**
	 * -1 means no row is connecting. Compared with each position in getView.
	 */
	private int connectingPosition = -1;

	/**
	 * Set by setConnectingPosition. Cleared when messageReceived is seen in getView or by
	 * clearConnecting.
	 */
	private boolean connecting = false;

	public WifiListAdapter(Context c, WifiConnectionManager wifiController)
	{
		context = c;
		inflater = LayoutInflater.from(context);
		this.wifiController = wifiController;
		items = new ArrayList<AccessPoint>();
	}

	@Override
	public int getCount()
	{
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position)
	{
		// An empty or null list, a negative position or a position past the end returns null.
		return items != null && items.size() > 0
				&& (position >= 0) && position < getCount() ? items
				.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		WifiViewHolder holder;
		final int i = position;
		if (view == null)
		{
			holder = new WifiViewHolder(this);

			view = inflater.inflate(R.layout.wifi_item, null);

			holder.nameText = (TextView) view
					.findViewById(R.id.text_wifi_name);

			holder.signalIcon = (ImageView) view
					.findViewById(R.id.icon_wifi_signal);

			holder.descText = (TextView) view.findViewById(R.id.text_wifi_desc);

			holder.typeIcon = (ImageView) view
					.findViewById(R.id.icon_wifi_type);

			holder.lockIcon = (ImageView) view
					.findViewById(R.id.icon_wifi_lock);

			holder.progressBar = (ProgressBar) view
					.findViewById(R.id.wifi_progress_bar);

			view.setTag(holder);
		} else
		{
			holder = (WifiViewHolder) view.getTag();
		}

		if (items != null && items.size() > 0)
		{
			currentItem = items.get(position);

			// Once the connection manager reports a message, connecting is cleared, so the branch
			// below stops the timer and hides the bar on this redraw.
			if (wifiController.messageReceived)
			{
				connecting = false;
			}

			if (i != connectingPosition)
			{
				holder.progressBar.setVisibility(View.INVISIBLE);
			} else
			{
				// At 1800 or above, the bar keeps its last value and waits at 90 percent.
				if (progress < progressLimit)
				{
					holder.progressBar.setProgress(progress);
				}

				// The timer starts only while the bar is still hidden. Later redraws from each
				// tick find it visible and skip this branch, so they do not restart the timer and
				// reset elapsed to 0.
				if (holder.progressBar.getVisibility() == View.INVISIBLE
						&& connecting)
				{
					holder.progressBar.setVisibility(View.VISIBLE);
					startProgressTimer();
				} else if (!connecting)
				{
					stopProgressTimer();
					holder.progressBar.setProgress(fullProgress);
					holder.progressBar.setVisibility(View.INVISIBLE);
				}

			}

			// Text set here can be replaced below by setWifiDescription for known SSIDs. A
			// preferred open CMCC entry, meaning security other than "EAP", shows the percentage
			// instead of the display name.
			if (currentItem.isPreferred())
			{
				holder.nameText.setText(currentItem.getSsid());
				holder.descText.setText(currentItem.getDisplayName());
				if (currentItem.getSsid().equals("CMCC")
						&& !currentItem.getSecurity().equals("EAP"))
				{
					holder.descText.setText(currentItem.getFrequency() + "%");
					holder.descText.setTextColor(context.getResources()
							.getColor(R.color.wifi_desc_gray));
				}
			} else
			{
				holder.nameText.setText(currentItem.getSsid());
				// getFrequency is treated as a 0 to 100 signal percentage, so 75 shows as "75%".
				holder.descText.setText(currentItem.getFrequency() + "%");
				holder.descText.setTextColor(context.getResources().getColor(
						R.color.wifi_desc_gray));
			}

			// Order matters: setSignalIcons sets the description colour, setWifiDescription may
			// then replace the text and signal image, and the state block below overrides name,
			// colour and visibility last.
			setSignalIcons(currentItem, holder.signalIcon, holder.descText,
					holder.lockIcon);

			setStatusIcon(currentItem.getSsid(), currentItem.getCategory(),
					holder.typeIcon);

			setWifiDescription(currentItem, holder.signalIcon, holder.descText);

			// A connected item takes priority over the connecting position and stops any running
			// timer, even when this row was the one being connected.
			if (currentItem.isConnected())
			{
				stopProgressTimer();
				holder.progressBar.setProgress(fullProgress);
				holder.progressBar.setVisibility(View.INVISIBLE);

				holder.nameText.setText("已连接" + currentItem.getSsid());
				holder.nameText.setTextColor(context.getResources().getColor(
						R.color.wifi_desc_green));
				holder.descText.setVisibility(View.GONE);
				holder.typeIcon.setVisibility(View.GONE);
				holder.lockIcon.setVisibility(View.GONE);

			} else if (connectingPosition == position)
			{
				holder.nameText.setText("正在连接" + currentItem.getSsid());
				holder.nameText
						.setTextColor(context.getResources().getColor(
								R.color.wifi_currently_connected_black));
				holder.descText.setVisibility(View.GONE);
				holder.typeIcon.setVisibility(View.GONE);
				holder.lockIcon.setVisibility(View.GONE);
			} else
			{
				holder.nameText.setText(currentItem.getSsid());
				holder.nameText
						.setTextColor(context.getResources().getColor(
								R.color.wifi_currently_connected_black));
				// Visibility is restored here because a recycled row may have hidden these views
				// while in another state.
				holder.descText.setVisibility(View.VISIBLE);
				holder.typeIcon.setVisibility(View.VISIBLE);
				holder.lockIcon.setVisibility(View.VISIBLE);

			}

		}

		return view;
	}

	/**
	 * preferredPicture receives the signal icon, so for preferred City-Net or EAP networks the
	 * image set by setSignalIcons is replaced. SSIDs that match none of the names keep the text
	 * already set.
	 */
	private void setWifiDescription(AccessPoint item,
			ImageView preferredPicture, TextView wifiDesc)
	{
		String itemName = item.getSsid();
		if (item.isPreferred())
		{
			if (itemName.matches("^City-Net.*"))
			{
				preferredPicture.setImageResource(R.drawable.wifi_icon_logo);
			} else
			{
				if (item.getSecurity().equals("EAP"))
				{
					preferredPicture.setImageResource(R.drawable.wifi_pic);
				}
			}
		}

		// String.matches must match the whole SSID, so "CMCC" matches only that exact name. The
		// EAP case is tested first, so it wins over the plain CMCC text.
		if (itemName.matches("CMCC") && item.getSecurity().equals("EAP"))
		{
			wifiDesc.setText("流量以一当十，无感知WiFi上网");
		} else if (itemName.matches("ChinaUnicom"))
		{
			wifiDesc.setText("中国联通WLAN");
		} else if (itemName.matches("ChinaNet"))
		{
			wifiDesc.setText("中国电信WLAN");
		} else if (itemName.matches("CMCC"))
		{
			wifiDesc.setText("中国移动WLAN");
		} else if (itemName.matches("^City-Net.*"))
		{
			wifiDesc.setText("本地生活，无线精彩");
		}

	}

	/**
	 * Sorts the 0 to 100 value into ranges (80,100], (60,80], (40,60], [20,40] and [0,20]. Exactly
	 * 20 falls into [20,40] because that branch is tested first, and 85 gives strength image 02
	 * with lock image 03. Connected items get the selected lock image and green text, other items
	 * the normal image and gray text. A value outside 0 to 100 changes nothing, leaving a recycled
	 * row's old icons.
	 */
	private void setSignalIcons(AccessPoint item, ImageView icon,
			TextView descText, ImageView lock)
	{
		int f = item.getFrequency();
		if (f <= 100 && f > 80)
		{
			icon.setImageResource(R.drawable.wifi_signalstrength02_normal);
			if (item.isConnected())
			{
				lock.setImageResource(R.drawable.wifi_lock03_selected);
				descText
						.setTextColor(context.getResources().getColor(
								R.color.wifi_desc_green));
			} else
			{
				lock.setImageResource(R.drawable.wifi_lock03_normal);
				descText.setTextColor(context.getResources().getColor(
						R.color.wifi_desc_gray));
			}
		} else if (f <= 80 && f > 60)
		{
			icon.setImageResource(R.drawable.wifi_signalstrength03_normal);
			if (item.isConnected())
			{
				lock.setImageResource(R.drawable.wifi_lock02_selected);
				descText
						.setTextColor(context.getResources().getColor(
								R.color.wifi_desc_green));
			} else
			{
				lock.setImageResource(R.drawable.wifi_lock02_normal);
				descText.setTextColor(context.getResources().getColor(
						R.color.wifi_desc_gray));
			}
		} else if (f <= 60 && f > 40)
		{
			icon.setImageResource(R.drawable.wifi_signalstrength04_normal);
			if (item.isConnected())
			{
				lock.setImageResource(R.drawable.wifi_lock01_selected);
				descText
						.setTextColor(context.getResources().getColor(
								R.color.wifi_desc_green));
			} else
			{
				lock.setImageResource(R.drawable.wifi_lock01_normal);
				descText.setTextColor(context.getResources().getColor(
						R.color.wifi_desc_gray));
			}
		} else if (f <= 40 && f >= 20)
		{
			// The two lowest ranges share one strength image and differ only in the lock image.
			icon.setImageResource(R.drawable.wifi_signalstrength05_normal);
			if (item.isConnected())
			{
				lock.setImageResource(R.drawable.wifi_lock01_bad_selected);
				descText
						.setTextColor(context.getResources().getColor(
								R.color.wifi_desc_green));
			} else
			{
				lock.setImageResource(R.drawable.wifi_lock01_bad_normal);
				descText.setTextColor(context.getResources().getColor(
						R.color.wifi_desc_gray));
			}
		} else if (f <= 20 && f >= 0)
		{
			icon.setImageResource(R.drawable.wifi_signalstrength05_normal);
			if (item.isConnected())
			{
				lock.setImageResource(R.drawable.wifi_lock01_very_bad_selected);
				descText
						.setTextColor(context.getResources().getColor(
								R.color.wifi_desc_green));
			} else
			{
				lock.setImageResource(R.drawable.wifi_lock01_very_bad_normal);
				descText.setTextColor(context.getResources().getColor(
						R.color.wifi_desc_gray));
			}
		}
	}

	public void setItems(ArrayList<AccessPoint> items)
	{
		this.items = items;
	}

	public void startProgressTimer()
	{
		// Any running timer is cancelled first so only one ticks at a time. Delay 0 runs the first
		// tick at once, then one every timerPeriod ms on the Timer's own thread.
		stopProgressTimer();
		timer = new Timer();
		timerTask = new ProgressTimerTask(this);
		timer.schedule(timerTask, 0, timerPeriod);
	}

	/**
	 * A cancelled Timer cannot be scheduled again, which is why startProgressTimer creates a new
	 * one. elapsed and progress are reset only when a timer existed.
	 */
	private void stopProgressTimer()
	{
		if (timer != null)
		{
			timer.cancel();
			timer.purge();
			elapsed = 0;
			progress = 0;
		}

		if (timerTask != null)
		{
			timerTask.cancel();
		}

	}

	public void setConnectingPosition(int position)
	{
		// Passing the current position again does nothing, so connecting is not set again for a
		// row already marked.
		if (connectingPosition != position)
		{
			this.connectingPosition = position;
			connecting = true;
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Goes back to having no connecting row, stops the timer and redraws so the bar is hidden.
	 */
	public void clearConnecting(int position)
	{
		connectingPosition = -1;
		connecting = false;
		stopProgressTimer();
		this.notifyDataSetChanged();
	}

	/**
	 * Maps categories 1 to 5 to a type image, and category 3 also sets the view to GONE. Any other
	 * category leaves the previous image in place.
	 */
	public void setStatusIcon(String ssid, int category, ImageView lock)
	{
		switch (category)
		{
		case 1:

			lock.setImageResource(R.drawable.wifi_status_open);
			break;

		case 2:
			lock.setImageResource(R.drawable.wifi_status_encry);

			break;

		case 3:
			if (ssid.matches("^City-Net.*"))
			{
				lock.setImageResource(R.drawable.wifi_status_wpa);
				lock.setVisibility(View.GONE);

			} else
			{
				lock.setImageResource(R.drawable.wifi_status_wpa);
				lock.setVisibility(View.GONE);

			}
			break;

		case 4:

			lock.setImageResource(R.drawable.wifi_status_wep);
			break;

		case 5:
			lock.setImageResource(R.drawable.wifi_status_wpa);

			break;

		default:
			break;

		}

	}
}
