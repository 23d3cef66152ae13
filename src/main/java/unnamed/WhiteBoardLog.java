package unnamed;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The local log of a whiteboard session: each line goes to the app log and, once init names the
 * training, to the file whiteboard_<training id>.log in the app's files.
 */
public class WhiteBoardLog {

    private static final WhiteBoardLog instance = new WhiteBoardLog();

    private File file;

    public static WhiteBoardLog getInstance() {
        return instance;
    }

    public void init(int trainingId) {
        // Only names the file; FileWriter creates it on the first write. Each init with another id
        // switches later lines to that file.
        file = new File(LeshangxueApplication.getAppContext().getFilesDir(), "whiteboard_" + trainingId + ".log");
    }

    public static void log(String line) {
        AppLogger.info("WhiteBoard", line);
        File target = instance.file;
        // Before init, lines only reach the app log.
        if (target == null) {
            return;
        }
        try {
            // Opened in append mode and closed per line, so each line is written out before log
            // returns. Each line starts with epoch milliseconds.
            FileWriter writer = new FileWriter(target, true);
            writer.write(System.currentTimeMillis() + " " + line + "\n");
            writer.close();
        } catch (IOException e) {
            AppLogger.error("WhiteBoard", "log not written: " + e);
        }
    }
}
