/*
 * Wraps another input stream and recycles the wrapper objects through a shared pool: obtain takes
 * one from the pool or creates one and attaches the stream, and release detaches it and puts it
 * back. Failures from the read and skip methods are stored before being rethrown, so getException
 * can report them after the caller has caught or lost the exception. A wrapper must not be used
 * after release, because its stream is then null.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public final class RecyclableInputStream extends InputStream {
    /**
     * Shared by all threads; each poll and offer locks on the queue itself, and the queue's size
     * is not capped.
     */
    private static final Queue<RecyclableInputStream> POOL = new java.util.ArrayDeque<>(0);
    private IOException exception;
    private InputStream stream;

    RecyclableInputStream() {
    }

    public static RecyclableInputStream obtain(InputStream inputStream) {
        Queue<RecyclableInputStream> queue = POOL;
        RecyclableInputStream recyclableInputStream;
        synchronized (queue) {
            recyclableInputStream = queue.poll();
        }
        if (recyclableInputStream == null) {
            recyclableInputStream = new RecyclableInputStream();
        }
        recyclableInputStream.setInputStream(inputStream);
        return recyclableInputStream;
    }

    @Override
    public int available() throws IOException {
        return this.stream.available();
    }

    @Override
    public void close() throws IOException {
        this.stream.close();
    }

    /**
     * Returns the last stored failure, or null if none has occurred since the wrapper was created
     * or last released.
     */
    public IOException getException() {
        return this.exception;
    }

    void setInputStream(InputStream inputStream) {
        this.stream = inputStream;
    }

    @Override
    public void mark(int readLimit) {
        this.stream.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return this.stream.markSupported();
    }

    @Override
    public int read() throws IOException {
        try {
            return this.stream.read();
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        try {
            return this.stream.read(buffer);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        try {
            return this.stream.read(buffer, offset, length);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    /**
     * Only the exception and the stream reference are cleared; the wrapped stream is not closed
     * here.
     */
    public void release() {
        this.exception = null;
        this.stream = null;
        Queue<RecyclableInputStream> queue = POOL;
        synchronized (queue) {
            queue.offer(this);
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        this.stream.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        try {
            return this.stream.skip(byteCount);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }
}
