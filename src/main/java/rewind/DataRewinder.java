package rewind;

/**
 * Hands out data from its start each time it is asked; recycle() frees what it holds.
 */
public interface DataRewinder<T> {
    T getData();

    void recycle();

    interface RewinderFactory<T> {
        DataRewinder<T> build(T data);

        Class<T> getDataClass();
    }
}
