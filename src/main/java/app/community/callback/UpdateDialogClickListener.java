/*
 * Handles the update dialog's two buttons for UpdateCheckCallback. It reads force and update_link
 * from the data object it was built with and acts on the owner's IndexActivity.
 */
package app.community.callback;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.app.huochewang.community.fast.R;

import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ViewIdCallback;

public class UpdateDialogClickListener implements ViewIdCallback {
    public final UpdateCheckCallback owner;
    public final JSONObject json;

    @Override
    public void onIdSelected(int id) {
        // For gb, a forced update finishes the activity instead of dismissing the dialog, and a
        // missing force flag is treated as an optional update.
        if (id == R.id.gb) {
            try {
                if (json.getBoolean("force"))
                    owner.activity.finish();
                else
                    owner.activity.updateDialog.dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
                owner.activity.updateDialog.dismiss();
            }
        }
        else if (id == R.id.gb2) {
            // gb2 opens update_link with ACTION_VIEW, so whichever app handles that URI does the
            // download; a missing link only shows a toast.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);

                Uri content_url = Uri.parse(json.getString("update_link"));
                intent.setData(content_url);
                owner.activity.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(owner.activity, "下载失败~", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public UpdateDialogClickListener(UpdateCheckCallback owner, JSONObject json) {
        this.owner = owner;
        this.json = json;
    }
}
