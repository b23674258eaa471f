package app.device.oaid;

import androidx.annotation.NonNull;

/**
 * Outcome of an OAID request: the id, or why there is none.
 */
public interface OaidCallback {
    void onOaidLoaded(@NonNull String oaid);

    void onOaidFailed(@NonNull Throwable error);
}
