package app.common;

/**
 * One value handed from a view model to a screen through LiveData. Each screen reads the value
 * under the name that fits it: the data, the content of a one-time event, or an error text (a
 * null error meaning success). A null value marks a failed load.
 */
public class Resource<T> {

    private final T value;
    private boolean handled;

    public Resource(T value) {
        this.value = value;
    }

    public T getData() {
        return value;
    }

    public T getError() {
        return value;
    }

    /**
     * Reading the content marks the event handled, so an observer that is attached again later
     * does not act on it twice.
     */
    public T getContent() {
        handled = true;
        return value;
    }

    public boolean hasBeenHandled() {
        return handled;
    }

    public boolean isError() {
        return value == null;
    }

    public boolean isLoading() {
        return false;
    }
}
