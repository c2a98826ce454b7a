package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;
import com.neusoft.iln.database.UserInfoDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import standin.UserBackend;

@RunWith(AppRunner.class)
public class AccountManagerActTest {

	private static final String PHONE = "13700000003";
	private AccountManagerAct account;

	@Before
	public void setUp() throws Exception {
		Screens.server();
		Screens.phone();
		// The screen shows the stored profile as soon as it is set up, so the user must be signed
		// in and stored before the activity is built.
		Screens.signIn(PHONE);
		account = Robolectric.buildActivity(AccountManagerAct.class).setup().get();
	}

	@Test
	public void showsTheProfileAndSavesGender() throws Exception {
		assertEquals(UserBackend.user(PHONE).get("nickname").getAsString(), text(R.id.tv_Nickname));
		assertEquals(PHONE, text(R.id.tv_account));
		assertEquals("辽宁-大连", text(R.id.tv_place));

		// The target gender is always the opposite of the one shown, so the click is a real
		// change. "男" shown gives "2", anything else gives "1", and the button choice and later
		// checks read "1" as 男 and "2" as 女.
		String gender = text(R.id.tv_sex).equals("男") ? "2" : "1";
		account.findViewById(R.id.rl_sex).performClick();
		ShadowDialog.getLatestDialog().findViewById(gender.equals("1") ? R.id.btn_dialog_sex_male
				: R.id.btn_dialog_sex_female).performClick();
		waitFor("gender", gender);
		// The server having the new gender is not enough. Waiting until the local eTag equals the
		// server's shows that the app has stored the answer, so the local checks below see it.
		Screens.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return UserBackend.user(PHONE).get("eTag").getAsString()
						.equals(new UserInfoDao(account).getUserInfo().getETag());
			}
		}, 10000);
		assertEquals(gender.equals("1") ? "男" : "女", text(R.id.tv_sex));
		assertEquals(gender, new UserInfoDao(account).getUserInfo().getGender());
	}

	@Test
	public void profileChangeWithAnEndedLogInLogsOut() throws Exception {
		UserBackend.signIn(PHONE); // the user logged in on another phone since
		account.findViewById(R.id.rl_sex).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sex_female).performClick();
		Screens.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return account.isFinishing();
			}
		}, 10000);
		// Logging out empties the token rather than deleting the row, so getUserInfo still answers
		// here.
		assertEquals("", new UserInfoDao(account).getUserInfo().getToken());
		assertEquals(LoginAct.class.getName(),
				Shadows.shadowOf(account).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void photoFromTheCameraIsCroppedAndUploaded() throws Exception {
		// Taking a photo needs a mounted card and a media store that answers the platform's call
		// for the output file, and MediaStoreProvider plays that part.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		account.findViewById(R.id.rl_avatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_photo_camera).performClick();
		ShadowActivity shadow = Shadows.shadowOf(account);
		Intent camera = shadow.getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The result carries no data intent, as a camera that wrote to the URI it was handed
		// returns, so the app must carry on from EXTRA_OUTPUT alone.
		shadow.receiveResult(camera, Activity.RESULT_OK, null);

		Intent crop = shadow.getNextStartedActivity();
		// The crop must receive a file URI for the very path that the media store URI carries in
		// its path query.
		assertEquals(Uri.fromFile(new File(photo.getQueryParameter("path"))), crop.getData());
		assertEquals(200, crop.getIntExtra("outputX", 0));
		// The cropped image comes back inline as a 200×200 bitmap in the data extra.
		shadow.receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		// Both the server and the local row must hold a portrait. Checking only the server would
		// pass before the app had stored the upload's answer.
		Screens.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return !UserBackend.user(PHONE).get("portrait").getAsString().isEmpty()
						&& new UserInfoDao(account).getUserInfo().getPortrait().length() > 0;
			}
		}, 10000);
		assertEquals(UserBackend.user(PHONE).get("portrait").getAsString(),
				new UserInfoDao(account).getUserInfo().getPortrait());
		assertNotNull(((BitmapDrawable) ((ImageView) account.findViewById(R.id.iv_avatar)).getDrawable()).getBitmap());
	}

	@Test
	public void aPortraitTheServerRefusesIsNeitherKeptNorCalledSaved() {
		String portrait = new UserInfoDao(account).getUserInfo().getPortrait();
		// The listener is called directly with an error body and no request is made, so only its
		// handling of an error_code reply is under test.
		new SaveAccountResponseListener(account, "photo.jpg").onResponse("{\"error_code\":\"10001\",\"error_des\":\"no image\"}");
		assertEquals(portrait, new UserInfoDao(account).getUserInfo().getPortrait());
		assertEquals("修改不成功，请重试！！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void galleryPickGoesToTheCrop() {
		account.findViewById(R.id.rl_avatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_photo_album).performClick();
		ShadowActivity shadow = Shadows.shadowOf(account);
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadow.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
	}

	@Test
	public void nicknameAndDistrictOpenTheirScreens() {
		ShadowActivity shadow = Shadows.shadowOf(account);
		account.findViewById(R.id.rl_nickname).performClick();
		assertEquals(FixNickNameAct.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		account.findViewById(R.id.rl_place).performClick();
		ShadowActivity.IntentForResult place = shadow.getNextStartedActivityForResult();
		assertEquals(FixPlaceAct.class.getName(), place.intent.getComponent().getClassName());
		// The request code also travels as the resultCode extra. The result below comes back with
		// that same code and a placeCode, and the view must then show the text asserted.
		assertEquals(50, place.intent.getIntExtra("resultCode", 0));
		shadow.receiveResult(place.intent, 50, new Intent().putExtra("placeCode", "210100"));
		assertEquals("辽宁-沈阳", text(R.id.tv_place));
	}

	@Test
	public void logoutAsksThenClearsTheUser() {
		account.findViewById(R.id.btn_account_logout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 取消
		// advance(0) runs what the click posted to the main loop without moving its clock, so the
		// row check sees the dialog's effect.
		Screens.advance(0);
		assertEquals(PHONE, new UserInfoDao(account).getUserInfo().getPhone());
		account.findViewById(R.id.btn_account_logout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // 确定
		Screens.advance(0);
		assertEquals("", new UserInfoDao(account).getUserInfo().getToken());
		assertTrue(account.isFinishing());
	}

	/**
	 * The phone's media store, which the platform asks to register the file a camera is to write
	 * (an app of targetSdk 19 hands the camera a file: URI).
	 */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// The answer is a content URI whose path query holds the file the caller named, and
			// the camera test reads it back to find that file.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM,
					Uri.parse("content://media/external/images/media/1?path=" + Uri.encode(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true lets the provider load. The remaining methods are not needed by these
			// tests and answer null or 0.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private void waitFor(final String field, final String value) {
		Screens.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return UserBackend.user(PHONE).get(field).getAsString().equals(value);
			}
		}, 10000);
	}

	private String text(int id) {
		// Throws ClassCastException if id names a view that is not a TextView.
		return ((TextView) account.findViewById(id)).getText().toString();
	}
}
