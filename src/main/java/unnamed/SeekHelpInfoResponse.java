package unnamed;

/**
 * The reply of /post/get_seek_help_info/.
 */
public class SeekHelpInfoResponse extends BaseResponse {

    public HelpInfo data;

    /**
     * Returns the data field as parsed, null until something sets it.
     */
    public HelpInfo getHelpInfo() {
        return data;
    }
}
