package app.charge.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A piece of background work with a callback: run() works on a worker thread, and its result is
 * handed to onResult(R) on the main thread.
 */
public abstract class BaseTask<C, R> {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "BaseTask");
        thread.setDaemon(true);
        return thread;
    });

    private final C callback;

    public BaseTask(C callback) {
        this.callback = callback;
    }

    public C getCallback() {
        return callback;
    }

    /** Works off the main thread. */
    public abstract R run();

    /** Gets run()'s result on the main thread. */
    public abstract void onResult(R result);

    public BaseTask<C, R> execute(Void... params) {
        final Handler main = new Handler(Looper.getMainLooper());
        WORKERS.execute(() -> {
            final R result = run();
            main.post(() -> onResult(result));
        });
        return this;
    }
}
