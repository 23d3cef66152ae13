package unnamed;

/**
 * Event posted on the app's bus (EventCenter).
 */
public class FinishActivityEvent {
}
