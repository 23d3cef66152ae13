/*
 * Click listener that closes the SelectionPopup it was built with on every click, through
 * SelectionPopup.dismiss.
 */
package unnamed;

import android.view.View;

class DismissClickListener implements View.OnClickListener {


    final SelectionPopup popup;


    DismissClickListener(SelectionPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
