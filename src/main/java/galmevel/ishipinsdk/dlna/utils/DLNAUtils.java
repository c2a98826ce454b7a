/*
 * Lets the user pick a DLNA renderer and push a channel to it. The constructor registers this
 * object as the controller's device listener, and devices() stores whatever list the controller
 * reports. searchDevices() requests renderers, then posts a message to UiHanlder based on the list
 * held at that moment. The handler either shows a not-found toast or builds a dialog of friendly
 * names; a click selects the device at the same position and opens DLNAControlActivity. The
 * channel, device list and dialog are shared fields between these steps.
 */
package galmevel.ishipinsdk.dlna.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import galmevel.base.NewChannel;
import galmevel.base.util.ResIdRetriever;
import galmevel.ishipinsdk.dlna.DLNAControlActivity;
import galmevel.sdkcontroller.DLNAConroller;
import galmevel.sdkcontroller.listener.dlnalistener.OnGetDeviceListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.Device;

/**
 * 初始化dlna控制器，获得渲染设备列表，弹出设备列表选择对话框
 */
public class DLNAUtils implements OnGetDeviceListener{
	Context context;
	DLNAConroller controller;
	//设备列表
	List devices = null;
	//加载数据对话框
	private AlertDialog loadingDialog = null;
	//选择设备对话框
	AlertDialog dialog;
	//要推送的频道
	NewChannel channel;
	ResIdRetriever resIdRetriever;

	private UiHanlder uiHandler;

	public DLNAUtils(Context c) {
		this.context = c;
		// Handler() with no argument binds to the looper of the thread that builds this object, so
		// the toast and dialog are created on that thread.
		uiHandler = new UiHanlder(this);
		controller = DLNAConroller.init(context);
		controller.setGetDeviceListener(this);
		resIdRetriever = ResIdRetriever.getInstance(context);
	}

	/**
	 * The branch reads devices right after getRenderDevices() returns; if the list is null or
	 * empty, the not-found toast is shown. The channel is kept for the later click.
	 */
	public final void searchDevices(NewChannel channel) {
		this.channel = channel;   
		controller.getRenderDevices();
		if (devices != null && devices.size() > 0) {
			uiHandler.sendEmptyMessage(UiHanlder.MSG_CREATE_SELECT_DEVICE_DIALOG);
		} else {
			uiHandler.sendEmptyMessage(UiHanlder.MSG_SHOW_NOT_FOUND_DEVICE);
		}
	}
	/*
	 * 获得设备列表监听器的实现
	 */
	@Override
	public void devices(List devices) {
		this.devices = devices;
	}

	static class UiHanlder extends Handler {
		//弹出选择dlna设备列表
		public static final int MSG_CREATE_SELECT_DEVICE_DIALOG = 103;
		//提示未找到设备
		public static final int MSG_SHOW_NOT_FOUND_DEVICE = 104;
		private DLNAUtils utils;
		private WeakReference utilsRef;

		public UiHanlder(DLNAUtils utils) {
			utilsRef = new WeakReference(utils);
			this.utils = (DLNAUtils) utilsRef.get();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {		
			case MSG_SHOW_NOT_FOUND_DEVICE:
				if (utils.loadingDialog != null
						&& utils.loadingDialog.isShowing()) {
					utils.loadingDialog.dismiss();
				}
				Toast.makeText(
						utils.context,
						utils.context.getResources()
								.getString(
										utils.resIdRetriever
												.execute("string",
														"galmevel_not_found_device")),
						Toast.LENGTH_LONG).show();
				break;
			case MSG_CREATE_SELECT_DEVICE_DIALOG:
				if (utils.loadingDialog != null
						&& utils.loadingDialog.isShowing()) {
					utils.loadingDialog.dismiss();
				}
				// Names keep the order of utils.devices, so for devices [A, B] a click at position
				// 1 selects B through devices.get(1).
				List data = new ArrayList();					
				for (Device item : (List<Device>) utils.devices) {
					String s = item.getFriendlyName();
					data.add(s);
					Log.i("===============Devices===============", s);
				}
				ListView listView = new ListView(utils.context);
				listView.setAdapter(new ArrayAdapter(utils.context,
						utils.resIdRetriever.execute("layout",
								"galmevel_item_alert_dlna_list"),
						data));
				listView.setBackgroundColor(Color.WHITE);
				final List list = data;
				// 点击选择设备后进入设备控制界面
				listView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView parent, View view,
							int position, long id) {
						utils.dialog.dismiss();
						String device = (String) list.get(position);
						// 选择设备
						utils.controller.selectDevice((Device) utils.devices
								.get(position));
						Intent intent = new Intent(utils.context,
								DLNAControlActivity.class);
						intent.putExtra("device", device);
						intent.putExtra("channel", utils.channel);
						utils.context.startActivity(intent);
					}
				});
				listView.requestFocus();
				// Stored in utils.dialog so the click handler can close it before opening the
				// control screen, which receives the friendly name as "device" and the channel as
				// "channel".
				utils.dialog = new AlertDialog.Builder(utils.context).setView(
						listView).setCancelable(true).create();
				utils.dialog.show();
				break;
			default:
				break;
			}
		}
	}
}
