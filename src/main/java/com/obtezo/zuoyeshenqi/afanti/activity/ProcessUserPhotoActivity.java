/*
 * Loads a picture, either from a path or from shared photo bytes, into a fixed-aspect cropper. On
 * confirm it saves the crop to a new file, deletes the source, and returns the new path as the
 * result.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.edmodo.cropper.CropImageView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import unnamed.ImageUtils;
import unnamed.AppLogger;
import unnamed.ToastUtil;

public class ProcessUserPhotoActivity extends BackActionBarActivity {
    private static final String TAG = "ProcessUserPhotoActivity";
    private CropImageView cropImageView;
    private String imagePath;
    private Button confirmButton;
    private String compressedPath;
    private Bitmap sourceBitmap;
    private Bitmap croppedBitmap;
    private byte[] photoBytes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("编辑头像");
        imagePath = getIntent().getStringExtra("PATH");
        photoBytes = ImageUtils.getPhotoBytes();
        // Shared bytes are cleared once taken, so a later screen does not pick up the same photo.
        ImageUtils.setPhotoBytes(null);
        AppLogger.debug(TAG, "parsedPath is " + imagePath);
        cropImageView = (CropImageView) findViewById(2131624464);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
        cropImageView.setFixedAspectRatio(true);
        if (imagePath != null) {
            if (!imagePath.startsWith("content://"))
                imagePath = "file://" + imagePath;
            // Loaded synchronously on the UI thread at a target size of 500 by 500.
            sourceBitmap = ImageLoader.getInstance().loadImageSync(imagePath, new ImageSize(500, 500));
        } else if (sourceBitmap == null && photoBytes != null) {
            sourceBitmap = ImageUtils.resizeBitmap(ImageUtils.decodeBytes(photoBytes), new ImageSize(1000, 1000), 90, true);
        }
        cropImageView.setImageBitmap(sourceBitmap);
        confirmButton.setOnClickListener(new SaveClickListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return 2130903127;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed and does nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_MENU)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }


    class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Saving needs a loaded, unrecycled bitmap; otherwise only a load-failure toast is
            // shown and the screen stays open.
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                croppedBitmap = cropImageView.getCroppedImage();
                compressedPath = ObtezoUtils.createImagePath();
                // The crop is saved at quality 80 to a newly created path, and only then is the
                // source file deleted.
                ImageUtils.saveBitmap(croppedBitmap, compressedPath, 80);
                ImageUtils.deleteFile(imagePath);//删除原图片
                Intent intent = new Intent();
                intent.putExtra("COMPRESSED_PATH", compressedPath);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtil.show("加载图片失败");
            }
        }
    }
}
