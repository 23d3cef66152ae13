/*
 * Inflates the teachers filter layout into a focusable, full-width popup and fills its grid with
 * FilterState.GRADES, giving the adapter the user's saved grade from UserInfo. Choosing an option
 * dismisses the popup first and then tells the listener set through setSelectListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

/**
 * The drop-down of the teachers tab's title bar where the user says which grade they are in.
 */
public class GradePopup extends PopupWindow {

    /** Told of the grade the user chose. */
    public interface SelectListener {
        void onGradeSelected(String grade);
    }

    private SelectListener selectListener;
    private final OptionGridAdapter adapter;

    public GradePopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.teachers_filter_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that outside touches and back can dismiss the popup on
        // older platform versions.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
        adapter = new OptionGridAdapter(context, UserInfo.getInstance().getGrade());
        adapter.setItems(FilterState.GRADES);
        adapter.setOnItemSelectedListener(new OptionGridAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String item) {
                dismiss();
                // No listener set means the choice is dropped after the popup closes.
                if (selectListener != null) {
                    selectListener.onGradeSelected(item);
                }
            }
        });
        ((GridView) getContentView().findViewById(R.id.teachers_filter_grid)).setAdapter(adapter);
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
