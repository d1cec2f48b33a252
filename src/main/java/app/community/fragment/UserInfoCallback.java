/*
 * Applies the reply to UserFragment's profile request to that fragment's views and to the
 * app_config preferences. The raw reply is logged first, then parsed. Code 1 fills the avatar,
 * name, signature and counters from data, stores the user id on the fragment, and saves data as
 * user_data with login_status true. Code 0 restores the logged-out placeholders, shows msg and
 * sets login_status false. Any other code changes nothing.
 */
package app.community.fragment;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

import com.app.huochewang.community.fast.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoCallback implements ResultCallback {

    public final UserFragment fragment;

    public UserInfoCallback(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String content) {
        ResponseLogger.log(content, "我的");
        try {
            JSONObject object = new JSONObject(content);
            if(object.getInt("code") == 1) {
                JSONObject userinfo = object.getJSONObject("data");
                // userId is stored before the views, so UserFragment's click extras carry it even
                // if a later field fails to parse.
                fragment.userId = userinfo.getInt("id");
                // The fields below are read with getString, which turns numeric JSON values into
                // text for the TextViews; a missing key throws and skips the rest of this branch.
                ImageView imageView = (ImageView) fragment.rootView.findViewById(R.id.user_img);
                // The avatar load has its own try, so a failure there, including a missing avatar
                // key, is only printed and the text fields still get filled.
                try {
                    // 加载头像
                    Glide.with(fragment.context)
                            .load(userinfo.getString("avatar")).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((TextView) fragment.rootView.findViewById(R.id.username)).setText(userinfo.getString("username"));
                ((TextView) fragment.rootView.findViewById(R.id.signature)).setText(userinfo.getString("introduction"));
                ((TextView) fragment.rootView.findViewById(R.id.guanzhu_num)).setText(userinfo.getString("follows"));
                ((TextView) fragment.rootView.findViewById(R.id.fensi_num)).setText(userinfo.getString("fans"));
                ((TextView) fragment.rootView.findViewById(R.id.jifen_num)).setText(userinfo.getString("integral"));
                ((TextView) fragment.rootView.findViewById(R.id.tiezi_num)).setText(userinfo.getString("topics"));
                ((TextView) fragment.rootView.findViewById(R.id.huifu_num)).setText(userinfo.getString("comments"));
                ((TextView) fragment.rootView.findViewById(R.id.shoucang_num)).setText(userinfo.getString("collections"));
                fragment.rootView.findViewById(R.id.edit).setVisibility(View.VISIBLE);

                SharedPreferences.Editor editor = fragment.context.getSharedPreferences("app_config", fragment.context.MODE_PRIVATE).edit();
                editor.putBoolean("login_status", true);
                // user_data holds the whole data object as a JSON string; the stored token is not
                // touched here.
                editor.putString("user_data", userinfo.toString());
                editor.commit();
            }else if(object.getInt("code") == 0){
                ImageView imageView = (ImageView) fragment.rootView.findViewById(R.id.user_img);
                imageView.setImageResource(R.drawable.vector_userf);
                ((TextView) fragment.rootView.findViewById(R.id.username)).setText("您还未登录");
                ((TextView) fragment.rootView.findViewById(R.id.signature)).setText("赶紧登录加入我们吧~");
                ((TextView) fragment.rootView.findViewById(R.id.guanzhu_num)).setText("0");
                ((TextView) fragment.rootView.findViewById(R.id.fensi_num)).setText("0");
                ((TextView) fragment.rootView.findViewById(R.id.jifen_num)).setText("0");
                ((TextView) fragment.rootView.findViewById(R.id.tiezi_num)).setText("0");
                ((TextView) fragment.rootView.findViewById(R.id.huifu_num)).setText("0");
                ((TextView) fragment.rootView.findViewById(R.id.shoucang_num)).setText("0");
                fragment.rootView.findViewById(R.id.edit).setVisibility(View.GONE);
                Toast.makeText(fragment.context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor = fragment.context.getSharedPreferences("app_config", fragment.context.MODE_PRIVATE).edit();
                // Unlike UserFragment's logged-out branch, only login_status is cleared here; the
                // stored token is kept.
                editor.putBoolean("login_status", false);
                editor.commit();
            }
        } catch (JSONException e) {
            // A parse error leaves any views already set as they are. Preferences are not written,
            // because the commit comes last in each branch.
            e.printStackTrace();
            Toast.makeText(fragment.context, "获取账号信息失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String message) {
        // Network or server errors only show a toast; the views keep what they showed before.
        Toast.makeText(fragment.context, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
    }

}
