/*
 * Opens QuestionImageActivity to show an image from the page, passing the full photo URL and the
 * thumbnail URL as separate extras. Neither URL is checked here; both go through exactly as the
 * page sent them.
 */
package unnamed;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

class OpenImageRunnable implements Runnable
{
    final String photoUrl;
    final String thumbUrl;
    final WebViewJsInterface jsInterface;

    OpenImageRunnable(WebViewJsInterface jsInterface, String photo, String thumb)
    {
        this.jsInterface = jsInterface;
        photoUrl = photo;
        thumbUrl = thumb;
    }

    @Override
    public void run()
    {
        Intent intent = (new Intent(jsInterface.activity, QuestionImageActivity.class)).putExtra("QUESTION_PHOTO_URL", photoUrl).putExtra("QUESTION_THUMBNAIL_URL", thumbUrl);
        jsInterface.activity.startActivity(intent);
    }
}
