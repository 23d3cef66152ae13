package unnamed;

/**
 * Tells the user how a share to WeChat ended.
 */
public class ShareResultHandler {

    /**
     * Only a toast; nothing else depends on the result.
     */
    public static void onShareResult(boolean success) {
        ToastUtil.show(success ? "分享成功" : "分享失败");
    }
}
