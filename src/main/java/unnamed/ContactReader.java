package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * Reads the phone numbers of the address book (needs READ_CONTACTS).
 */
public class ContactReader {

    /**
     * Adds each number to out with its contact's name, in name order, after clearing out when
     * clearFirst; false when the address book can't be read.
     */
    public static boolean readContacts(Context context, ArrayList<ContactItem> out, boolean clearFirst) {
        Cursor cursor;
        try {
            // Query failures, such as a missing READ_CONTACTS permission, are caught and logged,
            // and out is left untouched.
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        } catch (Exception e) {
            AppLogger.error("ContactReader", "readContacts: " + e);
            return false;
        }
        if (cursor == null) {
            return false;
        }
        // Clearing only after the query succeeds leaves out as it was when reading fails.
        if (clearFirst) {
            out.clear();
        }
        while (cursor.moveToNext()) {
            // Column indexes follow the projection: 0 is the name, 1 the number.
            out.add(new ContactItem(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return true;
    }
}
