/*
 * Lets a logged-in user view and edit their profile: avatar, nickname, account phone, gender and
 * place, and also log out. Profile data comes from the userInfo held by the base activity and is
 * redrawn in every onResume. Edits are routed by request code through onActivityResult: 10
 * (camera) and 20 (album) both feed cropImage; crop result 30 is turned into a Base64 JPEG and
 * uploaded; 40 and 50 bring back a nickname and a place code from child screens. A gender change
 * is sent straight away as a POST request from its bottom dialog. Taps on the rows and on both
 * bottom dialogs all go to the single onClick.
 */
package com.neusoft.iln.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.database.UserInfoDao;
import com.neusoft.iln.http.ApiRequest;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.http.model.PortraitReq;
import com.neusoft.iln.http.model.UserProfileReq;
import com.neusoft.iln.util.ImageUtil;
import com.neusoft.iln.util.Logger;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.util.StringUtil;
import com.neusoft.iln.widget.AlertDialogBuilder;
import com.neusoft.iln.widget.ConfirmDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 账户管理页面
 */
public class AccountManagerAct extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate, so getInstance returns the most recently created account screen.
     */
    private static Activity instance;
    private final String tag = "AccountManagerAct";
    private ImageView backButton;
    ImageView avatarView;
    private RelativeLayout avatarLayout;
    private RelativeLayout nicknameLayout;
    private RelativeLayout accountLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout placeLayout;
    private TextView nicknameText;
    private TextView accountText;
    TextView sexText;
    private TextView placeText;
    private Button logoutButton;
    /**
     * Taken from App.getInstance().getScreenWidth() each time a bottom dialog opens. It is used as
     * that dialog window's width.
     */
    private int screenWidth;
    /**
     * Both dialogs are rebuilt each time their show method runs. Their button ids reach onClick
     * only after that, so the dismiss calls there always find a dialog.
     */
    private Dialog photoDialog;
    private Dialog sexDialog;
    /**
     * Chosen in takePhoto and read again in onActivityResult case 10 to locate the captured file;
     * it always starts with a slash.
     */
    private String photoFileName;
    /**
     * Created lazily once by getDialogBuilder and reused for every logout dialog.
     */
    private AlertDialogBuilder dialogBuilder;
    private ConfirmDialog logoutDialog;

    public static Activity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_account_manager);
        instance = this;
        // The builder is prepared before any click listener is set, so showLogoutDialog never
        // finds it missing.
        dialogBuilder = getDialogBuilder();
        bindViews();
        setClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawn on every resume, so edits saved while a child screen was open appear on return.
        refreshUserInfo();
        AnalyticsAgent.onPageStart("AccountManagerAct");
        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd("AccountManagerAct");
        AnalyticsAgent.onPause(this);
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_account_back);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        avatarLayout = (RelativeLayout) findViewById(R.id.rl_avatar);
        nicknameLayout = (RelativeLayout) findViewById(R.id.rl_nickname);
        accountLayout = (RelativeLayout) findViewById(R.id.rl_account);
        sexLayout = (RelativeLayout) findViewById(R.id.rl_sex);
        placeLayout = (RelativeLayout) findViewById(R.id.rl_place);
        nicknameText = (TextView) findViewById(R.id.tv_Nickname);
        accountText = (TextView) findViewById(R.id.tv_account);
        placeText = (TextView) findViewById(R.id.tv_place);
        sexText = (TextView) findViewById(R.id.tv_sex);
        logoutButton = (Button) findViewById(R.id.btn_account_logout);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        placeLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    private void refreshUserInfo() {
        // When loggedIn is false, nothing is redrawn and the views keep whatever they showed
        // before.
        if (loggedIn) {
            if (userInfo != null) {
                if (userInfo.getPortrait() != null
                        && !userInfo.getPortrait().equals("")) {
                    // A non-empty portrait string is decoded into a bitmap by ImageUtil; an empty
                    // or null one falls back to the default avatar drawable.
                    avatarView.setImageBitmap(ImageUtil.decodeBitmap(userInfo
                            .getPortrait()));
                } else {
                    avatarView.setImageResource(R.drawable.ic_avatar);
                }
                nicknameText.setText(userInfo.getNickname());
                if (userInfo.getDistrict() == null
                        || userInfo.getDistrict().equals("")) {
                    placeText.setText(getResources().getString(
                            R.string.fix_info_value_unfilled));
                } else {
                    // The province prefix is fixed; only the city part comes from the stored
                    // district code through StringUtil.getCityName.
                    placeText.setText("辽宁" + "-"
                            + StringUtil.getCityName(userInfo.getDistrict()));
                }
                accountText.setText(userInfo.getPhone());
                // Gender code "1" shows as male and "2" as female, the same codes that updateSex
                // sends. Any other code shows as unfilled.
                if (userInfo.getGender().equals("1")) {
                    sexText.setText(getResources().getString(
                            R.string.fix_info_sex_male));
                } else if (userInfo.getGender().equals("2")) {
                    sexText.setText(getResources().getString(
                            R.string.fix_info_sex_female));
                } else {
                    sexText.setText(getResources().getString(
                            R.string.fix_info_value_unfilled));
                }
            } else {
                // With no userInfo, every field is blanked and the default avatar is shown.
                avatarView.setImageResource(R.drawable.ic_avatar);
                nicknameText.setText("");
                placeText.setText("");
                accountText.setText("");
                sexText.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_account_back:
                AppActivityManager.getInstance().finishTopActivity();
                break;
            case R.id.rl_avatar:
                showAvatarDialog();
                break;
            case R.id.rl_nickname:
                AnalyticsAgent.onEvent(App.getInstance(),
                        "user_go_fixname_page");
                Intent nicknameIntent = new Intent(this, FixNickNameAct.class);
                // Request code 40 is matched in onActivityResult to take back the new nickname.
                startActivityForResult(nicknameIntent, 40);
                break;
            case R.id.rl_sex:
                showSexDialog();
                break;
            case R.id.rl_place:
                AnalyticsAgent.onEvent(App.getInstance(),
                        "user_go_fixplace_page");
                Intent placeIntent = new Intent(this, FixPlaceAct.class);
                // The place screen gets 50 both as its request code and as a "resultCode" extra.
                placeIntent.putExtra("resultCode", 50);
                startActivityForResult(placeIntent, 50);
                break;
            case R.id.btn_account_logout:
                showLogoutDialog();
                break;
            case R.id.btn_dialog_photo_album:
                // Each dialog button does its action first and then dismisses the dialog that
                // holds it.
                pickPhoto();
                photoDialog.dismiss();
                break;
            case R.id.btn_dialog_photo_camera:
                takePhoto();
                photoDialog.dismiss();
                break;
            case R.id.btn_dialog_photo_cancel:
                photoDialog.dismiss();
                break;
            case R.id.btn_dialog_sex_male:
                updateSex("1");
                sexDialog.dismiss();
                break;
            case R.id.btn_dialog_sex_female:
                updateSex("2");
                sexDialog.dismiss();
                break;
            case R.id.btn_dialog_sex_cancel:
                sexDialog.dismiss();
                break;
            default:
                break;
        }
    }

    public void takePhoto() {
        // generateFileName gives a 14-digit timestamp, so the name looks like "/" plus 14 digits
        // plus ".jpg" under the external storage root.
        photoFileName = "/" + generateFileName() + ".jpg";
        String state = Environment.getExternalStorageState();
        // The camera is launched only when external storage is mounted; otherwise a long toast
        // reports that the card is missing.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image to this file. That is why case 10
            // rebuilds the same path from photoFileName instead of reading the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), photoFileName)));
            startActivityForResult(intent, 10);
        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 20 sends the picked image's URI back through onActivityResult.
        startActivityForResult(intent, 20);
    }

    /**
     * The format has one-second resolution, so two photos taken within the same second get the
     * same name.
     */
    public static String generateFileName() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(date);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10:
                // Only the camera branch checks RESULT_OK; cases 20 to 50 proceed whenever the
                // returned intent is non-null.
                if (resultCode == RESULT_OK) {
                    cropImage(Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory()
                            + photoFileName)));
                }
                break;
            case 20:
                if (data != null) {
                    // Any exception from starting the crop is printed and the avatar stays
                    // unchanged.
                    try {
                        cropImage(data.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 30:
                if (data != null) {
                    handleCropResult(data);
                }
                break;
            case 40:
                if (data != null) {
                    String nickname = data.getStringExtra("nickname");
                    if (nickname != null && !nickname.equals("")) {
                        nicknameText.setText(data.getStringExtra("nickname"));
                        // The new nickname is also stored in userInfo, so a later buildSexRequest
                        // sends it rather than the old one.
                        userInfo.setNickname(nickname);
                    }
                }
                break;
            case 50:
                if (data != null) {
                    String placeCode = data.getStringExtra("placeCode");
                    if (placeCode != null && !placeCode.equals("")) {
                        placeText.setText("辽宁" + "-"
                                + StringUtil.getCityName(placeCode));
                        // The district code is stored too, so the next refresh and the next
                        // profile request both carry the new place.
                        userInfo.setDistrict(placeCode);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Because cropImage sets return-data, the cropped bitmap arrives in the extras under "data".
     * It is compressed to JPEG at quality 100 and Base64-encoded; DEFAULT mode inserts line breaks
     * into the text. If there are no extras or no bitmap, nothing is uploaded.
     */
    private void handleCropResult(Intent data) {
        final Uri resultUri = data.getData();
        final Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            if (photo != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                byte[] bytes = out.toByteArray();
                String image = Base64.encodeToString(bytes, 0, bytes.length,
                        Base64.DEFAULT);
                uploadAvatar(image);
            }
        }
    }

    /**
     * Asks a crop activity for a square crop (aspect 10:10) scaled to 200 by 200 pixels and
     * returned inline as a bitmap. The result comes back under request code 30 and is handled by
     * handleCropResult.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 10);
        intent.putExtra("aspectY", 10);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 30);
    }

    private void showAvatarDialog() {
        screenWidth = App.getInstance().getScreenWidth();
        LayoutInflater inflater = LayoutInflater.from(this);
        photoDialog = (new AlertDialog.Builder(this)).create();
        // The dialog is shown before its window is changed: the AlertDialog sets up its own
        // content during show, and the later setContentView replaces that content with the
        // inflated sheet.
        photoDialog.show();
        photoDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = photoDialog.getWindow().getAttributes();
        // Bottom gravity plus the full screen width makes the dialog sit as a sheet along the
        // bottom edge.
        params.width = screenWidth;
        photoDialog.getWindow().setAttributes(params);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.d_avater, null);
        TextView takePhotoButton = (TextView) layout
                .findViewById(R.id.btn_dialog_photo_camera);
        TextView pickPhotoButton = (TextView) layout
                .findViewById(R.id.btn_dialog_photo_album);
        TextView cancelPhotoButton = (TextView) layout
                .findViewById(R.id.btn_dialog_photo_cancel);
        // All three buttons route to this activity's onClick, where the photo dialog ids are
        // handled.
        takePhotoButton.setOnClickListener(this);
        pickPhotoButton.setOnClickListener(this);
        cancelPhotoButton.setOnClickListener(this);
        photoDialog.getWindow().setContentView(layout);
    }

    private void showSexDialog() {
        screenWidth = App.getInstance().getScreenWidth();
        LayoutInflater inflater = LayoutInflater.from(this);
        sexDialog = (new AlertDialog.Builder(this)).create();
        // Same show-then-replace pattern as the avatar dialog, using the gender layout and its
        // three buttons.
        sexDialog.show();
        sexDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = sexDialog.getWindow().getAttributes();
        params.width = screenWidth;
        sexDialog.getWindow().setAttributes(params);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.d_sex, null);
        TextView femaleButton = (TextView) layout
                .findViewById(R.id.btn_dialog_sex_female);
        TextView maleButton = (TextView) layout
                .findViewById(R.id.btn_dialog_sex_male);
        TextView cancelButton = (TextView) layout
                .findViewById(R.id.btn_dialog_sex_cancel);

        femaleButton.setOnClickListener(this);
        maleButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        sexDialog.getWindow().setContentView(layout);
    }

    private void updateSex(String gender) {
        // The request carries the chosen gender code. The POST is queued only when the network is
        // available; otherwise a toast reports the bad connection and nothing is sent.
        UserProfileReq userProfileReq = buildSexRequest(gender);
        userProfileReq.initUrl();
        if (NetworkUtil.isNetworkAvailable()) {
            ApiRequest request = new ApiRequest(
                    1, // POST
                    userProfileReq.getUrl(),
                    userProfileReq.toJson(),
                    new GenderSaveListener(this, gender),
                    new AccountManagerErrorListener(this));

            try {
                // The user's token goes in the header; an exception while adding it is printed and
                // the request is still queued.
                request.headers.put("token",
                        userInfo.getToken());
            } catch (Exception e) {
                e.printStackTrace();
            }
            RequestManager.getInstance().add(request);
            // The request's tag is kept in requestTag once it is queued.
            requestTag = request.getTag();
        } else {
            showToast("网络不给力！！");
        }
    }

    private UserProfileReq buildSexRequest(String gender) {
        UserProfileReq userProfileReq = new UserProfileReq();
        // District and nickname are copied from userInfo, so the profile update re-sends their
        // current values alongside the new gender.
        userProfileReq.setDistrict(userInfo
                .getDistrict());
        userProfileReq.setGender(gender);
        userProfileReq.setNickname(userInfo
                .getNickname());
        userProfileReq.initUrl();
        return userProfileReq;
    }

    /**
     * Clears the stored WLAN name, the username and the saved user record, then closes the top
     * activity. If any step throws, the exception is printed and the later steps are skipped.
     */
    final void logout() {
        try {
            AnalyticsAgent.onEvent(App.getInstance(), "user_exit_login");
            App.getInstance().setWifiName("");
            App.getInstance().setUserName("");
            UserInfoDao dao = new UserInfoDao(this);
            dao.clearUserInfo();
            AppActivityManager.getInstance().finishTopActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadAvatar(String portrait) {
        PortraitReq portraitReq = buildAvatarRequest(portrait);
        portraitReq.initUrl();
        if (NetworkUtil.isNetworkAvailable()) {
            ApiRequest request = new ApiRequest(
                    1, // POST
                    portraitReq.getUrl(),
                    portraitReq.toJson(),
                    new SaveAccountResponseListener(this, portrait),
                    new AccountModifyErrorListener(this)
            );

            request.headers.put("token",
                    userInfo.getToken());
            String eTag = "0";
            if(userInfo.getETag() != null) {
                eTag = userInfo.getETag();
            }
            request.headers.put("If-None-Match", eTag);
            RequestManager.getInstance().add(request);
            requestTag = request.getTag();
        } else {
            showToast("网络不给力！！");
        }
    }

    private PortraitReq buildAvatarRequest(String portrait) {
        PortraitReq portraitReq = new PortraitReq();
        portraitReq.setPortrait(portrait);
        portraitReq.initUrl();
        return portraitReq;
    }

    private void showLogoutDialog() {
        // A new dialog is created from the shared builder on each call and cast to ConfirmDialog.
        // The title is HTML produced by StringUtil.wrapFont, and each button gets a listener that
        // holds this activity.
        logoutDialog = (ConfirmDialog) dialogBuilder.create();
        Logger.logDebug(tag, "dialog create");
        if (!logoutDialog.isShowing()) {
            Logger.logDebug(tag, "dialog show");
            logoutDialog.setTitle(Html.fromHtml(StringUtil.wrapFont("注销登录")));
            logoutDialog.setMessage(Html.fromHtml("是否注销登录"));
            logoutDialog.setButton(AlertDialog.BUTTON_POSITIVE, "取消", new AccountDismissListener(this));
            logoutDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "确定", new AccountDialogClickListener(this));
            logoutDialog.show();
        }
    }

    private AlertDialogBuilder getDialogBuilder() {
        // Created on first use and returned unchanged afterwards.
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialogBuilder(this);
        }
        return dialogBuilder;
    }
}
