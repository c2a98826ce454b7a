/*
 * Shows downloaded videos in a list and keeps it in step with DownloadController. The fragment
 * registers as the downloaded-info listener in onCreate() and removes itself in onDestroy(). The
 * adapter is built in onViewCreated(), and incoming lists replace its data only outside edit mode.
 * A row click toggles that row's selection in edit mode, or otherwise starts the player with the
 * row's stored resource item.
 */
package galmevel.ishipinsdk.download;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import galmevel.base.NewChannel;
import galmevel.base.util.ResIdRetriever;
import galmevel.ishipinsdk.utils.OnItemCheckedChangeListener;
import galmevel.sdkcontroller.DownloadController;
import galmevel.sdkcontroller.listener.download.DownloadedInfoListener;

import java.util.ArrayList;

public class DownloadedFragment extends ListFragment implements
        OnItemClickListener, DownloadedInfoListener {
	
	private DownloadedAdapter adapter;
	private TextView emptyView;

	public final DownloadedAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DownloadController.init(getActivity()).setDownloadedInfoListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		ResIdRetriever resIdRetriever = ResIdRetriever
		        .getInstance(getActivity().getApplicationContext());
		View fragmentView = inflater.inflate(resIdRetriever.execute("layout",
		        "galmevel_fragment_download"), container, false);
		return fragmentView;
	}

	@Override
	public void onDestroy() {
		DownloadController.init(getActivity())
		        .removeDownloadedInfoListener(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// 选项点击监听，非编辑模式下播放视频，编辑模式下选择项目
		DownloadedAdapter.ViewHolder holder = (DownloadedAdapter.ViewHolder) view.getTag();
		NewChannel channel = new NewChannel(holder.entity.getResItem().getId());
		channel.setUrl("");
		channel.setType(81);
		// autoToggled false makes the adapter toggle the checkbox itself, because a row click does
		// not change it.
		if (adapter.isEditMode()) {
	        adapter.setItemChecked(position, holder.checkBox, false);
        } else {
        	// The player is started by an implicit action string and receives the resource item
        	// under "channel".
        	Intent intent = new Intent("galmevel.intent.action.activity.player");
    		intent.putExtra("channel",
    		        (NewChannel) holder.entity.getResItem());
    		getActivity().startActivity(intent);
		}
	}

	@SuppressWarnings("unchecked")
    @Override
	public void onUpdateDownloadedInfo(ArrayList downloaded) {
		// Skipping updates in edit mode keeps positions stable, so the selection map still matches
		// the rows shown.
		if (!adapter.isEditMode()) {
			adapter.setData(downloaded);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ListView listView = getListView();
		ResIdRetriever resIdRetriever = ResIdRetriever
		        .getInstance(getActivity().getApplicationContext());
		listView.setSelector(resIdRetriever.execute("color",
		        "galmevel_transparent"));
		listView.setOnItemClickListener(this);
		adapter = new DownloadedAdapter(getActivity());
		// The activity receives all-selected changes only if it implements
		// OnItemCheckedChangeListener; without a listener, setItemChecked() leaves allSelected
		// unchanged.
		if (getActivity() instanceof OnItemCheckedChangeListener) {
			adapter.setOnItemCheckedChangeListener((OnItemCheckedChangeListener) getActivity());
		}
		listView.setAdapter(adapter);
		// The empty-state text starts hidden, and nothing in this fragment makes it visible again.
		emptyView = (TextView) view
		        .findViewById(resIdRetriever.execute("id",
		                "galmevel_tv_null"));
		 emptyView.setVisibility(View.GONE);
	}
}
