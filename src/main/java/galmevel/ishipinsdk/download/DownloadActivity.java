/*
 * Hosts two list pages in a ViewPager, with tab buttons and dividers that follow the current page,
 * and an edit bar for selecting rows and deleting them. Views and strings are looked up by name
 * through ResIdRetriever. Edit mode is kept in each page's AbstractMultipleChoiceAdapter. The
 * activity only toggles it and updates the edit, select-all and delete controls. It takes both
 * pages out of edit mode on a page change, on back press and after a delete.
 */
package galmevel.ishipinsdk.download;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import galmevel.base.util.ResIdRetriever;
import galmevel.base.view.CustomDialog;
import galmevel.ishipinsdk.utils.OnItemCheckedChangeListener;

/**
 * The download list screen: a "downloading" and a "downloaded" page, each a list fragment, with an
 * edit mode to select rows and delete them. The fragments report check changes here.
 */
public class DownloadActivity extends FragmentActivity implements OnItemCheckedChangeListener,
		View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Pager positions. PagerAdapter, the tabs and the dividers all rely on this order.
	 */
	private static final int PAGE_DOWNLOADING = 0;
	private static final int PAGE_DOWNLOADED = 1;

	private ResIdRetriever resIdRetriever;
	private ViewPager viewPager;
	private DownloadingFragment downloadingFragment;
	private DownloadedFragment downloadedFragment;
	private Button downloadingTab, downloadedTab, selectAllButton, deleteButton;
	private View downloadingDivider, downloadedDivider, editLayout;
	private TextView editButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resIdRetriever = ResIdRetriever.getInstance(this);
		// Every id and string goes through resIdRetriever, so it must be set before any call to
		// id() or text().
		setContentView(resIdRetriever.execute("layout", "galmevel_activity_download"));

		downloadingTab = (Button) findViewById(id("galmevel_btn_downloading"));
		downloadedTab = (Button) findViewById(id("galmevel_btn_downloaded"));
		downloadingDivider = findViewById(id("galmevel_downloading_divider"));
		downloadedDivider = findViewById(id("galmevel_downloaded_divider"));
		editButton = (TextView) findViewById(id("galmevel_download_edit"));
		editLayout = findViewById(id("galmevel_download_editll"));
		selectAllButton = (Button) findViewById(id("galmevel_btn_selectall"));
		deleteButton = (Button) findViewById(id("galmevel_btn_delete"));
		// The back arrow has no field; onClick only matches it by id.
		findViewById(id("galmevel_iv_back")).setOnClickListener(this);
		downloadingTab.setOnClickListener(this);
		downloadedTab.setOnClickListener(this);
		editButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		// viewPager must be found before restoredPage(), which builds the fragment tag from the
		// pager's id.
		viewPager = (ViewPager) findViewById(id("galmevel_viewPager"));
		// After a re-creation the pager adapter finds the pages the fragment manager restored.
		downloadingFragment = (DownloadingFragment) restoredPage(PAGE_DOWNLOADING);
		if (downloadingFragment == null) {
			downloadingFragment = new DownloadingFragment();
		}
		downloadedFragment = (DownloadedFragment) restoredPage(PAGE_DOWNLOADED);
		if (downloadedFragment == null) {
			downloadedFragment = new DownloadedFragment();
		}
		// The adapter returns these exact instances, so the fields and the pages on screen are the
		// same objects.
		viewPager.setAdapter(new PagerAdapter(this));
		// Page changes come back to onPageSelected, which resets edit mode and the tabs.
		viewPager.addOnPageChangeListener(this);
	}

	/** The pager has restored its page by now. */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the tabs with a page the pager restored without a page-change callback, for
		// example page 1 after a rotation.
		showPage(viewPager.getCurrentItem());
	}

	/** The page FragmentPagerAdapter added under its own tag, or null. */
	private Fragment restoredPage(int page) {
		// Matches the tag FragmentPagerAdapter gives its fragments: "android:switcher:", the pager
		// id, ":", then the position. For example, the downloaded page ends in ":1".
		return getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + viewPager.getId() + ":" + page);
	}

	/**
	 * The lookup runs again on every call, including each comparison in onClick.
	 */
	private int id(String name) {
		return resIdRetriever.execute("id", name);
	}

	private String text(String name) {
		return getString(resIdRetriever.execute("string", name));
	}

	/** The adapter of the page shown, null until its fragment has made its view. */
	private AbstractMultipleChoiceAdapter currentAdapter() {
		// Chooses by the current item, so it follows the pager as soon as the pager has moved.
		return viewPager.getCurrentItem() == PAGE_DOWNLOADING ? downloadingFragment.getAdapter()
				: downloadedFragment.getAdapter();
	}

	private void showPage(int page) {
		// Tab selection and divider visibility use the same page test. INVISIBLE keeps the hidden
		// divider's space, so the tabs do not shift.
		downloadingTab.setSelected(page == PAGE_DOWNLOADING);
		downloadedTab.setSelected(page == PAGE_DOWNLOADED);
		downloadingDivider.setVisibility(page == PAGE_DOWNLOADING ? View.VISIBLE : View.INVISIBLE);
		downloadedDivider.setVisibility(page == PAGE_DOWNLOADED ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Leaves edit mode on both pages. The adapters' selectAll() toggles their edit mode and
	 * clears the selection when it leaves it.
	 */
	private void leaveEditMode() {
		// Resets both pages, because after a swipe the page left in edit mode is no longer the
		// current one.
		leaveEditMode(downloadingFragment.getAdapter());
		leaveEditMode(downloadedFragment.getAdapter());
		editLayout.setVisibility(View.GONE);
		editButton.setText(text("galmevel_edit"));
		selectAllButton.setText(text("galmevel_string_select_all"));
	}

	private static void leaveEditMode(AbstractMultipleChoiceAdapter adapter) {
		// Null means the fragment has no view yet. Without the isEditMode check, selectAll would
		// enter edit mode instead of leaving it.
		if (adapter != null && adapter.isEditMode()) {
			adapter.selectAll();
		}
	}

	@Override
	public void onClick(View v) {
		// Ids are only known at runtime, so a chain of comparisons takes the place of a switch on
		// constants.
		int viewId = v.getId();
		// Fetched before the branches; it is null when the current page has not built its view
		// yet.
		AbstractMultipleChoiceAdapter adapter = currentAdapter();
		if (viewId == id("galmevel_iv_back")) {
			finish();
		} else if (viewId == id("galmevel_btn_downloading")) {
			viewPager.setCurrentItem(PAGE_DOWNLOADING);
		} else if (viewId == id("galmevel_btn_downloaded")) {
			viewPager.setCurrentItem(PAGE_DOWNLOADED);
		} else if (viewId == id("galmevel_download_edit")) {
			// Edit does nothing until the page's adapter exists.
			if (adapter == null) {
				return;
			}
			if (adapter.isEditMode()) {
				leaveEditMode();
			} else {
				// Enters edit mode through the adapter's toggle, then shows the edit bar with a
				// cancel label.
				adapter.selectAll();
				editLayout.setVisibility(View.VISIBLE);
				editButton.setText(text("galmevel_cancel"));
			}
		} else if (viewId == id("galmevel_btn_selectall")) {
			// exitEditMode() is the adapters' select-all toggle.
			if (adapter != null && adapter.isEditMode()) {
				adapter.exitEditMode();
				// Updates the label from the adapter's new all-selected state, the same path the
				// fragments use.
				onItemChecked(adapter.isAllSelected());
			}
		} else if (viewId == id("galmevel_btn_delete")) {
			// A missing adapter and an empty selection both get the same toast.
			if (adapter == null || !adapter.hasSelected()) {
				Toast.makeText(this, text("galmevel_nodatachoice"), Toast.LENGTH_SHORT).show();
				return;
			}
			confirmDelete(adapter);
		}
	}

	private void confirmDelete(final AbstractMultipleChoiceAdapter adapter) {
		// The message depends on which page is shown, but the adapter passed in decides what is
		// deleted.
		String message = viewPager.getCurrentItem() == PAGE_DOWNLOADING
				? text("galmevel_delete_all_downloading") : text("galmevel_delete_all_downloaded");
		new CustomDialog(this, resIdRetriever.execute("layout", "galmevel_alert_dialog"),
				id("message"), id("alertTitle"), resIdRetriever.execute("style", "customDialog"))
				.setTitleText(text("galmevel_downloading_alert"))
				.setMessage(message)
				.setCancelableFlag(true)
				.setPositiveButton(id("btn_positive"), text("galmevel_confirm"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Deletes first, then resets edit mode on both pages and the bar,
								// then closes the dialog.
								adapter.deleteSelected();
								leaveEditMode();
								dialog.dismiss();
							}
						})
				.setNegativeButton(id("btn_negative"), text("galmevel_cancel"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
	}

	@Override
	public void onItemChecked(boolean allChecked) {
		// true shows the unselect label and false shows the select-all label.
		selectAllButton.setText(text(allChecked ? "galmevel_string_unselect_all"
				: "galmevel_string_select_all"));
	}

	@Override
	public void onPageSelected(int position) {
		// Resets edit mode and the bar before the tabs move to the new page.
		leaveEditMode();
		showPage(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onBackPressed() {
		AbstractMultipleChoiceAdapter adapter = currentAdapter();
		// In edit mode, back only leaves edit mode; the screen closes on a later press, or at once
		// when not editing.
		if (adapter != null && adapter.isEditMode()) {
			leaveEditMode();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Static, so the activity reference it is given is the only one it holds.
	 */
	private static final class PagerAdapter extends FragmentPagerAdapter {
		private final DownloadActivity activity;

		PagerAdapter(DownloadActivity activity) {
			super(activity.getSupportFragmentManager());
			this.activity = activity;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the activity's existing fragments instead of making new ones.
			// FragmentPagerAdapter calls this only when no fragment with the page's tag is
			// present.
			return position == PAGE_DOWNLOADING ? activity.downloadingFragment
					: activity.downloadedFragment;
		}

		@Override
		public int getCount() {
			// Always two pages, matching PAGE_DOWNLOADING and PAGE_DOWNLOADED.
			return 2;
		}
	}
}
