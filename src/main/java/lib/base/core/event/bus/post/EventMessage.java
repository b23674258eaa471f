package lib.base.core.event.bus.post;

/**
 * A message posted on the event bus (EventBusHelper.post): a code that tells what happened and
 * the data that goes with it, which may be null.
 */
public class EventMessage<T> {
    private final int code;
    private final T data;

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "EventMessage{code=" + code + ", data=" + data + "}";
    }
}
