package unnamed;

import android.os.Bundle;
import android.view.Window;

/**
 * Specialises the base activity setup with a window feature and its own content delegate.
 */
class ActivityDelegate extends BaseActivityDelegate
{
  ActivityDelegate(ActivityHost host)
  {
    super(host);
  }

  @Override
  void onCreate(Bundle savedInstanceState)
  {
    // the window feature has to be requested before the base setup runs
    this.activity.getWindow().requestFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
    super.onCreate(savedInstanceState);
  }

  @Override
  public ContentDelegate createDelegate()
  {
    // Initialization has to complete before the delegate is built from the host activity.
    ensureInitialized();
    return new DelegateImpl(this.activity, this.activity);
  }

}
