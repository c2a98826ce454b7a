/*
 * Shows the user's monthly data-flow usage as a total progress bar, a usage line and a per-offer
 * list, or an empty or failed panel in their place. onCreateView inflates the layout and binds the
 * views in initViews, so showUsage and the show methods work only after the view exists. The
 * response and error listeners choose the outcome, and showUsage picks content or the empty panel.
 * The empty, failed and content methods then switch emptyLayout against scrollView.
 */
package com.neusoft.iln.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.neusoft.iln.R;
import com.neusoft.iln.common.adapter.UsageProgressAdapter;
import com.neusoft.iln.http.model.FlowInfoRes;
import com.neusoft.iln.widget.WUIListView;

/**
 * 流量查询
 * 
 *
 */
public class LiuLiangFragment extends BaseFragment {
    private View rootView;//根视图布局
    private UsageProgressAdapter adapter;
    private WUIListView listView;
    private ProgressBar progressBar;
    private TextView usageText;//月流量大小提示信息
    private TextView messageText;//更多套餐提示信息
    
    private Button actionButton;//更多套餐购买按钮
    private LinearLayout emptyLayout;//面板
    private ScrollView scrollView;//套餐使用信息显示面板
    private ProgressBar loadingBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout_* attributes are not resolved
        // against the container.
        rootView = inflater.inflate(R.layout.flow_show, null);
        initViews();
        return rootView;
    }


    /**
     * 初始化当前界面的各种控件
     */
    private void initViews() {
        listView = (WUIListView) rootView.findViewById(R.id.flow_show_listview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.flow_show_total_progressbar);
        messageText = (TextView) rootView.findViewById(R.id.empty_textview);
        actionButton = (Button) rootView.findViewById(R.id.empty_btn);
        emptyLayout = (LinearLayout)rootView.findViewById(R.id.flow_show_linear);
        scrollView = (ScrollView) rootView.findViewById(R.id.flow_show_scrollview);
        usageText = (TextView) rootView.findViewById(R.id.flow_show_usage_textview);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.usage_sw_progressbar);
        
        // The order button opens the ordering web page and is visible only in the empty-with-order
        // state.
        actionButton.setOnClickListener(new OrderClickListener(this));
    }

    /**
     * 显示流量总用量信息
     */
    public void showUsage(FlowInfoRes flowInfo, boolean canOrder) {
        // A null response, a null offer list and an empty one all count as no data; canOrder then
        // decides whether the order button appears.
        if (flowInfo == null || flowInfo.getOffers() == null
                || flowInfo.getOffers().size() <= 0) {
            if (canOrder) {
                showEmptyWithOrderButton();
            } else {
                showEmpty();
            }
        } else {
            showContent();
            // A new adapter is built on every call, so a later result replaces the list instead of
            // adding to it.
            adapter = new UsageProgressAdapter(context, canOrder);
            adapter.setItems(flowInfo.getOffers());
            listView.setAdapter(adapter);
            // Remaining share of the total as an int percentage: inflow "30" and total "120" give
            // 30*100/120 = 25. Both strings must parse as floats or a NumberFormatException is
            // thrown.
            progressBar.setProgress((int) (Float.valueOf(flowInfo.getInflow())* 100 / Float.valueOf(flowInfo .getTotal())));
            // The text states the total first, then the remaining amount, both in M.
            usageText.setText("本月数据总流量" + flowInfo.getTotal() + "M，剩余" + flowInfo.getInflow() + "M");
        }
        // Runs on both branches, so the loading bar is hidden whether content or the empty panel
        // ends up shown.
        loadingBar.setVisibility(View.GONE);
    }

    
    /**
     * 当前界面面板交互效果，显示面板
     */
    public void showEmptyWithOrderButton() {
        // Returns early once the fragment is detached, because getResources needs an attached
        // fragment.
        if (getActivity() == null || !isAdded())
            return;
        emptyLayout.setVisibility(View.VISIBLE);
        messageText.setText(getResources().getString(
                R.string.billlist_noorder_msg));
        // This differs from showEmpty only in showing the order button.
        actionButton.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the scroll view's space in the layout.
        scrollView.setVisibility(View.INVISIBLE);
    }

    /**
     * 当前界面面板交互效果，显示面板
     */
    public void showEmpty() {
        if (getActivity() == null || !isAdded())
            return;
        emptyLayout.setVisibility(View.VISIBLE);
        messageText.setText(getResources().getString(
                R.string.billlist_noorder_msg));
        // Hidden here, which is the only difference from showEmptyWithOrderButton.
        actionButton.setVisibility(View.GONE);
        scrollView.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示加载失败
     */
    public void showLoadFailed() {
        if (getActivity() == null || !isAdded())
            return;
        emptyLayout.setVisibility(View.VISIBLE);
        messageText.setText(getActivity().getResources().getString(
                R.string.prompt_geterror));
        actionButton.setVisibility(View.GONE);
        scrollView.setVisibility(View.INVISIBLE);
        // Unlike showEmpty, this hides the loading bar itself, because the error listener calls it
        // directly rather than going through showUsage.
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * 显示流量信息界面
     */
    public void showContent() {
        // Same attachment guard as the empty panels; when detached, the visibility of both panels
        // stays unchanged.
        if (getActivity() == null || !isAdded())
            return;
        emptyLayout.setVisibility(View.INVISIBLE);
        scrollView.setVisibility(View.VISIBLE);
    }
}
