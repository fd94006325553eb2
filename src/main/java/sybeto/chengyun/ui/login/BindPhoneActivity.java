/*
 * Hosts the bind-phone form: the screen shows a back image and a title, then places
 * FragmentBindPhone in its container, passing on the intent extras.
 */
package sybeto.chengyun.ui.login;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;

public class BindPhoneActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews() {
        showLeftImage(true);
        showCenterText().setText("绑定手机号");
        FragmentBindPhone fragmentBindPhone = new FragmentBindPhone();
        // The fragment gets the same extras the activity was started with, as its arguments.
        fragmentBindPhone.setArguments(getIntent().getExtras());

        // Replaces whatever the container holds; commitAllowingStateLoss lets the commit go
        // through even after state is saved, at the cost of the change being lost if the activity
        // is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.bindphonecontainer,fragmentBindPhone).commitAllowingStateLoss();

    }


}
