/*
 * Runs a driver's-licence form: the user uploads front and back page photos, and the form is then
 * checked by the server and submitted. The front photo goes through a server OCR call that
 * pre-fills name, number, vehicle class, validity dates and issuing body. fillInfo uses the status
 * that comes with the stored person record to lock the form (approved or in review) or leave it
 * editable (rejected or new). Photo picks arrive through onActivityResult or onPhotoPicked and go
 * to handleImageResult, which reads clickedImageId to choose the page, then fetches an upload
 * token, uploads the file and runs OCR. The next button's check request and submitDriverLicense
 * read shared state: frontPic, backPic, the numeric dates and submittedInfo.
 */
package sybeto.chengyun.ui.userinfo;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.model.PersonInfoModel;
import cn.lansabex.core.utils.ClickUtil;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.BottomSheetDialogCircle;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.model.AuthoResponseInfo;
import sybeto.chengyun.ui.main.sign.SignActivity;
import sybeto.chengyun.utils.DialogHelper;
import sybeto.chengyun.utils.UploadFileUtil;
import sybeto.chengyun.view.AuthStatusView;
import sybeto.chengyun.view.SoftKeyBoardListener;
import sybeto.chengyun.view.TimePicker.PickerTimeDialog;

/**
 * Views are bound by ButterKnife from the layout returned by getLayoutId, so every field below is
 * usable only after the base class has bound the layout and calls initViews.
 */
public class JszInfoActivity extends BaseActivity {
    /**
     * The xingN text views are all hidden together by lockInputs. value1 to value3 and value7 are
     * free-text inputs with clear icons, value4 and value5 are date texts filled by a picker, and
     * value6 is a two-button group whose first child means long-term validity.
     */
    @BindView(R.id.xing1)
    TextView xing1;
    @BindView(R.id.value1)
    EditText value1;

    @BindView(R.id.xing2)
    TextView xing2;
    @BindView(R.id.value2)
    EditText value2;

    @BindView(R.id.xing3)
    TextView xing3;
    @BindView(R.id.value3)
    EditText value3;

    @BindView(R.id.xing4)
    TextView xing4;
    @BindView(R.id.value4)
    TextView value4;

    @BindView(R.id.xing5)
    TextView xing5;
    @BindView(R.id.value5)
    TextView value5;

    @BindView(R.id.xing6)
    TextView xing6;
    @BindView(R.id.value6)
    RadioGroup value6;
    @BindView(R.id.xing7)
    TextView xing7;
    @BindView(R.id.value7)
    EditText value7;

    /**
     * Shows the review icon and message that fillInfo sets per status; the check request hides it
     * before submitting.
     */
    @BindView(R.id.remark_top)
    AuthStatusView remark_top;

    @BindView(R.id.register_next)
    Button next;

    /**
     * The front thumbnail opens the chooser or a full-size view, and its delete icon is shown when
     * a front picture URL is held and hidden in the locked states.
     */
    @BindView(R.id.up_jsz_f_iv)
    ImageView jsz_f_iv;
    @BindView(R.id.up_jsz_f_del)
    ImageView jsz_f_del;
    /**
     * The back page pair mirrors the front pair, but the back thumbnail refuses to open the
     * chooser until a front picture exists.
     */
    @BindView(R.id.up_jsz_b_del)
    ImageView up_jsz_b_del;
    @BindView(R.id.up_jsz_b_iv)
    ImageView up_jsz_b_iv;
    @BindView(R.id.des)
    TextView des;
    @BindView(R.id.tip1_xing)
    TextView tip1_xing;
    @BindView(R.id.tip1_detail)
    TextView tip1_detail;
    @BindView(R.id.tip3_xing)
    TextView tip3_xing;
    @BindView(R.id.tip3_detail)
    TextView tip3_detail;
    /**
     * Clear icons for value1, value2, value3 and value7, shown and hidden by
     * addClearButtonListener.
     */
    @BindView(R.id.iv_clear_1)
    ImageView iv_clear_1;
    @BindView(R.id.iv_clear_2)
    ImageView iv_clear_2;
    @BindView(R.id.iv_clear_3)
    ImageView iv_clear_3;
    @BindView(R.id.iv_clear_7)
    ImageView iv_clear_7;

    /**
     * Each icon opens showTipsDialog with an example image for field 3, 4, 5 or 7; lockInputs
     * hides all four.
     */
    @BindView(R.id.wenhao3)
    ImageView wenhao3;
    @BindView(R.id.wenhao4)
    ImageView wenhao4;
    @BindView(R.id.wenhao5)
    ImageView wenhao5;
    @BindView(R.id.wenhao7)
    ImageView wenhao7;

    /**
     * handleImageResult reads this to route a returned photo. The default 1 starts no upload, and
     * the value survives activity recreation through onSaveInstanceState.
     */
    private int clickedImageId = 1;//2，司机证主页图标，3，司机证副页图标
    /**
     * frontFile and backFile are set to the local photo only after OCR succeeds. frontPic and
     * backPic hold the uploaded URL, and the next button requires both to be non-empty.
     */
    private File frontFile;//司机证主页
    private File backFile;//司机副页
    private String frontPic = "";//司机证主页
    /**
     * Taken from the stored record in fillInfo and passed unchanged to submitDriverLicense;
     * nothing on this screen edits it.
     */
    private String qualificationPic = "";
    private String backPic = "";//司机副页
    /**
     * Set true after OCR succeeds or for a rejected record, and false on delete or when a new
     * photo for that page starts uploading.
     */
    boolean frontUploaded;//司机证主页
    boolean backUploaded;//司机副页

    @BindView(R.id.kefudianhua)
    TextView kefudianhua;
    /**
     * Read in initViews from stored preferences under user_type, default 1; after an approved
     * submission only type 1 is offered the signing step.
     */
    private int userType;

    /**
     * Set when the launching intent has an is_to_list extra, whatever its value.
     */
    private boolean isToList = false;
    private PersonInfoModel personInfo;//原身份信息
    /**
     * The check reply, stored before submitDriverLicense runs; that method reads many fields from
     * it, so it may only be called after a successful check.
     */
    private PersonInfoModel submittedInfo;//待提交的身份信息
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_step_2_new;
    }

    @Override
    public void initViews() {
        // Only the presence of the extra matters here, not its value.
        if (getIntent().hasExtra("is_to_list")) {
            isToList = true;
        }
        // Cast to int, so the stored preference must hold an Integer.
        userType = (int) SpUtils.get(context, "user_type", 1);
        showTitleDivider();
        // When the soft keyboard hides, focus is cleared so the focus listeners hide the clear
        // icons. getCurrentFocus returns null when no view has focus, and the try block catches
        // the exception that follows.
        SoftKeyBoardListener.setListener(contentView, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                try {
                    getWindow().getCurrentFocus().clearFocus();//模拟点击取消事件焦点清除
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void keyBoardShow(int height) {
            }
        });
        // Wires the clear icon and its show or hide rules for each of the four free-text inputs.
        addClearButtonListener(value1);
        addClearButtonListener(value2);
        addClearButtonListener(value3);
        addClearButtonListener(value7);
        // The serialized "data" extra wins over the JSON "data2" extra, which Gson parses into the
        // same model. The date pickers and the long-term toggle are attached inside fillInfo, so
        // they exist only when one of these extras is present.
        if (getIntent().hasExtra("data")) {
            personInfo = (PersonInfoModel) getIntent().getSerializableExtra("data");
            // The record's own licence status picks the form mode; submitDriverLicense later calls
            // fillInfo again with a chosen status.
            fillInfo(personInfo.getDriver_license_status());
        } else if (getIntent().hasExtra("data2")) {
            personInfo = new Gson().fromJson(getIntent().getStringExtra("data2"), PersonInfoModel.class);
            fillInfo(personInfo.getDriver_license_status());
        }

        // Each question icon shows its instruction text with an example drawable; showTipsDialog
        // ignores taps that come within a second of the last one.
        wenhao3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipsDialog("请对照示例图位置填写准驾车型", R.drawable.bg_zhunjiachexing_3);
            }
        });
        wenhao4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipsDialog("请对照示例图位置填写有效日期", R.drawable.bg_youxiaoqi_from_4);
            }
        });
        wenhao5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipsDialog("请对照示例图位置填写有效日期", R.drawable.bg_youxiaoqi_to_5);
            }
        });
        wenhao7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipsDialog("请对照示例图位置填写发证机关", R.drawable.bg_fazhengjiguan_7);
            }
        });
        // Only the issuing body and name inputs switch alignment by line count.
        autoAlignGravity(value7);
        autoAlignGravity(value1);
        // ACTION_DIAL opens the dialer with the service number filled in, without placing the
        // call, so no call permission is needed.
        kefudianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "400-555-0100");
                intent.setData(data);
                startActivity(intent);
            }
        });
        // clickedImageId is set before the chooser opens so that the later image result goes to
        // the front slot. With no uploaded URL the chooser opens; otherwise BigPicActivity shows
        // the stored URL.
        jsz_f_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                clickedImageId = 2;
                if (StringUtils.isEmpty(frontPic)) {
                    showPhotoChooser();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(frontPic)) {
                        intent.putExtra("pic", frontFile.getAbsolutePath());
                    } else {
                        intent.putExtra("pic", frontPic);
                    }
                    startActivity(intent);
                }
            }
        });
        // Resets every piece of front state. setImageResource(0) removes the loaded picture so the
        // placeholder background shows again, and the thumbnail is enabled for a new pick.
        jsz_f_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frontUploaded = false;
                frontFile = null;
                frontPic = "";
                jsz_f_del.setVisibility(View.GONE);
                jsz_f_iv.setEnabled(true);
                jsz_f_iv.setImageResource(0);
                jsz_f_iv.setBackgroundResource(R.drawable.ic_jsz_zhuye_new);
            }
        });
        // The back page needs a front picture first: either a local front file or a non-empty
        // front URL. For example, after the front delete icon clears both, tapping here only shows
        // a toast.
        up_jsz_b_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedImageId = 3;
                if (StringUtils.isEmpty(backPic)) {
                    if (frontFile == null && frontPic.length() <= 0) {
                        ToastUtils.show(context, "请先上传驾驶证正面");
                    } else {
                        showPhotoChooser();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(backPic)) {
                        intent.putExtra("pic", backFile.getAbsolutePath());
                    } else {
                        intent.putExtra("pic", backPic);
                    }
                    startActivity(intent);
                }
            }
        });
        // Same reset as the front delete, applied to the back slot and its placeholder.
        up_jsz_b_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backUploaded = false;
                backFile = null;
                backPic = "";
                up_jsz_b_del.setVisibility(View.GONE);
                up_jsz_b_iv.setEnabled(true);
                up_jsz_b_iv.setImageResource(0);
                up_jsz_b_iv.setBackgroundResource(R.drawable.ic_jsz_fuye_new);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // A fast second tap is dropped so that two check requests are not sent.
                if (ClickUtil.isFastDoubleClick(context)){
                    return;
                }
                // Checks run in this order and stop at the first gap, so only one toast appears:
                // front picture, back picture, name, licence number, vehicle class, valid-from
                // text, valid-to text. The issuing body and the long-term choice are not required.
                if (StringUtils.isEmpty(frontPic)) {
                    ToastUtils.show(context, "请上传驾驶证主页");
                    return;
                }
                if (StringUtils.isEmpty(backPic)) {
                    ToastUtils.show(context, "请上传驾驶证副页");
                    return;
                }
                if (StringUtils.isEmpty(value1.getText().toString())) {
                    ToastUtils.show(context, "请填写姓名");
                    return;
                }
                if (StringUtils.isEmpty(value2.getText().toString())) {
                    ToastUtils.show(context, "请填写驾驶证号");
                    return;
                }
                if (StringUtils.isEmpty(value3.getText().toString())) {
                    ToastUtils.show(context, "请填写准驾车型");
                    return;
                }
                if (StringUtils.isEmpty(value4.getText().toString())) {
                    ToastUtils.show(context, "请填写有效期自");
                    return;
                }
                if (StringUtils.isEmpty(value5.getText().toString())) {
                    ToastUtils.show(context, "请填写有效期至");
                    return;
                }
                // Sends the uploaded URLs, the typed fields and the numeric date values rather
                // than the displayed date text. validToTime is sent even when long-term is chosen,
                // together with validIsLong.
                OkGo.<PersonInfoModel>post("https://api.app.example/public/index.php/cyapi/v1_1_9/checkDriverInfo")
                        .params("driver_front", frontPic)
                        .params("driver_back", backPic)
                        .params("name", value1.getText().toString())
                        .params("identity_num", value2.getText().toString())
                        .params("vehicle_class", value3.getText().toString())//准驾车型
                        .params("driver_license_valid_from", validFromTime)
                        .params("driver_license_valid_to", validToTime)
                        .params("valid_is_long", validIsLong())
                        .params("driver_license_issuing_organizations", value7.getText().toString())
                        .execute(new ApiCallback<PersonInfoModel>(context, false) {
                            @Override
                            public void onStart(Request<PersonInfoModel, ? extends Request> request) {
                                super.onStart(request);
                                showLoading();
                            }

                            // The reply is stored first because both branches can reach
                            // submitDriverLicense. Check status "2" asks the user to choose:
                            // re-upload does nothing and leaves the form open, while manual review
                            // submits. Any other status submits at once.
                            @Override
                            public void onSuccess(Response<PersonInfoModel> response) {
                                submittedInfo = response.body();
                                if ("2".equals(response.body().getCheck_status())) {
                                    remark_top.setVisibility(View.GONE);
                                    DialogHelper.showAddInfoDialog(context, "温馨提示", response.body().getPrompt_msg(), "重新上传", "提交人工审核", new DialogHelper.OrderActionCallback() {
                                        @Override
                                        public void onConfirm() {
                                            submitDriverLicense();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                } else {
                                    remark_top.setVisibility(View.GONE);
                                    submitDriverLicense();

                                }
                            }

                            // Runs after success or error, so the loading view started in onStart
                            // is always closed.
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                hideLoading();
                            }
                        });
            }
        });
    }



    /**
     * Aligns the text right when it fits on one line and left when it wraps, so long values read
     * from the start. The pre-draw listener runs once and removes itself, and returning false
     * cancels that frame so it is drawn again with the new gravity. The text watcher repeats the
     * check after every edit.
     */
    private void autoAlignGravity(EditText et) {
        // 监听第一次绘制界面的回调
        et.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (et.getLineCount() > 1) {
                    et.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else {
                    et.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
                et.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        // 监听文本内容变化时的回调
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et.getLineCount() > 1) {
                    et.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else {
                    et.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
            }
        });
    }

    /**
     * 显示提示信息
     */
    private void showTipsDialog(String string, int resid) {
        // Taps within 1000 ms of the previous one are ignored, so repeated taps do not stack
        // dialogs.
        if (ClickUtil.isFastClick(this, 1000L)){
            return;
        }
        // setCancelable(false) blocks both outside taps and the back key, so only the OK button
        // closes this dialog.
        Dialog builder = new Dialog(context);
        builder.setCancelable(false);//点击对话框外部不可取消
        // The title feature must be requested before setContentView; Android rejects it
        // afterwards.
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The view is inflated without a parent, and setContentView gives it the dialog window as
        // its container.
        View view = View.inflate(context, R.layout.view_siji_tips, null);
        //确定按钮
        view.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        TextView textView = (TextView) view.findViewById(R.id.tips_title);
        ImageView tipsBg = (ImageView) view.findViewById(R.id.tipsBg);
        textView.setText(string);
        tipsBg.setImageResource(resid);
        builder.setContentView(view);
        builder.show();


    }


    /**
     * Identity checks pick the clear icon that belongs to the input; any other EditText gets
     * listeners that change nothing. Each clear icon empties its input, and the text watcher then
     * hides the icon.
     */
    private void addClearButtonListener(EditText et) {
        if (et == value1) iv_clear_1.setOnClickListener(v -> et.setText(""));
        if (et == value2) iv_clear_2.setOnClickListener(v -> et.setText(""));
        if (et == value3) iv_clear_3.setOnClickListener(v -> et.setText(""));
        if (et == value7) iv_clear_7.setOnClickListener(v -> et.setText(""));

        // The icon is visible only while the input both has text and has focus. Text changes and
        // focus changes each re-check this rule, because either can break it.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing one character into a focused name input shows iv_clear_1;
                // tapping it sets "" and the length-0 check hides it again.
                if (et == value1) {
                    if (s.length() > 0 && et.hasFocus()) {
                        iv_clear_1.setVisibility(View.VISIBLE);
                    } else {
                        iv_clear_1.setVisibility(View.GONE);
                    }
                }
                if (et == value2) {
                    if (s.length() > 0 && et.hasFocus()) {
                        iv_clear_2.setVisibility(View.VISIBLE);
                    } else {
                        iv_clear_2.setVisibility(View.GONE);
                    }
                }
                if (et == value3) {
                    if (s.length() > 0 && et.hasFocus()) {
                        iv_clear_3.setVisibility(View.VISIBLE);
                    } else {
                        iv_clear_3.setVisibility(View.GONE);
                    }
                }
                if (et == value7) {
                    if (s.length() > 0 && et.hasFocus()) {
                        iv_clear_7.setVisibility(View.VISIBLE);
                    } else {
                        iv_clear_7.setVisibility(View.GONE);
                    }
                }
            }
        });

        // This replaces any earlier focus listener on the input. It also sets the clear click
        // listener again, with the same effect as the one set above.
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (et == value1) {
                    if (hasFocus && et.getText().length() != 0) {
                        iv_clear_1.setVisibility(View.VISIBLE);
                        iv_clear_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                et.setText("");
                            }
                        });
                    } else {
                        iv_clear_1.setVisibility(View.GONE);
                    }
                }
                if (et == value2) {
                    if (hasFocus && et.getText().length() != 0) {
                        iv_clear_2.setVisibility(View.VISIBLE);
                        iv_clear_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                et.setText("");
                            }
                        });
                    } else {
                        iv_clear_2.setVisibility(View.GONE);
                    }
                }
                if (et == value3) {
                    if (hasFocus && et.getText().length() != 0) {
                        iv_clear_3.setVisibility(View.VISIBLE);
                        iv_clear_3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                et.setText("");
                            }
                        });
                    } else {
                        iv_clear_3.setVisibility(View.GONE);
                    }
                }
                if (et == value7) {
                    if (hasFocus && et.getText().length() != 0) {
                        iv_clear_7.setVisibility(View.VISIBLE);
                        iv_clear_7.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                et.setText("");
                            }
                        });
                    } else {
                        iv_clear_7.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * Numeric forms of the validity dates, set by fillInfo, by the date pickers and by front OCR,
     * and sent unchanged in both requests. A value of 0 leaves its date text unchanged when the
     * record or OCR reply is filled in.
     */
    private long validFromTime, validToTime;

    // 隐藏必填标记和示例图标，并禁用全部输入项
    private void lockInputs() {
        tip1_xing.setVisibility(View.GONE);
        tip3_xing.setVisibility(View.GONE);
        xing1.setVisibility(View.GONE);
        xing2.setVisibility(View.GONE);
        xing3.setVisibility(View.GONE);
        xing4.setVisibility(View.GONE);
        xing5.setVisibility(View.GONE);
        xing6.setVisibility(View.GONE);
        xing7.setVisibility(View.GONE);

        wenhao3.setVisibility(View.GONE);
        wenhao4.setVisibility(View.GONE);
        wenhao5.setVisibility(View.GONE);
        wenhao7.setVisibility(View.GONE);
        value1.setEnabled(false);
        value2.setEnabled(false);
        value3.setEnabled(false);
        value4.setEnabled(false);
        value5.setEnabled(false);
        value6.setClickable(false);
        value6.getChildAt(0).setEnabled(false);
        value6.getChildAt(0).setClickable(false);
        value6.getChildAt(1).setEnabled(false);
        value6.getChildAt(1).setClickable(false);
        value7.setEnabled(false);
    }


    /**
     * Fills the form from personInfo, which must not be null. The status argument can differ from
     * the record's own status: after a submit it is 3 or 1, while the picture reload below checks
     * the record's status, so the just-uploaded pictures stay on screen.
     */
    public void fillInfo(int driver_license_status) {
        try {
            value1.setText(personInfo.getName());
            value2.setText(personInfo.getIdentity());
            value3.setText(personInfo.getVehicle_class());
            // The stored dates must be numeric strings. If parsing throws, the catch at the end of
            // the method ends fillInfo here, and the listeners below are not attached.
            validFromTime = Long.parseLong(personInfo.getDriver_license_valid_from());
            validToTime = Long.parseLong(personInfo.getDriver_license_valid_to());
            String validFrom = StringUtils.formatDate(validFromTime, "yyyy-MM-dd");
            String validTo = StringUtils.formatDate(validToTime, "yyyy-MM-dd");
            // A zero date leaves the text unchanged instead of showing a formatted zero.
            if (validFromTime != 0) {
                value4.setText(validFrom);
            }
            if (validToTime != 0) {
                value5.setText(validTo);
            }

            // The long-term row and its divider are hidden in the approved and in-review states
            // and shown otherwise.
            if (driver_license_status == 3 || driver_license_status == 1) {
                ((View) value6.getParent()).setVisibility(View.GONE);
                findViewById(R.id.divider_changqi).setVisibility(View.GONE);
            } else {
                ((View) value6.getParent()).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_changqi).setVisibility(View.VISIBLE);
            }
            // "1" means long-term. value5 shows the long-term text and is disabled so its picker
            // cannot open, while validToTime keeps its parsed value.
            if ("1".equals(personInfo.getValid_is_long())) {
                value5.setText("长期");
                value5.setEnabled(false);
                ((RadioButton) value6.getChildAt(0)).setChecked(true);
            } else {
                value5.setEnabled(true);
                ((RadioButton) value6.getChildAt(1)).setChecked(true);
            }
            value7.setText(personInfo.getDriver_license_issuing_organizations());

            // Opens a date picker. The chosen year, month and day parts are joined with dashes,
            // parsed into validFromTime and shown as the row text, so the displayed text and the
            // sent value stay in step.
            value4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PickerTimeDialog.Builder builder = new PickerTimeDialog.Builder(context);
                    builder.setOnDateSelectedListener(new PickerTimeDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String[] date) {
                            String dateText = date[0] + "-" + date[1] + "-" + date[2];
                            validFromTime = StringUtils.parseDate(dateText, "yyyy-MM-dd");
                            ((TextView) v).setText(dateText);
                        }
                    });
                    builder.create().show();
                }
            });

            // Same picker flow for the end date, which updates validToTime. This row is disabled
            // while long-term is chosen.
            value5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PickerTimeDialog.Builder builder = new PickerTimeDialog.Builder(context);
                    builder.setOnDateSelectedListener(new PickerTimeDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String[] date) {
                            String dateText = date[0] + "-" + date[1] + "-" + date[2];
                            validToTime = StringUtils.parseDate(dateText, "yyyy-MM-dd");
                            ((TextView) v).setText(dateText);
                        }
                    });
                    builder.create().show();
                }
            });

            ((RadioButton) value6.getChildAt(0)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        value5.setTextColor(Color.parseColor("#666666"));
                        value5.setText("长期");
                        value5.setEnabled(false);
                    } else {
                        value5.setTextColor(Color.parseColor("#333333"));
                        String validTo = StringUtils.formatDate(validToTime, "yyyy-MM-dd");
                        value5.setText(validTo);
                        value5.setEnabled(true);
                    }
                }
            });

            // Approved record: the title and hint change, both delete icons and the next button
            // are hidden, and all inputs are locked.
            if (driver_license_status == 3) {//审核通过
                showCenterText().setText("证件信息-审核通过");
                des.setText("若需修改,");
                jsz_f_del.setVisibility(View.GONE);
                up_jsz_b_del.setVisibility(View.GONE);
                lockInputs();
                // Pictures are reloaded from the record only when its own status is approved.
                // Called after a submit, when the record status differs, the uploaded pictures
                // already shown are kept.
                if (personInfo != null && personInfo.getDriver_license_status() == 3) {
                    frontPic = personInfo.getDriver_front();
                    backPic = personInfo.getDriver_back();
                    qualificationPic = personInfo.getQualification_certificate_pic();
                    ImageLoader.loadImage(context, frontPic, jsz_f_iv);
                    ImageLoader.loadImage(context, backPic, up_jsz_b_iv);
                }

                tip1_detail.setText("驾驶证主页");
                tip3_detail.setText("驾驶证副页");
                remark_top.setText("");
                next.setVisibility(View.GONE);
            } else if (driver_license_status == 1) {//审核中
                showCenterText().setText("证件信息-审核中");
                lockInputs();
                if (personInfo != null && personInfo.getDriver_license_status() == 1) {
                    frontPic = personInfo.getDriver_front();
                    backPic = personInfo.getDriver_back();
                    qualificationPic = personInfo.getQualification_certificate_pic();
                    ImageLoader.loadImage(context, frontPic, jsz_f_iv);
                    ImageLoader.loadImage(context, backPic, up_jsz_b_iv);
                }
                jsz_f_del.setVisibility(View.GONE);
                up_jsz_b_del.setVisibility(View.GONE);
                remark_top.setDrawableResId(R.drawable.ic_siji_shen);
                remark_top.setText("人工审核中，请耐心等待");
                tip1_detail.setText("驾驶证主页");
                tip3_detail.setText("驾驶证副页");
                next.setVisibility(View.GONE);
            } else if (driver_license_status == 2) {
                showCenterText().setText("证件信息-审核拒绝");

                frontPic = personInfo.getDriver_front();
                backPic = personInfo.getDriver_back();
                qualificationPic = personInfo.getQualification_certificate_pic();
                if (StringUtils.isEmpty(frontPic)) {
                    jsz_f_del.setVisibility(View.GONE);
                } else {
                    jsz_f_del.setVisibility(View.VISIBLE);
                }
                if (StringUtils.isEmpty(backPic)) {
                    up_jsz_b_del.setVisibility(View.GONE);
                } else {
                    up_jsz_b_del.setVisibility(View.VISIBLE);
                }
                ImageLoader.loadImage(context, frontPic, jsz_f_iv);
                ImageLoader.loadImage(context, backPic, up_jsz_b_iv);
                remark_top.setDrawableResId(R.drawable.plugin_siji_zhuyi);
                if (StringUtils.isEmpty(personInfo.getDriver_license_auth_remark())) {
                    remark_top.setText("");
                } else {
                    remark_top.setText(personInfo.getDriver_license_auth_remark());
                }
                // Marks both pages as uploaded because their URLs came from the record.
                backUploaded = true;
                frontUploaded = true;
            } else if (driver_license_status == 0) {
                showCenterText().setText("证件信息");
                frontPic = personInfo.getDriver_front();
                backPic = personInfo.getDriver_back();
                qualificationPic = personInfo.getQualification_certificate_pic();
                if (StringUtils.isEmpty(frontPic)) {
                    findViewById(R.id.showDetail).setVisibility(View.GONE);//展开详细信息
                }
                if (StringUtils.isEmpty(frontPic)) {
                    jsz_f_del.setVisibility(View.GONE);
                } else {
                    jsz_f_del.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context, frontPic, jsz_f_iv);
                }
                if (StringUtils.isEmpty(backPic)) {
                    up_jsz_b_del.setVisibility(View.GONE);
                } else {
                    up_jsz_b_del.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context, backPic, up_jsz_b_iv);
                }

            }
        } catch (Exception e) {
        }

    }

    // 1：长期有效，2：非长期
    private int validIsLong() {
        // Reads only the first button, so an unchecked group counts as 2.
        return ((RadioButton) value6.getChildAt(0)).isChecked() ? 1 : 2;
    }


    /**
     * Built on the first denial and shown again on later ones.
     */
    private AlertDialog permissionDialog;
    /**
     * Set false when the camera is chosen and true when the gallery is chosen.
     */
    private boolean fromCamera;

    /**
     * 选择图片
     */
    private void showPhotoChooser() {
        setInteractive(true);
        final BottomSheetDialogCircle dialog = new BottomSheetDialogCircle(context);
        View view = View.inflate(context, R.layout.plugin_wallet_view_choose_type, null);
        dialog.setContentView(view);
        dialog.show();
        TextView online = (TextView) view.findViewById(R.id.online);
        online.setText("拍照");
        TextView offline = (TextView) view.findViewById(R.id.offline);
        offline.setText("从相册上传");
        online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // RxPermissions emits a single true only when camera, read and write access are
                // all granted.
                RxPermissions.getInstance(JszInfoActivity.this).request(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            fromCamera = false;
                            takeCameraPhoto();
                        } else {
                            // The dialog cannot be dismissed by outside taps or the back key, and
                            // its only button opens this app's system settings page.
                            if (permissionDialog == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(JszInfoActivity.this);
                                permissionDialog = builder.create();
                                permissionDialog.setMessage("获取相机/读写权限");
                                permissionDialog.setCancelable(false);
                                permissionDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认", (dialog1, which) -> {
                                    openAppSettings(JszInfoActivity.this);
                                });
                                permissionDialog.setTitle("请赋予星程权限");
                            }
                            permissionDialog.show();
                        }
                    });
            }
        });
        // The gallery picker is started before fromCamera is set; its result arrives later,
        // through onActivityResult or onPhotoPicked.
        offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pickGalleryPhoto();
                fromCamera = true;
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        }

    /**
     * Opens the system details page for this package so the user can grant the denied permissions
     * by hand.
     */
    public void openAppSettings(Context context) {
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(localIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled picks return here. A null intent is also ignored.
        if (resultCode != -1) {
            return;
        }
        if (data != null) {
            // Both request codes carry the chosen file path in the "result" extra. hideLoading
            // runs first, and handleImageResult then shows loading again for the upload.
            switch (requestCode) {
                case 2028:
                case 2029:
                    hideLoading();
                    String filePath = data.getStringExtra("result");
                    handleImageResult(filePath);
                    break;
            }
        }
    }

    /**
     * 获取图片地址后的处理
     */
    private void handleImageResult(String imagePath) {
        // A null path does nothing. For pages 2 and 3 the slot is cleared first, so a failed step
        // leaves the placeholder instead of the old picture. The chain is upload token, then file
        // upload, then OCR, and the slot is filled only after OCR succeeds.
        if (imagePath != null) {
            showLoading();
            // Only pages 2 and 3 start an upload.
            if (clickedImageId == 1) {
            } else if (clickedImageId == 3) {//副页
                up_jsz_b_del.setVisibility(View.GONE);
                backFile = null;
                backPic = "";
                backUploaded = false;
                Glide.with(context).load(Integer.valueOf(R.drawable.ic_jsz_fuye_new)).into(up_jsz_b_iv);
                // The token reply body is passed straight to UploadFileUtil as its upload
                // parameters.
                OkGo.<UploadFileUtil.UploadParam>post("https://api.app.example/public/index.php/cyapi/v1_1_9/getStsToken")
                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {

                            @Override
                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                super.onSuccess(response);
                                // Loading is hidden when the upload ends and shown again when OCR
                                // starts. Upload failure only logs the message and hides loading.
                                new UploadFileUtil(context).upload(new File(imagePath), response.body(), new UploadFileUtil.UploadCallback() {
                                    @Override
                                    public void onSuccess2(String url) {
                                        hideLoading();
                                        // The back page sends OCR type 4. Its reply fields are not
                                        // used; success only stores the back picture, URL and
                                        // file.
                                        OkGo.<AuthoResponseInfo>post("https://api.app.example/public/index.php/cyapi/v1_1_9/ocrIdentify")
                                                .params("type", 4)
                                                .params("image", url)
                                                .execute(new ApiCallback<AuthoResponseInfo>(context, false) {
                                                    @Override
                                                    public void onStart(Request<AuthoResponseInfo, ? extends Request> request) {
                                                        super.onStart(request);
                                                        showLoading();
                                                    }

                                                    @Override
                                                    public void onSuccess(Response<AuthoResponseInfo> response) {
                                                        // An upload whose OCR call fails leaves the back
                                                        // slot empty even though the file reached the
                                                        // server.
                                                        up_jsz_b_del.setVisibility(View.VISIBLE);

                                                        backFile = new File(imagePath);
                                                        backPic = url;
                                                        backUploaded = true;
                                                        Glide.with(context).load(new File(imagePath)).into(up_jsz_b_iv);
                                                    }

                                                    @Override
                                                    public void onError(Response<AuthoResponseInfo> response) {
                                                        super.onError(response);
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        super.onFinish();
                                                        hideLoading();
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onFailure2(String result) {
                                        hideLoading();
                                        LogUtils.e("UPLOAD-FAIL" + result);
                                    }

                                    @Override
                                    public void onProgress2(int progress) {

                                    }
                                });

                            }

                            @Override
                            public void onError(Response<UploadFileUtil.UploadParam> response) {
                                super.onError(response);
                                hideLoading();
                            }
                        });
            } else if (clickedImageId == 2) {//主页
                jsz_f_del.setVisibility(View.GONE);
                frontFile = null;
                frontPic = "";
                frontUploaded = false;
                Glide.with(context).load(Integer.valueOf(R.drawable.ic_jsz_zhuye_new)).into(jsz_f_iv);
                OkGo.<UploadFileUtil.UploadParam>post("https://api.app.example/public/index.php/cyapi/v1_1_9/getStsToken")
                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {

                            @Override
                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                super.onSuccess(response);
                                new UploadFileUtil(context).upload(new File(imagePath), response.body(), new UploadFileUtil.UploadCallback() {
                                    @Override
                                    public void onSuccess2(String url) {
                                        hideLoading();
                                        OkGo.<AuthoResponseInfo>post("https://api.app.example/public/index.php/cyapi/v1_1_9/ocrIdentify")
                                                .params("type", 3)
                                                .params("image", url)
                                                .execute(new ApiCallback<AuthoResponseInfo>(context, false) {
                                                    @Override
                                                    public void onStart(Request<AuthoResponseInfo, ? extends Request> request) {
                                                        super.onStart(request);
                                                        showLoading();
                                                    }

                                                    @Override
                                                    public void onSuccess(Response<AuthoResponseInfo> response) {

                                                        // On success the detail section appears, the front
                                                        // picture is stored, and every form field is
                                                        // overwritten with the OCR reply, including values
                                                        // the user had typed.
                                                        findViewById(R.id.showDetail).setVisibility(View.VISIBLE);
                                                        jsz_f_del.setVisibility(View.VISIBLE);
                                                        frontFile = new File(imagePath);
                                                        Glide.with(context).load(new File(imagePath)).into(jsz_f_iv);
                                                        frontPic = url;
                                                        frontUploaded = true;
                                                        AuthoResponseInfo info = response.body();
                                                        value1.setText(info.getName());
                                                        value2.setText(info.getNumber());
                                                        value3.setText(info.getVehicle_class());
                                                        // Each date is parsed on its own. A non-numeric
                                                        // value keeps the previous numeric date and text;
                                                        // for example, a bad valid_to still lets valid_from
                                                        // update.
                                                        try {
                                                            validFromTime = Long.parseLong(info.getValid_from());
                                                            if (validFromTime != 0) {
                                                                value4.setText(StringUtils.formatDate(validFromTime, "yyyy-MM-dd"));
                                                            }
                                                        } catch (NumberFormatException e) {
                                                            e.printStackTrace();
                                                        }
                                                        try {
                                                            validToTime = Long.parseLong(info.getValid_to());
                                                            if (validToTime != 0) {
                                                                value5.setText(StringUtils.formatDate(validToTime, "yyyy-MM-dd"));
                                                            }
                                                        } catch (NumberFormatException e) {
                                                            e.printStackTrace();
                                                        }
                                                        // Checking the first button also fires the listener
                                                        // set in fillInfo, which shows the long-term text
                                                        // and disables the end date. Checking the second
                                                        // restores the formatted end date.
                                                        if ("1".equals(info.getValid_is_long())) {
                                                            value5.setTextColor(Color.parseColor("#666666"));
                                                            ((RadioButton) value6.getChildAt(0)).setChecked(true);
                                                        } else {
                                                            value5.setTextColor(Color.parseColor("#333333"));
                                                            ((RadioButton) value6.getChildAt(1)).setChecked(true);
                                                        }
                                                        value7.setText(info.getIssuing_authority());

                                                    }

                                                    @Override
                                                    public void onError(Response<AuthoResponseInfo> response) {
                                                        super.onError(response);
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        super.onFinish();
                                                        hideLoading();
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onFailure2(String result) {
                                        hideLoading();
                                        LogUtils.e("UPLOAD-FAIL" + result);
                                    }

                                    @Override
                                    public void onProgress2(int progress) {

                                    }
                                });

                            }

                            @Override
                            public void onError(Response<UploadFileUtil.UploadParam> response) {
                                super.onError(response);
                                hideLoading();
                            }
                        });

            }
        }
    }
    /**
     * Callback from the base class for a picked file; its path follows the same route as activity
     * results.
     */
    @Override
    protected void onPhotoPicked(File file) {
        super.onPhotoPicked(file);
        handleImageResult(file.getPath());
    }
    /**
     * Keeps the tapped page across activity recreation, so a photo returned after the process was
     * killed still reaches the right slot.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ivClickId", clickedImageId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 0 means nothing was saved. Because onSaveInstanceState always writes the id, any restore
        // shows the toast and puts back the saved page.
        int id = savedInstanceState.getInt("ivClickId", 0);
        if (id != 0) {
            ToastUtils.show(context, "手机内存不足,请重试");
            clickedImageId = savedInstanceState.getInt("ivClickId");
        }
    }
    /**
     * Submits the pictures, the check reply's fields from submittedInfo and the current form
     * values, so submittedInfo must already be set by the check request. On success the screen
     * locks into the approved or in-review state.
     */
    private void submitDriverLicense() {
        OkGo.<List<String>>post("https://api.app.example/public/index.php/cyapi/v1_1_9/driverLicenseAuth")
                .params("driver_front", frontPic)
                .params("driver_back", backPic)
                .params("vehicle_class", submittedInfo.getVehicle_class())
                .params("qualification_certificate_pic", qualificationPic)
                .params("check_status", submittedInfo.getCheck_status())
                .params("record", submittedInfo.getRecord())
                .params("file_number", submittedInfo.getFile_number())
                .params("valid_from", submittedInfo.getValid_from())
                .params("issue_date", submittedInfo.getIssue_date())
                .params("valid_to", submittedInfo.getValid_to())
                .params("nationality", submittedInfo.getNationality())

                .params("name", value1.getText().toString())
                .params("identity_num", value2.getText().toString())
                .params("vehicle_class", value3.getText().toString())//准驾车型
                .params("driver_license_valid_from", validFromTime)
                .params("driver_license_valid_to", validToTime)
                .params("valid_is_long", validIsLong())
                .params("driver_license_issuing_organizations", value7.getText().toString())
                .execute(new ApiCallback<List<String>>(context, false) {
                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        // The broadcast tells other screens to reload user info. The form values
                        // are then copied into personInfo so that the fillInfo calls below show
                        // the submitted data; the identity and identity number both come from
                        // value2.
                        sendBroadcast(new Intent("cn.lansabex.wangyun.refresh.userinfo"));
                        personInfo.setName(value1.getText().toString());
                        personInfo.setIdentity(value2.getText().toString());
                        personInfo.setIdentity_num(value2.getText().toString());

                        personInfo.setVehicle_class(value3.getText().toString());//准驾车型
                        personInfo.setDriver_license_valid_from(validFromTime + "");
                        personInfo.setDriver_license_valid_to(validToTime + "");
                        personInfo.setValid_is_long(String.valueOf(validIsLong()));
                        personInfo.setDriver_license_issuing_organizations(value7.getText().toString());

                        // Check status "1" means the submission is accepted at once and the form
                        // locks as approved; any other value shows the waiting toast and locks it
                        // as in review.
                        if (submittedInfo.getCheck_status().equals("1")) {
                            // Only user type 1 is offered the signing step. Confirm fetches a
                            // signing URL, opens SignActivity with it and closes this screen;
                            // cancel leaves the locked form open.
                            if (userType == 1) {
                                DialogHelper.showAddInfoDialog(context, "", "恭喜您，证件信息认证成功，可继续进行签约操作！", "取消", "下一步", new DialogHelper.OrderActionCallback() {
                                    @Override
                                    public void onConfirm() {
                                        OkGo.<UserInfoIndexActivity.SignUrl>post("https://api.app.example/public/index.php/cyapi/v1_1_9/getEqbUrl")
                                                .params("type", userType == 1 ? "1" : "2")
                                                .execute(new ApiCallback<UserInfoIndexActivity.SignUrl>(context, false) {
                                                    @Override
                                                    public void onStart(Request<UserInfoIndexActivity.SignUrl, ? extends Request> request) {
                                                        super.onStart(request);
                                                        showLoading();
                                                    }

                                                    @Override
                                                    public void onSuccess(Response<UserInfoIndexActivity.SignUrl> response) {
                                                        startActivity(new Intent(context, SignActivity.class).putExtra("url", response.body().url));
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        super.onFinish();
                                                        hideLoading();
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }
                            // Runs right after the dialog is shown, without waiting for the user's
                            // choice, so the form is already locked behind it.
                            fillInfo(3);
                            next.setVisibility(View.GONE);
                        } else {
                            ToastUtils.show(context, "人工审核中，请耐心等待");
                            fillInfo(1);
                            next.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
    }
}
