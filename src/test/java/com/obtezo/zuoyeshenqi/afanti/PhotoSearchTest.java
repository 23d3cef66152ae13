package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ProcessPictureActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** The 搜题 tab: start, take or pick the photo, crop it, and read the answer the search found. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSearchTest {

    /** Hosts the home tab the way the main screen does. */
    public static class HomeHostActivity extends BackActionBarActivity {
        @Override
        protected int getLayoutResId() {
            return 0;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, new HomeFragment()).commit();
        }
    }

    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    @Before
    public void startServer() throws Exception {
        TestSupport.server();
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Idles the main looper with the clock running, so layout and animations go on. */
    private static void waitFor(final Callable<Boolean> condition) throws Exception {
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    /** A photo of the bank question (a photo of the page, larger than the bank's scan), as JPEG. */
    private static File photoOf(String bankImage) throws Exception {
        BufferedImage scan = ImageIO.read(new File("stubs/server/bank/" + bankImage));
        return jpeg(scan, bankImage);
    }

    private static File jpeg(BufferedImage source, String name) throws Exception {
        BufferedImage photo = new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = photo.createGraphics();
        g.drawImage(source, 0, 0, 480, 640, null);
        g.dispose();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        ImageIO.write(photo, "jpg", file);
        return file;
    }

    /** The intent as the system hands it over: written to a parcel and read back. */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(PhotoSearchTest.class.getClassLoader());
        return copy;
    }

    /** Crops the photo with the crop box as it first stands and confirms; returns the detail screen. */
    private QuestionDetailActivity cropAndSearch(Intent cropIntent) throws Exception {
        final ProcessPictureActivity crop = open(ProcessPictureActivity.class, cropIntent);
        waitFor(() -> ProcessPictureActivity.getOriginalBitmap(crop) != null
                && crop.findViewById(R.id.button_confirm).hasOnClickListeners());
        crop.findViewById(R.id.button_confirm).performClick();
        Intent detailIntent = shadowOf(crop).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals(17, detailIntent.getIntExtra("FROM_WHERE", 0));
        assertTrue(crop.isFinishing());
        return open(QuestionDetailActivity.class, parceled(detailIntent));
    }

    @Test
    public void startPickCropAndReadTheAnswerTheServerFound() throws Exception {
        ActivityController<HomeHostActivity> home = Robolectric.buildActivity(HomeHostActivity.class).setup();
        controllers.add(home);
        home.get().findViewById(R.id.startButton).performClick();
        Intent cameraIntent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), cameraIntent.getComponent().getClassName());

        CameraActivity camera = open(CameraActivity.class, cameraIntent);
        camera.findViewById(R.id.camera_pick).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoOf("q1.png"))));
        Intent cropIntent = shadowOf(camera).getNextStartedActivity();
        assertEquals(ProcessPictureActivity.class.getName(), cropIntent.getComponent().getClassName());

        QuestionDetailActivity detail = cropAndSearch(cropIntent);
        waitFor(() -> {
            WebView answer = (WebView) detail.findViewById(R.id.wv_html);
            return answer != null && answer.isShown() && shadowOf(answer).getLastLoadDataWithBaseURL() != null;
        });
        WebView answer = (WebView) detail.findViewById(R.id.wv_html);
        assertTrue(shadowOf(answer).getLastLoadDataWithBaseURL().data.contains("x = 4"));
        assertEquals(1001, QuestionDetailActivity.getQuestion(detail).getSearchResultQuestionId());
    }

    @Test
    public void aPhotoThatMatchesNothingEndsWithoutAnAnswer() throws Exception {
        BufferedImage diagonal = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 60; x++) {
                diagonal.setRGB(x, y, x * 80 < y * 60 ? Color.BLACK.getRGB() : Color.WHITE.getRGB());
            }
        }
        File photo = jpeg(diagonal, "diagonal");
        QuestionDetailActivity detail = cropAndSearch(new Intent().putExtra("PATH", photo.getPath()));
        waitFor(() -> {
            TextView status = (TextView) detail.findViewById(R.id.tv_search_status);
            return status != null && "没有找到答案".equals(status.getText().toString());
        });
        assertEquals(View.GONE, detail.findViewById(R.id.ll_answer_list_frame).getVisibility());
    }
}
