/*
 * Lets the user change their avatar, username and introduction, starting from the JSON string
 * passed in the "userData" extra. onCreate fills the image and the two text views from that JSON.
 * Tapping a text row opens EditJibenInfoActivity with the current text, and onActivityResult
 * writes the returned "con" value back into that view. Picking an image stores its file path in
 * avatarPath and clears avatarUploaded. Saving uploads that image through EditUserInfoCallback if
 * it has not been uploaded yet; otherwise it calls updateUserInfo directly, which posts both
 * texts. One loading dialog is handed to whichever callback ends the request.
 */
package com.app.huochewang.community.ui;

import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import app.util.AppUtils;

import android.Manifest;
import android.app.Activity;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.barlibrary.ImmersionBar;

import app.community.callback.EditUserInfoCallback;
import com.app.huochewang.community.fast.R;
import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class EditUserInfoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Raw JSON profile from the launching intent; it is parsed only in onCreate.
     */
    public String userData;
    /**
     * File path of the last image picked from the gallery; it stays null until a pick succeeds,
     * and while it is null saving skips the upload.
     */
    public String avatarPath;
    /**
     * Extras of the most recent non-null result intent, whatever its request code. A null result
     * leaves the previous value in place.
     */
    public Bundle resultExtras;
    /**
     * Cleared on every new pick so the next save uploads the new image; nothing in this class sets
     * it to true.
     */
    public boolean avatarUploaded = false;

    @Override
    public void onClick(View v) {
        // Looked up on each click because the cl1 and cl2 branches send the view's current text to
        // the editor.
        TextView name = (TextView) findViewById(R.id.name);
        TextView gxqm = (TextView) findViewById(R.id.gxqm);
        if (v.getId() == R.id.finish) {
            finish();
        } else if (v.getId() == R.id.img) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This is a permission request code, which is separate from the activity result
                // code 1 used by the gallery pick below.
                int REQUEST_EXTERNAL_STORAGE = 1;
                String[] PERMISSIONS_STORAGE = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                // Runtime permissions exist only from API 23 (M); on older devices the manifest
                // grant applies and no check is made.
                if (checkSelfPermission(PERMISSIONS_STORAGE[0]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }
            }
            // Result code 1 is handled by the first branch of onActivityResult, which turns the
            // returned content URI into a file path.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.baocun) {
            // The dialog is created before either request and passed along, because only the
            // response handler knows when to dismiss it.
            final AlertDialog dialog = AppUtils.showLoadingDialog(this);

            // A newly picked avatar is uploaded first; otherwise only the text info is saved
            if(avatarPath != null && !avatarUploaded) {
                // The token travels as a query parameter here, while the image file itself is read
                // from avatarPath.
                String url = "https://api.community.example/api/user/change_avatar?token=" + AppUtils.getToken(this);
                AppUtils.uploadImage(url, avatarPath, new EditUserInfoCallback(this, dialog));
            } else {
                updateUserInfo(dialog);
            }
        } else if (v.getId() == R.id.cl1) {
            // Both rows open the same editor. Request codes 21 and 22 tell onActivityResult
            // whether the returned "con" belongs to the name view or the gxqm view.
            Intent intent = new Intent(this, EditJibenInfoActivity.class);
            Bundle extras = new Bundle();

            // "con" carries the current text, and the editor hands back its result under the same
            // key.
            extras.putString("con", name.getText().toString());
            intent.putExtras(extras);
            startActivityForResult(intent, 21);
        } else if (v.getId() == R.id.cl2) {
            Intent intent = new Intent(this, EditJibenInfoActivity.class);
            Bundle extras = new Bundle();
            extras.putString("con", gxqm.getText().toString());
            intent.putExtras(extras);
            startActivityForResult(intent, 22);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Extras are captured before the branches so that the 21 and 22 branches can read "con"
        // from resultExtras.
        if(data!=null) {
            resultExtras = data.getExtras();
        }
        if(requestCode == 1 && resultCode == RESULT_OK && data!=null) {
            Uri uri = data.getData();
            // The MediaStore DATA column maps the picked content URI to a file path; only the
            // first row of the query is read.
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            // A new pick resets the upload flag, so the next tap on baocun uploads this image
            // before saving the text.
            this.avatarPath = picturePath;
            this.avatarUploaded = false;

            System.out.println(picturePath);
            System.out.println(BitmapFactory.decodeFile(picturePath));

            ((ImageView) findViewById(R.id.img)).setImageBitmap(BitmapFactory.decodeFile(picturePath));
        } else if(requestCode == 21 && resultCode == RESULT_OK){
            TextView name = (TextView) findViewById(R.id.name);
            // The text view takes whatever the editor returned under "con", which may be an empty
            // string.
            name.setText(resultExtras.getString("con"));
        } else if(requestCode == 22 && resultCode == RESULT_OK){
            TextView gxqm = (TextView) findViewById(R.id.gxqm);
            gxqm.setText(resultExtras.getString("con"));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_edit_user_info);
        ImmersionBar statusBar = ImmersionBar.i(this);
        statusBar.h(R.color.theme_color_1);
        statusBar.e(R.color.theme_color_1);
        statusBar.a(true);
        statusBar.c(true);
        statusBar.d();

        // The launching intent must carry extras that include "userData"; otherwise the JSON parse
        // below fails.
        Bundle extras = getIntent().getExtras();

        this.userData = extras.getString("userData");

        this.findViewById(R.id.finish).setOnClickListener(this);
        this.findViewById(R.id.img).setOnClickListener(this);
        this.findViewById(R.id.baocun).setOnClickListener(this);
        this.findViewById(R.id.cl1).setOnClickListener(this);
        this.findViewById(R.id.cl2).setOnClickListener(this);

        // Click listeners are attached before the JSON is parsed, so the screen stays usable even
        // when parsing fails and onCreate returns early.
        final ImageView img = (ImageView) findViewById(R.id.img);
        final TextView name = (TextView) findViewById(R.id.name);
        final TextView gxqm = (TextView) findViewById(R.id.gxqm);
        JSONObject obj = null;
        try {
            obj = new JSONObject(this.userData);
        } catch (JSONException e) {
            e.printStackTrace();
            // If the JSON is bad, the views keep their layout defaults and avatarPath stays null.
            return;
        }

        // The catch covers both a missing "avatar" key and any Glide failure, so the text fields
        // below are still filled.
        try {
            Glide
                    .with(this)
                    .load(obj.getString("avatar"))
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(img);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Both fields sit in one try. If "username" is missing, introduction is not set
            // either.
            name.setText(obj.getString("username"));
            gxqm.setText(obj.getString("introduction"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void updateUserInfo(final AlertDialog dialog) {
        // The current view text is read, so edits returned through onActivityResult are what the
        // server receives.
        TextView name = (TextView) findViewById(R.id.name);
        TextView gxqm = (TextView) findViewById(R.id.gxqm);

        String url = "https://api.community.example/api/user/change_info";
        // Only the two user-entered values pass through encodeParam; the token is appended as it
        // is.
        String postData = "token=" + AppUtils.getToken(this) +
                "&introduction=" + AppUtils.encodeParam(gxqm.getText().toString()) +
                "&username=" + AppUtils.encodeParam(name.getText().toString());

        AppUtils.postForm(url, postData, new ResultCallback() {
            @Override
            public void onError(String msg) {
                // On a network or server error the activity stays open so the user can retry, and
                // only the dialog is closed.
                Toast.makeText(EditUserInfoActivity.this, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();

                dialog.dismiss();
            }

            @Override
            public void onSuccess(String response) {
                ResponseLogger.log(response, "");

                try {
                    JSONObject respObj = new JSONObject(response);

                    // Code 1 means success. Only then does the activity report RESULT_OK to its
                    // caller and close. Any other code shows the server's message and keeps the
                    // screen open.
                    if(respObj.getInt("code") == 1) {
                        Toast.makeText(EditUserInfoActivity.this, respObj.getString("msg"), Toast.LENGTH_SHORT).show();

                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(EditUserInfoActivity.this, respObj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // This is reached when the response is not JSON or lacks "code" or "msg"; the
                    // dialog is still dismissed below.
                    e.printStackTrace();

                    Toast.makeText(EditUserInfoActivity.this, "保存异常~", Toast.LENGTH_SHORT).show();
                }

                // This runs on every success-path outcome, including the JSON exception, so the
                // loading dialog never stays up after a response.
                dialog.dismiss();
            }
        });
    }
}
