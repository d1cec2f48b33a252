/*
 * Lists the user's redemption records. onCreate sets up the list with a ShangRecordAdapter, puts
 * it into its loading state and posts the login token to the record endpoint at once.
 * PurchaseHistoryCallback receives this activity, whose list and adapter fields are public. The
 * back arrow just closes the screen.
 */
package com.app.huochewang.community.ui;

import android.support.v7.app.AppCompatActivity;
import app.util.AppUtils;

import android.os.Bundle;
import android.view.View;

import app.community.adapter.ShangRecordAdapter;
import app.community.callback.PurchaseHistoryCallback;
import com.gyf.barlibrary.ImmersionBar;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.view.BottomRefreshListView;

public class ShangJiluActivity extends AppCompatActivity {
    public BottomRefreshListView recordList;
    public ShangRecordAdapter recordAdapter;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_shang_jilu );
        ImmersionBar mImmersionBar = ImmersionBar.i( this );
        mImmersionBar.h( R.color.theme_color_1 );
        mImmersionBar.e( R.color.theme_color_1 );
        mImmersionBar.a( true );
        mImmersionBar.c( true );
        mImmersionBar.d();
        findViewById( R.id.finish ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                finish();
            }
        } );
        recordList = (BottomRefreshListView) findViewById(R.id.list);
        recordAdapter = new ShangRecordAdapter(this);
        recordList.setAdapter(recordAdapter);
        // The loading state is shown before the request is sent, so it is visible while the
        // records load.
        recordList.startLoading();

        String url = "https://api.app.example/api/shop/get_record";
        // The token is appended without encoding, unlike the user text sent by the other screens.
        String postData = "token=" + AppUtils.getToken(this);
        AppUtils.postForm(url, postData, new PurchaseHistoryCallback(this));
    }
}
