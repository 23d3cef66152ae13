/*
 * Builds its popup in code: two equal-width lists side by side in a white LinearLayout inside a
 * focusable PopupWindow. This object is the click listener of both lists and tells them apart by
 * the parent view. A grade click remembers that grade's name and copies its subjects into the
 * right list's backing list. A subject click sends the remembered grade and the subject to the
 * listener. The right list stays empty until a grade is clicked.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * A drop-down with GradeCatalog's grades on the left and the chosen grade's subjects on the
 * right; picking a subject reports the grade and the subject and closes it, and so does back.
 */
public class GradeSubjectPicker implements AdapterView.OnItemClickListener {

    /**
     * Names are copied in order, so a position in the left list is an index here.
     */
    private final ArrayList<GradeEntry> grades = GradeCatalog.getGrades();
    /**
     * Backing list of subjectAdapter; it is refilled in place, not replaced, so the adapter keeps
     * seeing it.
     */
    private final ArrayList<String> subjects = new ArrayList<String>();
    private final ListView gradeList;
    private final ArrayAdapter<String> subjectAdapter;
    private final PopupWindow popup;
    private final OnSelectedListener listener;
    /**
     * Null until the first grade click, which must come first because the right list starts empty.
     */
    private String grade;

    public GradeSubjectPicker(Context context, OnSelectedListener listener) {
        this.listener = listener;
        ArrayList<String> gradeNames = new ArrayList<String>();
        for (GradeEntry entry : grades) {
            gradeNames.add(entry.name);
        }
        LinearLayout content = new LinearLayout(context);
        content.setBackgroundColor(Color.WHITE);
        gradeList = new ListView(context);
        gradeList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, gradeNames));
        gradeList.setOnItemClickListener(this);
        content.addView(gradeList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ListView subjectList = new ListView(context);
        subjectAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, subjects);
        subjectList.setAdapter(subjectAdapter);
        subjectList.setOnItemClickListener(this);
        content.addView(subjectList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void show(View anchor) {
        popup.showAsDropDown(anchor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == gradeList) {
            grade = grades.get(position).name;
            subjects.clear();
            subjects.addAll(grades.get(position).subjects);
            // Without this the right list would not redraw with the new subjects.
            subjectAdapter.notifyDataSetChanged();
        } else {
            listener.onSelected(grade, subjects.get(position));
            popup.dismiss();
        }
    }

    public interface OnSelectedListener {
        void onSelected(String grade, String subject);
    }
}
