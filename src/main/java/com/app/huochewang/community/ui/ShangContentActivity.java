/*
 * Shows one exchange item, passed as a JSON string under "item", and lets the user redeem it.
 * onCreate reads id, image, name, describe, integral and stock in that order; a missing key stops
 * reading at that point and leaves the later views unfilled. Redeem checks the three contact
 * fields in order. When all are filled, it hands the activity and the values to GoodsBuyListener
 * through a confirm dialog.
 */
package com.app.huochewang.community.ui;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import app.util.AppUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.community.callback.GoodsBuyListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.barlibrary.ImmersionBar;

import com.app.huochewang.community.fast.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangContentActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set from the item's "id"; it stays 0 if parsing fails before that key is read.
     */
    public int itemId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_content);
        ImmersionBar mImmersionBar = ImmersionBar.i(this);
        mImmersionBar.h(R.color.theme_color_1);
        mImmersionBar.e(R.color.theme_color_1);
        mImmersionBar.a(true);
        mImmersionBar.c(true);
        mImmersionBar.d();
        findViewById(R.id.finish).setOnClickListener(this);
        findViewById(R.id.btn_dh).setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        try {
            JSONObject json = new JSONObject(bundle.getString("item"));
            itemId = json.getInt("id");
            ImageView img = (ImageView)findViewById(R.id.img);
            Glide
                    .with(this)
                    .load(json.getString("image"))
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(img);
            ((TextView)findViewById(R.id.title)).setText(json.getString("name"));
            ((TextView)findViewById(R.id.ms)).setText(json.getString("describe"));
            ((TextView)findViewById(R.id.jifen))
                    .setText(String.valueOf(json.getInt("integral")));
            ((TextView)findViewById(R.id.kc)).setText(String.valueOf(json.getInt("stock")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.finish) {
            finish();
        } else if (view.getId() == R.id.btn_dh) {
            EditText name = (EditText) findViewById(R.id.name);
            EditText phone = (EditText) findViewById(R.id.phone);
            EditText dz = (EditText) findViewById(R.id.dz);
            String n = name.getText().toString();
            String p = phone.getText().toString();
            String d = dz.getText().toString();
            // Only the first empty field gets a toast; no dialog opens until all three are filled.
            if (n.isEmpty()) {
                Toast.makeText(this, "请输入用户昵称", Toast.LENGTH_SHORT).show();
            } else if (p.isEmpty()) {
                Toast.makeText(this, "请输入QQ邮箱", Toast.LENGTH_SHORT).show();
            } else if (d.isEmpty()) {
                Toast.makeText(this, "请输入联系QQ", Toast.LENGTH_SHORT).show();
            } else {
                // The loading dialog opens after the confirm. GoodsBuyListener gets the
                // values in the order phone, name, address, so keep that order.
                AppUtils.showNoticeDialog(this, "确定兑换？",
                        new GoodsBuyListener(this, p, n, d));
            }
        }
    }
}
