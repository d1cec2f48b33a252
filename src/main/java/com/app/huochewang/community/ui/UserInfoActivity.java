/*
 * Shows a community user's profile: the signed-in user's own profile when the activity starts
 * without extras, or another user's profile when extras carry "user_id". onCreate wires every
 * clickable view to onClick, picks the request URL and form body, and calls loadUserInfo.
 * loadUserInfo posts that request and fills the views from the response's "data" object, storing
 * userId, userData and followed for later clicks. onClick opens related screens, sends follow or
 * unfollow requests, or opens the gallery. Request code 1 (gallery pick, then background upload)
 * and request code 2 (profile edit, then reload) link onClick to onActivityResult.
 */
package com.app.huochewang.community.ui;

import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import app.util.AppUtils;
import app.community.callback.UnfollowCallback;
import app.community.callback.AddFollowCallback;
import app.community.callback.BackgroundUploadCallback;
import c.b.a.a.callback.ResultCallback;
import c.b.a.a.callback.ResponseLogger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.barlibrary.ImmersionBar;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.huochewang.community.fast.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * File path of the last image picked from the gallery, resolved in onActivityResult just
     * before it is uploaded.
     */
    public String backgroundPath;
    /**
     * Set from the "user_id" extra in onCreate, then replaced by the server's "id" after each
     * successful load, so the own-profile screen holds 0 until its first load finishes; sent to
     * the follow requests and to the screens opened from onClick.
     */
    public int userId;
    public static final int ZERO = 0;
    /**
     * Chooses between the add-follow and cancel-follow requests in onClick; only a response that
     * contains "is_followed" changes it.
     */
    public boolean followed = false;
    /**
     * The server's vip_type is used directly as an index here, so it must be between 0 and 3.
     */
    public final String[] vipTypeNames = new String[]{"普通用户", "月费会员", "年费会员", "永久会员"};

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1: a background image was picked from the gallery
        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            // Turns the picked content URI into a file path by reading the MediaStore DATA column
            // from the first row of the query.
            Uri selectedImage = data.getData();
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePathColumns[ZERO]);
            String picturePath = c.getString(columnIndex);
            c.close();

            backgroundPath = picturePath;

            // An empty or null path ends here, so no dialog is shown and nothing is uploaded.
            if (backgroundPath != null && !backgroundPath.isEmpty()) {
                // The dialog is handed to BackgroundUploadCallback together with the activity.
                AlertDialog loadingDialog = AppUtils.showLoadingDialog(UserInfoActivity.this);
                if (backgroundPath != null) {
                    // The token goes in the query string; the image at backgroundPath is sent by
                    // AppUtils.uploadImage.
                    AppUtils.uploadImage("https://api.community.example/api/user/change_background?token=" + AppUtils.getToken(this), backgroundPath, new BackgroundUploadCallback(UserInfoActivity.this, loadingDialog));
                }
            }
        }

        // The base class is called after the gallery case has been handled, whatever the request
        // code.
        super.onActivityResult(requestCode, resultCode, data);

        // 2: returned from editing the profile
        if (2 == requestCode && RESULT_OK == resultCode) {
            // Reloads with the stored requestUrl and requestParams so the screen shows the edited
            // profile.
            loadUserInfo();
        }
    }

    /**
     * Branches that do their own work return early; the other branches set intent, which is
     * started at the end. When the user is not logged in, those branches open LoginActivity
     * instead, and an unknown view id does nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        if (v.getId() == R.id.finish) {
            finish();
            return;
        } else if (v.getId() == R.id.gai_wai) {
            if (AppUtils.isLoggedIn(UserInfoActivity.this)) {
                intent = new Intent(UserInfoActivity.this, EditUserInfoActivity.class);

                // Hands the raw JSON of the last loaded "data" object to the edit screen, so this
                // button only has data once a load has succeeded.
                Bundle _bundle = new Bundle();
                _bundle.putInt("userId", userId);
                _bundle.putString("userData", userData);
                intent.putExtras(_bundle);
                // Request code 2 makes onActivityResult reload the profile when the edit screen
                // returns RESULT_OK.
                startActivityForResult(intent, 2);
                return;

            } else {
                intent = new Intent(UserInfoActivity.this, LoginActivity.class);
            }
        } else if (v.getId() == R.id.guanzhu) {
            if (AppUtils.isLoggedIn(UserInfoActivity.this)) {
                intent = new Intent(UserInfoActivity.this, GuanzhuActivity.class);

                bundle = new Bundle();
                bundle.putInt("userId", userId);
                intent.putExtras(bundle);
            } else {
                intent = new Intent(UserInfoActivity.this, LoginActivity.class);
            }
        } else if (v.getId() == R.id.fensi) {
            if (AppUtils.isLoggedIn(UserInfoActivity.this)) {
                intent = new Intent(UserInfoActivity.this, FensiActivity.class);

                bundle = new Bundle();
                bundle.putInt("userId", userId);
                intent.putExtras(bundle);
            } else {
                intent = new Intent(UserInfoActivity.this, LoginActivity.class);
            }
        } else if (v.getId() == R.id.tiezi) {
            if (AppUtils.isLoggedIn(UserInfoActivity.this)) {
                intent = new Intent(UserInfoActivity.this, TieziActivity.class);

                bundle = new Bundle();
                bundle.putInt("userId", userId);
                intent.putExtras(bundle);
            } else {
                intent = new Intent(UserInfoActivity.this, LoginActivity.class);
            }
        } else if (v.getId() == R.id.huifu) {
            if (AppUtils.isLoggedIn(UserInfoActivity.this)) {
                // Unlike the other list screens, this one gets no userId extra.
                intent = new Intent(UserInfoActivity.this, HuifuActivity.class);
            } else {
                intent = new Intent(UserInfoActivity.this, LoginActivity.class);
            }
        } else if (v.getId() == R.id.shoucang) {
            if (AppUtils.isLoggedIn(UserInfoActivity.this)) {
                intent = new Intent(UserInfoActivity.this, ShoucangActivity.class);

                bundle = new Bundle();
                bundle.putInt("userId", userId);
                intent.putExtras(bundle);
            } else {
                intent = new Intent(UserInfoActivity.this, LoginActivity.class);
            }
        } else if (v.getId() == R.id.gz) {
            // The follow button's icon and label are passed to the callback along with the loading
            // dialog.
            ImageView gz_img = findViewById(R.id.gz_img);
            TextView gz_str = findViewById(R.id.gz_str);

            AlertDialog loadingDialog = AppUtils.showLoadingDialog(UserInfoActivity.this);

            // The add request names the user as target_user_id and the cancel request as user_id;
            // for example, with userId 42 and followed false the body is
            // "token=<token>&target_user_id=42".
            if (!followed) {
                AppUtils.postForm("https://api.community.example/api/follow/add_follow", new StringBuilder("token=").append(AppUtils.getToken(this)).append("&target_user_id=").append(userId).toString(), new AddFollowCallback(UserInfoActivity.this, loadingDialog, gz_img, gz_str));
            } else {
                AppUtils.postForm("https://api.community.example/api/follow/cancel_follow", new StringBuilder("token=").append(AppUtils.getToken(this)).append("&user_id=").append(userId).toString(), new UnfollowCallback(UserInfoActivity.this, loadingDialog, gz_img, gz_str));
            }
            return;
        } else if (v.getId() == R.id.user_bg) {
            // Storage permission is checked at runtime only from Android M on; the loop asks once
            // for each permission that is not yet granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int REQUEST_EXTERNAL_STORAGE = 1;
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

                for (String str : permissions) {
                    if (this.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, permissions, REQUEST_EXTERNAL_STORAGE);
                    }
                }
            }

            // The picker opens straight after any permission request, without waiting for its
            // answer; request code 1 matches the upload branch in onActivityResult.
            Intent n = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(n, 1);
            return;
        } else {
            return;
        }

        startActivity(intent);
    }

    /**
     * JSON text of the last successful "data" object, passed to the edit screen.
     */
    public String userData;
    /**
     * Set once in onCreate and reused by every loadUserInfo call, including the reload after an
     * edit.
     */
    public String requestUrl;
    public String requestParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        ImmersionBar immersionBar = ImmersionBar.i(this);
        immersionBar.e(R.color.theme_color_1);
        immersionBar.d();

        findViewById(R.id.finish).setOnClickListener(UserInfoActivity.this);
        findViewById(R.id.gai_wai).setOnClickListener(UserInfoActivity.this);
        findViewById(R.id.guanzhu).setOnClickListener(UserInfoActivity.this);
        findViewById(R.id.fensi).setOnClickListener(UserInfoActivity.this);
        findViewById(R.id.tiezi).setOnClickListener(UserInfoActivity.this);
        findViewById(R.id.huifu).setOnClickListener(UserInfoActivity.this);
        findViewById(R.id.shoucang).setOnClickListener(UserInfoActivity.this);
        findViewById(R.id.gz).setOnClickListener(UserInfoActivity.this);
        findViewById(R.id.user_bg).setOnClickListener(UserInfoActivity.this);

        final View topBar = findViewById(R.id.top_bar);

        // Reads the system status_bar_height dimension so the top bar sits below the status bar;
        // for example, a 72-pixel status bar gives the bar 72 pixels of top padding. If the
        // resource is missing, the padding passed is -1.
        int statusHeight = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            statusHeight = getResources().getDimensionPixelSize(resourceId);
        }

        topBar.setPadding(0, statusHeight, 0, 0);

        Bundle bundle = getIntent().getExtras();

        // With no extras, this is the user's own profile: get_myself is called with only the
        // token, and the bottom follow bar is hidden.
        if (null == bundle) {
            requestUrl = "https://api.community.example/api/user/get_myself";
            requestParams = new StringBuilder("token=").append(AppUtils.getToken(this)).toString();
            findViewById(R.id.bottom_wai).setVisibility(View.GONE);
        } else {
            // For another user's profile, the edit button is hidden; the token is added to the
            // request only when logged in, and a logged-out viewer also loses the follow bar.
            findViewById(R.id.gai_wai).setVisibility(View.GONE);
            requestUrl = "https://api.community.example/api/user/get_user";

            // Bundle.getInt returns 0 when "user_id" is absent.
            userId = bundle.getInt("user_id");

            if (AppUtils.isLoggedIn(UserInfoActivity.this)) {
                requestParams = new StringBuilder("token=").append(AppUtils.getToken(this)).append("&user_id=").append(bundle.getInt("user_id")).toString();
            } else {
                requestParams = new StringBuilder("user_id=").append(bundle.getInt("user_id")).toString();
                findViewById(R.id.bottom_wai).setVisibility(View.GONE);

            }
        }

        loadUserInfo();
    }

    /**
     * Posts requestUrl with requestParams; a reply is accepted only when its "code" is 1,
     * otherwise the server's "msg" is shown and the loading panel switches to its failure text.
     */
    public final void loadUserInfo() {
        AppUtils.postForm(requestUrl, requestParams, new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                ResponseLogger.log(response, "我的");

                try {
                    JSONObject info = new JSONObject(response);

                    if (info.getInt("code") != 1) {
                        Toast.makeText(UserInfoActivity.this, info.getString("msg"), Toast.LENGTH_SHORT).show();

                        ((ProgressBar) findViewById(R.id.details_progress)).setVisibility(View.GONE);
                        ((TextView) findViewById(R.id.details_progress_tips)).setText("加载失败");
                        return;
                    }

                    JSONObject infoData = info.getJSONObject("data");

                    // Replaces the id taken from the extras with the server's value, so later
                    // follow requests and screens use it.
                    userId = infoData.getInt("id");

                    userData = infoData.toString();

                    // isNull is true for both a missing key and JSON null, so the rank card stays
                    // hidden in either case.
                    if (!infoData.isNull("rank")) {
                        final JSONObject infoRank = infoData.getJSONObject("rank");

                        CardView rankColor = (CardView) findViewById(R.id.rank_color);
                        int color = 0xFF8BC34A;

                        rankColor.setCardBackgroundColor(color);

                        ((TextView) findViewById(R.id.rank_name)).setText(infoRank.getString("name"));
                        rankColor.setVisibility(View.VISIBLE);
                    }

                    CardView vipColor = (CardView) findViewById(R.id.vip_color);

                    // Only vip_type 0 gets the grey card colour; other types keep whatever colour
                    // the layout sets.
                    if (infoData.getInt("vip_type") == 0) {
                        int color = 0xFFABB6C8;

                        vipColor.setCardBackgroundColor(color);
                    }

                    ((TextView) findViewById(R.id.vip_name)).setText(vipTypeNames[infoData.getInt("vip_type")]);
                    vipColor.setVisibility(View.VISIBLE);

                    ImageView userImg = findViewById(R.id.user_img);

                    // Catching Exception here also catches a JSONException from a missing
                    // "avatar", so a bad image field does not stop the rest of the profile from
                    // filling in. The later diskCacheStrategy(NONE) setting replaces the earlier
                    // RESOURCE one.
                    try {
                        Glide.with(UserInfoActivity.this).load(infoData.getString("avatar")).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).into(userImg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ((TextView) findViewById(R.id.username)).setText(infoData.getString("username"));
                    ((TextView) findViewById(R.id.signature)).setText(infoData.getString("introduction"));

                    TextView guanzhuNum = findViewById(R.id.guanzhu_num);
                    ImageView userBg = findViewById(R.id.user_bg);

                    try {
                        Glide.with(UserInfoActivity.this).load(infoData.getString("background_image")).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).into(userBg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ((TextView) findViewById(R.id.user_status)).setText(infoData.getString("last_online_time"));

                    guanzhuNum.setText(infoData.getString("follows"));

                    ((TextView) findViewById(R.id.fensi_num)).setText(infoData.getString("fans"));
                    ((TextView) findViewById(R.id.jifen_num)).setText(infoData.getString("integral"));
                    ((TextView) findViewById(R.id.tiezi_num)).setText(infoData.getString("topics"));
                    ((TextView) findViewById(R.id.huifu_num)).setText(infoData.getString("comments"));
                    ((TextView) findViewById(R.id.shoucang_num)).setText(infoData.getString("collections"));

                    // When "is_followed" is missing, followed keeps its earlier value.
                    if (infoData.has("is_followed")) {
                        followed = infoData.getBoolean("is_followed");
                    }

                    // Only the followed look is applied here; nothing in this method switches the
                    // button back to the unfollowed look.
                    if (infoData.has("is_followed") && infoData.getBoolean("is_followed")) {
                        ImageView gzImg = findViewById(R.id.gz_img);
                        gzImg.setImageResource(R.drawable.vector_gz_2);

                        TextView gzStr = findViewById(R.id.gz_str);
                        gzStr.setText("已关注");
                        gzStr.setTextColor(0xFF03A9F4);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    Toast.makeText(UserInfoActivity.this, "获取账号信息失败", Toast.LENGTH_SHORT).show();

                    ((ProgressBar) findViewById(R.id.details_progress)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.details_progress_tips)).setText("加载失败");

                    return;
                }

                // The loading panel is hidden and the profile content shown only after every field
                // has been read without error.
                findViewById(R.id.details_loading).setVisibility(View.GONE);
                findViewById(R.id.user_wai).setVisibility(View.VISIBLE);
            }

            // A failed request only shows the failure state; no retry is made from here.
            @Override
            public void onError(String error) {
                Toast.makeText(UserInfoActivity.this, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();

                ((ProgressBar) findViewById(R.id.details_progress)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.details_progress_tips)).setText("加载失败");
            }
        });
    }
}
