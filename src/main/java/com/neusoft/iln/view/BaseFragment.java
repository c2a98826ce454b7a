/*
 * Base fragment that caches the hosting activity as a HeadlineSelectedListener and as context. It
 * loads the saved SettingRes state once on create and the stored user on every resume. Each
 * resume–pause span is bracketed with AnalyticsAgent page events, and requests tagged with
 * requestTag are cancelled on destroy.
 */
package com.neusoft.iln.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.database.SaveStateDao;
import com.neusoft.iln.database.UserInfoDao;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.http.model.SettingRes;
import com.neusoft.iln.http.model.UserInfoRes;
import com.neusoft.iln.util.Logger;

public class BaseFragment extends Fragment {
	protected String TAG = "BaseFra";
	public Context context;
	public HeadlineSelectedListener listener;
	public Object requestTag;
	public UserInfoRes userInfo;
	public SettingRes fluxInfo; 
	public boolean loggedIn = false;
	private Toast toast; 

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity does not implement the interface, the cast failure is only logged
			// and listener is not assigned, so callers must allow for a null listener.
			listener = (HeadlineSelectedListener) activity;
		} catch (ClassCastException e) {
			Logger.logError(TAG, activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
		Logger.logDebug(TAG, "onAttach");

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		loadFluxInfo();
	}

	/**
	 * fluxInfo is never null after onCreate: a new SettingRes is used when nothing is saved.
	 */
	private void loadFluxInfo() {
		SaveStateDao fluxDao= new SaveStateDao(getActivity());
		fluxInfo = fluxDao.getSaveState();
		if (fluxInfo == null) {
			fluxInfo = new SettingRes(); 
		} 
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with AnalyticsAgent.onPageEnd in onPause using the same "MainScreen" name.
		AnalyticsAgent.onPageStart("MainScreen");
		loadUserInfo();
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("MainScreen");
		cancelToast();
	}

	@Override
	public void onStop() {
		super.onStop();
		 
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		RequestManager.getInstance().cancelAll(requestTag);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Same token rule as BaseActivity.loadUserData: loggedIn is true only for a stored user with a
	 * non-empty token, and exceptions are printed and skipped.
	 */
	private void loadUserInfo() {
		try {
			UserInfoDao userInfoDao = new UserInfoDao(getActivity());
			userInfo = userInfoDao.getUserInfo(); 
			if (userInfo != null && userInfo.getToken() != null
					&& !userInfo.getToken().equals("")) {
				loggedIn = true; 
			} else {
				loggedIn = false;
			}
		}  catch (Exception e) {
			e.printStackTrace();
			 
		}
		
	}
	
	/**
	 * Uses the context set in onCreate, so it must not be called before then; one Toast is reused
	 * and only its text is replaced.
	 */
	public void showToast(String text) { 
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show(); 
	}
	
	public void cancelToast() {
		if (toast != null) {
			toast.cancel();
		}  
	}

}
