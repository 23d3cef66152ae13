package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The composition search box: the keyboard's search key submits the text; on the main page the
 * box is only a button that opens the search page.
 */
public class SearchBar extends LinearLayout implements TextView.OnEditorActionListener {

    private final EditText editText;
    private SearchSubmitListener searchListener;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint("搜索作文");
        // The keyboard shows a search key, which onEditorAction turns into a submit.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener(this);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Makes the box a button: it takes no focus and the click goes to listener. */
    public void setEditTextOnClickListener(OnClickListener listener) {
        // Without focus the box cannot be typed in, so a tap only reaches listener.
        editText.setFocusable(false);
        editText.setOnClickListener(listener);
    }

    public void setOnSearchListener(SearchSubmitListener listener) {
        searchListener = listener;
    }

    public String getSearchStr() {
        return editText.getText().toString();
    }

    public void setSearchStr(String searchStr) {
        editText.setText(searchStr);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handled only for the search action while a listener is set, and empty text is submitted
        // too. Returning false leaves every other action to the system.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && searchListener != null) {
            searchListener.onSubmit(getSearchStr());
            return true;
        }
        return false;
    }

    public interface SearchSubmitListener {
        void onSubmit(String searchStr);
    }
}
