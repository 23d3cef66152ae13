package unnamed;

import de.greenrobot.event.EventBus;

/**
 * The app's one event bus; subscribers declare public onEvent(T) methods.
 */
public class EventCenter {

    public static EventBus getInstance() {
        // Returns the library's default bus, so every EventBus.getDefault() user shares it.
        return EventBus.getDefault();
    }
}
