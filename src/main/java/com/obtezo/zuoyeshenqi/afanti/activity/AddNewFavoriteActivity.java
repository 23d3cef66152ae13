/*
 * Holds the state of a new-favourite form and exposes it through static accessors, so the helper
 * objects built in onCreate can read and change it: the grade-subject picker's listener, the click
 * listener on the grade text, and the list adapter. The chosen options and the full option list
 * are list objects created with the activity and handed to the adapter at construction. A
 * selection reaches toggleOption through handleSelection, which flips that option's membership and
 * asks the adapter to redraw. The accessors read fields set in onCreate, so before it they give
 * null.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;

import java.util.ArrayList;

import unnamed.AddFavoriteClickListener;
import unnamed.FavoriteSelectionAdapter;
import unnamed.GradeSubjectListener;
import unnamed.GradeSubjectPicker;

/**
 * The form for a new favourite: a grade and subject from the picker, and a list of options where
 * each tap adds or removes one. Nothing in the app opens it or fills its options yet.
 */
public class AddNewFavoriteActivity extends BackActionBarActivity {

    /**
     * Final, so getFavorite hands out this same object for the activity's whole life.
     */
    private final Collection favorite = new Collection();
    /**
     * Options chosen so far, in the order they were added; toggleOption never appends an option
     * that is already present.
     */
    private final ArrayList<String> chosen = new ArrayList<String>();
    private final ArrayList<String> options = new ArrayList<String>();
    private GradeSubjectPicker picker;
    private boolean pickerShowing;
    private TextView gradeSubjectText;
    private FavoriteSelectionAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_new_favorite;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("新建收藏");
        picker = new GradeSubjectPicker(this, new GradeSubjectListener(this));
        gradeSubjectText = (TextView) findViewById(R.id.grade_subject_text);
        gradeSubjectText.setOnClickListener(new AddFavoriteClickListener(this));
        ListView optionList = (ListView) findViewById(R.id.favorite_option_list);
        // The third argument is null; chosen and options go in as the very objects toggleOption
        // and the activity work on, and the adapter is also registered below as the item-click
        // listener.
        adapter = new FavoriteSelectionAdapter(this, this, null, chosen, options);
        optionList.setAdapter(adapter);
        optionList.setOnItemClickListener(adapter);
    }

    /**
     * remove drops the first equal entry and returns true when there is one; otherwise the option
     * is appended. Example: with chosen [a], toggling a gives [] and toggling b then gives [b].
     */
    private void toggleOption(String option) {
        if (!chosen.remove(option)) {
            chosen.add(option);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The static accessors let the helper classes reach this activity's private fields, each
     * reading or writing one field directly.
     */
    public static void setPickerShowing(AddNewFavoriteActivity activity, boolean showing) {
        activity.pickerShowing = showing;
    }

    public static GradeSubjectPicker getPicker(AddNewFavoriteActivity activity) {
        return activity.picker;
    }

    public static Collection getFavorite(AddNewFavoriteActivity activity) {
        return activity.favorite;
    }

    public static TextView getGradeSubjectText(AddNewFavoriteActivity activity) {
        return activity.gradeSubjectText;
    }

    /**
     * Route for a selection made outside this class into the private toggleOption.
     */
    public static void handleSelection(AddNewFavoriteActivity activity, String option) {
        activity.toggleOption(option);
    }
}
