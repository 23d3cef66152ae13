package unnamed;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.HelpActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the help page from the server and hands it to the help screen's handler: what 1 with
 * the page, what 0 when it could not be had.
 */
public class LoadPageThread extends Thread {
    public static final String HELP_URL = ObtezoUtils.BASE_URL + "/help/";

    final HelpActivity activity;

    public LoadPageThread(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Exactly one message is sent whatever happens, so the screen always hears back.
        Message msg = Message.obtain();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(HELP_URL).openConnection();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // With a non-empty buffer, read returns -1 at the end and never 0, so this reads to
            // the end.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            msg.what = 1;
            // The page is decoded as UTF-8, whatever charset the server names.
            msg.obj = out.toString("UTF-8");
        } catch (Exception e) {
            // Any failure gives what 0, including HTTP error codes, which make getInputStream
            // throw.
            AppLogger.error("LoadPageThread", e.toString());
            msg.what = 0;
        }
        HelpActivity.getHandler(activity).sendMessage(msg);
    }
}
