package sybeto.chengyun.base;

/**
 * Holds the screen a presenter drives. {@code view} and {@code mView} are the same object; both
 * names are used by subclasses.
 */
public class BasePresenter<V> {
    protected V view;
    protected V mView;

    public BasePresenter(V view) {
        this.view = view;
        this.mView = view;
    }
}
