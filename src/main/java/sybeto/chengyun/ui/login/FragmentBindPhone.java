/*
 * Screen for binding a phone number: the user asks for a code, then submits the phone, code and
 * saved IDs through BindPhonePresenter. The presenter's countdown calls back into
 * updateCodeButton, which re-arms the next tick each second until the count returns to 60. On
 * success the session values are saved to preferences, the activity below this one is closed, and
 * MainSijiActivity is started in place of this screen.
 */
package sybeto.chengyun.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseFragment;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.model.DriverLoginModel;
import sybeto.chengyun.ui.main.MainSijiActivity;

public class FragmentBindPhone extends BaseFragment implements BindPhoneView{
    private EditText phoneEt;
    private EditText codeEt;
    private TextView getCodeBtn;
    private Button loginBtn;
    private String registrationId = "";
    public FragmentBindPhone(){

    }
    @Override
    protected BasePresenter createPresenter() {
        // The base class takes the presenter from here; the casts in the click handlers rely on it
        // being a BindPhonePresenter.
        return tryLoadData();
    }

    @Override
    protected void loadData2() {

    }

    @Override
    public void initViews() {
        loginBtn = (Button) rootView.findViewById(R.id.normal_login);
        getCodeBtn = (TextView) rootView.findViewById(R.id.getcode);
        codeEt = (EditText) rootView.findViewById(R.id.verification_code);
        phoneEt = (EditText) rootView.findViewById(R.id.phone_num);
        getCodeBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Only the code request checks the number; an invalid one shows a toast and sends
                // nothing.
                if (!StringUtils.isMobile(phoneEt.getText().toString())) {
                    ToastUtils.show(getActivity(), "手机号格式不正确，请修改");
                    return;
                }
                ((BindPhonePresenter) presenter).requestIdentifyCode(getActivity(),phoneEt.getText().toString());
            }
        });
        // Read once when the views are set up, so a value saved to "rid" later is not picked up;
        // the open ID, by contrast, is read on each click.
        registrationId = (String) SpUtils.get(getActivity(), "rid", "");
        loginBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String openId = (String)SpUtils.get(getActivity(), "openId", "");
                ((BindPhonePresenter) presenter).bindPhone(getActivity(),phoneEt.getText().toString(),openId,registrationId,"2",codeEt.getText().toString());
            }
        });
    }


    protected BindPhonePresenter tryLoadData(){
        return new BindPhonePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_bind_phone;
    }

    @Override
    public void updateCodeButton(boolean isEnable, String buttonName, int countdown) {
        getCodeBtn.setText(buttonName);
        getCodeBtn.setClickable(isEnable);

        // 检查是否需要继续倒计时
        if (countdown != 60 && presenter != null) {
            ((BindPhonePresenter) presenter).startCountdown(countdown);
        }
    }

    @Override
    public void startCountdown() {
        ((BindPhonePresenter) presenter).startCountdown(60);
    }

    @Override
    public void onBindSuccess(DriverLoginModel body) {
        SpUtils.put(getContext(),"user_id",body.getUser_id());
        SpUtils.put(getContext(),"userid",body.getUser_id());
        SpUtils.put(getContext(),"token",body.getToken());
        SpUtils.put(getContext(), "isWork", body.getIs_work());

        // Requires at least two entries in the stack: the second-from-top activity is finished and
        // removed from the list before this one finishes.
        AppUtils.activityStack.get(AppUtils.activityStack.size()-2).finish();
        AppUtils.activityStack.remove( AppUtils.activityStack.size()-2);

        Intent i = new Intent(getContext(), MainSijiActivity.class);
        startActivity(i);
        getActivity().finish();
    }
}
