/*
 * A base page. onCreateView inflates the layout, binds the views, makes the presenter and calls
 * initViews, and loadData2 then runs once per view when the view exists and is visible. Visibility
 * is checked in both setUserVisibleHint and onResume, so whichever arrives after the view exists
 * triggers the load. Loading indicators are forwarded to a BaseActivity host. registerActions
 * keeps one broadcast receiver, which onDestroyView removes along with the bindings and the
 * lazy-load flags.
 */
package sybeto.chengyun.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import sybeto.chengyun.R;

/**
 * Base page. Subclasses supply the layout id, the views and the presenter. loadData2() is the
 * lazy-load hook: it runs once per created view, when the page is first visible to the user.
 */
public abstract class BaseFragment extends Fragment implements LoadingView {

    protected View rootView;
    protected BasePresenter presenter;
    private Unbinder unbinder;
    private boolean viewReady;
    /**
     * Set before loadData2 runs and cleared in onDestroyView, so a recreated view loads again.
     */
    private boolean dataLoaded;
    private BroadcastReceiver actionReceiver;
    private Context receiverContext;

    protected abstract BasePresenter createPresenter();

    public abstract int getLayoutId();

    public abstract void initViews();

    protected void loadData2() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Binding and createPresenter both come before initViews, so bound view fields and
        // presenter are already set when it runs.
        unbinder = ButterKnife.bind(this, rootView);
        presenter = createPresenter();
        initViews();
        viewReady = true;
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The hint can arrive before the view exists. lazyLoad then does nothing, and onResume
            // tries again.
            lazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        if (viewReady && !dataLoaded) {
            // The flag is set before the call, so a visibility change during loadData2 can't start
            // a second load.
            dataLoaded = true;
            loadData2();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is registered from initViews, so it lives as long as the view.
        if (actionReceiver != null) {
            receiverContext.unregisterReceiver(actionReceiver);
            actionReceiver = null;
            receiverContext = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Resetting both flags lets the next onCreateView, once the page is visible, load once
        // more.
        viewReady = false;
        dataLoaded = false;
        rootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
    }

    @Override
    public void showLoading() {
        // Outside a BaseActivity host, showing or hiding loading does nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }

    public void showLoadingWithMessage(String message) {
        Log.d("BaseFragment", "loading: " + message);
        showLoading();
    }

    /**
     * The host activity already draws the status bar space, so the page's own placeholder goes.
     */
    protected void hideStatusBar() {
        // After onDestroyView rootView is null, and this does nothing.
        View statusBar = rootView == null ? null : rootView.findViewById(R.id.statusBar);
        if (statusBar != null) {
            statusBar.setVisibility(View.GONE);
        }
    }

    /**
     * Listens for the given broadcast actions until the view is destroyed; each one arrives at
     * onActionReceived.
     */
    protected void registerActions(String[] actions) {
        if (actions == null || getActivity() == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // A second call unregisters the earlier receiver, so only the latest list of actions is
        // heard.
        if (actionReceiver != null) {
            receiverContext.unregisterReceiver(actionReceiver);
        }
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Intents without an action are dropped here, so onActionReceived always gets an
                // intent that has an action.
                if (intent == null || intent.getAction() == null) {
                    return;
                }
                onActionReceived(context, intent);
            }
        };
        // The activity is stored so that unregistering goes through the same context that
        // registered.
        receiverContext = getActivity();
        receiverContext.registerReceiver(actionReceiver, filter);
    }

    protected void onActionReceived(Context context, Intent intent) {
    }
}
