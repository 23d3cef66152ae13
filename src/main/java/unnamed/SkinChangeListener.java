package unnamed;

/**
 * Told when the skin changes.
 */
public interface SkinChangeListener {
    /**
     * Registered through SkinManager.register and removed again with unregister.
     */
    void onSkinChanged();
}
