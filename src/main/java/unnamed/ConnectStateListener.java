package unnamed;

/**
 * Told when the skin changes.
 */
public interface ConnectStateListener {
    void onSkinChanged();
}
