/*
 * Opens the post discussion screen for a post id sent as text. Only the id is passed, as POST_ID;
 * LoadPostTask is not used on this path.
 */
package unnamed;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;

class OpenPostRunnable
        implements Runnable
    {

        final String postIdText;
        final WebViewJsInterface jsInterface;

        @Override
        public void run()
        {
            // Because postId is a boxed Long, putExtra below resolves to the Serializable
            // overload, and the value is still stored as a Long.
            Long postId = 0L;
            try
            {
                postId = Long.parseLong(postIdText);
            }
            catch (NumberFormatException e)
            {
                AppLogger.debug("ObtezoJSInterface", "openPost, Post ID not number, id=" + postIdText);
                // Text that is not a long, such as "abc" or null, is logged and becomes 0, so the
                // screen still opens, with post id 0.
                postId = 0L;
            }
            Intent intent = new Intent(jsInterface.activity, QuestionDiscusBoardActivity.class);
            intent.putExtra("POST_ID", postId);
            jsInterface.activity.startActivity(intent);
        }

        OpenPostRunnable(WebViewJsInterface jsInterface, String id)
        {
            this.jsInterface = jsInterface;
            postIdText = id;
        }
    }
