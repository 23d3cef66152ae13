/*
 * Sets the floor of a CustomTmePicker's minute picker from the value of the picker this listener
 * watches; ranges must hold at least two entries.
 */
package unnamed;

import android.widget.NumberPicker;

import com.obtezo.zuoyeshenqi.afanti.view.CustomTmePicker;

public class MinValueChangeListener implements NumberPicker.OnValueChangeListener {

    final CustomTmePicker picker;
    final int[] ranges;

    public MinValueChangeListener(CustomTmePicker picker, int[] ranges) {

        this.picker = picker;
        this.ranges = ranges;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

        // Example: with ranges {8, 15}, value 8 makes minutes start at 15 and any other value at
        // 0; with {8, -5}, value 8 starts them at 0.
        if (newVal == ranges[0]) {
            CustomTmePicker.getMinutePicker(this.picker).setMinValue(ranges[1] >= 0 ? ranges[1] : 0);
        } else {
            CustomTmePicker.getMinutePicker(this.picker).setMinValue(0);
        }
    }
}
