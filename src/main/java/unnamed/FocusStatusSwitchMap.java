/*
 * Maps each CameraManager.FocusStatus ordinal to a case number (MOVING 1, SUCCESS 2, FAILED 3). A
 * constant missing at run time throws NoSuchFieldError, which is caught, leaving its slot at 0.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.camera.CameraManager;

public class FocusStatusSwitchMap {
    // maps each FocusStatus ordinal to its switch case label
    public static final int[] CASES = new int[CameraManager.FocusStatus.values().length];

    static {
        try {
            CASES[CameraManager.FocusStatus.MOVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CASES[CameraManager.FocusStatus.SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CASES[CameraManager.FocusStatus.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
