// Stand-in for the support-library class android.support.v4.view.ActionProvider, which
// support-v4 r7 lacks. It holds only the member the app calls: the VisibilityListener interface.
package android.support.v4.view;

public abstract class ActionProvider {

    /** Told when the provider's visibility changes. */
    public interface VisibilityListener {
        void onActionProviderVisibilityChanged(boolean isVisible);
    }
}
