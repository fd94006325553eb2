/*
 * Drives a screen where a driver enters a road-transport qualification certificate number and
 * uploads a photo of the certificate. initViews chooses between editable, under-review, rejected
 * and approved layouts from the PersonInfoModel passed in the launch intent. For the first case it
 * also fetches any saved certificate from the server. A photo is picked by camera or album, then
 * uploaded in two requests: one for upload parameters, then the file upload. Submitting runs an
 * automatic check request first; submitAuth then sends the final request, either directly when the
 * check passes or after the user confirms in a dialog. The fields picPath, picFile, certModel,
 * checkResult and isMeUpload carry state between these callbacks.
 */
package sybeto.chengyun.ui.userinfo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.model.PersonInfoModel;
import cn.lansabex.core.utils.ClickUtil;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.BottomSheetDialogCircle;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.model.QualificationCertificateCheckModel;
import sybeto.chengyun.model.QualificationCertificateModel;
import sybeto.chengyun.utils.DialogHelper;
import sybeto.chengyun.utils.UploadFileUtil;
import sybeto.chengyun.view.AuthStatusView;
import sybeto.chengyun.view.SoftKeyBoardListener;

/**
 * Supplies its layout through getLayoutId and no presenter. All listeners and the status-based
 * layout are set up in initViews.
 */
public class QualificationCertificateActivity extends BaseActivity {
    @BindView(R.id.step1_tip1)
    LinearLayout step1_tip1;
    @BindView(R.id.step1_tip1_detail)
    TextView step1_tip1_detail;
    @BindView(R.id.remark_tv)
    TextView remark_tv;
    @BindView(R.id.x)
    TextView x;
    @BindView(R.id.cer_refuse_reason)
    AuthStatusView cer_refuse_reason;

    @BindView(R.id.putong_dlys_number)
    EditText putong_dlys_number;
    @BindView(R.id.iv_clear_number)
    ImageView iv_clear_number;

    @BindView(R.id.up_geren_dlysz_iv)
    ImageView up_geren_dlysz_iv;

    @BindView(R.id.up_geren_dlysz_del)
    ImageView up_geren_dlysz_del;
    @BindView(R.id.kefudianhua)
    TextView kefudianhua;
    @BindView(R.id.up_comit)
    TextView up_comit;

    /**
     * Set only by loadCertificate, which runs for status 0. While it is null, submitAuth sends
     * empty period start and end dates.
     */
    QualificationCertificateModel certModel;
    /**
     * Local file of the last successfully uploaded photo. The delete button sets it back to null.
     */
    private File picFile;
    /**
     * Remote path of the certificate photo: the URL returned by the upload, or the stored path
     * from PersonInfoModel. An empty string means no photo, and this is the only value the submit
     * check tests.
     */
    String picPath = "";
    /**
     * When true, submit is blocked while picPath is empty. loadCertificate sets it to false when
     * the server already holds a certificate number.
     */
    boolean picRequired = true;
    int uploadCount;
    /**
     * Result of the latest check request. submitAuth reads its check_status, so submitAuth must
     * only run after a check has succeeded, as both of its callers do.
     */
    private QualificationCertificateCheckModel checkResult;

    private String tempText;
    /**
     * Built lazily on the first camera-permission denial and shown again on later denials instead
     * of being rebuilt.
     */
    private AlertDialog permissionDialog;

    PersonInfoModel personInfo;

    /**
     * Shows the clear button only while the field has text and focus. The click handler is
     * attached up front, so the button is never visible without one.
     */
    private void watchClearButton(final EditText editText) {
        // Only the certificate-number field is wired. For any other EditText the listeners below
        // change nothing.
        if (editText == putong_dlys_number) iv_clear_number.setOnClickListener(v -> editText.setText(""));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editText == putong_dlys_number) {
                    // Needs both text and focus. For example, tapping the clear button empties the
                    // text, so the length is 0 and the button hides.
                    if (s.length() > 0 && editText.hasFocus()) {
                        iv_clear_number.setVisibility(View.VISIBLE);
                    } else {
                        iv_clear_number.setVisibility(View.GONE);
                    }
                }
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (editText == putong_dlys_number) {
                    // Losing focus hides the button even when text remains, so it only shows for
                    // the field being edited.
                    if (hasFocus && editText.getText().length() != 0) {
                        iv_clear_number.setVisibility(View.VISIBLE);
                        iv_clear_number.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editText.setText("");
                            }
                        });
                    } else {
                        iv_clear_number.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    @Override
    public void initViews() {
        showCenterText().setText("从业资格信息");

        showTitleDivider();
        // When the keyboard closes, focus is cleared, which fires the focus listener above and
        // hides the clear button. getCurrentFocus can return null, and the catch absorbs the
        // resulting exception.
        SoftKeyBoardListener.setListener(contentView, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                try {
                    getWindow().getCurrentFocus().clearFocus();//键盘收起时清除焦点
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        watchClearButton(putong_dlys_number);

        kefudianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in. It places no call,
                // so no call permission is requested.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + "400-000-0000"));
                startActivity(dialIntent);
            }
        });
        up_geren_dlysz_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap has three outcomes. With no photo, it opens the source picker. With the
                // photo already expanded, it opens the full-screen viewer. Otherwise it redisplays
                // the photo through ImageLoader, whose callbacks keep picExpanded in step.
                if (picFile == null && StringUtils.isEmpty(picPath)) {
                    showImageSourceDialog();
                } else {
                    if (picExpanded) {
                        Intent intent = new Intent();
                        intent.setClass(context, BigPicActivity.class);
                        // The remote picPath is preferred. The local file path is used only when
                        // picPath is empty, which never happens after an upload because both are
                        // set together.
                        if (StringUtils.isEmpty(picPath))
                            intent.putExtra("pic", picFile.getAbsolutePath());
                        else
                            intent.putExtra("pic", picPath);
                        startActivity(intent);
                    } else {
                        ImageLoader.display(context, picPath, up_geren_dlysz_iv, new ImageLoader.OnExpandListener() {
                            @Override
                            public void onExpand() {
                                picExpanded = true;
                            }

                            @Override
                            public void onCollapse() {
                                picExpanded = false;
                            }
                        });
                    }
                }
            }
        });

        up_geren_dlysz_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets all photo state so the next tap on the image opens the source picker
                // again. setImageResource(0) removes the image so the placeholder background
                // shows.
                remark_tv.setVisibility(View.GONE);
                picFile = null;
                picPath = "";
                up_geren_dlysz_del.setVisibility(View.GONE);
                up_geren_dlysz_iv.setEnabled(true);
                up_geren_dlysz_iv.setImageResource(0);
                up_geren_dlysz_iv.setBackgroundResource(R.drawable.ic_dlysz_new);
            }
        });

        up_comit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Second guard against repeated taps, on top of NoDoubleClickListener.
                if (ClickUtil.isFastClick(this))
                    return;
                // Validation order: the number first, then the photo, and the photo only when
                // picRequired is set.
                if (StringUtils.isEmpty(putong_dlys_number.getText().toString())) {
                    ToastUtils.showToast(context, "请填写道路运输从业资格证号");
                    return;
                }

                if (picRequired) {
                    if (StringUtils.isEmpty(picPath)) {
                        ToastUtils.showToast(context, "请传道路运输从业资格证");
                        return;
                    }
                }

                // Runs the automatic check before submitting. Loading is shown in onStart and
                // hidden in onFinish, so every outcome clears it.
                OkGo.<QualificationCertificateCheckModel>post("https://api.example/public/index.php/cyapi/v1_1_9/checkQuCer")
                        .params("is_me_upload", isMeUpload)
                        .params("qualification_certificate", putong_dlys_number.getText().toString())
                        .params("qualification_certificate_pic", picPath)
                        .execute(new ApiCallback<QualificationCertificateCheckModel>(context, false) {
                            @Override
                            public void onStart(Request<QualificationCertificateCheckModel, ? extends Request> request) {
                                super.onStart(request);
                                showLoading();
                            }

                            @Override
                            public void onSuccess(Response<QualificationCertificateCheckModel> response) {
                                // The refresh broadcast goes out on every successful check, before
                                // the check status is read.
                                sendBroadcast(new Intent("cn.lansabex.wangyun.refresh.userinfo"));
                                checkResult = response.body();
                                // Status "1" submits immediately. Any other value shows the check
                                // remark and a dialog. Its confirm callback submits anyway with
                                // the failing check_status, and cancel leaves the page open so the
                                // user can replace the photo.
                                if (response.body().getCheck_status().equals("1")) {
                                    submitAuth();
                                } else {
                                    remark_tv.setVisibility(View.VISIBLE);
                                    remark_tv.setText(checkResult.getCheck_remark());
                                    DialogHelper.showAddInfoDialog(context, "温馨提示", response.body().getPrompt_msg(), "重新上传", "提交人工审核", new DialogHelper.OrderActionCallback() {
                                        @Override
                                        public void onConfirm() {
                                            submitAuth();
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(Response<QualificationCertificateCheckModel> response) {
                                super.onError(response);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                hideLoading();
                            }
                        });
            }
        });
        Intent intent = getIntent();
        // Status 0 loads the saved certificate from the server. Status 1 (under manual review) is
        // read-only with submit hidden. Status 2 (rejected) shows the rejection remark and keeps
        // the number and photo editable. Any other value is treated as approved and is read-only.
        PersonInfoModel personInfo = (PersonInfoModel) intent.getSerializableExtra("data");
        if (personInfo != null) {
            if (personInfo.getQualification_certificate_status() == 0) {
                loadCertificate();
                showCenterText().setText("从业资格信息");
                cer_refuse_reason.setVisibility(View.GONE);
            } else if (personInfo.getQualification_certificate_status() == 1) {
                cer_refuse_reason.setVisibility(View.VISIBLE);
                cer_refuse_reason.setDrawableResId(R.drawable.ic_siji_shen);
                cer_refuse_reason.setText("人工审核中,请耐心等待");
                showCenterText().setText("从业资格信息" + "-审核中");
                step1_tip1_detail.setText("从业资格证");
                up_comit.setVisibility(View.GONE);
                putong_dlys_number.setEnabled(false);
                up_geren_dlysz_del.setVisibility(View.GONE);
                this.x.setVisibility(View.GONE);
                putong_dlys_number.setText(personInfo.getQualification_certificate());
                picPath = personInfo.getQualification_certificate_pic();
                ImageLoader.display(context, picPath, up_geren_dlysz_iv, new ImageLoader.OnExpandListener() {
                    @Override
                    public void onExpand() {
                        picExpanded = true;
                    }

                    @Override
                    public void onCollapse() {
                        picExpanded = false;
                    }
                });
            } else if (personInfo.getQualification_certificate_status() == 2) {
                showCenterText().setText("从业资格信息" + "-审核拒绝");
                // Rejected resubmissions are always sent as uploaded by the user, overriding the
                // field's default.
                isMeUpload = "1";//本人上传
                cer_refuse_reason.setDrawableResId(R.drawable.plugin_siji_zhuyi);
                cer_refuse_reason.setVisibility(View.VISIBLE);
                cer_refuse_reason.setText(personInfo.getQualification_certificate_auth_remark());
                step1_tip1_detail.setText("从业资格证");
                this.x.setVisibility(View.VISIBLE);
                putong_dlys_number.setEnabled(true);
                findViewById(R.id.x2).setVisibility(View.VISIBLE);
                picRequired = true;

                putong_dlys_number.setText(personInfo.getQualification_certificate());
                picPath = personInfo.getQualification_certificate_pic();
                ImageLoader.display(context, picPath, up_geren_dlysz_iv, new ImageLoader.OnExpandListener() {
                    @Override
                    public void onExpand() {
                        picExpanded = true;
                    }

                    @Override
                    public void onCollapse() {
                        picExpanded = false;
                    }
                });
                // Delete is shown so the rejected photo can be replaced. This branch is the only
                // status branch that shows it.
                up_geren_dlysz_del.setVisibility(View.VISIBLE);

            } else {
                showCenterText().setText("从业资格信息" + "-审核通过");
                cer_refuse_reason.setVisibility(View.GONE);
                x.setVisibility(View.GONE);
                step1_tip1_detail.setText("从业资格证");
                up_comit.setVisibility(View.GONE);
                putong_dlys_number.setEnabled(false);
                putong_dlys_number.setText(personInfo.getQualification_certificate());
                picPath = personInfo.getQualification_certificate_pic();
                // With no stored photo the image view is hidden entirely, because tapping an empty
                // image would open the picker on a read-only page.
                if (StringUtils.isEmpty(picPath)) {
                    up_geren_dlysz_iv.setVisibility(View.GONE);
                } else {
                    up_geren_dlysz_iv.setVisibility(View.VISIBLE);
                    ImageLoader.display(context, picPath, up_geren_dlysz_iv, new ImageLoader.OnExpandListener() {
                        @Override
                        public void onExpand() {
                            picExpanded = true;
                        }

                        @Override
                        public void onCollapse() {
                            picExpanded = false;
                        }
                    });
                }
            }

        } else {
            // Without a PersonInfoModel extra the page stays editable with the default isMeUpload
            // "1", and a photo is required to submit.
            up_geren_dlysz_del.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sends the number, the photo path, the period dates from certModel (empty when it is null),
     * isMeUpload and the latest check_status. It relies on checkResult having been set by the
     * check request.
     */
    void submitAuth() {
        OkGo.<List<String>>post("https://api.example/public/index.php/cyapi/v1_1_9/DriverQuCerAuth")
                .params("qualification_certificate", putong_dlys_number.getText().toString())
                .params("qualification_certificate_pic", picPath)
                .params("period_start_date", certModel == null ? "" : certModel.getPeriod_start_date())
                .params("period_end_date", certModel == null ? "" : certModel.getPeriod_end_date())

                .params("is_me_upload", isMeUpload)
                .params("check_status", checkResult.getCheck_status())
                .execute(new ApiCallback<List<String>>(context, true) {
                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        // finish() goes through the override below, so the caller receives
                        // RESULT_OK. The view updates after it run on an activity that is already
                        // closing.
                        finish();
                        remark_tv.setVisibility(View.GONE);
                        cer_refuse_reason.setVisibility(View.GONE);
                        up_comit.setVisibility(View.GONE);
                        putong_dlys_number.setEnabled(false);
                        up_geren_dlysz_del.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Response<List<String>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });
    }

    /**
     * Fetches any certificate already saved on the server. With no number the field stays editable
     * and a photo is required. With a number, the field is filled and locked, and the photo
     * becomes optional.
     */
    private void loadCertificate() {
        OkGo.<QualificationCertificateModel>post("https://api.example/public/index.php/cyapi/v1_1_9/getDriverQuCer")
                .execute(new ApiCallback<QualificationCertificateModel>(context, false) {
                    @Override
                    public void onStart(Request<QualificationCertificateModel, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<QualificationCertificateModel> response) {
                        certModel = response.body();
                        // The server's is_me_upload replaces the default and is sent back
                        // unchanged in both later requests.
                        isMeUpload = response.body().getIs_me_upload();
                        if (StringUtils.isEmpty(certModel.getQualification_certificate())) {
                            putong_dlys_number.setEnabled(true);
                            findViewById(R.id.x2).setVisibility(View.VISIBLE);
                            findViewById(R.id.x).setVisibility(View.VISIBLE);
                            picRequired = true;
                        } else {
                            putong_dlys_number.setText(certModel.getQualification_certificate());
                            putong_dlys_number.setEnabled(false);
                            picRequired = false;
                            findViewById(R.id.x2).setVisibility(View.GONE);
                            findViewById(R.id.x).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response<QualificationCertificateModel> response) {
                        super.onError(response);
                        // A failed fetch falls back to "1", the same value as the field's default.
                        isMeUpload = "1";
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });
    }

    //选择照片\拍照弹窗
    private void showImageSourceDialog() {
        // Reuses a two-option bottom-sheet layout, relabelling its buttons as camera and album.
        // Every option dismisses the sheet first.
        final BottomSheetDialogCircle dialog = new BottomSheetDialogCircle(context);
        final View dialogView = View.inflate(context, R.layout.plugin_wallet_view_choose_type, null);
        dialog.setContentView(dialogView);
        dialog.show();

        TextView online = dialogView.findViewById(R.id.online);
        online.setText("拍照");
        TextView offline = dialogView.findViewById(R.id.offline);
        offline.setText("从相册上传");
        online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // RxPermissions emits a single boolean that is true only when all three
                // permissions are granted. Any denial shows the settings dialog.
                RxPermissions.getInstance(context).request(new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE})
                        .subscribe(granted -> {
                            if (granted) {
                                pickPhoto(false);
                            } else {
                                if (permissionDialog == null) {
                                    AlertDialog.Builder customizeDialog = new AlertDialog.Builder(context);
                                    permissionDialog = customizeDialog.create();
                                    permissionDialog.setMessage("获取相机/读写权限");
                                    permissionDialog.setCancelable(false);
                                    // The dialog cannot be cancelled. Its only button opens the
                                    // app settings page so the user can grant the permissions
                                    // manually.
                                    permissionDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确认", (dialogInterface, which) -> DialogHelper.openAppSettings((Context) context));
                                    permissionDialog.setTitle("请赋予示例应用权限");
                                }
                                permissionDialog.show();
                            }
                        });
            }
        });
        offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The album path requests no permissions here, unlike the camera path.
                requestPhoto(false, 1);
            }
        });

        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onPhotoPicked(File file) {
        // Hides any loading indicator left over from picking, then uploads the chosen file.
        super.onPhotoPicked(file);
        hideLoading();
        uploadPicture(file.getPath());
    }

    /**
     * Two-step upload: first fetch upload parameters, then pass them with the file to
     * UploadFileUtil. Loading shown here is hidden on every end path: upload success, upload
     * failure, or a failed parameter request.
     */
    private void uploadPicture(String filePath) {
        // An empty path returns before loading is shown, so no indicator is left on screen.
        if (StringUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        showLoading();
        OkGo.<UploadFileUtil.UploadParam>post("https://api.example/public/index.php/cyapi/v1_1_9/getStsToken").execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
            @Override
            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                super.onSuccess(response);
                new UploadFileUtil(context).upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                    @Override
                    public void onProgress2(int progress) {
                    }

                    @Override
                    public void onSuccess2(String url) {
                        // Photo state changes only on success. A failed upload keeps the previous
                        // picture and path.
                        hideLoading();
                        up_geren_dlysz_del.setVisibility(View.VISIBLE);
                        picFile = file;
                        picPath = url;
                        // Displays the local file instead of downloading the returned URL.
                        Glide.with(context).load(file).into(up_geren_dlysz_iv);
                    }

                    @Override
                    public void onFailure2(String message) {
                        hideLoading();
                        LogUtils.e("UPLOAD-FAIL" + message);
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A 1 is always written here, so any recreation from saved state shows the low-memory
        // toast below. The default of 0 applies only when the key is missing.
        outState.putInt("ivClickId", 1);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int ivId = savedInstanceState.getInt("ivClickId", 0);
        if (ivId != 0) {
            ToastUtils.showToast(context, "手机内存不足,请重试");
        }
    }

    @Override
    public void finish() {
        // Every exit through finish() reports RESULT_OK, whether or not anything was submitted.
        setResult(RESULT_OK);//回调
        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.qualification_certificate_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        // This screen issues its requests directly and uses no presenter.
        return null;
    }

    /**
     * Sent as is_me_upload in both the check and submit requests. loadCertificate overwrites it,
     * and the rejected branch forces it to "1".
     */
    private String isMeUpload = "1";

    /**
     * Toggled by the ImageLoader expand and collapse callbacks. It decides whether a tap opens the
     * full-screen viewer or redisplays the image.
     */
    private boolean picExpanded = false;
}
