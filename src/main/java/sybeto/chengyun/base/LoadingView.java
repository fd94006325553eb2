package sybeto.chengyun.base;

/**
 * What a presenter may ask of its screen while a request runs.
 */
public interface LoadingView {
    void showLoading();

    void hideLoading();
}
