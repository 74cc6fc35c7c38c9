package resource;

/**
 * A value held for a caller, with its class and size in bytes; release() frees what it holds.
 */
public interface Resource<Z> {
    Class<Z> getResourceClass();

    Z get();

    int size();

    void release();
}
