/*
 * Registers an account with email, password and captcha. onCreate loads a captcha image at once,
 * and tapping the image loads a new one; the back arrow and the login link both just close the
 * screen. Register checks the fields in the order email, password, captcha and shows a toast for
 * the first empty one. When all three are filled, it shows a loading dialog and posts the three
 * encoded values. RegisterCallback receives the dialog and the raw email and password.
 */
package com.app.huochewang.community.ui;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import app.util.AppUtils;

import android.graphics.drawable.PictureDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.community.callback.RegisterCallback;
import app.image.SvgSoftwareLayerSetter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.gyf.barlibrary.ImmersionBar;

import com.app.huochewang.community.fast.R;

public class RegActivity extends AppCompatActivity implements View.OnClickListener {
    public final static int INITIAL_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_reg );
        ImmersionBar mImmersionBar = ImmersionBar.i( this );
        mImmersionBar.h( R.color.theme_color_1 );
        mImmersionBar.e( R.color.theme_color_1 );
        mImmersionBar.a( true );
        mImmersionBar.c( true );
        mImmersionBar.d();
        // The image view exists once setContentView has run, so the first captcha can load before
        // the listeners are set.
        refreshCaptcha();
        findViewById( R.id.reg_finish ).setOnClickListener( this );
        findViewById( R.id.login ).setOnClickListener( this );
        findViewById( R.id.ic_captcha ).setOnClickListener( this );
        findViewById( R.id.btn_reg ).setOnClickListener( this );
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.reg_finish || view.getId() == R.id.login) {
            finish();
        } else if (view.getId() == R.id.ic_captcha) {
            refreshCaptcha();
        } else if (view.getId() == R.id.btn_reg) {
            TextView emailTV = (TextView) findViewById(R.id.reg_email);
            TextView passTV = (TextView) findViewById(R.id.reg_pass);
            TextView captchaTV = (TextView) findViewById(R.id.reg_captcha);
            String email = emailTV.getText().toString();
            String password = passTV.getText().toString();
            String captcha = captchaTV.getText().toString();
            if (email.isEmpty()) {
                Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT).show();
            } else if (password.isEmpty()) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            } else if (captcha.isEmpty()) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                // The dialog is handed to RegisterCallback; nothing in this class dismisses it.
                AlertDialog dialog = AppUtils.showLoadingDialog(this);
                final String url = "https://api.app.example/api/user/reg";
                // Each value is encoded on its own and joined with "&", so characters such as "&"
                // or "=" in the password cannot break the form fields.
                final String postData = "email=" + AppUtils.encodeParam(email)
                        + "&password=" + AppUtils.encodeParam(password)
                        + "&captcha=" + AppUtils.encodeParam(captcha);
                AppUtils.postForm(url, postData,
                        new RegisterCallback(RegActivity.this, dialog, email, password));
            }
        }
    }

    /**
     * Requests the captcha from the same fixed URL each time, as a PictureDrawable, into the
     * ic_captcha image. The chained options are applied before into starts the load.
     */
    public final void refreshCaptcha() {
        ImageView captchaImage = ((ImageView) findViewById( R.id.ic_captcha ));
        String captchaUrl = "https://api.app.example" + "/api/user/get_reg_captcha";
        // The request decodes to a PictureDrawable, not a bitmap, and the SvgSoftwareLayerSetter
        // listener is attached to that request.
        RequestBuilder<PictureDrawable> requestBuilder = Glide.with(this).as(PictureDrawable.class);
        DrawableTransitionOptions transitionOptions = DrawableTransitionOptions.withCrossFade();
        // Because the URL never changes, skipping the memory cache and using
        // DiskCacheStrategy.NONE makes each call fetch a new image instead of showing the cached
        // one.
        requestBuilder
                .transition(transitionOptions)
                .listener(new SvgSoftwareLayerSetter())
                .load(AppUtils.apiUrl(captchaUrl))
                .skipMemoryCache( true )
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .into(captchaImage);
    }
}
