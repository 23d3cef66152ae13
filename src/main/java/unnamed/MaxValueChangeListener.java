/*
 * Caps the minute picker of a CustomTmePicker from the value of the picker this listener watches;
 * ranges must hold at least two entries.
 */
package unnamed;

import android.widget.NumberPicker;

import com.obtezo.zuoyeshenqi.afanti.view.CustomTmePicker;

public class MaxValueChangeListener implements NumberPicker.OnValueChangeListener {

    final CustomTmePicker picker;
    final int[] ranges;

    public MaxValueChangeListener(CustomTmePicker picker, int[] ranges) {

        this.picker = picker;
        this.ranges = ranges;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

        // Example: with ranges {18, 30}, value 18 caps minutes at 30 and any other value at 59;
        // with {18, 75}, value 18 caps them at 59.
        if (newVal == ranges[0]) {
            CustomTmePicker.getMinutePicker(this.picker).setMaxValue(ranges[1] <= 59 ? ranges[1] : 59);
        } else {
            CustomTmePicker.getMinutePicker(this.picker).setMaxValue(59);
        }
    }
}
