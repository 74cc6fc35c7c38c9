package app.buffer;

import util.ArrayUtils;

import resource.Resource;

public class ByteArrayResource implements Resource<byte[]> {
    private final byte[] data;

    public ByteArrayResource(byte[] data) {
        this.data = ArrayUtils.checkNotNull(data);
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    /**
     * Every call returns the same stored array, not a copy.
     */
    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public int size() {
        // The size is the array length in bytes.
        return data.length;
    }

    @Override
    public void release() {
        // Do nothing.
    }

}
