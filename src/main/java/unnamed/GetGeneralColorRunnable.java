/*
 * Answers the page's color request with the current skin's selected-message color. The color is
 * formatted as text and passed to the callback named in the page's JSON argument array.
 */
package unnamed;

import org.json.JSONArray;

//获取一般颜色
    class GetGeneralColorRunnable
        implements Runnable
    {

        final String jsonArgs;
        final WebViewJsInterface jsInterface;

        @Override
        public void run()
        {
            try
            {
                JSONArray args = new JSONArray(jsonArgs);
                String color = ColorFormatter.format(SkinManager.getInstance().getSkin().getColor("skin_normal_message_selected_color"));
                jsInterface.handleCallBack(args, true, color);
            }
            catch (Exception exception)
            {
                // Any failure, such as malformed JSON or a missing skin color, is only printed,
                // and the page then gets no callback.
                exception.printStackTrace();
            }
        }

        GetGeneralColorRunnable(WebViewJsInterface jsInterface, String args)
        {
            this.jsInterface = jsInterface;
            jsonArgs = args;
        }
    }
