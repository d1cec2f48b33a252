/*
 * Fills the purchase-record list of ShangJiluActivity from one server response. For each record it
 * builds a LinkSummary of name, shipping label, message and date, and adds it straight to the
 * adapter's items. Any code other than 1 toasts the server's msg and marks the list failed, and a
 * network error also marks it failed.
 */
package app.community.callback;

import android.widget.Toast;

import com.app.huochewang.community.ui.ShangJiluActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.community.model.LinkSummary;
import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

/**
 * Purchase records arrive in one response with no paging, so every successful parse ends with
 * noMoreData, empty or not.
 */
public class PurchaseHistoryCallback implements ResultCallback
{
    public final ShangJiluActivity activity;

    public PurchaseHistoryCallback(ShangJiluActivity activity) { this.activity = activity; }

    @Override
    public void onSuccess(String response) {
        ResponseLogger.log(response, "");
        try {
            JSONObject json = new JSONObject(response);
            // Here success is a code of exactly 1, while the paged list callbacks fail only on a
            // code of 0.
            if (json.getInt("code") == 1) {
                JSONArray data = json.getJSONArray("data");
                if (data.length() != 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        // status true and status false map to two fixed labels. A message that is
                        // absent or JSON null becomes an empty string, so only the other three
                        // keys can break the loop.
                        activity.recordAdapter.items.add(new LinkSummary(
                                item.getString("goods_name"),
                                item.getBoolean("status") ? "已发货" : "未发货",
                                item.isNull("message") ? "" : item.getString("message"),
                                item.getString("released_at")));
                    }
                    // Rows go into items directly, so the adapter is notified once, after the
                    // whole batch.
                    activity.recordAdapter.notifyDataSetChanged();
                    activity.recordList.noMoreData();
                } else {
                    activity.recordList.noMoreData();
                }
            } else {
                Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                activity.recordList.loadFailed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.recordAdapter.notifyDataSetChanged();
            // A record missing any key stops the loop. Records already added stay in the adapter,
            // and the list is notified of them.
            Toast.makeText(activity, "异常~", Toast.LENGTH_SHORT).show();
            activity.recordList.loadFailed();
        }
    }

    @Override
    public void onError(String msg) {
        Toast.makeText(activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        activity.recordList.loadFailed();
    }
}
