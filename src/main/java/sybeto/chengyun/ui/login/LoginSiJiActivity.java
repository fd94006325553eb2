/*
 * Hosts FragmentLogin and completes the login once the fragment reports a result. Setup clears
 * cookies, passes the identity extra to the fragment and registers a listener. On success the
 * listener records the sign-in for analytics, saves the returned session fields and default flags
 * to preferences, starts MainSijiActivity, and finishes both the first activity on the stack and
 * itself.
 */
package sybeto.chengyun.ui.login;

import android.content.Intent;
import android.os.Build;

import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.SpUtils;

import com.umeng.analytics.MobclickAgent;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.model.DriverLoginModel;
import sybeto.chengyun.ui.main.MainSijiActivity;

public class LoginSiJiActivity extends BaseActivity {
    String identity;
    @Override
    protected void initStatusBar() {
        super.initStatusBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_si_ji;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter: all login requests happen in the fragment.
        return null;
    }

    @Override
    public void initViews() {

        identity = getIntent().getStringExtra("identity");

        AppUtils.clearCookies(context);

        FragmentLogin login = FragmentLogin.newInstance(identity);
        // The transaction is scheduled rather than run at once, and may commit after state is
        // saved; the listener is set right after on the same thread, before the fragment is
        // attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.loginContainer, login).commitAllowingStateLoss();
        login.setListener(new FragmentLogin.LoginListener() {
            @Override
            public void onLoginResult(DriverLoginModel body) {
                // 友盟统计：登录成功
                MobclickAgent.onProfileSignIn(body.getId());

                // Only on one device brand, compared ignoring case, is the badge number set, using
                // the saved count or 0 if none is saved.
                if (Build.BRAND.equalsIgnoreCase("HUAWEI")) {
                    AppUtils.setBadgeNumber((int) SpUtils.get(context, "gonggao_cout", 0), context);
                }
                SpUtils.put(context, "user_id", body.getUser_id());
                SpUtils.put(context, "id", body.getId());
                SpUtils.put(context, "token", body.getToken());
                SpUtils.put(context, "isWork", body.getIs_work());
                SpUtils.put(context, "isWorkSupei", body.getAllot_is_work());
                SpUtils.put(context, "is_password", body.getIs_password());
                SpUtils.put(context, "open_read", true);
                SpUtils.put(context, "open_light", true);
                SpUtils.put(context, "go_detail", true);
                Intent i = new Intent(context, MainSijiActivity.class);
                startActivity(i);
                // Closes the activity at the bottom of the stack as well as this one before the
                // main screen appears.
                AppUtils.activityStack.get(0).finish();
                finish();
            }

            @Override
            public void onCodeTimerTick() {
            }
        });
    }

    // 重置登录重定向标志
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.loginRedirected = false;
    }
}
