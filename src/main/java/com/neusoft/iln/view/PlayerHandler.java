/*
 * Message switch for CustomPlayerActivity's flux display. Message 19 seeds the totals from
 * FlowListRes, and message 3 draws the progress ring and picks a status message from usedMinutes.
 * Status messages 4 to 7 chain to 9 or 11 depending on App's login type. Other codes show or hide
 * fluxText banners, most clearing through message 13 four seconds later. Senders include
 * FluxCheckTask, PlayInfoListener, PlayErrorListener and the handler itself, sharing fields such
 * as playbackBlocked, flowChecked and usedMinutes.
 */
package com.neusoft.iln.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.neusoft.iln.App;
import com.neusoft.iln.R;

class PlayerHandler extends Handler {
	final CustomPlayerActivity activity;
	
	PlayerHandler(CustomPlayerActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		// super.dispatchMessage runs first, so any callback or handleMessage finishes before the
		// switch below.
		super.dispatchMessage(msg);
		switch (msg.what) {
		case 3: 
			activity.progressBar.setVisibility(View.VISIBLE);
			if (!activity.playbackBlocked) {
				activity.progressBar.getBackground().setAlpha(255);
				activity.progressBar.setTextColor(activity.getResources()
						.getColor(R.color.center_text_color_orange));
				activity.progressBar.setRoundColor(activity.getResources()
						.getColor(R.color.small_text_color_white));
				activity.progressBar.setCircleShow(true);
				activity.progressBar.setRoundProgressColor(activity
						.getResources().getColor(R.color.flux_first_color));
			}
			activity.progressBar.setText("G");
			// Progress is usedFlux as a truncated percentage of lastFluxMb*1024: usedFlux 51200
			// with lastFluxMb 100 gives 50.
			activity.progressBar
					.setProgress((int) (activity.usedFlux
							/ (activity.lastFluxMb * 1024.0) * 100));
			// Values of 600 or more go to 4, above 10 up to 600 to 5, and above 0 up to 10 to 6,
			// which also warns. Values of 0 or less go to 7; NaN matches none.
			if (activity.usedMinutes >= 600) {
				activity.handler.sendEmptyMessage(4);
			} else if (activity.usedMinutes < 600 && activity.usedMinutes > 10) {
				activity.handler.sendEmptyMessage(5);
			} else if (activity.usedMinutes <= 10 && activity.usedMinutes > 0) {
				activity.handler.sendEmptyMessage(6);
			} else if (activity.usedMinutes <= 0) {
				activity.handler.sendEmptyMessage(7);
			}
			break;
		case 4: 
			activity.fluxText.setText("流量充足,放心看  ");
			if (App.getInstance().getLoginType().equals("1")) {
				activity.handler.sendEmptyMessage(9);
			} else {
				activity.handler.sendEmptyMessage(11);
			}
			break;
		case 5:
			if (activity.playerController != null) {
				// usedFlux is recomputed as fluxLimitMb*1024 minus getRealFlux(), and minutes as
				// usedFlux*8/codeRate/60. With 100, 0 and 512 this gives 1600/60 ≈ 26.67, shown as
				// 27.
				activity.usedFlux = activity.fluxLimitMb * 1024
						- activity.playerController.getRealFlux();
				activity.usedMinutes = activity.usedFlux * 8
						/ activity.playerController.getCodeRate() / 60;
				long minutes = Math.round(activity.usedMinutes);
				activity.fluxText.setText("可播放约" + minutes + "分钟  ");
				if (App.getInstance().getLoginType().equals("1")) {
					activity.handler.sendEmptyMessage(9);
				} else {
					activity.handler.sendEmptyMessage(11);
				}
			}
			break;
		case 6:
			if (activity.playerController != null) {
				activity.usedFlux = activity.fluxLimitMb * 1024
						- activity.playerController.getRealFlux();
				activity.usedMinutes = activity.usedFlux * 8
						/ activity.playerController.getCodeRate() / 60;
				long minutes = Math.round(activity.usedMinutes);
				activity.fluxText.setText("可播放约" + minutes + "分钟  ");
				activity.showWarningDialog();
				if (App.getInstance().getLoginType().equals("1")) {
					activity.handler.sendEmptyMessage(9);
				} else {
					activity.handler.sendEmptyMessage(11);
				}
			}
			break;
		case 7:
			activity.fluxText.setText("套餐流量已不足   ");
			if (App.getInstance().getLoginType().equals("1")) {
				activity.handler.sendEmptyMessage(9);
			} else {
				activity.handler.sendEmptyMessage(11);
			}
			break;
		case 8:
			activity.fluxText.setVisibility(View.INVISIBLE);
			activity.fluxText.clearAnimation();
			activity.flowChecked = false;
			break;
		case 9:
			activity.fluxText.setVisibility(View.VISIBLE);
			break;
		case 10:
			activity.fluxText.setText("流量数据仅供参考");
			activity.handler.sendEmptyMessageDelayed(8, 4000);
			break;
		case 11:
			// playbackBlocked, set by FluxCheckTask before it sends 3, suppresses one showFlux and
			// is reset here; on the login-type "1" path through message 9 it stays set.
			if (!activity.playbackBlocked) {
				activity.showFlux();
			}
			activity.playbackBlocked = false;
			break;
		case 12:
			activity.showFlux();
			break;
		case 13:
			if (activity.progressBar.getVisibility() == View.VISIBLE) {
				activity.animateOutFlux();
			}
			if (App.getInstance().getLoginType().equals("1")) {
				activity.fluxText.setVisibility(View.VISIBLE);
			} else {
				activity.fluxText.setVisibility(View.INVISIBLE);
			}
			break;

		case 14:
			activity.stopFluxTimer();
			activity.showWarningDialog();
			break;
		case 15:
			activity.fluxText.setBackgroundResource(R.drawable.bg_flux_info);
			activity.fluxText.setText("登录后看视频更放心哦");
			activity.fluxText.setTextColor(activity.getResources().getColor(
					R.color.small_text_color_orange));
			activity.fluxText.setVisibility(View.VISIBLE);
			activity.progressBar.setVisibility(View.INVISIBLE);
			activity.handler.sendEmptyMessageDelayed(13, 4000);
			break;
		case 16: 
			activity.fluxText.setBackgroundResource(R.drawable.bg_flux_info);
			activity.fluxText.setText("正在使用Wi-Fi网络");
			activity.fluxText.setTextColor(activity.getResources().getColor(
					R.color.small_text_color_orange));
			activity.fluxText.setVisibility(View.VISIBLE);
			activity.progressBar.setVisibility(View.INVISIBLE);
			activity.handler.sendEmptyMessageDelayed(13, 4000);
			break; 
		case 17: 
			activity.fluxText.setBackgroundResource(R.drawable.bg_flux_info);
			activity.fluxText.setText("正在使用2/3/4G网络");
			activity.fluxText.setTextColor(activity.getResources().getColor(
					R.color.small_text_color_orange));
			activity.fluxText.setVisibility(View.VISIBLE);
			activity.progressBar.setVisibility(View.INVISIBLE);
			activity.handler.sendEmptyMessageDelayed(13, 4000);
			break;
		case 19:
			if (activity.playerController != null) {
				// Double.valueOf throws on null or non-numeric totals. usedFlux starts at the full
				// limit, so the first message 3 works from the whole inflow before startFluxTimer
				// is called.
				activity.lastFluxMb = Double.valueOf(activity.fluxInfo
						.getPayTotal())
						+ Double.valueOf(activity.fluxInfo.getFreeTotal());
				activity.fluxLimitMb = Double.valueOf(activity.fluxInfo
						.getPayInflow())
						+ Double.valueOf(activity.fluxInfo.getFreeInflow());
				activity.usedFlux = activity.fluxLimitMb * 1024;
				activity.usedMinutes = activity.usedFlux * 8
						/ activity.playerController.getCodeRate() / 60;
				activity.handler.sendEmptyMessage(3);
				activity.startFluxTimer();
			}
			break;
		case 20:
			// Refreshes only the ring's percentage, with the same formula as message 3.
			activity.progressBar
					.setProgress((int) (activity.usedFlux
							/ (activity.lastFluxMb * 1024.0) * 100));
			break;
		case 21:
			activity.progressBar.setBackgroundResource(R.drawable.sharp_tran_cr56);
			break;
		}
	}
}
