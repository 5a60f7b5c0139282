/*
 * Stand-in for the com.videolib.libffmpeg encoder library, which no registry serves: it runs the
 * machine's own ffmpeg program and hands each line ffmpeg prints (its progress lines) to the caller.
 */
package com.videolib.libffmpeg;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    /**
     * Receives every line ffmpeg prints, e.g. "frame=   30 fps=0.0 q=-1.0 size=...".
     */
    public interface ExecuteResponseHandler {
        void onProgress(String line);
    }

    /**
     * Runs "ffmpeg args..." and waits for it; returns true when ffmpeg exits with 0.
     */
    public static boolean execute(List<String> args, ExecuteResponseHandler handler) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
        command.addAll(args);
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            Reader reader = new InputStreamReader(process.getInputStream());
            StringBuilder line = new StringBuilder();
            int c;
            // ffmpeg ends its progress lines with '\r' and other lines with '\n'.
            while ((c = reader.read()) != -1) {
                if (c == '\r' || c == '\n') {
                    if (line.length() > 0) {
                        handler.onProgress(line.toString());
                    }
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            return process.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }
}
