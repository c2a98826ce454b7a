/*
 * Shows a usage figure on a circular progress bar. The figure comes from a GET request or, when
 * offline, from a timer animation. onResume calls refreshFlowState, which starts at most one
 * request at a time, guarded by the requested flag. ProgressTimerTask and FlowMessageHandler are
 * both handed this fragment; the handler redraws the bar and clears requested on messages 20, 30
 * and 884. onPause stops the timer and posts message 30 so the bar shows the stored extra7 value
 * directly. Tapping the bar retries the load when no request is in flight, and tapping the text
 * opens ShowLiuLiangAct.
 */
package com.neusoft.iln.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.http.ApiRequest;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.widget.CircleProgressBar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 流量统计
 */
public class FlowFragment extends BaseFragment implements View.OnClickListener{

    private View rootView;
    CircleProgressBar progressBar;
    private TextView detailText;

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Guards against overlapping loads. It is set just before loadFlowInfo and cleared in the
     * offline branch or by FlowMessageHandler on messages 20, 30 and 884.
     */
    boolean requested =false;


    public FlowFragment() {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root element's layout_* attributes are not resolved
        // against a container here.
        rootView = inflater.inflate(R.layout.frg_flow, null);

        initViews();
        bindListeners();
        return rootView;
     }

    private void initViews(){
        progressBar = (CircleProgressBar)rootView.findViewById(R.id.pb_detail_progress);
        detailText = (TextView)rootView.findViewById(R.id.tv_detail_text);
    }

    private void bindListeners() {
        progressBar.setOnClickListener(this);
        detailText.setOnClickListener(this);
    }

    private void refreshFlowState(){
        if (loggedIn) {
            // Needs a non-empty phone and no request in flight; without the requested check every
            // resume would queue another request.
            if (userInfo!=null&&userInfo.getPhone()!=null&&!userInfo.getPhone().equals("")&&!requested) {
                requested = true;
                loadFlowInfo(true);
            }
        }
        // lowFlow starts true and becomes false only when extra7 parses above 20. For example
        // "25.5" gives false, while "20" or an empty value keeps true; non-numeric text makes
        // Float.valueOf throw.
        lowFlow = true;
        if (userInfo!=null&&userInfo.getExtra7()!=null&&!userInfo.getExtra7().equals("")) {
            if (Float.valueOf(userInfo.getExtra7())>20.0f) {
                lowFlow = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshFlowState();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
        // Message 30 draws the stored extra7 value straight onto the bar, so pausing mid-animation
        // leaves the full figure rather than a partial step.
        progressHandler.sendEmptyMessage(30);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

    private void loadFlowInfo(boolean async) {
        if(NetworkUtil.isNetworkAvailable()){
            ApiRequest userRequest = new ApiRequest(Method.GET, "http://203.0.113.40:8101/wj-flw/flow/info", new UserInfoResponseListener(this,async), new FragmentErrorListener(this));
            // The token header carries the app's user name, not a separate credential.
            userRequest.headers.put("token", App.getInstance().getUserName());
            RequestManager.getInstance().add(userRequest);
        }else{
            // Offline: clear the guard so a later tap can retry, and animate from the cached
            // extra7 only when one exists.
            requested = false;
            if (userInfo != null && userInfo.getExtra7() != null && !userInfo.getExtra7().equals("")) {
                startProgressTimer();
            }
        }
    }

    public void startProgressTimer()
    {
        // Stopping first ensures only one task drives the bar; it also resets progress to 0.
        stopTimer();
        timer = new Timer();//初始化timer
        timerTask = new ProgressTimerTask(this);
        // First run is immediate, then every 20 ms on the Timer's own background thread, which is
        // why drawing goes through progressHandler.
        timer.schedule(timerTask, 0, 20);
    }

    /**
     * A Handler built with no looper argument binds to the looper of the thread creating the
     * fragment, so messages posted from the timer thread are handled there.
     */
    Handler progressHandler = new FlowMessageHandler(this);

    /**
     * Reset to 0 by every stopTimer call, so each animation starts from zero.
     */
    int progress = 0;

    final void stopTimer() {
        this.progress = 0;
        if (this.timer != null) {
            this.timer.cancel();
            // Calling cancel on an already cancelled Timer does nothing, so stopTimer may be
            // called repeatedly; purge drops cancelled tasks from the queue.
            this.timer.purge();
        }
        if (this.timerTask != null) {
            this.timerTask.cancel();
        }
    }

    private boolean lowFlow = false;

    @Override
    public void onClick(View clicked) {
        switch (clicked.getId()) {
            case R.id.pb_detail_progress:
                // Ignores taps while a load is already running.
                if (!requested){
                    requested = true;
                    loadFlowInfo(true);
                }
                break;
            case R.id.tv_detail_text:
                Intent intent2 = new Intent(getActivity(), ShowLiuLiangAct.class);
                startActivity(intent2);
                break;
        }
    }

}
