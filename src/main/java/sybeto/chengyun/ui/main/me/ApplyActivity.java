/*
 * Drives the carrier certification screen: it shows the user's current application, lets the user
 * pick a carrier type and attach document photos, and posts the application to the carrierAuth
 * endpoint. bindPersonInfo renders a PersonInfoModel by carrier type and review status, and seeds
 * the file and URL fields for each document slot; the model comes first from the launching intent
 * and later from refreshStatus. Picked photos reach onPhotoPicked, which routes them by
 * clickedImageId. The submit listener fills the shared submitParams and completes any pending
 * uploads. The pendingPersonalSubmit gate and the upload flags let submitPersonal or
 * submitEnterprise post once, and a successful post calls refreshStatus, which rebinds the screen.
 */
package sybeto.chengyun.ui.main.me;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.citypicker.model.LocatedCity;
import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.model.PersonInfoModel;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.model.AuthoResponseInfo;
import sybeto.chengyun.ui.main.sign.SignActivity;
import sybeto.chengyun.ui.newtype.plugin_driver.common.DriverDialogs;
import sybeto.chengyun.ui.userinfo.BigPicActivity;
import sybeto.chengyun.utils.DialogHelper;
import sybeto.chengyun.utils.UploadFileUtil;

public class ApplyActivity extends BaseActivity {
    /**
     * Bottom hint whose trailing 联系客服 becomes a dial link in initViews; the approved-state
     * branches of bindPersonInfo rebuild it with a longer text and the same link.
     */
    @BindView(R.id.b_tip)
    TextView b_tip;
    @BindView(R.id.cer_refuse_reason)
    TextView cer_refuse_reason;
    /**
     * Personal road permit slot. Tapping it opens the picker when no file or URL is held,
     * otherwise it previews the picture. bindPersonInfo hides it under review or after approval
     * when the server has no permit picture.
     */
    @BindView(R.id.up_geren_dlysz_iv)
    ImageView up_geren_dlysz_iv;
    @BindView(R.id.up_geren_dlysz_del)
    ImageView up_geren_dlysz_del;//删除个人道路经营许可证按钮
    @BindView(R.id.up_yangben_iv)
    ImageView up_yangben_iv;
    @BindView(R.id.up_yangben_del)
    ImageView up_yangben_del;
    /**
     * 票种核定 slot (clickedImageId 6). A file picked here stays local until submit, where it is
     * uploaded with the other enterprise documents.
     */
    @BindView(R.id.up_pzhd_iv)
    ImageView up_pzhd_iv;
    @BindView(R.id.up_pzhd_del)
    ImageView up_pzhd_del;
    /**
     * Tapping it opens the type popup. bindPersonInfo disables it while an application is under
     * review or approved, so the type cannot change in those states.
     */
    @BindView(R.id.cyr_type)
    TextView cyr_type;//承运人类型
    @BindView(R.id.weituoren_layout)
    LinearLayout weituoren_layout;//委托人布局
    @BindView(R.id.geren_layout)
    LinearLayout geren_layout;//个人布局
    @BindView(R.id.qiye_layout)
    LinearLayout qiye_layout;//企业布局
    @BindView(R.id.up_id_f_iv)
    ImageView id_f_iv;//身份证正面
    @BindView(R.id.up_id_b_iv)
    ImageView up_id_b_iv;//身份证反面
    @BindView(R.id.putong_dlys_number)
    TextView putong_dlys_number;//普通道路运输经营许可证证号
    /**
     * Single action button. When its text reads 立即签约 it starts signing through goSign; otherwise
     * it submits the application for the current carrierType.
     */
    @BindView(R.id.up_comit)
    TextView comit;
    @BindView(R.id.id_tip)
    LinearLayout id_tip;//身份证正面提示
    @BindView(R.id.id_tip_detail)
    TextView id_tip_detail;//身份证正面提示文字
    @BindView(R.id.id_tip2)
    LinearLayout id_tip2;//身份证反面提示
    @BindView(R.id.id_tip2_detai)
    TextView id_tip2_detai;//身份证反面提示文字
    @BindView(R.id.company_name)//公司名称
    EditText company_name;
    @BindView(R.id.register_num)//营业执照号
    EditText register_num;
    @BindView(R.id.xukezheng)//道路经营许可证号
            EditText xukezheng_num;
    /**
     * License slot (clickedImageId 2). A picked photo is uploaded at once, and recognition then
     * prefills company_name and register_num.
     */
    @BindView(R.id.up_yingye_iv)//营业执照照片
            ImageView upIv;
    @BindView(R.id.up_xukezheng_iv)//道路经营许可证照片
            ImageView up_xukezheng_iv;
    @BindView(R.id.up_xuke_del)//删除道路经营许可证
            ImageView up_xuke_del;
    @BindView(R.id.up_yingye_del)//删除营业执照
            ImageView del;
    @BindView(R.id.step2_tip1)//步骤2提示（营业执照）
            LinearLayout step2_tip1;
    @BindView(R.id.step2_tip1_detail)//步骤2提示文字（营业执照）
            TextView step2_tip1_detail;
    @BindView(R.id.step2_tip2)//步骤2提示（小规模纳税人资格证明）
            LinearLayout step2_tip2;
    @BindView(R.id.step2_tip2_detail)//步骤2提示文字（小规模纳税人资格证明）
            TextView step2_tip2_detail;
    @BindView(R.id.step2_tip3)//步骤2提示（道路经营许可证）
            LinearLayout step2_tip3;
    @BindView(R.id.step2_tip3_detail)//步骤2提示文字（道路经营许可证）
            TextView step2_tip3_detail;
    @BindView(R.id.step2_tip4)//步骤2提示（票种核定）
            LinearLayout step2_tip4;
    @BindView(R.id.step2_tip4_detail)//步骤2提示文字（票种核定）
            TextView step2_tip4_detail;
    @BindView(R.id.step2_tip5)//步骤2提示
            LinearLayout step2_tip5;
    @BindView(R.id.sl_ll1)//示例布局
            LinearLayout sl_ll1;
    @BindView(R.id.sl_ll2)//示例布局
            LinearLayout sl_ll2;
    @BindView(R.id.re_apply)//重新申请按钮
            TextView re_apply;

    @BindView(R.id.yangben_shili)//样本示例
            TextView yangben_shili;
    @BindView(R.id.yangben_ll)//样本布局
            LinearLayout yangben_ll;
    @BindView(R.id.pzhd_ll)//票种核定布局
            LinearLayout pzhd_ll;
    @BindView(R.id.piaozhong_shili)//票种核定示例
            TextView piaozhong_shili;
    @BindView(R.id.type_arrow)//选择承运人类型箭头
            ImageView type_arrow;

    /**
     * Read from the SpUtils key user_type in initViews, default 1. refreshStatus queries the
     * driver status endpoint when it is 1 and the carrier status endpoint otherwise.
     */
    int userType;//用户身份，1：司机
    /**
     * Current application data. initViews takes it from the intent extra data and refreshStatus
     * replaces it with fresh server data; bindPersonInfo and the 委托人 submit both read it directly.
     */
    PersonInfoModel personInfo;
    AlertDialog photoDialog;
    /**
     * Locally picked document files. Each is null until a pick and is reset to null by its delete
     * button. A slot counts as filled when either its file is set or its uploaded URL is
     * non-empty; the click handlers and the enterprise validation both use this test.
     */
    File licenseFile, roadPermitFile, taxProveFile, ticketFile;
    private File personalDlyszFile;
    String licenseLocalPath = "";//本地营业执照地址
    String licenseUrl = "";//上传成功营业执照地址
    String tempPath = "";

    String roadPermitLocalPath = "";//本地道路运输经营许可证地址
    String roadPermitUrl = "";

    String taxProveLocalPath = "";//本地小规模纳税人证明地址
    String taxProveUrl = "";

    String ticketLocalPath = "";//本地票种核定地址
    String ticketUrl = "";

    private PopupWindow typePopup;
    private View popupView;
    /**
     * One flag per enterprise document, checked together in submitEnterprise.
     */
    private boolean licenseUploaded;
    private boolean roadPermitUploaded;
    private boolean taxProveUploaded;
    private boolean ticketUploaded;
    private boolean pendingUpload;
    /**
     * Gate read by submitPersonal. It is cleared before the confirm dialog and set just before
     * each call, so submitPersonal sends only from the confirm flow.
     */
    boolean pendingPersonalSubmit;
    /**
     * Request parameters shared by every submit path. The submit listener clears it first, and the
     * document branches then add their picture URLs (license_pic, road_operating_permit_pic,
     * pay_taxes_prove, ticket_approved). The final carrierAuth post merges it in with
     * params(submitParams).
     */
    HttpParams submitParams = new HttpParams();
    HttpParams unusedParams = new HttpParams();

    String personalDlyszUrl = "";//个人经营许可证地址
    LocatedCity selectedCity = null;
    private Handler handler;
    private String unusedText = "";
    /**
     * Slot codes: 2 license, 3 road permit, 4 small-scale taxpayer proof, 5 personal road permit,
     * 6 票种核定. onPhotoPicked routes by this value, and any value other than 2, 3, 4 or 6, including
     * the initial 1, is handled as the personal permit.
     */
    private int clickedImageId = 1;//当前点击的图片位置
    /**
     * bindPersonInfo sets it from the server type and turns 0 into 5. The submit listener treats
     * every value other than 5 and 1 as an enterprise, and asks for the two extra documents only
     * when the value is 3.
     */
    private int carrierType = 1;//承运人类型，5：委托人，1：个人，2：企业，3：会员
    private boolean submitting = false;

    private String getResourceUri(int resourceId) {
        Resources resources = getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + resources.getResourcePackageName(resourceId) + '/'
                + resources.getResourceTypeName(resourceId) + '/'
                + resources.getResourceEntryName(resourceId)).toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.apply_layout;
    }

    @Override
    public void initViews() {
        setSwipeBackEnable(false);
        showCenterText().setText("承运人认证");
        // SpUtils.get returns an Object, hence the cast. The default 1 makes an unset value behave
        // as a driver in refreshStatus.
        userType = (int) SpUtils.get(context, "user_type", 1);
        SpannableString sp = new SpannableString("若认证过程中遇到问题，联系客服");
        // The ClickableSpan receives taps only when LinkMovementMethod is set on the TextView.
        b_tip.setMovementMethod(LinkMovementMethod.getInstance());
        // The span starts just after the last full-width comma and runs to the end. The text is 15
        // characters with that comma at index 10, so start is 11, end is 15, and only 联系客服 becomes
        // clickable.
        int start = "若认证过程中遇到问题，联系客服".lastIndexOf("，") + 1;
        int end = sp.length();
        sp.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // ACTION_DIAL only opens the dialer with the support number filled in; the user
                // still places the call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:400-555-0100"));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the primary color and removes the underline that
                // super.updateDrawState applies.
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        b_tip.setText(sp);
        showRightText().setText("角色说明");
        showRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rule dialog receives HTML markup that explains the 委托人 and 会员承运人 roles,
                // under the title 角色说明.
                DialogHelper.showRuleDialog(context, "<p>\n" +
                        "\t<span style=\"color:#FF6820;\">委托人</span><span style=\"color:#FF6820;\">：</span>自然人均可申请成为委托人，其承接的运单由平台开具普通税点发票；&nbsp;\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "\t<span style=\"color:#FF6820;\">会员承运人：</span>拥有小规模纳税人资质的企业，运单由平台代会员承运人开具低税点发票。\n" +
                        "</p>", "角色说明");
            }
        });
        // A marquee runs only while the TextView is selected or focused. Making it focusable and
        // selected lets a long refusal reason scroll, and a repeat limit of -1 keeps it scrolling
        // without end.
        cer_refuse_reason.setFocusable(true);
        cer_refuse_reason.setFocusableInTouchMode(true);
        cer_refuse_reason.setMarqueeRepeatLimit(-1);
        cer_refuse_reason.setSelected(true);
        // Sample images go through getResourceUri so BigPicActivity can load them like any other
        // picture address.
        piaozhong_shili.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, BigPicActivity.class);
                LogUtils.e("========" + getResourceUri(R.drawable.ic_pzhd_sl));
                intent.putExtra("pic", getResourceUri(R.drawable.ic_pzhd_sl));
                startActivity(intent);
            }
        });
        yangben_shili.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, BigPicActivity.class);
                intent.putExtra("pic", getResourceUri(R.drawable.ic_pw_sl));
                startActivity(intent);
            }
        });
        //从相机或相册获取营业执照
        upIv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // clickedImageId is set before the picker opens, so onPhotoPicked knows the
                // returning photo is the license.
                clickedImageId = 2;
                // With no file and no URL the slot is empty and the picker opens. Otherwise the
                // existing picture is previewed, preferring the uploaded URL over the local path.
                if (licenseFile == null && StringUtils.isEmpty(licenseUrl)) {
                    showPickDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(licenseUrl)) {
                        intent.putExtra("pic", licenseLocalPath);
                    } else {
                        intent.putExtra("pic", licenseUrl);
                    }
                    startActivity(intent);
                }
            }
        });
        //从相机或相册获取道路经营许可证
        up_xukezheng_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same empty-or-preview rule as the license slot, using code 3 for the road
                // permit.
                clickedImageId = 3;
                if (roadPermitFile == null && StringUtils.isEmpty(roadPermitUrl)) {
                    showPickDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(roadPermitUrl)) {
                        intent.putExtra("pic", roadPermitLocalPath);
                    } else {
                        intent.putExtra("pic", roadPermitUrl);
                    }
                    startActivity(intent);
                }
            }
        });
        //从相机或相册获取小规模纳税人
        up_yangben_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 4 slot. A picked file is kept only locally because onPhotoPicked clears
                // taxProveUrl. A preview therefore shows the local path unless bindPersonInfo
                // loaded the URL from the server.
                clickedImageId = 4;
                if (taxProveFile == null && StringUtils.isEmpty(taxProveUrl)) {
                    showPickDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(taxProveUrl)) {
                        intent.putExtra("pic", taxProveLocalPath);
                    } else {
                        intent.putExtra("pic", taxProveUrl);
                    }
                    startActivity(intent);
                }
            }
        });
        //从相机或相册获取票种核定
        up_pzhd_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 6 slot, handled like the code 4 slot: the URL is non-empty only when
                // bindPersonInfo loaded it from the server.
                clickedImageId = 6;
                if (ticketFile == null && StringUtils.isEmpty(ticketUrl)) {
                    showPickDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(ticketUrl)) {
                        intent.putExtra("pic", ticketLocalPath);
                    } else {
                        intent.putExtra("pic", ticketUrl);
                    }
                    startActivity(intent);
                }
            }
        });
        // Each delete handler empties both the file and the URL, so the slot reads as empty for
        // the click handlers and for submit validation. It then clears the shown image and
        // restores the placeholder background.
        up_pzhd_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ticketFile = null;
                ticketUrl = "";
                up_pzhd_del.setVisibility(View.GONE);
                up_pzhd_iv.setEnabled(true);
                // setImageResource(0) removes the foreground picture so the placeholder background
                // shows again. The local path field keeps its value, but it is read only when a
                // file or URL is present.
                up_pzhd_iv.setImageResource(0);
                up_pzhd_iv.setBackgroundResource(R.drawable.ic_pzhd);
            }
        });
        up_yangben_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taxProveFile = null;
                taxProveUrl = "";
                up_yangben_del.setVisibility(View.GONE);
                up_yangben_iv.setEnabled(true);
                up_yangben_iv.setImageResource(0);
                up_yangben_iv.setBackgroundResource(R.drawable.ic_app_yangben);
            }
        });
        //从相机或相册上传个人经营许可证
        up_geren_dlysz_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 5. The else branch calls getAbsolutePath only when personalDlyszUrl is
                // empty, and together with the if test that means personalDlyszFile is non-null
                // there.
                clickedImageId = 5;
                if (personalDlyszFile == null && StringUtils.isEmpty(personalDlyszUrl)) {
                    showPickDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(personalDlyszUrl)) {
                        intent.putExtra("pic", personalDlyszFile.getAbsolutePath());
                    } else {
                        intent.putExtra("pic", personalDlyszUrl);
                    }
                    startActivity(intent);
                }
            }
        });
        // Clears the personal permit. A later submit then takes the path that sends no
        // road_operating_permit_pic.
        up_geren_dlysz_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalDlyszFile = null;
                personalDlyszUrl = "";
                up_geren_dlysz_del.setVisibility(View.GONE);
                up_geren_dlysz_iv.setEnabled(true);
                up_geren_dlysz_iv.setImageResource(0);
                up_geren_dlysz_iv.setBackgroundResource(R.drawable.ic_xuke);
            }
        });
        //承运人类型
        cyr_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup is built on each tap. initTypePopup also dims the window, and the
                // popup's dismiss listener restores it.
                initTypePopup();
                typePopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
            }
        });

        comit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The button text chooses the action, so any code that relabels comit also changes
                // what a tap does.
                if (comit.getText().toString().equals("立即签约")) {
                    goSign();
                } else {
                    // Records the submit tap as an analytics event before any validation runs.
                    MobclickAgent.onEvent(context, "submit_clickrate");
                    // Clearing first drops picture URLs left from an earlier attempt, so each
                    // submit sends only what this pass adds.
                    submitParams.clear();
                    if (carrierType == 5) {//委托人
                        // 委托人 needs no documents beyond the ID pictures already on the server, so
                        // after confirmation it posts only the type and the two picture addresses.
                        DriverDialogs.showConfirmDialog(ApplyActivity.this, new DriverDialogs.DialogCallback() {
                            // The choice argument is not read; the request starts whenever the
                            // dialog calls back.
                            @Override
                            public void onResult(int choice) {
                                showLoading();
                                // submitParams is still empty here because it was just cleared, so
                                // the request carries the type plus the front and back picture
                                // addresses from personInfo.
                                OkGo.<List<String>>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/carrierAuth").
                                        params("type", carrierType).
                                        params("personal_front", personInfo.getPersonal_front()).
                                        params("personal_back", personInfo.getPersonal_back()).
                                        params(submitParams).
                                        execute(new ApiCallback<List<String>>(context) {
                                            @Override
                                            public void onSuccess(Response<List<String>> response) {
                                                hideLoading();
                                                // On success the screen is rebuilt from fresh status
                                                // data rather than updated in place.
                                                refreshStatus();
                                            }

                                            @Override
                                            public void onError(Response<List<String>> response) {
                                                super.onError(response);
                                                hideLoading();
                                            }
                                        });
                            }
                        });
                    } else if (carrierType == 1) {//个人承运人
                        // The permit number is the only field checked before the dialog; the
                        // permit photo is optional.
                        if (StringUtils.isEmpty(putong_dlys_number.getText().toString())) {
                            ToastUtils.show(ApplyActivity.this, "请输入道路经营许可证号");
                            return;
                        }
                        // Reset before the dialog; every path below sets it again right before
                        // calling submitPersonal.
                        pendingPersonalSubmit = false;
                        DriverDialogs.showConfirmDialog(ApplyActivity.this, new DriverDialogs.DialogCallback() {
                            @Override
                            public void onResult(int choice) {
                                showLoading();
                                // Three cases. An already uploaded URL is sent as is. A file
                                // without a URL, as left by a failed upload at pick time, is
                                // uploaded now. With neither, the permit picture is left out of
                                // the request.
                                if (StringUtils.isEmpty(personalDlyszUrl)) {
                                    if (personalDlyszFile == null) {//没有上传道路经营许可证
                                        pendingPersonalSubmit = true;
                                        submitPersonal();
                                    } else {//需要上传道路经营许可证
                                        // Uploads take two steps: getStsToken returns the
                                        // UploadParam credentials, then UploadFileUtil sends the
                                        // file and reports the resulting URL in onSuccess2.
                                        OkGo.<UploadFileUtil.UploadParam>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/getStsToken").execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                            @Override
                                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                                super.onSuccess(response);
                                                new UploadFileUtil(context).upload(personalDlyszFile, response.body(), new UploadFileUtil.UploadCallback() {
                                                    @Override
                                                    public void onProgress2(int percentage) {

                                                    }

                                                    @Override
                                                    public void onSuccess2(String url) {
                                                        // The new URL goes into submitParams so that
                                                        // submitPersonal includes it through
                                                        // params(submitParams).
                                                        submitParams.put("road_operating_permit_pic", url);
                                                        pendingPersonalSubmit = true;
                                                        submitPersonal();
                                                        LogUtils.e("UPLOAD-SUCCESS " + url);
                                                    }

                                                    @Override
                                                    public void onFailure2(String msg) {
                                                        // On upload failure only the loading state is
                                                        // cleared. Nothing is submitted, and the user must
                                                        // tap submit again.
                                                        hideLoading();
                                                        LogUtils.e("UPLOAD-FAIL" + msg);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError(Response<UploadFileUtil.UploadParam> response) {
                                                super.onError(response);
                                                // A failed token request also ends the attempt
                                                // without submitting.
                                                hideLoading();
                                            }
                                        });
                                    }
                                } else {//已上传道路经营许可证
                                    submitParams.put("road_operating_permit_pic", personalDlyszUrl);
                                    pendingPersonalSubmit = true;
                                    submitPersonal();
                                }
                            }
                        });
                    } else {//企业承运人
                        // Enterprise and member carriers must fill company name, credit code and
                        // permit number, and must have a license file or URL. The checks stop at
                        // the first gap with a toast.
                        if (StringUtils.isEmpty(company_name.getText().toString())) {
                            ToastUtils.show(ApplyActivity.this, "请输入公司名称");
                            return;
                        }
                        if (StringUtils.isEmpty(register_num.getText().toString())) {
                            ToastUtils.show(ApplyActivity.this, "请输入社会信用代码");
                            return;
                        }
                        if (StringUtils.isEmpty(xukezheng_num.getText().toString())) {
                            ToastUtils.show(ApplyActivity.this, "请输入经营许可证");
                            return;
                        }
                        if (licenseFile == null && StringUtils.isEmpty(licenseUrl)) {
                            ToastUtils.show(ApplyActivity.this, "请拍摄并上传营业执照");
                            return;
                        }
                        // Only member carriers (3) must also provide the taxpayer proof and 票种核定
                        // photos.
                        if (carrierType == 3) {
                            if (taxProveFile == null && StringUtils.isEmpty(taxProveUrl)) {
                                ToastUtils.show(ApplyActivity.this, "请拍摄并上传小规模纳税人资格证明");
                                return;
                            }
                            if (ticketFile == null && StringUtils.isEmpty(ticketUrl)) {
                                ToastUtils.show(ApplyActivity.this, "请拍摄并上传票种核定");
                                return;
                            }
                        }
                        // These three flags are reset before the confirm dialog, so uploads
                        // finished in an earlier attempt do not count toward the gate in
                        // submitEnterprise.
                        licenseUploaded = false;
                        roadPermitUploaded = false;
                        taxProveUploaded = false;
                        DriverDialogs.showConfirmDialog(ApplyActivity.this, new DriverDialogs.DialogCallback() {
                            @Override
                            public void onResult(int choice) {
                                // From here four independent branches (license, road permit,
                                // taxpayer proof, 票种核定) each end by setting their flag and calling
                                // submitEnterprise. Branches with a URL already held finish at
                                // once, while uploads finish later, and only the call that finds
                                // all four flags true sends the request.
                                showLoading();
                                //营业执照
                                if (StringUtils.isEmpty(licenseUrl)) {
                                    // An empty license URL means the pick-time upload did not
                                    // succeed. The validation above then guarantees that
                                    // licenseFile is non-null, so that file is uploaded now.
                                    OkGo.<UploadFileUtil.UploadParam>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/getStsToken").execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                        @Override
                                        public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                            super.onSuccess(response);
                                            new UploadFileUtil(context).upload(licenseFile, response.body(), new UploadFileUtil.UploadCallback() {
                                                @Override
                                                public void onProgress2(int percentage) {

                                                }

                                                @Override
                                                public void onSuccess2(String url) {
                                                    // The URL is recorded before the flag is set because
                                                    // submitEnterprise may send on this call and reads
                                                    // submitParams at that moment.
                                                    submitParams.put("license_pic", url);
                                                    licenseUploaded = true;
                                                    submitEnterprise();
                                                    LogUtils.e("UPLOAD-SUCCESS " + url);
                                                }

                                                @Override
                                                public void onFailure2(String msg) {
                                                    // A failed upload only hides loading. Its flag stays
                                                    // false, so submitEnterprise does not send for
                                                    // this attempt and the user has to tap submit again.
                                                    hideLoading();
                                                    LogUtils.e("UPLOAD-FAIL" + msg);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(Response<UploadFileUtil.UploadParam> response) {
                                            super.onError(response);
                                            hideLoading();
                                        }
                                    });
                                } else {
                                    submitParams.put("license_pic", licenseUrl);
                                    licenseUploaded = true;
                                    submitEnterprise();
                                }
                                //道路经营许可证
                                if (StringUtils.isEmpty(roadPermitUrl)) {
                                    // The road permit photo is optional for enterprises. With
                                    // neither file nor URL, an empty road_operating_permit_pic is
                                    // sent and the branch counts as done.
                                    if (roadPermitFile == null) {
                                        submitParams.put("road_operating_permit_pic", "");
                                        roadPermitUploaded = true;
                                        submitEnterprise();
                                    } else {
                                        // The permit file was picked, but its pick-time upload
                                        // left no URL, so it is uploaded now. On success the URL
                                        // joins submitParams before the flag is set.
                                        OkGo.<UploadFileUtil.UploadParam>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/getStsToken").execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                            @Override
                                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                                super.onSuccess(response);
                                                new UploadFileUtil(context).upload(roadPermitFile, response.body(), new UploadFileUtil.UploadCallback() {
                                                    @Override
                                                    public void onProgress2(int percentage) {

                                                    }

                                                    @Override
                                                    public void onSuccess2(String url) {
                                                        submitParams.put("road_operating_permit_pic", url);
                                                        roadPermitUploaded = true;
                                                        submitEnterprise();
                                                        LogUtils.e("UPLOAD-SUCCESS " + url);
                                                        LogUtils.e("UPLOAD-SUCCESS " + url);
                                                    }

                                                    @Override
                                                    public void onFailure2(String msg) {
                                                        hideLoading();
                                                        LogUtils.e("UPLOAD-FAIL" + msg);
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
                                } else {
                                    submitParams.put("road_operating_permit_pic", roadPermitUrl);
                                    roadPermitUploaded = true;
                                    submitEnterprise();
                                }
                                //小规模纳税人资格证明
                                if (carrierType != 3) {
                                    taxProveUploaded = true;
                                    ticketUploaded = true;
                                    submitEnterprise();
                                } else {
                                    // A new pick always clears taxProveUrl, so a freshly picked
                                    // proof takes this upload path. The validation above
                                    // guarantees that taxProveFile is non-null when the URL is
                                    // empty.
                                    if (StringUtils.isEmpty(taxProveUrl)) {
                                        OkGo.<UploadFileUtil.UploadParam>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/getStsToken").execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                            @Override
                                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                                super.onSuccess(response);
                                                new UploadFileUtil(context).upload(taxProveFile, response.body(), new UploadFileUtil.UploadCallback() {
                                                    @Override
                                                    public void onProgress2(int percentage) {

                                                    }

                                                    @Override
                                                    public void onSuccess2(String url) {
                                                        submitParams.put("pay_taxes_prove", url);
                                                        taxProveUploaded = true;
                                                        submitEnterprise();
                                                        LogUtils.e("UPLOAD-SUCCESS " + url);
                                                    }

                                                    @Override
                                                    public void onFailure2(String msg) {
                                                        hideLoading();
                                                        LogUtils.e("UPLOAD-FAIL" + msg);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError(Response<UploadFileUtil.UploadParam> response) {
                                                super.onError(response);
                                                hideLoading();
                                            }
                                        });
                                    } else {
                                        // A URL held here was loaded from the server by
                                        // bindPersonInfo and is sent again unchanged.
                                        submitParams.put("pay_taxes_prove", taxProveUrl);
                                        taxProveUploaded = true;
                                        submitEnterprise();
                                    }
                                    //票种核定
                                    if (StringUtils.isEmpty(ticketUrl)) {
                                        // Same upload-at-submit flow for the 票种核定 photo; on
                                        // success it writes ticket_approved.
                                        OkGo.<UploadFileUtil.UploadParam>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/getStsToken").execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                            @Override
                                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                                super.onSuccess(response);
                                                new UploadFileUtil(context).upload(ticketFile, response.body(), new UploadFileUtil.UploadCallback() {
                                                    @Override
                                                    public void onProgress2(int percentage) {

                                                    }

                                                    @Override
                                                    public void onSuccess2(String url) {
                                                        submitParams.put("ticket_approved", url);
                                                        ticketUploaded = true;
                                                        submitEnterprise();
                                                        LogUtils.e("UPLOAD-SUCCESS " + url);
                                                    }

                                                    @Override
                                                    public void onFailure2(String msg) {
                                                        hideLoading();
                                                        LogUtils.e("UPLOAD-FAIL" + msg);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError(Response<UploadFileUtil.UploadParam> response) {
                                                super.onError(response);
                                                hideLoading();
                                            }
                                        });
                                    } else {
                                        submitParams.put("ticket_approved", ticketUrl);
                                        ticketUploaded = true;
                                        submitEnterprise();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });

        // Clearing the license makes the enterprise validation stop at the license check until a
        // new photo is picked.
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                licenseFile = null;
                licenseUrl = "";
                del.setVisibility(View.GONE);
                upIv.setEnabled(true);
                upIv.setImageResource(0);
                upIv.setBackgroundResource(R.drawable.ic_yyzz_new);
            }
        });

        up_xuke_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roadPermitFile = null;
                roadPermitUrl = "";
                up_xuke_del.setVisibility(View.GONE);
                up_xukezheng_iv.setEnabled(true);
                up_xukezheng_iv.setImageResource(0);
                up_xukezheng_iv.setBackgroundResource(R.drawable.ic_xuke);
            }
        });

        // Read after all listeners are attached, then bound to the screen. Without the data extra
        // personInfo is null, and bindPersonInfo throws a NullPointerException on its first
        // access.
        personInfo = (PersonInfoModel) getIntent().getSerializableExtra("data");
        bindPersonInfo();
    }

    /**
     * 根据用户操作提交相应申请
     */
    void submitPersonal() {
        // Sends only after the confirm flow has set pendingPersonalSubmit. That flow already
        // showed loading, and both callbacks here hide it.
        if (pendingPersonalSubmit) {
            // The permit number is sent as typed, and submitParams adds road_operating_permit_pic
            // when the confirm flow set one.
            OkGo.<List<String>>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/carrierAuth").
                    params("type", carrierType).
                    params("road_operating_permit_num", putong_dlys_number.getText().toString()).
                    params(submitParams).
                    execute(new ApiCallback<List<String>>(context) {
                        @Override
                        public void onSuccess(Response<List<String>> response) {
                            hideLoading();
                            refreshStatus();
                        }

                        @Override
                        public void onError(Response<List<String>> response) {
                            super.onError(response);
                            hideLoading();
                        }
                    });
        }
    }

    /**
     * Gate for the enterprise submit. Each document branch calls it after setting its flag, so it
     * runs at most four times per attempt and sends only on the call where every flag is true.
     */
    void submitEnterprise() {
        if (!licenseUploaded || !roadPermitUploaded || !taxProveUploaded || !ticketUploaded) return;
        // Text fields are read at send time, so edits made while uploads run are included; only
        // the permit number is trimmed.
        OkGo.<List<String>>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/carrierAuth").
                params("type", carrierType).
                params("company_name", company_name.getText().toString()).
                params("license_num", register_num.getText().toString()).
                params("road_operating_permit_num", xukezheng_num.getText().toString().trim()).
                params(submitParams).
                execute(new ApiCallback<List<String>>(context) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        hideLoading();
                        // Broadcasts a user-info refresh action before this screen is rebuilt from
                        // new status.
                        sendBroadcast(new Intent("cn.lansabex.wangyun.refresh.userinfo"));
                        refreshStatus();
                    }

                    @Override
                    public void onError(Response<List<String>> response) {
                        super.onError(response);
                        hideLoading();
                    }
                });
    }

    /**
     * Builds the type chooser from plugin_organizational_upload_layout. Each option sets the label
     * and carrierType, chooses which of the three form layouts is visible, then dismisses the
     * popup.
     */
    private void initTypePopup() {
        popupView = View.inflate(this, R.layout.plugin_organizational_upload_layout, null);
        TextView weituoren = (TextView) popupView.findViewById(R.id.weituoren);
        TextView geren = (TextView) popupView.findViewById(R.id.geren);
        TextView qiye = (TextView) popupView.findViewById(R.id.qiye);
        TextView huiyuan = (TextView) popupView.findViewById(R.id.huiyuan);
        TextView cancel = (TextView) popupView.findViewById(R.id.up_cancel);
        weituoren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cyr_type.setText("委托人");
                carrierType = 5;
                weituoren_layout.setVisibility(View.VISIBLE);
                geren_layout.setVisibility(View.GONE);
                qiye_layout.setVisibility(View.GONE);
                yangben_ll.setVisibility(View.GONE);
                typePopup.dismiss();
            }
        });
        geren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cyr_type.setText("个人承运人");
                carrierType = 1;
                geren_layout.setVisibility(View.VISIBLE);
                weituoren_layout.setVisibility(View.GONE);
                qiye_layout.setVisibility(View.GONE);
                yangben_ll.setVisibility(View.GONE);
                typePopup.dismiss();
            }
        });
        qiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cyr_type.setText("企业承运人");
                carrierType = 2;
                weituoren_layout.setVisibility(View.GONE);
                geren_layout.setVisibility(View.GONE);
                qiye_layout.setVisibility(View.VISIBLE);
                yangben_ll.setVisibility(View.GONE);
                typePopup.dismiss();
            }
        });
        // Member carriers reuse the enterprise layout and also show yangben_ll, which holds the
        // member-only documents.
        huiyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cyr_type.setText("会员承运人");
                carrierType = 3;
                weituoren_layout.setVisibility(View.GONE);
                geren_layout.setVisibility(View.GONE);
                qiye_layout.setVisibility(View.VISIBLE);
                yangben_ll.setVisibility(View.VISIBLE);
                typePopup.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typePopup.dismiss();
            }
        });
        // The window is dimmed to 40% opacity while the popup is showing; the dismiss listener
        // sets it back to full.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        // MATCH_PARENT width and WRAP_CONTENT height make a full-width sheet, which the caller
        // shows at the bottom.
        typePopup = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup receives the back key, so back dismisses it and triggers the opacity
        // restore.
        typePopup.setFocusable(true);
        typePopup.setAnimationStyle(R.style.plugin_organizational_MyDialogBottom);
        // Restores full opacity whichever way the popup closes, whether by an option tap or by
        // cancel.
        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Rebuilds the whole form from personInfo: ID pictures first, then the layout for the carrier
     * type, then the title, locked fields and hints for the review status, and for enterprises the
     * document slots. refreshStatus calls it again after submits and signing, so it can run over a
     * screen that already shows an earlier state.
     */
    private void bindPersonInfo() {
        // The front ID picture becomes clickable for a full-size preview only after it loads; a
        // failed load disables the view.
        ImageLoader.load(context, personInfo.getPersonal_front(), id_f_iv, new ImageLoader.LoadCallback() {
            @Override
            public void onLoadSuccess() {
                LogUtils.e("=======111======");
                id_f_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, BigPicActivity.class);
                        intent.putExtra("pic", personInfo.getPersonal_front());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onLoadFailed() {
                id_f_iv.setEnabled(false);
            }
        });
        // With no back picture on file, the back view is hidden entirely.
        if (StringUtils.isEmpty(personInfo.getPersonal_back())) {
            up_id_b_iv.setEnabled(false);
            up_id_b_iv.setVisibility(View.GONE);
        } else {
            up_id_b_iv.setEnabled(true);
            up_id_b_iv.setVisibility(View.VISIBLE);
            ImageLoader.load(context, personInfo.getPersonal_back(), up_id_b_iv, new ImageLoader.LoadCallback() {
                @Override
                public void onLoadSuccess() {
                    up_id_b_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, BigPicActivity.class);
                            intent.putExtra("pic", personInfo.getPersonal_back());
                            startActivity(intent);
                        }
                    });
                }

                @Override
                public void onLoadFailed() {
                    up_id_b_iv.setEnabled(false);
                }
            });
        }
        // Type selection is unlocked by default; the under-review and approved cases below lock it
        // again.
        cyr_type.setEnabled(true);
        type_arrow.setVisibility(View.VISIBLE);
        // Integer.parseInt throws NumberFormatException if getType is not a number. Type 0 is
        // shown as 委托人 (5). Values other than 5 and 1 go to the enterprise branch, where the
        // string 3 selects the member label.
        carrierType = Integer.parseInt(personInfo.getType());
        if (carrierType == 0) {
            carrierType = 5;
        }
        if (carrierType == 5) {
            cyr_type.setText("委托人");
            weituoren_layout.setVisibility(View.VISIBLE);
            geren_layout.setVisibility(View.GONE);
            qiye_layout.setVisibility(View.GONE);
            // A status outside the four cases changes nothing beyond the settings above.
            switch (personInfo.getCarrier_status()) {
                case 0://未认证
                    if (StringUtils.isEmpty(personInfo.getPersonal_back())) {
                        id_tip2.setVisibility(View.GONE);
                    } else {
                        id_tip2.setVisibility(View.VISIBLE);
                        id_tip2_detai.setText("身份证反面");
                    }
                    break;
                case 1://审核中
                    if (StringUtils.isEmpty(personInfo.getPersonal_back())) {
                        id_tip2.setVisibility(View.GONE);
                    } else {
                        id_tip2.setVisibility(View.VISIBLE);
                        id_tip2_detai.setText("身份证反面");
                    }
                    showCenterText().setText("审核中");
                    comit.setVisibility(View.GONE);
                    cyr_type.setEnabled(false);
                    cer_refuse_reason.setVisibility(View.GONE);
                    type_arrow.setVisibility(View.GONE);
                    break;
                case 2://审核拒绝
                    // The refusal reason shows only when the server gave one. The button is
                    // relabelled 提交 so the user can resubmit.
                    if (StringUtils.isEmpty(personInfo.getCarrier_auth_remark())) {
                        cer_refuse_reason.setVisibility(View.GONE);
                    } else {
                        cer_refuse_reason.setText(personInfo.getCarrier_auth_remark());
                        cer_refuse_reason.setVisibility(View.VISIBLE);
                    }
                    showCenterText().setText("审核拒绝");
                    cyr_type.setEnabled(true);
                    type_arrow.setVisibility(View.VISIBLE);
                    comit.setVisibility(View.VISIBLE);
                    comit.setText("提交");
                    break;
                case 3://审核通过
                    // Approved: the bottom hint adds a note that changes are not allowed. This
                    // text has 26 characters with the last full-width comma at index 21, so the
                    // span covers indexes 22 to 26, the same 联系客服 as in initViews.
                    SpannableString sp = new SpannableString("认证通过后不允许修改，若认证过程中遇到问题，联系客服");
                    b_tip.setMovementMethod(LinkMovementMethod.getInstance());
                    int start = "认证通过后不允许修改，若认证过程中遇到问题，联系客服".lastIndexOf("，") + 1;
                    int end = sp.length();
                    sp.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:400-555-0100"));
                            startActivity(intent);
                            LogUtils.e("localcity:");
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(getResources().getColor(R.color.colorPrimary));
                            ds.setUnderlineText(false);
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    b_tip.setText(sp);
                    showCenterText().setText("审核通过");
                    comit.setVisibility(View.GONE);
                    type_arrow.setVisibility(View.GONE);
                    cyr_type.setEnabled(false);
                    cer_refuse_reason.setVisibility(View.GONE);
                    id_tip_detail.setText("身份证正面");
                    if (StringUtils.isEmpty(personInfo.getPersonal_back())) {
                        id_tip2.setVisibility(View.GONE);
                    } else {
                        id_tip2.setVisibility(View.VISIBLE);
                        id_tip2_detai.setText("身份证反面");
                    }
                    break;
                default:
                    break;
            }
        } else if (carrierType == 1) {//个人承运人
            cyr_type.setText("个人承运人");
            geren_layout.setVisibility(View.VISIBLE);
            qiye_layout.setVisibility(View.GONE);
            weituoren_layout.setVisibility(View.GONE);
            // The saved permit number fills the field in every status; the field is disabled only
            // while under review or approved.
            putong_dlys_number.setText(personInfo.getRoad_operating_permit_num());
            up_geren_dlysz_iv.setVisibility(View.VISIBLE);
            switch (personInfo.getCarrier_status()) {
                case 0://未认证
                    if (StringUtils.isEmpty(personInfo.getPersonal_back())) {
                        id_tip2.setVisibility(View.GONE);
                    } else {
                        id_tip2.setVisibility(View.VISIBLE);
                        id_tip2_detai.setText("身份证反面");
                    }
                    break;
                case 1://审核中
                    showCenterText().setText("审核中");
                    cyr_type.setEnabled(false);
                    type_arrow.setVisibility(View.GONE);
                    putong_dlys_number.setEnabled(false);
                    cer_refuse_reason.setVisibility(View.GONE);
                    comit.setVisibility(View.GONE);
                    up_geren_dlysz_del.setVisibility(View.GONE);
                    // When the server has a permit picture, its URL goes into personalDlyszUrl.
                    // The click handler then previews it, and a resubmit sends it without
                    // uploading again.
                    if (StringUtils.isEmpty(personInfo.getRoad_operating_permit_pic())) {
                        up_geren_dlysz_iv.setEnabled(false);
                        up_geren_dlysz_iv.setVisibility(View.GONE);
                    } else {
                        personalDlyszUrl = personInfo.getRoad_operating_permit_pic();
                        Glide.with(context).load(personalDlyszUrl).into(up_geren_dlysz_iv);
                    }
                    break;
                case 2://审核拒绝
                    showCenterText().setText("审核拒绝");
                    comit.setText("提交");
                    if (StringUtils.isEmpty(personInfo.getCarrier_auth_remark())) {
                        cer_refuse_reason.setVisibility(View.GONE);
                    } else {
                        cer_refuse_reason.setText(personInfo.getCarrier_auth_remark());
                        cer_refuse_reason.setVisibility(View.VISIBLE);
                    }
                    // Rejected: an existing permit picture is shown with its delete button so it
                    // can be replaced before resubmitting.
                    if (StringUtils.isEmpty(personInfo.getRoad_operating_permit_pic())) {
                        up_geren_dlysz_del.setVisibility(View.GONE);
                    } else {
                        personalDlyszUrl = personInfo.getRoad_operating_permit_pic();
                        Glide.with(context).load(personalDlyszUrl).into(up_geren_dlysz_iv);
                        up_geren_dlysz_del.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3://审核通过
                    SpannableString sp = new SpannableString("认证通过后不允许修改，若认证过程中遇到问题，联系客服");
                    b_tip.setMovementMethod(LinkMovementMethod.getInstance());
                    int start = "认证通过后不允许修改，若认证过程中遇到问题，联系客服".lastIndexOf("，") + 1;
                    int end = sp.length();
                    sp.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:400-555-0100"));
                            startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(getResources().getColor(R.color.colorPrimary));
                            ds.setUnderlineText(false);
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    b_tip.setText(sp);
                    showCenterText().setText("审核通过");
                    comit.setVisibility(View.GONE);
                    putong_dlys_number.setEnabled(false);
                    cyr_type.setEnabled(false);
                    type_arrow.setVisibility(View.GONE);
                    up_geren_dlysz_del.setVisibility(View.GONE);
                    if (StringUtils.isEmpty(personInfo.getRoad_operating_permit_pic())) {
                        up_geren_dlysz_iv.setEnabled(false);
                        up_geren_dlysz_iv.setVisibility(View.GONE);
                    } else {
                        personalDlyszUrl = personInfo.getRoad_operating_permit_pic();
                        Glide.with(context).load(personalDlyszUrl).into(up_geren_dlysz_iv);
                    }
                    break;
                default:
                    break;
            }
        } else {//企业承运人
            // Enterprise and member carriers share qiye_layout; the type string 3 selects the
            // member label and shows yangben_ll.
            geren_layout.setVisibility(View.GONE);
            qiye_layout.setVisibility(View.VISIBLE);
            weituoren_layout.setVisibility(View.GONE);
            if (personInfo.getType().equals("3")) {
                cyr_type.setText("会员承运人");
                yangben_ll.setVisibility(View.VISIBLE);
            } else {
                cyr_type.setText("企业承运人");
                yangben_ll.setVisibility(View.GONE);
            }

            company_name.setText(personInfo.getCompany_name());
            register_num.setText(personInfo.getLicense_num());
            xukezheng_num.setText(personInfo.getRoad_operating_permit_num());

            // There is no case 0 here, so a new enterprise application keeps the layout defaults.
            switch (personInfo.getCarrier_status()) {
                case 1://审核中
                    showCenterText().setText("审核中");
                    step2_tip1.setVisibility(View.VISIBLE);
                    step2_tip1_detail.setText("营业执照");
                    step2_tip2.setVisibility(View.VISIBLE);
                    step2_tip2_detail.setText("小规模纳税人资格证明");
                    step2_tip3.setVisibility(View.VISIBLE);
                    step2_tip3_detail.setText("道路运输经营许可证");
                    step2_tip4.setVisibility(View.VISIBLE);
                    step2_tip4_detail.setText("票种核定");
                    sl_ll1.setVisibility(View.GONE);
                    sl_ll2.setVisibility(View.GONE);
                    company_name.setEnabled(false);
                    register_num.setEnabled(false);
                    xukezheng_num.setEnabled(false);
                    cer_refuse_reason.setVisibility(View.GONE);
                    // Clearing the background removes the placeholder so the loaded document
                    // picture shows alone.
                    upIv.setBackgroundResource(0);
                    comit.setVisibility(View.GONE);
                    del.setVisibility(View.GONE);
                    up_pzhd_del.setVisibility(View.GONE);
                    up_xuke_del.setVisibility(View.GONE);
                    up_yangben_iv.setBackgroundResource(0);
                    up_pzhd_iv.setBackgroundResource(0);
                    up_yangben_del.setVisibility(View.GONE);
                    cyr_type.setEnabled(false);
                    type_arrow.setVisibility(View.GONE);
                    break;
                case 2://审核拒绝
                    showCenterText().setText("审核拒绝");
                    step2_tip1.setVisibility(View.VISIBLE);
                    step2_tip2.setVisibility(View.VISIBLE);
                    step2_tip3.setVisibility(View.VISIBLE);
                    step2_tip4.setVisibility(View.VISIBLE);
                    sl_ll1.setVisibility(View.VISIBLE);
                    sl_ll2.setVisibility(View.VISIBLE);
                    comit.setText("提交");
                    upIv.setBackgroundResource(0);
                    up_xukezheng_iv.setBackgroundResource(0);
                    del.setVisibility(View.VISIBLE);
                    up_xuke_del.setVisibility(View.VISIBLE);
                    if (personInfo.getType().equals("3")) {
                        up_yangben_iv.setBackgroundResource(0);
                        up_pzhd_iv.setBackgroundResource(0);
                    }
                    del.setVisibility(View.VISIBLE);
                    if (StringUtils.isEmpty(personInfo.getCarrier_auth_remark())) {
                        cer_refuse_reason.setVisibility(View.GONE);
                    } else {
                        cer_refuse_reason.setText(personInfo.getCarrier_auth_remark());
                        cer_refuse_reason.setVisibility(View.VISIBLE);
                    }
                    if (personInfo.getType().equals("3")) {
                        up_yangben_del.setVisibility(View.VISIBLE);
                        up_pzhd_del.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3://审核通过
                    SpannableString sp = new SpannableString("认证通过后不允许修改，若认证过程中遇到问题，联系客服");
                    b_tip.setMovementMethod(LinkMovementMethod.getInstance());
                    int start = "认证通过后不允许修改，若认证过程中遇到问题，联系客服".lastIndexOf("，") + 1;
                    int end = sp.length();
                    sp.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:400-555-0100"));
                            startActivity(intent);
                            LogUtils.e("localcity:");
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(getResources().getColor(R.color.colorPrimary));
                            ds.setUnderlineText(false);
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    b_tip.setText(sp);
                    showCenterText().setText("审核通过");
                    step2_tip1.setVisibility(View.VISIBLE);
                    step2_tip1_detail.setText("营业执照");
                    step2_tip2.setVisibility(View.VISIBLE);
                    step2_tip2_detail.setText("小规模纳税人资格证明");
                    step2_tip3.setVisibility(View.VISIBLE);
                    step2_tip3_detail.setText("道路运输经营许可证");
                    step2_tip4.setVisibility(View.VISIBLE);
                    step2_tip4_detail.setText("票种核定");
                    sl_ll1.setVisibility(View.GONE);
                    sl_ll2.setVisibility(View.GONE);
                    comit.setVisibility(View.GONE);
                    upIv.setBackgroundResource(0);
                    up_xukezheng_iv.setBackgroundResource(0);
                    up_yangben_iv.setBackgroundResource(0);
                    up_pzhd_iv.setBackgroundResource(0);
                    del.setVisibility(View.GONE);
                    up_yangben_del.setVisibility(View.GONE);
                    up_pzhd_del.setVisibility(View.GONE);
                    up_xuke_del.setVisibility(View.GONE);
                    company_name.setEnabled(false);
                    register_num.setEnabled(false);
                    xukezheng_num.setEnabled(false);
                    cyr_type.setEnabled(false);
                    type_arrow.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // After the status switch, each document slot is seeded from the server. A non-empty
            // picture URL is stored and displayed so submit reuses it; an empty one hides the
            // delete button.
            if (!StringUtils.isEmpty(personInfo.getLicense_pic())) {
                licenseUrl = personInfo.getLicense_pic();
                ImageLoader.display(this, personInfo.getLicense_pic(), upIv);
            } else {
                del.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(personInfo.getRoad_operating_permit_pic())) {
                roadPermitUrl = personInfo.getRoad_operating_permit_pic();
                ImageLoader.display(this, roadPermitUrl, up_xukezheng_iv);
            } else {
                // With no road permit picture, the slot is hidden entirely while under review (1)
                // or approved (3), states in which comit is hidden. For other statuses only the
                // delete button is hidden.
                if (personInfo.getCarrier_status() == 3 || personInfo.getCarrier_status() == 1) {
                    roadPermitFile = null;
                    roadPermitUrl = "";
                    up_xuke_del.setVisibility(View.GONE);
                    up_xukezheng_iv.setVisibility(View.GONE);
                } else {
                    roadPermitFile = null;
                    roadPermitUrl = "";
                    up_xuke_del.setVisibility(View.GONE);
                }
            }
            // Member-only documents: a present URL is kept for resubmission, and a missing one
            // resets its file and URL and hides its image view.
            if (personInfo.getType().equals("3")) {
                yangben_ll.setVisibility(View.VISIBLE);
                pzhd_ll.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(personInfo.getPay_taxes_prove())) {
                    taxProveUrl = personInfo.getPay_taxes_prove();
                    ImageLoader.display(this, taxProveUrl, up_yangben_iv);
                } else {
                    up_yangben_iv.setVisibility(View.GONE);
                    up_yangben_iv.setBackgroundResource(R.drawable.ic_app_yangben);
                    taxProveUrl = "";
                    taxProveFile = null;
                    up_yangben_del.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(personInfo.getTicket_approved())) {
                    ticketUrl = personInfo.getTicket_approved();
                    ImageLoader.display(this, ticketUrl, up_pzhd_iv);
                    step2_tip4.setVisibility(View.VISIBLE);
                } else {
                    up_pzhd_iv.setVisibility(View.GONE);
                    up_pzhd_iv.setBackgroundResource(R.drawable.ic_pzhd);
                    ticketUrl = "";
                    ticketFile = null;
                    up_pzhd_del.setVisibility(View.GONE);
                    step2_tip4.setVisibility(View.GONE);
                }
            } else {
                yangben_ll.setVisibility(View.GONE);
                pzhd_ll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches fresh status and rebinds the screen. Loading is shown here and hidden in onFinish,
     * which runs after either success or failure.
     */
    private void refreshStatus() {
        showLoading();
        // userType 1 queries the driver status endpoint and any other value the carrier status
        // endpoint; both responses are parsed as PersonInfoModel.
        String url = userType == 1 ? "https://api.freight.example/public/index.php/cyapi/v1_1_9/getDriverStatus" : "https://api.freight.example/public/index.php/cyapi/v1_1_9/getCarrierStatus";
        OkGo.<PersonInfoModel>post(url).execute(new ApiCallback<PersonInfoModel>(context, false) {
            @Override
            public void onSuccess(Response<PersonInfoModel> response) {
                // personInfo is replaced before rebinding, so later submits read current data; the
                // 委托人 path takes its ID picture addresses from it.
                personInfo = response.body();
                bindPersonInfo();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Two-item chooser. Index 0, labelled 相册, calls requestPhoto(false, 1), and index 1, labelled
     * 相机, calls pickPhoto(false); both methods are inherited from BaseActivity. Picked files are
     * handled in the onPhotoPicked override below.
     */
    private void showPickDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    requestPhoto(false, 1);
                } else {
                    pickPhoto(false);
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 打开应用详情设置页
     *
     * @param context 上下文
     */
    public void openAppSettings(Context context) {
        // Opens the system app-details settings page for the package of the given context; that
        // intent action requires the package: scheme in its data URI.
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(localIntent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves which slot opened the picker, so a recreated activity can still route the
        // returning photo.
        outState.putInt("ivClickId", clickedImageId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // clickedImageId starts at 1 and is only ever set to 2 through 6, so a bundle saved above
        // always holds a non-zero value and takes this branch. The user is told memory ran low,
        // the slot code is restored, and the loading indicator is hidden.
        int restoreId = savedInstanceState.getInt("ivClickId", 0);
        if (restoreId != 0) {
            ToastUtils.show(context, "手机内存不足,请重试");
            clickedImageId = savedInstanceState.getInt("ivClickId");
            hideLoading();
        }
    }

    /**
     * Routes a picked file by clickedImageId. Codes 2, 3 and the personal permit path upload at
     * once through the STS token. Codes 4 and 6 only keep the file locally and leave the upload to
     * submit.
     */
    @Override
    protected void onPhotoPicked(final File file) {
        super.onPhotoPicked(file);
        if (clickedImageId == 2) {//上传营业执照照片
            // licenseFile is set before uploading, so if the upload fails the file still counts as
            // present and submit retries the upload.
            licenseFile = file;
            showLoading();
            OkGo.<UploadFileUtil.UploadParam>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/getStsToken").execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                @Override
                public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                    super.onSuccess(response);
                    new UploadFileUtil(context).upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                        @Override
                        public void onProgress2(int percentage) {

                        }

                        @Override
                        public void onSuccess2(String url) {
                            hideLoading();
                            del.setVisibility(View.VISIBLE);
                            // URL and local path are recorded together, and only on success, so a
                            // preview can fall back to the path.
                            licenseUrl = url;
                            licenseLocalPath = file.getAbsolutePath();
                            // After the image shows, the uploaded URL is posted to ocrIdentify
                            // with type 8, and the result overwrites company name and credit code,
                            // including anything the user already typed.
                            Glide.with(context).load(file).into(upIv);
                            //营业执照识别
                            OkGo.<AuthoResponseInfo>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/ocrIdentify").params("type", "8").params("image", licenseUrl).execute(new ApiCallback<AuthoResponseInfo>(context, false) {
                                @Override
                                public void onStart(Request<AuthoResponseInfo, ? extends Request> request) {
                                    super.onStart(request);
                                    showLoading();
                                }

                                @Override
                                public void onSuccess(Response<AuthoResponseInfo> AuthoResponse) {
                                    company_name.setText(AuthoResponse.body().getEnterprise_name());
                                    register_num.setText(AuthoResponse.body().getLicense_num());
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    hideLoading();
                                }
                            });
                        }

                        @Override
                        public void onFailure2(String msg) {
                            hideLoading();
                            LogUtils.e("UPLOAD-FAIL" + msg);
                        }
                    });
                }

                @Override
                public void onError(Response<UploadFileUtil.UploadParam> response) {
                    super.onError(response);
                    hideLoading();
                }
            });
        } else if (clickedImageId == 3) {//上传道路经营许可证图片
            // The road permit is uploaded without recognition; otherwise the flow matches the
            // license.
            roadPermitFile = file;
            showLoading();
            OkGo.<UploadFileUtil.UploadParam>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/getStsToken").execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                @Override
                public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                    super.onSuccess(response);
                    new UploadFileUtil(context).upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                        @Override
                        public void onProgress2(int percentage) {

                        }

                        @Override
                        public void onSuccess2(String url) {
                            hideLoading();
                            up_xuke_del.setVisibility(View.VISIBLE);
                            roadPermitUrl = url;
                            roadPermitLocalPath = file.getAbsolutePath();
                            Glide.with(context).load(file).into(up_xukezheng_iv);
                        }

                        @Override
                        public void onFailure2(String msg) {
                            hideLoading();
                            LogUtils.e("UPLOAD-FAIL" + msg);
                        }
                    });
                }

                @Override
                public void onError(Response<UploadFileUtil.UploadParam> response) {
                    super.onError(response);
                    hideLoading();
                }
            });
        } else if (clickedImageId == 4) {//上传小规模纳税人图片
            up_yangben_del.setVisibility(View.VISIBLE);
            taxProveFile = file;
            // Clearing the URL marks the slot for upload at submit; a stale URL here would be
            // reused instead of the new file.
            taxProveUrl = "";
            taxProveLocalPath = file.getAbsolutePath();
            Glide.with(context).load(file).into(up_yangben_iv);

        } else if (clickedImageId == 6) {//上传票种核定图片
            up_pzhd_del.setVisibility(View.VISIBLE);
            ticketFile = file;
            ticketUrl = "";
            ticketLocalPath = file.getAbsolutePath();
            Glide.with(context).load(file).into(up_pzhd_iv);

        } else {
            // Every other code lands here, which covers code 5 and also the initial value 1.
            personalDlyszFile = file;
            //上传并进行识别
            showLoading();
            OkGo.<UploadFileUtil.UploadParam>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/getStsToken").execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                @Override
                public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                    super.onSuccess(response);
                    new UploadFileUtil(context).upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                        @Override
                        public void onProgress2(int percentage) {

                        }

                        @Override
                        public void onSuccess2(String url) {
                            hideLoading();
                            up_geren_dlysz_del.setVisibility(View.VISIBLE);
                            personalDlyszFile = file;
                            personalDlyszUrl = url;
                            Glide.with(context).load(file).into(up_geren_dlysz_iv);
                            //个人道路经营许可证识别
                            OkGo.<AuthoResponseInfo>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/ocrIdentify").params("type", "7").params("image", personalDlyszUrl).execute(new ApiCallback<AuthoResponseInfo>(context, false) {
                                @Override
                                public void onStart(Request<AuthoResponseInfo, ? extends Request> request) {
                                    super.onStart(request);
                                    showLoading();
                                }

                                @Override
                                public void onSuccess(Response<AuthoResponseInfo> AuthoResponse) {
                                    // Recognition with type 7 fills the permit number field from
                                    // getBusiness_certificate.
                                    putong_dlys_number.setText(AuthoResponse.body().getBusiness_certificate());
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    hideLoading();
                                }
                            });
                        }

                        @Override
                        public void onFailure2(String msg) {
                            hideLoading();
                            LogUtils.e("UPLOAD-FAIL" + msg);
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

    /**
     * Requests a signing page URL with type 2 and opens it in SignActivity under request code 19.
     * onActivityResult refreshes status when that activity returns RESULT_OK.
     */
    void goSign() {
        OkGo.<SignUrl>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/getEqbUrl").params("type", "2").execute(new ApiCallback<SignUrl>(context, false) {
            @Override
            public void onStart(Request<SignUrl, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onSuccess(Response<SignUrl> signUrl) {
                // body().url is read directly, so the response must parse into SignUrl.
                startActivityForResult(new Intent(context, SignActivity.class).putExtra("url", signUrl.body().url), 19);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("requestCode=====" + requestCode);
        // -1 is Activity.RESULT_OK. Only a successful return from SignActivity (request 19)
        // triggers a refresh.
        if (resultCode == -1 && requestCode == 19) {
            refreshStatus();
        }
    }

    @Override
    public void finish() {
        // Every exit through finish, including the default back handling, reports RESULT_OK to the
        // caller.
        setResult(-1);
        super.finish();
    }

    /**
     * Response type for goSign; only its url field is read.
     */
    public class SignUrl implements Serializable {
        String url;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is created; every request is made directly from this activity.
        return null;
    }
}
