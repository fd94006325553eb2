/*
 * Shows the role choice before login: each of the two rows opens the login screen with an identity
 * extra of siji or chengyun, and the phone text opens the dialer. On the first run, when the
 * index_policy_showed preference is false, a non-cancelable dialog asks for agreement. Each of its
 * two links fetches agreement HTML by type (1 or 2) and opens it in WebActivity2. Agreeing saves
 * the flag and runs the app initializer steps; declining ends the process. The isNavigating field
 * blocks a second role tap until the screen resumes again.
 */
package sybeto.chengyun.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.utils.DimenUtil;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SpUtils;

import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.Serializable;

import sybeto.chengyun.R;
import sybeto.chengyun.base.AppInitializer;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.ui.login.LoginSiJiActivity;
import sybeto.chengyun.ui.setting.WebActivity2;

public class IdentityActivity extends BaseActivity {
    @BindView(R.id.siji_ll)
    LinearLayout sijiLl;
    @BindView(R.id.cy_ll)
    LinearLayout cy_ll;
    @BindView(R.id.kefudianhua)
    TextView kefudianhua;
    /**
     * Kept in a field so the button listeners can dismiss it, and so a dialog that is still
     * showing is closed before a new one is built.
     */
    Dialog policyDialog = null;
    /**
     * Set by the first role tap and cleared in onResume. Until the user comes back to this screen,
     * further taps on either row are ignored. This is in addition to the time-based filtering of
     * NoDoubleClickListener.
     */
    boolean isNavigating = false;

    @Override
    public int getLayoutId() {
        return (R.layout.identiti_layout);
    }

    @Override
    public BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the role rows when the user returns here, for example by going back from the
        // login screen.
        isNavigating=false;
    }

    @Override
    public void initViews() {
        kefudianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so it needs no call permission.
                Intent dialIntent =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                startActivity(dialIntent);
            }
        });

        sijiLl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (isNavigating)
                    return;
                isNavigating = true;
                // CLEAR_TOP removes any activities above an existing login screen in the task. The
                // identity extra tells the login screen which role was chosen.
                startActivity(new Intent(context, LoginSiJiActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("identity", "siji"));
            }
        });
        cy_ll.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (isNavigating)
                    return;
                isNavigating = true;

                startActivity(new Intent(context, LoginSiJiActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("identity", "chengyun"));
            }
        });
        // The stored value is cast to boolean, so the key must hold a Boolean. The default false
        // means a fresh install shows the dialog.
        boolean isPolicyShowed = (boolean) SpUtils.get(this, "index_policy_showed", false);
        //尚未同意隐私政策时弹出确认框
        if (!isPolicyShowed) {
            // Closes a dialog that is still showing so that two agreement dialogs are never
            // stacked if the view setup runs again.
            if (policyDialog != null && policyDialog.isShowing()) {
                policyDialog.dismiss();
            }
            policyDialog = new Dialog(this);
            // Back presses and outside touches do not close it. The user must press agree or
            // cancel.
            policyDialog.setCancelable(false);
            View view = View.inflate(this, R.layout.host_sercet_policy, null);
            policyDialog.setContentView(view);
            policyDialog.show();
            TextView policyText=view.findViewById(R.id.policyWebView);

            ImageView top=view.findViewById(R.id.top);
            // The header image is as wide as the dialog (screen width minus 100dp) and keeps a
            // 767:285 aspect ratio. For example, w = 980 px gives 980 × 285.0 / 767 ≈ 364.1, which
            // is truncated to 364 px. Using 285.0 keeps the division in floating point.
            int w=DimenUtil.getScreenWidth((Context) this)- DimenUtil.dp2px(this,100);
            double h=w*285.0/767;
            top.setLayoutParams(new LinearLayout.LayoutParams(w,(int)h));

            //用户协议
            SpannableString userSpan = new SpannableString("《用户协议》");
            int color = Color.parseColor("#FF6820");
            // The color covers the whole six-character text, brackets included.
            userSpan.setSpan(new ForegroundColorSpan(color), 0, userSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Taps on this span reach onClick only because LinkMovementMethod is set on the
            // TextView further down. Without it the text would look colored but do nothing.
            userSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Requests the agreement with type 1. The response body is treated as HTML and
                    // passed to WebActivity2 under htm_code. onStart shows the loading indicator
                    // and onFinish hides it.
                    OkGo.<String>get("https://app.example/public/index.php/cyapi/v1_1_9/getPrivacy")
                            .params("type", "1")
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Response<String> response) {
                                    // A failed request only reaches the base handler. No message
                                    // is shown, and onFinish still hides the loading indicator.
                                    super.onError(response);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    hideLoading();
                                }

                                @Override
                                public void onStart(Request<String, ? extends Request> request) {
                                    super.onStart(request);
                                    showLoading();
                                }

                                @Override
                                public void onSuccess(Response<String> response) {
                                    // Hides the loading indicator before opening the web screen.
                                    // onFinish hides it again once the request completes.
                                    hideLoading();
                                    Intent intent = new Intent(IdentityActivity.this, WebActivity2.class);
                                    intent.putExtra("htm_code", response.body());
                                    intent.putExtra("title", "用户协议");
                                    startActivity(intent);
                                    LogUtils.e("=============" + response.body());
                                }
                            });

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Removes the underline a ClickableSpan draws by default. The color comes from
                    // the ForegroundColorSpan set above.
                    ds.setUnderlineText(false);
                }
            }, 0, userSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //隐私政策
            SpannableString privacySpan = new SpannableString("《隐私政策》");
            int color1 = Color.parseColor("#FF6820");
            privacySpan.setSpan(new ForegroundColorSpan(color1), 0, userSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacySpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Same flow as the user agreement, but with type 2 and the privacy title.
                    OkGo.<String>get("https://app.example/public/index.php/cyapi/v1_1_9/getPrivacy")
                            .params("type", "2")
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                }

                                @Override
                                public void onStart(Request<String, ? extends Request> request) {
                                    super.onStart(request);
                                    showLoading();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    hideLoading();
                                }

                                @Override
                                public void onSuccess(Response<String> response) {
                                    hideLoading();
                                    Intent intent = new Intent(IdentityActivity.this, WebActivity2.class);
                                    intent.putExtra("htm_code", response.body());
                                    intent.putExtra("title", "隐私政策");
                                    startActivity(intent);
                                    LogUtils.e("=============" + response.body());
                                }
                            });

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, 0, userSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            // setText followed by append builds one string in order: intro, user-agreement link, 和
            // ("and"), privacy link, closing sentence. append keeps the spans, so both links stay
            // clickable.
            policyText.setText("为保护您的个人信息安全，我们依据最新法律要求，更新了隐私政策，请仔细阅读");
            policyText.append(userSpan);
            policyText.append("和");
            policyText.append(privacySpan);
            policyText.append("了解：我们将如何搜集、使用及存储个人信息。\n您点击“同意”即表示您已阅读并同意更新后的《用户授权协议》和《隐私政策》。");
            policyText.setMovementMethod(LinkMovementMethod.getInstance());
            // The window is resized after show(). Its width is the same screen width minus 100dp
            // used for the header image, so the image fills the dialog width. The height follows
            // the content.
            WindowManager.LayoutParams params1 = policyDialog.getWindow().getAttributes();
            params1.width = DimenUtil.getScreenWidth((Context) IdentityActivity.this) - DimenUtil.dp2px(IdentityActivity.this, 100);
            params1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            policyDialog.getWindow().setAttributes(params1);
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            policyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            policyDialog.findViewById(R.id.confirm_policy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is saved first. SplashActivity reads the same key, so later
                    // launches skip this screen and go straight to login when no token is stored.
                    SpUtils.put(IdentityActivity.this, "index_policy_showed", true);
                    policyDialog.dismiss();

                    // Runs the initializer's third-party SDK, services and components steps, in
                    // that order, only after the user agrees here.
                    AppInitializer appInitializer = new AppInitializer(getApplication());
                    appInitializer.initThirdPartySdk(getApplication());
                    appInitializer.initServices(getApplication());
                    appInitializer.initComponents(getApplication());
                }
            });
            policyDialog.findViewById(R.id.cancel_policy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining closes the dialog, finishes the screen and then terminates the
                    // process with System.exit(0), so no other screen is shown.
                    policyDialog.dismiss();
                    finish();
                    System.exit(0);
                }
            });
        }
    }

    private class PolicyContent implements Serializable {
        String content;
    }
}
