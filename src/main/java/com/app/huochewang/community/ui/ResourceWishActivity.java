/*
 * Lets the user send a resource wish: text content plus an optional image picked from the gallery.
 * Tapping the image box asks for storage write permission on Android 6.0 and later, then opens the
 * picker with request code 1. onActivityResult turns the picked URI into a file path through
 * MediaStore, stores it and shows the bitmap. Saving shows a loading dialog and then either
 * uploads the image through WishSubmitCallback or calls submitWish. submitWish closes the screen
 * with RESULT_OK when the server's code is 1.
 */
package com.app.huochewang.community.ui;

import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import app.util.AppUtils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.community.callback.WishSubmitCallback;
import c.b.a.a.callback.ResultCallback;
import c.b.a.a.callback.ResponseLogger;
import com.gyf.barlibrary.ImmersionBar;

import com.app.huochewang.community.fast.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceWishActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Null until an image is picked; the save click uses null to mean no image.
     */
    public String imagePath;
    /**
     * Reset to false on every new pick so a newly chosen image is uploaded; this class never sets
     * it to true.
     */
    public boolean imageUploaded = false;
    /**
     * Sent by the third save case; this class never assigns it.
     */
    public String uploadedUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_wish);
        ImmersionBar mImmersionBar = ImmersionBar.i(this);
        mImmersionBar.h(R.color.theme_color_1);
        mImmersionBar.e(R.color.theme_color_1);
        mImmersionBar.a(true);
        mImmersionBar.c(true);
        mImmersionBar.d();
        findViewById(R.id.wish_finish).setOnClickListener(this);
        findViewById(R.id.img).setOnClickListener(this);
        findViewById(R.id.baocun).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.wish_finish) {
            finish();
        } else if (view.getId() == R.id.img) {
            // requestPermissions does not wait for the user's answer, so the picker below opens
            // whether or not permission is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                // 判断是否有写入的权限
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    // 授权
                    ActivityCompat.requestPermissions(ResourceWishActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                }
            }
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 1 is the value that onActivityResult checks for.
            startActivityForResult(intent, 1);
        } else if (view.getId() == R.id.baocun) {
            // The dialog is created before the branch, and every branch passes it on, so whatever
            // code runs next is responsible for dismissing it.
            AlertDialog dialog = AppUtils.showLoadingDialog(this);
            // Three cases. A picked image that is not yet uploaded is uploaded first, and
            // WishSubmitCallback gets the dialog. With no image, the wish is submitted with an
            // empty URL. With imageUploaded true, the stored URL is submitted again.
            if (imagePath != null && !imageUploaded) {
                // 先上传图片再提交
                String url = "https://api.app.example"
                        + "/api/report/upload_image?token=" + AppUtils.getToken(ResourceWishActivity.this);
                AppUtils.uploadImage(url, imagePath, new WishSubmitCallback(ResourceWishActivity.this, dialog));
            } else if (imagePath == null) {
                // 直接提交信息
                submitWish(dialog, "");
            } else {
                submitWish(dialog, uploadedUrl);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling the picker, or a result without data, leaves the earlier imagePath and image
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            Uri uri = data.getData();

            // The MediaStore DATA column holds the file path that the upload and
            // BitmapFactory.decodeFile need.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            imagePath = picturePath;
            // A new pick must be uploaded again, even if a previous image was already sent.
            imageUploaded = false;
            System.out.println(imagePath);
            System.out.println(BitmapFactory.decodeFile(picturePath));
            ((ImageView) findViewById(R.id.img)).setImageBitmap(BitmapFactory.decodeFile(picturePath));
        }
        // The super call runs for every request code, not only 1.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Validates the content and posts the wish. Empty content shows a toast and dismisses the
     * dialog, with no request sent. Otherwise the body always has the token and the encoded
     * content. A non-empty imageUrl also adds has_image=1 and image_url[0], with the URL appended
     * as it is. The callback dismisses the dialog in every outcome.
     */
    public final void submitWish(AlertDialog dialog, String imageUrl) {
        TextView conTV = (TextView) findViewById(R.id.con);
        if (conTV.getText().toString().isEmpty()) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        } else {
            String url = "https://api.app.example/api/report/wish";
            String postData;
            // An empty URL means no image, so the image fields are left out and not sent empty.
            if (imageUrl.isEmpty()) {
                postData = new StringBuilder("token=")
                        .append(AppUtils.getToken(this))
                        .append("&content=")
                        .append(AppUtils.encodeParam(conTV.getText().toString()))
                        .toString();
            } else {
                postData = new StringBuilder("token=")
                        .append(AppUtils.getToken(this))
                        .append("&content=")
                        .append(AppUtils.encodeParam(conTV.getText().toString()))
                        .append("&has_image=")
                        .append(1)
                        .append("&image_url[0]=")
                        .append(imageUrl)
                        .toString();
            }
            // A network error shows a retry toast. A parsed reply shows the server's msg, and on
            // code 1 sets RESULT_OK and closes. A reply that does not parse as JSON shows a
            // submit-error toast.
            AppUtils.postForm(url, postData, new ResultCallback() {
                        @Override
                        public void onError(String e) {
                            Toast.makeText(ResourceWishActivity.this,
                                    "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }

                        @Override
                        public void onSuccess(String response) {
                            ResponseLogger.log(response, "");
                            try {
                                JSONObject json = new JSONObject(response);
                                // Any code other than 1 keeps the screen open, with the input
                                // intact, for another try.
                                if (json.getInt("code") == 1) {
                                    Toast.makeText(ResourceWishActivity.this,
                                            json.getString("msg"), Toast.LENGTH_SHORT).show();
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    Toast.makeText(ResourceWishActivity.this,
                                            json.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(ResourceWishActivity.this,
                                        "提交异常~", Toast.LENGTH_SHORT).show();
                            }
                            // Reached after success, a server-reported failure or a parse error
                            // alike, so the dialog never stays open after a reply arrives.
                            dialog.dismiss();
                        }
                    }
            );
        }
    }
}
