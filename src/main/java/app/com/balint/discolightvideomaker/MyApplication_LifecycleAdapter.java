/*
 * Passes lifecycle events to MyApplication. ON_START calls onMoveToForeground unless a
 * MethodCallsLogger is given and declines the call. onAny dispatches and every other event are
 * ignored, so the application sees only foreground starts.
 */
package app.com.balint.discolightvideomaker;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MyApplication_LifecycleAdapter implements GeneratedAdapter {
    final MyApplication myApplication;

    MyApplication_LifecycleAdapter(MyApplication receiver) {
        this.myApplication = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        final boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                myApplication.onMoveToForeground();
            }
            return;
        }
    }
}
