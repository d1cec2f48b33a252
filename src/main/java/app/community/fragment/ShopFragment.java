/*
 * Shows the shop as a grid. onViewCreated builds a ShangAdapter, wires ShopItemClickListener to
 * open the tapped item, sets the adapter's host, and posts a request whose ShopListCallback fills
 * the adapter. The gm_jl button opens ShangJiluActivity when logged in and LoginActivity
 * otherwise. onCreateView must run first because it sets the context and rootView that
 * onViewCreated uses.
 */
package app.community.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import android.support.v4.app.Fragment;
import app.community.adapter.ShangAdapter;
import app.util.AppUtils;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.LoginActivity;
import com.app.huochewang.community.ui.ShangJiluActivity;

public class ShopFragment extends Fragment implements View.OnClickListener{
    public Context context;
    public View rootView;

    @Override
    public void onViewCreated(View paramView, Bundle paramBundle) {
        paramView.findViewById(R.id.gm_jl).setOnClickListener(this);
        // 商品列表
        GridView list = rootView.findViewById(R.id.shang_list);
        // The same adapter instance goes to the grid, the click listener and the list callback, so
        // the items the callback adds are the ones that clicks read.
        final ShangAdapter adapter = new ShangAdapter(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ShopItemClickListener(this, adapter));
        adapter.host = new ShopFragmentHolder(this);
        // The form body is empty, so no token is sent with this request.
        AppUtils.postForm(
                "https://api.community-app.example" + "/api/shop/get_shop_list",
                "",
                new ShopListCallback(this, adapter)
        );
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        context = getActivity();
        rootView = paramLayoutInflater.inflate(R.layout.fragment_shang, paramViewGroup, false);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.gm_jl){
            Intent intent;
            if (!AppUtils.isLoggedIn(context)) {
                intent = new Intent(context, LoginActivity.class);
            } else {
                intent = new Intent(context, ShangJiluActivity.class);
            }
            startActivity(intent);
        }
    }
}
