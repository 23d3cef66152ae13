/*
 * Runs in three stages on AsyncTask's threads. A progress dialog opens on the main thread, the
 * file is read and uploaded in the background, and the reply is handled back on the main thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

/**
 * Sends the cropped avatar (the file at the given path) to the server; on success the user's
 * avatar URL is the server's and the page shows it.
 */
public class AvatarUploadTask extends AsyncTask<String, Void, String> {

    private final PersonalityActivity activity;

    public AvatarUploadTask(PersonalityActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog("上传中...");
    }

    @Override
    protected String doInBackground(String... paths) {
        try {
            // Only the first path is read. A missing file or an empty argument array throws, and
            // the catch turns that into a null reply.
            FileInputStream in = new FileInputStream(paths[0]);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The loop ends when read returns -1 at the end of the file.
            for (int n; (n = in.read(buffer)) > 0; ) {
                jpeg.write(buffer, 0, n);
            }
            in.close();
            // The server's reply text is passed unchanged to onPostExecute.
            return AccountApi.getInstance().uploadAvatar(UserInfo.getInstance().userID, jpeg.toByteArray());
        } catch (Exception e) {
            AppLogger.error("AvatarUploadTask", e.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        activity.dismissProgress();
        try {
            // The reply must be a JSON array whose second element holds icon_url. A null reply
            // from a failed upload, or any other shape, throws and leads to the failure toast.
            String url = new JSONArray(response).getJSONObject(1).getString("icon_url");
            UserInfo.getInstance().iconURL = url;
            // Both the in-memory user and the stored preference are updated before the page
            // redraws, so the new avatar also survives a restart.
            PreferenceStore.getInstance().putString("USER_ICON", url).commit();
            activity.refreshView();
            ToastUtil.show("头像已更新");
        } catch (Exception e) {
            ToastUtil.show("头像上传失败");
        }
    }
}
