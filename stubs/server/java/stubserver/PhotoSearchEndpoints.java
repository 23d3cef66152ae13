package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Photo search: the app uploads the cropped photo of a question; the server keeps it and looks
 * it up in its question bank (seed key "photo_search") by comparing small grey thumbnails: each
 * image is shrunk to 16x16 grey levels, normalised for brightness and contrast, and the bank
 * question whose thumbnail correlates best, above match_threshold, is the answer.
 */
class PhotoSearchEndpoints {

    static final int SIDE = 16;

    static void register(final StubServer server) {
        server.route("POST /question/search/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                BufferedImage photo = ImageIO.read(new ByteArrayInputStream(request.body));
                if (photo == null) {
                    return StubServer.Reply.status(1, "不是图片");
                }
                JSONObject search = server.state.getJSONObject("photo_search");
                JSONArray uploads = search.optJSONArray("uploads");
                if (uploads == null) {
                    uploads = new JSONArray();
                    search.put("uploads", uploads);
                }
                long imageId = uploads.length() + 1;
                uploads.put(new JSONObject().put("image_id", imageId).put("user_id", request.param("user_id"))
                        .put("bytes", request.body.length));

                double[] thumbnail = thumbnail(photo);
                JSONArray bank = search.getJSONArray("bank");
                JSONObject best = null;
                double bestScore = -2;
                for (int i = 0; i < bank.length(); i++) {
                    JSONObject question = bank.getJSONObject(i);
                    double score = correlation(thumbnail, thumbnail(ImageIO.read(new File(question.getString("image")))));
                    if (score > bestScore) {
                        bestScore = score;
                        best = question;
                    }
                }
                JSONObject data = new JSONObject().put("image_url", "/question/image/" + imageId);
                if (best != null && bestScore >= search.getDouble("match_threshold")) {
                    data.put("status", 1)
                            .put("search_result_question_id", best.getLong("id"))
                            .put("result_data", best.getString("answer"))
                            .put("grade", best.getString("grade"))
                            .put("subject", best.getString("subject"))
                            .put("photo_guide_flag", best.getInt("photo_guide_flag"))
                            .put("shared_url", "/question/share/" + best.getLong("id"))
                            .put("in_my_note_book", QuestionDetailEndpoints.inNotebook(server, request.param("user_id"), best.getLong("id")) ? 1 : 0);
                } else {
                    data.put("status", 0).put("search_result_question_id", 0);
                }
                return StubServer.Reply.ok(data);
            }
        });
    }

    /** The image shrunk to SIDE x SIDE mean grey levels, then less their mean, over their spread. */
    static double[] thumbnail(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        double[] cells = new double[SIDE * SIDE];
        int[] counts = new int[SIDE * SIDE];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB(x, y);
                double grey = ((rgb >> 16) & 0xff) * 0.299 + ((rgb >> 8) & 0xff) * 0.587 + (rgb & 0xff) * 0.114;
                int cell = (y * SIDE / h) * SIDE + (x * SIDE / w);
                cells[cell] += grey;
                counts[cell]++;
            }
        }
        double mean = 0;
        for (int i = 0; i < cells.length; i++) {
            cells[i] /= Math.max(1, counts[i]);
            mean += cells[i] / cells.length;
        }
        double spread = 0;
        for (double cell : cells) {
            spread += (cell - mean) * (cell - mean);
        }
        spread = Math.sqrt(spread / cells.length);
        for (int i = 0; i < cells.length; i++) {
            cells[i] = spread < 1e-6 ? 0 : (cells[i] - mean) / spread;
        }
        return cells;
    }

    /** Pearson correlation of two normalised thumbnails, -1 to 1. */
    static double correlation(double[] a, double[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += a[i] * b[i];
        }
        return sum / a.length;
    }
}
