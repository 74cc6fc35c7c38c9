/*
 * Callback that receives whether an operation succeeded; VideoFileActions reports file deletion
 * through it.
 */
package app.spinner;

public interface ResultCallback {
    void onResult(Boolean succeeded);
}
