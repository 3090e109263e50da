package org.calvanix.app;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads data from an InputStream in a background thread. Collects the output into a StringBuilder.
 */
final class StreamReaderThread extends Thread {
    /**
     * Not synchronized. Read it only after the thread has finished.
     */
    final StringBuilder output;
    private final BufferedReader reader;

    public StreamReaderThread(InputStream stream) {
        reader = new BufferedReader(new InputStreamReader(stream));
        output = new StringBuilder();
    }

    /**
     * Lines are decoded with the default charset. Each line, including the last, ends with a
     * single '\n' whatever its original terminator.
     */
    @Override public final void run() {
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line + '\n');
            }
            // The reader is closed only when the stream ends normally. On IOException the partial
            // output is kept.
            reader.close();
        } catch (IOException ignored) {
        }
    }
}
