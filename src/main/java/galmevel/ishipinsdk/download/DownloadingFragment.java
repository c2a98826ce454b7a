/*
 * Shows the downloading list and keeps it in step with DownloadController. The fragment is
 * registered as its DownloadingInfoListener from onCreate to onDestroy, and each update replaces
 * the adapter's data. The adapter is only built in onViewCreated, so updates that arrive before
 * then are dropped. In edit mode, clicking a row toggles its selection through the adapter.
 */
package galmevel.ishipinsdk.download;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import galmevel.base.util.ResIdRetriever;
import galmevel.ishipinsdk.utils.OnItemCheckedChangeListener;
import galmevel.sdkcontroller.DownloadController;
import galmevel.sdkcontroller.listener.download.DownloadingInfoListener;

import java.util.ArrayList;

public class DownloadingFragment extends ListFragment implements AdapterView.OnItemClickListener, DownloadingInfoListener {
	private DownloadingAdapter adapter;

	public final DownloadingAdapter getAdapter() {
		return this.adapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This registration happens before any view exists; onUpdateDownloadingInfo checks for the
		// still-null adapter.
		DownloadController.init(this.getActivity()).setDownloadingInfoListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(ResIdRetriever.getInstance(getActivity().getApplicationContext()).execute("layout", "galmevel_fragment_download"), container, false);
	}

	@Override
	public void onDestroy() {
		DownloadController.init(this.getActivity()).removeDownloadingInfoListener(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parents, View view, int position, long id) {
		// Outside edit mode, a row click does nothing. The cast works because
		// DownloadingAdapter.getView stores the ViewHolder as the row view's tag.
		if (this.adapter.isEditMode()) {
			DownloadingAdapter.ViewHolder holder = (DownloadingAdapter.ViewHolder) view.getTag();
			this.adapter.setItemChecked(position, holder.checkBox, false);
		}
	}

	@Override
	public void onUpdateDownloadingInfo(ArrayList downloadEntities) {
		// Updates that arrive during edit mode are dropped, not queued, so the list keeps its
		// current data under the selection until the next update after edit mode ends.
		if (this.adapter != null && !this.adapter.isEditMode()) {
			this.adapter.setData(downloadEntities);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ListView listview = getListView();
		listview.setSelector(ResIdRetriever.getInstance(getActivity().getApplicationContext()).execute("color", "galmevel_transparent"));
		listview.setOnItemClickListener(this);
		this.adapter = new DownloadingAdapter(this.getActivity());
		// The host activity gets check-change callbacks only if it implements
		// OnItemCheckedChangeListener; otherwise none is set.
		if (this.getActivity() instanceof OnItemCheckedChangeListener) {
			this.adapter.setOnItemCheckedChangeListener((OnItemCheckedChangeListener) this.getActivity());
		}
		listview.setAdapter(this.adapter);
		view.findViewById(ResIdRetriever.getInstance(getActivity().getApplicationContext()).execute("id", "galmevel_tv_info")).setVisibility(View.GONE);
	}
}
