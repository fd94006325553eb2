/*
 * A minimal BaseActivity that shows the "test" layout. It binds ButterKnife after the base
 * onCreate, declares no views or handlers of its own and returns no presenter.
 */
package sybeto.chengyun.ui.setting;

import android.os.Bundle;

import butterknife.ButterKnife;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;

public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate, and this activity declares no annotated fields or
        // methods for it to fill.
        ButterKnife.bind(this);

    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.test;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

}
