package com.neusoft.iln.widget.viewflow;

import android.database.DataSetObserver;
import android.view.View;

/** AdapterDataSetObserver. To reset ViewFlow if dataset has changed. */
class AdapterDataObserver extends DataSetObserver {

	/** The flow. */
	final ViewFlow flow;

	/** AdapterDataObserver constructor.
	 * @param flow the flow.
	 */
	AdapterDataObserver(final ViewFlow flow) {
		this.flow = flow;
	}


	@Override
	public void onChanged() {
		// A match needs an adapter item equal to the shown child view. Without one,
		// currentAdapterIndex keeps its old value before the refresh.
		View v = this.flow.getChildAt(this.flow.currentBufferIndex);
		if (v != null) {
			for (int i = 0; i < this.flow.adapter.getCount(); i++) {
				if (v.equals(this.flow.adapter.getItem(i))) {
					this.flow.currentAdapterIndex = i;
					break;
				}
			}
		}

		this.flow.refresh();
	}

	@Override
	public void onInvalidated() {
		// not needed
	}
}
