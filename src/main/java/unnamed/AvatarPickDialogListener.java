/*
 * Handles a choice in the avatar source dialog. It builds a fresh timestamped .jpg path under the
 * storage directory and records it on the activity. It then starts either an image picker or a
 * camera capture for a result, which the activity must tell apart by request code 10 or 12.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityActivity;

import java.io.File;

public class AvatarPickDialogListener implements DialogInterface.OnClickListener {
    private final PersonalityActivity activity;

    public AvatarPickDialogListener(PersonalityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String path = StorageUtils.getStoragePath(activity.context);
        // Without a storage path nothing is launched and the user only sees a toast.
        if (path == null) {
            Toast.makeText(activity.context, "存储不可用", Toast.LENGTH_LONG).show();
            return;
        }
        // The path is stored on the activity for both choices, though only the camera intent is
        // given it as output.
        activity.setImagePath(path + File.separator + System.currentTimeMillis() + ".jpg");
        File imageFile = new File (activity.getImagePath());
        AppLogger.debug("imageFile", activity.getImagePath());
        Uri imageUri = Uri.fromFile(imageFile);

        // Item 0 picks an existing image and item 1 captures a new one; any other index does
        // nothing beyond setting the path.
        if (which == 0) {
            Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*");
            activity.startActivityForResult(intent, 10);

        } else if (which == 1) {
            Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
            intent.putExtra( MediaStore.EXTRA_OUTPUT,  imageUri );
            activity.startActivityForResult(intent, 12);
        }
    }
}
