/*
 * Starts loading a post by numeric id. LoadPostTask fetches it in the background and opens the
 * detail screen on success.
 */
package unnamed;

//根据帖子id，加载数据，跳转到详情页面
    class GetPostRunnable
        implements Runnable
    {

        final long postId;
        final WebViewJsInterface jsInterface;

        @Override
        public void run()
        {
            try
            {
                // AsyncTask.execute must be called on the UI thread, which is where this Runnable
                // is posted.
                jsInterface.new LoadPostTask().execute(postId);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }

        GetPostRunnable(WebViewJsInterface jsInterface, long id)
        {
            this.jsInterface = jsInterface;
            postId = id;
        }
    }
