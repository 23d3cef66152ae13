package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * Starts a load of the teachers list from a worker thread: the load itself (task) runs on the
 * thread of handler, the screen's.
 */
public class LoadTeachersThread extends Thread {

    final TeachersMainFragment fragment;
    final Handler handler;
    final Runnable task;

    public LoadTeachersThread(TeachersMainFragment fragment, Handler handler, Runnable task) {
        this.fragment = fragment;
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void run() {
        // This thread only posts and ends; the task runs later on the handler's thread.
        handler.post(task);
    }
}
