package lib.shared;

public interface ImageCallback<R> extends LoadListener<R> {
}
