/*
 * Follows the same post-loading path as the numeric variant, but the id arrives as text from
 * getPost(String).
 */
package unnamed;

class GetPostStringIdRunnable
        implements Runnable
    {

        final String postIdText;
        final WebViewJsInterface jsInterface;

        @Override
        public void run()
        {
            try
            {
                // Non-numeric or out-of-range text throws NumberFormatException, which is caught
                // below, so no task starts and no message is shown.
                long postId = Long.parseLong(postIdText);
                jsInterface.new LoadPostTask().execute(postId);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }

        GetPostStringIdRunnable(WebViewJsInterface jsInterface, String id)
        {
            this.jsInterface = jsInterface;
            postIdText = id;
        }
    }
