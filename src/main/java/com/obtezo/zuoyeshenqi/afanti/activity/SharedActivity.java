/*
 * Lays out one share item and offers the ways to send it. onCreate fills the preview from the
 * intent extras. The preview image comes from a file path first, then a URL, then a resource id.
 * Each platform button gets a SharePlatformClickListener with a platform key. The contacts button
 * gets null as its key. shareToContacts starts the SMS route through the contact picker. The
 * extras Bundle is kept in shareData and reached from outside through getShareData.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.UmengUtil;

import unnamed.SharePlatformClickListener;

/**
 * The share screen: shows what is shared (shared_title, shared_content, shared_url and the image
 * from shared_image_path, shared_image_url or shared_image_res) under the TITLE and TEXT handed
 * to it, and sends it to the platform chosen, or by SMS to contacts chosen from the address book.
 */
public class SharedActivity extends BackActionBarActivity {

    /**
     * Never null after onCreate, so code outside the class can read it without checking.
     */
    private Bundle shareData;

    /**
     * A static accessor that gives code outside this class the share extras of a given activity.
     */
    public static Bundle getShareData(SharedActivity activity) {
        return activity.shareData;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shared;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras become an empty Bundle, so every getString below returns null and the
        // views stay empty instead of failing.
        shareData = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        setActionBarAsBack(shareData.getString("TITLE"));
        ((TextView) findViewById(R.id.share_text)).setText(shareData.getString("TEXT"));
        ((TextView) findViewById(R.id.share_title)).setText(shareData.getString("shared_title"));
        ((TextView) findViewById(R.id.share_content)).setText(shareData.getString("shared_content"));
        ((TextView) findViewById(R.id.share_url)).setText(shareData.getString("shared_url"));
        ImageView image = (ImageView) findViewById(R.id.share_image);
        String path = shareData.getString("shared_image_path");
        String url = shareData.getString("shared_image_url");
        // Only the first non-empty source is used. Bundle.getInt returns 0 for a missing key, so
        // with no path, no URL and no resource, the image is left unset.
        if (!TextUtils.isEmpty(path)) {
            image.setImageBitmap(BitmapFactory.decodeFile(path));
        } else if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, image);
        } else if (shareData.getInt("shared_image_res") != 0) {
            image.setImageResource(shareData.getInt("shared_image_res"));
        }
        findViewById(R.id.share_wechat).setOnClickListener(new SharePlatformClickListener(this, "wechat"));
        findViewById(R.id.share_moments).setOnClickListener(new SharePlatformClickListener(this, "wechat_circle"));
        findViewById(R.id.share_qq).setOnClickListener(new SharePlatformClickListener(this, "qq"));
        findViewById(R.id.share_weibo).setOnClickListener(new SharePlatformClickListener(this, "sina"));
        findViewById(R.id.share_contacts).setOnClickListener(new SharePlatformClickListener(this, null));
    }

    /** Sends the share by SMS: the address book, to choose the contacts. */
    public void shareToContacts() {
        // A missing "shared_type" falls back to SHARE. A value that is not a SHARE_TYPE throws
        // ClassCastException at the cast.
        Object type = shareData.getSerializable("shared_type");
        startActivity(new Intent(this, ChooseContactActivity.class)
                .putExtra("TYPE", type == null ? UmengUtil.SHARE_TYPE.SHARE : (UmengUtil.SHARE_TYPE) type));
    }
}
