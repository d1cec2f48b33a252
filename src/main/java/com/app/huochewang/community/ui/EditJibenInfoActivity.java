/*
 * Edits one piece of text. It shows the "con" string passed in, and on save returns the edited
 * text under the same "con" key with RESULT_OK before finishing. The back button finishes without
 * setting a result, so the caller gets the default cancelled result.
 */
package com.app.huochewang.community.ui;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.gyf.barlibrary.ImmersionBar;

import com.app.huochewang.community.fast.R;

public class EditJibenInfoActivity extends AppCompatActivity implements View.OnClickListener {
    public EditText contentEdit;

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.finish) {
            finish();
            return;
        } else if (view.getId()==R.id.baocun) {
            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            bundle.putString("con",contentEdit.getText().toString());
            intent.putExtras(bundle);
            // The result must be set before finish so that it reaches the caller's
            // onActivityResult.
            setResult(RESULT_OK,intent);
        } else return;

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_jiben_info);

        ImmersionBar mImmersionBar = ImmersionBar.i(this);
        mImmersionBar.h(R.color.theme_color_1);
        mImmersionBar.e(R.color.theme_color_1);
        mImmersionBar.a(true);
        mImmersionBar.c(true);
        mImmersionBar.d();

        contentEdit=findViewById(R.id.con_edit);
        findViewById(R.id.finish).setOnClickListener(this);
        findViewById(R.id.baocun).setOnClickListener(this);

        Intent intent=getIntent();
        Bundle bundle= intent.getExtras();
        // getExtras must not be null. A missing "con" extra gives null, which setText shows as an
        // empty field.
        contentEdit.setText(bundle.getString("con"));
    }
}
