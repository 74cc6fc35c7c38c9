// Stand-in for mobile-ffmpeg's FFmpeg (not served; the library ships ffmpeg as a native library): the
// command runs as this machine's ffmpeg program with the same arguments, off the main thread, and the
// callback gets its real return code on the main thread.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {
    private static final AtomicLong executions = new AtomicLong(3000);

    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        long executionId = executions.incrementAndGet();
        new Thread(() -> {
            int returnCode = execute(arguments);
            new Handler(Looper.getMainLooper()).post(() -> callback.apply(executionId, returnCode));
        }, "ffmpeg-" + executionId).start();
        return executionId;
    }

    private static int execute(String[] arguments) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = output.readLine()) != null) {
                    Config.log(line);
                }
            }
            return process.waitFor();
        } catch (Exception e) {
            Config.log(e.toString());
            return 1;
        }
    }
}
