package unnamed;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;

/**
 * Kinds of post.
 */
public class PostUtil {

    /** A simple post (type 1) takes no replies on its page. */
    public static boolean isSimplePost(Post post) {
        return post != null && post.getPostType() == 1;
    }
}
