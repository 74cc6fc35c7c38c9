/*
 * Lets Glide reread a ByteBuffer from its start; the nested factory builds one rewinder per
 * buffer, and each rewind hands back that same buffer.
 */
package app.buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.data.DataRewinder;

public class ByteBufferRewinder implements DataRewinder<ByteBuffer> {
    private final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Only the position returns to zero; the limit stays, so a reader sees the same byte range
     * again.
     */
    @Override
    public ByteBuffer rewindAndGet() {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    @Override
    public void cleanup() {
        // Do nothing.
    }

    public static class ByteBufferRewinderFactory implements DataRewinder.Factory<ByteBuffer> {

        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer data) {
            return new ByteBufferRewinder(data);
        }

        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }
}
