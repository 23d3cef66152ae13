/*
 * Drives the photo search end to end under Robolectric with native graphics. The home tab starts
 * the camera screen, and the photo is either picked from the gallery or taken by a camera shadow.
 * The crop screen then confirms the photo, and the question-detail screen shows what the stub
 * server returned. Test photos are JPEG files written to the app's cache dir, built from bank
 * scans under stubs/server/bank or from pixel patterns drawn in code. Each controller added to
 * controllers is torn down after its test. Intents between screens are popped from the shadow's
 * started-activity queue, and the detail intent is passed through a Parcel first.
 */
package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.HelpActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ProcessPictureActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWebView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** The 搜题 tab: start, take or pick the photo, crop it, and read the answer the search found. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Category(TestSupport.NativeGraphics.class)
public class PhotoSearchTest {

    /** Hosts the home tab the way the main screen does. */
    public static class HomeHostActivity extends BackActionBarActivity {
        /**
         * Gives 0 instead of a layout id; onCreate below adds the home fragment into
         * R.id.content_layout once super.onCreate has run, so that container has to exist by then.
         */
        @Override
        protected int getLayoutResId() {
            return 0;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // commit() is asynchronous, so startButton, helpButton and tipsButton can be found
            // only after the transaction has run on the main looper.
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, new HomeFragment()).commit();
        }
    }

    /** The device camera under test: its picture is the JPEG file the test puts in {@link #picture}. */
    @Implements(Camera.class)
    public static class FileCamera extends ShadowCamera {
        /**
         * Read by takePicture at the moment the shutter fires, so a test sets it before clicking.
         * It is static because Robolectric creates the shadow instance and the test holds no
         * reference to it.
         */
        static File picture;

        /**
         * Calls only the jpeg callback, synchronously, with the file's whole contents and a null
         * Camera. The shutter and raw callbacks never fire, and the picture arrives before the
         * click that triggered it returns.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            try {
                jpeg.onPictureTaken(Files.readAllBytes(picture.toPath()), null);
            } catch (java.io.IOException e) {
                // An unreadable file fails the test at once rather than leaving the camera screen
                // waiting for a picture.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Each controller here is driven to destroyed after the test, in the order it was added.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    @Before
    public void startServer() throws Exception {
        // The server object is not kept, since no test here reads its state.
        TestSupport.server();
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : controllers) {
            // Walks each screen down from the resumed state that setup() leaves, in lifecycle
            // order.
            controller.pause().stop().destroy();
        }
    }

    /**
     * setup() runs create, start, post-create and resume, then makes the window visible, so views
     * are attached and clickable when this returns.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Idles the main looper with the clock running, so layout and animations go on. */
    private static void waitFor(final Callable<Boolean> condition) throws Exception {
        // Each poll first advances the paused main looper by 50 ms of fake time, running the
        // posted work due in that span. Without it, a condition that depends on main-thread work
        // would never change.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    /** A photo of the bank question (a photo of the page, larger than the bank's scan), as JPEG. */
    private static File photoOf(String bankImage) throws Exception {
        // Read relative to the working directory, so the tests must run from the module root.
        BufferedImage scan = ImageIO.read(new File("stubs/server/bank/" + bankImage));
        return jpeg(scan, bankImage);
    }

    private static File jpeg(BufferedImage source, String name) throws Exception {
        // The default size is 480×640 portrait, whatever the source's own size.
        return jpeg(source, name, 480, 640);
    }

    private static File jpeg(BufferedImage source, String name, int width, int height) throws Exception {
        BufferedImage photo = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = photo.createGraphics();
        // Scaling to exactly width×height ignores the source's aspect ratio. For example, a 60×80
        // pattern becomes 480×640, eight times larger in each direction.
        g.drawImage(source, 0, 0, width, height, null);
        g.dispose();
        // The file is named after the caller's key, so writing the same name twice overwrites the
        // earlier photo.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        ImageIO.write(photo, "jpg", file);
        return file;
    }

    /** The intent as the system hands it over: written to a parcel and read back. */
    private static Intent parceled(Intent intent) {
        // Writing to and reading from a Parcel keeps only what survives marshalling, so an extra
        // that cannot be parcelled fails here as it would between processes.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start so that createFromParcel reads what was just written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The copy's extras are read lazily, and app Parcelables in them need this class loader to
        // be found.
        copy.setExtrasClassLoader(PhotoSearchTest.class.getClassLoader());
        return copy;
    }

    /** Opens the crop screen on the photo and waits until it is ready. */
    private ProcessPictureActivity openCrop(Intent cropIntent) throws Exception {
        final ProcessPictureActivity crop = open(ProcessPictureActivity.class, cropIntent);
        // Waits until the original bitmap has been decoded and confirm has its listener; a click
        // before both would act on a screen that is not ready yet.
        waitFor(() -> ProcessPictureActivity.getOriginalBitmap(crop) != null
                && crop.findViewById(R.id.button_confirm).hasOnClickListeners());
        return crop;
    }

    /** Crops the photo with the crop box as it first stands and confirms; returns the detail screen. */
    private QuestionDetailActivity cropAndSearch(Intent cropIntent) throws Exception {
        ProcessPictureActivity crop = openCrop(cropIntent);
        // Confirms with the crop box untouched, so the search covers the box's starting area.
        crop.findViewById(R.id.button_confirm).performClick();
        Intent detailIntent = shadowOf(crop).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        // 17 is the FROM_WHERE value the crop screen must send. The default of 0 makes a missing
        // extra fail this check.
        assertEquals(17, detailIntent.getIntExtra("FROM_WHERE", 0));
        assertTrue(crop.isFinishing());
        // The detail screen is opened with the parcelled copy, as a real launch would deliver it.
        return open(QuestionDetailActivity.class, parceled(detailIntent));
    }

    @Test
    public void startPickCropAndReadTheAnswerTheServerFound() throws Exception {
        ActivityController<HomeHostActivity> home = Robolectric.buildActivity(HomeHostActivity.class).setup();
        controllers.add(home);
        // The start button must launch the camera screen; getNextStartedActivity removes that
        // intent from the queue.
        home.get().findViewById(R.id.startButton).performClick();
        Intent cameraIntent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), cameraIntent.getComponent().getClassName());

        CameraActivity camera = open(CameraActivity.class, cameraIntent);
        camera.findViewById(R.id.camera_pick).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery's reply, a file: URI to the photo, goes to the camera screen's
        // onActivityResult, which must then start the crop screen.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoOf("q1.png"))));
        Intent cropIntent = shadowOf(camera).getNextStartedActivity();
        assertEquals(ProcessPictureActivity.class.getName(), cropIntent.getComponent().getClassName());

        QuestionDetailActivity detail = cropAndSearch(cropIntent);
        // The search is asynchronous. The answer counts as shown once the WebView is visible and
        // has loaded HTML through loadDataWithBaseURL.
        waitFor(() -> {
            WebView answer = (WebView) detail.findViewById(R.id.wv_html);
            return answer != null && answer.isShown() && shadowOf(answer).getLastLoadDataWithBaseURL() != null;
        });
        WebView answer = (WebView) detail.findViewById(R.id.wv_html);
        assertTrue(shadowOf(answer).getLastLoadDataWithBaseURL().data.contains("x = 4"));
        // A photo of q1 must resolve to question 1001 in the stub bank.
        assertEquals(1001, QuestionDetailActivity.getQuestion(detail).getSearchResultQuestionId());
    }

    @Test
    public void aPhotoThatMatchesNothingEndsWithoutAnAnswer() throws Exception {
        // Splits 60×80 pixels along the diagonal from (0,0) to (60,80), with black where x*80 <
        // y*60. For example, (30,50) gives 2400 < 3000, so black, and (30,30) gives 2400 < 1800,
        // false, so white.
        BufferedImage diagonal = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 60; x++) {
                diagonal.setRGB(x, y, x * 80 < y * 60 ? Color.BLACK.getRGB() : Color.WHITE.getRGB());
            }
        }
        File photo = jpeg(diagonal, "diagonal");
        // Goes to the crop screen directly with a PATH extra, skipping the camera screen.
        QuestionDetailActivity detail = cropAndSearch(new Intent().putExtra("PATH", photo.getPath()));
        waitFor(() -> {
            TextView status = (TextView) detail.findViewById(R.id.tv_search_status);
            return status != null && "没有找到答案".equals(status.getText().toString());
        });
        // With no match, the answer list frame stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_answer_list_frame).getVisibility());
    }

    @Test
    @Config(shadows = FileCamera.class)
    public void theShutterHandsThePictureToTheCropScreen() throws Exception {
        FileCamera.picture = photoOf("q2.png");
        // The @Config above makes every Camera in this test use FileCamera.
        CameraActivity camera = open(CameraActivity.class, new Intent());
        SurfaceView preview = (SurfaceView) camera.findViewById(R.id.camera_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The fake holder's callbacks are fired by hand so the camera screen gets surfaceCreated
        // before the shutter is pressed, as it would when a real surface appeared.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        camera.findViewById(R.id.camera_shutter).performClick();
        Intent cropIntent = shadowOf(camera).getNextStartedActivity();
        assertEquals(ProcessPictureActivity.class.getName(), cropIntent.getComponent().getClassName());
        // The file handed to the crop screen must be byte-for-byte the JPEG the camera returned,
        // so the camera screen saves the picture unchanged.
        assertTrue(Arrays.equals(Files.readAllBytes(FileCamera.picture.toPath()),
                Files.readAllBytes(new File(cropIntent.getStringExtra("PATH")).toPath())));

        QuestionDetailActivity detail = cropAndSearch(cropIntent);
        // The photo of q2 must find question 1002, and that search too finishes asynchronously.
        waitFor(() -> QuestionDetailActivity.getQuestion(detail).getSearchResultQuestionId() == 1002);
    }

    @Test
    public void confirmingATurnedPhotoWithTheCropBoxUntouchedAsksFirst() throws Exception {
        // A square photo: turning it leaves the crop box where it was.
        File square = jpeg(ImageIO.read(new File("stubs/server/bank/q3.png")), "square", 480, 480);
        ProcessPictureActivity crop = openCrop(new Intent().putExtra("PATH", square.getPath()));
        View overlay = crop.findViewById(R.id.overlay);
        // Turning the square photo leaves the crop box where it was, which is the untouched-box
        // case this test checks.
        crop.findViewById(R.id.button_rotate).performClick();
        // Gives the rotation's posted work 100 ms of fake time to finish before confirm is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Instead of searching, confirm shows the overlay with the one-question prompt, disables
        // itself and starts nothing.
        crop.findViewById(R.id.button_confirm).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("一次搜一题", ((TextView) crop.findViewById(R.id.search_title)).getText().toString());
        assertFalse(crop.findViewById(R.id.button_confirm).isEnabled());
        assertNull(shadowOf(crop).getNextStartedActivity());
        crop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(View.VISIBLE, overlay.getVisibility()); // only the back key closes it

        // text_left closes the overlay and enables confirm again.
        crop.findViewById(R.id.text_left).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(crop.findViewById(R.id.button_confirm).isEnabled());

        // A second confirm followed by text_right goes on to the detail screen, so the prompt
        // delays the search rather than blocking it.
        crop.findViewById(R.id.button_confirm).performClick();
        crop.findViewById(R.id.text_right).performClick();
        assertEquals(QuestionDetailActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBlurredPhotoAsksBeforeSearching() throws Exception {
        // A horizontal grey ramp, grey = 60 + 2x, runs from 60 at x=0 to 178 at x=59 and is the
        // same in every row. It has no sharp edge anywhere.
        BufferedImage blurred = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 60; x++) {
                int grey = 60 + x * 2;
                blurred.setRGB(x, y, new Color(grey, grey, grey).getRGB());
            }
        }
        ProcessPictureActivity crop = openCrop(new Intent().putExtra("PATH", jpeg(blurred, "blurred").getPath()));
        Thread.sleep(2000); // the sharpness check runs on its own thread as the screen opens
        // After the check, confirm shows the not-clear-enough prompt and starts nothing.
        crop.findViewById(R.id.button_confirm).performClick();
        assertEquals(View.VISIBLE, crop.findViewById(R.id.overlay).getVisibility());
        assertEquals("照片不够清楚", ((TextView) crop.findViewById(R.id.search_title)).getText().toString());
        assertNull(shadowOf(crop).getNextStartedActivity());

        // A strip 5 pixels wide is too narrow to measure and counts as blurred as well.
        crop = openCrop(new Intent().putExtra("PATH", jpeg(blurred, "strip", 5, 80).getPath()));
        Thread.sleep(2000);
        crop.findViewById(R.id.button_confirm).performClick();
        assertEquals(View.VISIBLE, crop.findViewById(R.id.overlay).getVisibility());
    }

    @Test
    public void homeTabOpensHelpAndItsTipsGoAwayForGood() {
        ActivityController<HomeHostActivity> home = Robolectric.buildActivity(HomeHostActivity.class).setup();
        controllers.add(home);
        // helpButton must start HelpActivity.
        home.get().findViewById(R.id.helpButton).performClick();
        assertEquals(HelpActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());

        View tips = home.get().findViewById(R.id.tipsButton);
        assertEquals(View.VISIBLE, tips.getVisibility());
        tips.performClick();
        // Pause and resume check that the hidden state survives the fragment resuming.
        home.pause().resume();
        assertEquals(View.GONE, tips.getVisibility());
        // A fresh host also hides the tips, so the dismissal is stored beyond the activity
        // instance.
        ActivityController<HomeHostActivity> again = Robolectric.buildActivity(HomeHostActivity.class).setup();
        controllers.add(again);
        assertEquals(View.GONE, again.get().findViewById(R.id.tipsButton).getVisibility());
    }
}
