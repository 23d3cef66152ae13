package unnamed;

/**
 * Event posted on the app's bus (EventCenter) for the open browser pages.
 */
public class BrowserNoticeEvent {
}
