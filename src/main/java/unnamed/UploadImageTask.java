/*
 * Runs the upload off the main thread. doInBackground reads the body, POSTs it as image/jpeg to
 * the whiteboard upload address with the training id in the query, and takes url out of the
 * reply's data. onPostExecute then passes the result to the callback on the main thread. Any
 * failure along the way, whether thrown or a nonzero status, becomes null.
 */
package unnamed;

import android.os.AsyncTask;

import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Uploads the question photo of a whiteboard session (the cropped file at path, else the bytes
 * given) and hands the callback the URL the server answers, or null.
 */
public class UploadImageTask extends AsyncTask<Void, Void, String> {

    private final int trainingId;
    private final String path;
    private final byte[] data;
    private final ImageUploadCallback callback;

    public UploadImageTask(int trainingId, String path, byte[] data, ImageUploadCallback callback) {
        this.trainingId = trainingId;
        this.path = path;
        this.data = data;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            // A non-null path takes precedence over data. If both are null, writing the body
            // throws and the upload yields null.
            byte[] body = path != null ? readAll(new FileInputStream(path)) : data;
            HttpURLConnection connection = (HttpURLConnection) new URL(ObtezoUtils.BASE_URL
                    + "/white_board/upload_image/?training_id=" + trainingId).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "image/jpeg");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            // getInputStream throws for an HTTP error status, and the catch below turns that into
            // null.
            String response = new String(readAll(connection.getInputStream()), "UTF-8");
            if (ResponseChecker.getStatus(response) != 0) {
                return null;
            }
            return new JSONObject(ResponseChecker.getData(response)).getString("url");
        } catch (Exception e) {
            AppLogger.error("UploadWhiteBoardImage", "upload failed: " + e);
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies the stream in 4 KB chunks until read reports no more bytes.
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        // Closes the stream it was given, so callers must not use it afterwards.
        in.close();
        return bytes.toByteArray();
    }

    @Override
    protected void onPostExecute(String url) {
        // Runs on the main thread. url is null after any failure, so the callback has to handle
        // null.
        callback.onUploaded(url);
    }
}
