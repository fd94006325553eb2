package sybeto.chengyun.ui.userinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.model.PersonInfoModel;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.BottomSheetDialogCircle;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hedan.textdrawablelibrary.TextViewDrawable;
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
import sybeto.chengyun.utils.DialogHelper;
import sybeto.chengyun.utils.UploadFileUtil;
import sybeto.chengyun.view.AuthStatusView;
import sybeto.chengyun.view.TextEditTextView;

/**
 * Screen for viewing, editing and submitting the real-name identity data; it has no presenter and
 * drives all requests directly from view handlers.
 */
public class PersonInfoActivity2 extends BaseActivity {

    /**
     * Top banner: hidden for status 1 and after a check that passes, shows the server's rejection
     * remark for status 2, and shows a waiting message after a failed check is sent to manual
     * review.
     */
    @BindView(R.id.remark_top)
    AuthStatusView remark_top;


    /**
     * Sets the screen up for a personal status. Statuses 3 (verified) and 1 (pending) lock the
     * name and ID fields, hide the delete buttons and the next button, and show only the images
     * that have a URL. Status 2 (rejected) and status 0 keep the form editable and show a delete
     * button for each image that exists. Any other value changes nothing. Branches 2 and 0 read
     * personInfo without a null check, so a loaded model is a precondition for those statuses.
     */
    public void refreshStatus(int status) {

        if (status == 3) {

            //实名认证，隐藏下一步按钮
            showCenterText().setText("已认证");
            des.setText("若需修改,");
            id_f_del.setVisibility(View.GONE);
            up_id_b_del.setVisibility(View.GONE);

            // The server URLs are copied into the shared fields so that taps on the images and any
            // later submit use the stored images.
            if (personInfo != null) {
                //身份证正面
                frontImageUrl = personInfo.getPersonal_front();

                //身份证反面
                backImageUrl = personInfo.getPersonal_back();

                // A failed load disables the view, so a tap on a broken image does nothing instead
                // of opening the viewer or the source dialog.
                ImageLoader.load(context, frontImageUrl, id_f_iv, new ImageLoader.LoadListener() {
                    @Override
                    public void onLoadFailed() {
                        id_f_iv.setEnabled(false);
                    }

                    @Override
                    public void onLoadSuccess() {
                    }
                });
                // An empty front URL hides the image together with its tip row; otherwise the row
                // is shown with a plain label instead of the upload prompt.
                if (StringUtils.isEmpty(frontImageUrl)) {


                    id_f_iv.setEnabled(false);
                    id_f_iv.setVisibility(View.GONE);
                    step1_tip.setVisibility(View.GONE);
                } else {
                    step1_tip.setVisibility(View.VISIBLE);
                    caozuo_tip.setText("身份证正面");

                    id_f_iv.setEnabled(true);
                    id_f_iv.setVisibility(View.VISIBLE);

                    ImageLoader.load(context, frontImageUrl, id_f_iv, new ImageLoader.LoadListener() {
                        @Override
                        public void onLoadFailed() {
                            id_f_iv.setEnabled(false);
                        }

                        @Override
                        public void onLoadSuccess() {
                        }
                    });
                }

                // Same rule for the back. For example, a verified user who never uploaded a back
                // image sees no back row at all.
                if (StringUtils.isEmpty(backImageUrl)) {

                    up_id_b_iv.setEnabled(false);
                    up_id_b_iv.setVisibility(View.GONE);
                    step1_tip2.setVisibility(View.GONE);

                } else {
                    step1_tip2.setVisibility(View.VISIBLE);
                    caozuo_tip2.setText("身份证反面");
                    up_id_b_iv.setEnabled(true);
                    up_id_b_iv.setVisibility(View.VISIBLE);
                    ImageLoader.load(context, backImageUrl, up_id_b_iv, new ImageLoader.LoadListener() {
                        @Override
                        public void onLoadFailed() {
                            up_id_b_iv.setEnabled(false);
                        }

                        @Override
                        public void onLoadSuccess() {

                        }
                    });
                }


                // Clears the placeholder card drawable so it does not show behind the loaded
                // photo.
                id_f_iv.setBackgroundResource(0);
                up_id_b_iv.setBackgroundResource(0);

                step1_persion_name.setText(personInfo.getName());
                step1_persion_id_num.setText(personInfo.getIdentity());
            }
            {
                step1_persion_name.setEnabled(false);
                step1_persion_id_num.setEnabled(false);

                id_f_del.setVisibility(View.GONE);
                remark1.setVisibility(View.GONE);
                remark2.setVisibility(View.GONE);

                caozuo_tip.setText("身份证正面");

                up_id_b_del.setVisibility(View.GONE);
                next.setVisibility(View.GONE);
            }


        } else if (status == 1) {
            //待认证
            {
                // Pending review repeats the status-3 layout, so nothing can be changed or
                // resubmitted while the server is still deciding.
                showCenterText().setText("认证中");
                des.setText("若认证过程中遇到问题，");
                if (personInfo != null) {
                    //身份证正面
                    frontImageUrl = personInfo.getPersonal_front();

                    //身份证反面
                    backImageUrl = personInfo.getPersonal_back();

                    ImageLoader.load(context, frontImageUrl, id_f_iv, new ImageLoader.LoadListener() {
                        @Override
                        public void onLoadFailed() {
                            id_f_iv.setEnabled(false);
                        }

                        @Override
                        public void onLoadSuccess() {
                        }
                    });
                    if (StringUtils.isEmpty(frontImageUrl)) {

                        id_f_iv.setEnabled(false);
                        id_f_iv.setVisibility(View.GONE);
                        step1_tip.setVisibility(View.GONE);
                    } else {
                        step1_tip.setVisibility(View.VISIBLE);
                        caozuo_tip.setText("身份证正面");

                        id_f_iv.setEnabled(true);
                        id_f_iv.setVisibility(View.VISIBLE);
                        ImageLoader.load(context, frontImageUrl, id_f_iv, new ImageLoader.LoadListener() {
                            @Override
                            public void onLoadFailed() {
                                id_f_iv.setEnabled(false);
                            }

                            @Override
                            public void onLoadSuccess() {
                            }
                        });
                    }

                    if (StringUtils.isEmpty(backImageUrl)) {

                        up_id_b_iv.setEnabled(false);
                        up_id_b_iv.setVisibility(View.GONE);
                        step1_tip2.setVisibility(View.GONE);

                    } else {
                        step1_tip2.setVisibility(View.VISIBLE);
                        caozuo_tip2.setText("身份证反面");
                        up_id_b_iv.setEnabled(true);
                        up_id_b_iv.setVisibility(View.VISIBLE);
                        ImageLoader.load(context, backImageUrl, up_id_b_iv, new ImageLoader.LoadListener() {
                            @Override
                            public void onLoadFailed() {
                                up_id_b_iv.setEnabled(false);
                            }

                            @Override
                            public void onLoadSuccess() {

                            }
                        });
                    }


                    step1_persion_name.setText(personInfo.getName());
                    step1_persion_id_num.setText(personInfo.getIdentity());

                }

                step1_persion_name.setEnabled(false);
                step1_persion_id_num.setEnabled(false);

                caozuo_tip.setText("身份证正面");

                id_f_del.setVisibility(View.GONE);
                up_id_b_del.setVisibility(View.GONE);

                remark1.setVisibility(View.GONE);
                remark2.setVisibility(View.GONE);
            }

            // Only the pending state hides the top banner here; status 3 leaves it as the layout
            // set it.
            remark_top.setVisibility(View.GONE);

            next.setVisibility(View.GONE);

        } else if (status == 2) {
            //认证拒绝
            {
                // A rejected user may replace images, so each delete button appears only when that
                // side already has a URL to remove.
                showCenterText().setText("认证拒绝");
                des.setText("若认证过程中遇到问题，");


                frontImageUrl = personInfo.getPersonal_front();

                //身份证反面
                backImageUrl = personInfo.getPersonal_back();

                if (StringUtils.isEmpty(frontImageUrl)) {

                    id_f_del.setVisibility(View.GONE);
                } else {
                    id_f_del.setVisibility(View.VISIBLE);
                }

                // The delete button follows whether a URL exists, and the image is loaded only for
                // a non-empty URL, so an empty side keeps its placeholder.
                if (StringUtils.isEmpty(frontImageUrl)) {
                    id_f_del.setVisibility(View.GONE);
                } else {
                    id_f_del.setVisibility(View.VISIBLE);
                    ImageLoader.load(context, frontImageUrl, id_f_iv, new ImageLoader.LoadListener() {
                        @Override
                        public void onLoadFailed() {
                            id_f_iv.setEnabled(false);
                        }

                        @Override
                        public void onLoadSuccess() {
                        }
                    });
                }

                if (StringUtils.isEmpty(backImageUrl)) {

                    up_id_b_del.setVisibility(View.GONE);

                } else {
                    up_id_b_del.setVisibility(View.VISIBLE);
                    ImageLoader.load(context, backImageUrl, up_id_b_iv, new ImageLoader.LoadListener() {
                        @Override
                        public void onLoadFailed() {
                            up_id_b_iv.setEnabled(false);
                        }

                        @Override
                        public void onLoadSuccess() {

                        }
                    });
                }

                step1_persion_name.setText(personInfo.getName());
                step1_persion_id_num.setText(personInfo.getIdentity());
            }
            // Shows the server's reason for the rejection above the form.
            remark_top.setVisibility(View.VISIBLE);
            remark_top.setText(personInfo.getPersonal_auth_remark());


            // Existing server images count as already uploaded, so both upload flags start true;
            // the delete handlers and a failed front upload set them back to false.
            backUploaded = true;
            frontUploaded = true;
            statusResolved = true;
            statusLocked = true;

        } else if (status == 0) {
            // Status 0 keeps the form editable and prefills it from personInfo.
            des.setText("若认证过程中遇到问题，");
            statusResolved = true;
            statusLocked = true;

            step1_persion_name.setText(personInfo.getName());
            step1_persion_id_num.setText(personInfo.getIdentity());

            frontImageUrl = personInfo.getPersonal_front();

            //身份证反面
            backImageUrl = personInfo.getPersonal_back();

            if (StringUtils.isEmpty(frontImageUrl)) {

                id_f_del.setVisibility(View.GONE);
            } else {
                id_f_del.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isEmpty(backImageUrl)) {

                up_id_b_del.setVisibility(View.GONE);
            } else {
                up_id_b_del.setVisibility(View.VISIBLE);
            }

            // These loads use the overload without a listener, so a failed load does not disable
            // the views here as it does in the other branches.
            ImageLoader.load(context, frontImageUrl, id_f_iv);

            ImageLoader.load(context, backImageUrl, up_id_b_iv);


        }
    }


    /**
     * Remark under the front image, filled from the check response's front_remark when
     * check_status is "2".
     */
    @BindView(R.id.remark1)
    TextViewDrawable remark1;
    /**
     * Remark under the back image, filled from back_remark in the same case.
     */
    @BindView(R.id.remark2)
    TextViewDrawable remark2;
    /**
     * Remark for the name and ID pair, filled from ver_remark; clearing either text field hides
     * it.
     */
    @BindView(R.id.remark3)
    TextViewDrawable remark3;

    /**
     * Front card image: it opens the source dialog when empty and the full-size viewer otherwise.
     */
    @BindView(R.id.up_id_f_iv)
    ImageView id_f_iv;
    @BindView(R.id.up_id_f_del)
    ImageView id_f_del;

    @BindView(R.id.up_id_b_iv)
    ImageView up_id_b_iv;
    /**
     * Delete buttons are visible only while their side holds a picked file or an uploaded URL.
     */
    @BindView(R.id.up_id_b_del)
    ImageView up_id_b_del;

    @BindView(R.id.register_next)
    Button next;
    @BindView(R.id.des)
    TextView des;
    @BindView(R.id.step1_persion_name)
    TextEditTextView step1_persion_name;
    @BindView(R.id.step1_persion_id_num)
    TextEditTextView step1_persion_id_num;
    @BindView(R.id.step1_tip)
    LinearLayout step1_tip;
    @BindView(R.id.step1_tip2)
    LinearLayout step1_tip2;
    /**
     * Model passed in by the caller; refreshStatus reads it and the success dialog forwards it
     * unchanged to JszInfoActivity.
     */
    private PersonInfoModel personInfo;
    /**
     * Answer of checkPersonalInfo; submitDriverLicense reads its check_status and card fields, so
     * it must be set by the check before any submit.
     */
    private PersonInfoModel checkResult;

    @BindView(R.id.kefudianhua)
    TextView kefudianhua;

    @BindView(R.id.out_ll)
    LinearLayout out_ll;
    /**
     * Becomes visible once the front-image text recognition request finishes, whether it succeeded
     * or not.
     */
    @BindView(R.id.edit_ll)
    LinearLayout edit_ll;

    /**
     * User type from preferences, defaulting to 1; type 1 may skip the front image and is offered
     * the next step after success.
     */
    int userType;

    @BindView(R.id.caozuo_tip2)
    TextView caozuo_tip2;
    @BindView(R.id.caozuo_tip)
    TextView caozuo_tip;

    /**
     * Returns "" when no front image was uploaded or after it was deleted, not null.
     */
    public String getFrontImageUrl() {

        return frontImageUrl;
    }

    public String getBackImageUrl() {

        return backImageUrl;
    }

    /**
     * Order matters: personInfo and userType must be loaded before refreshStatus runs, and the
     * listeners are attached afterwards.
     */
    @Override
    public void initViews() {
        showCenterText().setText("实名认证");

        // SpUtils.get is given an int default and its result is cast to int.
        userType = (int) SpUtils.get(context,"user_type",1);

        showTitleDivider();
        // A Serializable "data" extra wins when present; otherwise the model is parsed from the
        // JSON string in "data2", so the caller must supply one of them.
        if (getIntent().hasExtra("data")) {
            personInfo = (PersonInfoModel) getIntent().getSerializableExtra("data");

        } else {

            personInfo = new Gson().fromJson(getIntent().getStringExtra("data2"), PersonInfoModel.class);
        }


        // The prompt marks the front photo as optional only for user type 1, matching the check in
        // the next button handler.
        if (userType==1){
            caozuo_tip.setText("请拍摄并上传身份证正面（选填）");
        }else {
            caozuo_tip.setText("请拍摄并上传身份证正面");
        }

        // Runs after the prompt is set, so statuses 3 and 1 replace it with the plain label; for
        // example, a type-1 user with status 3 sees "身份证正面", not the optional prompt.
        refreshStatus(personInfo.getPersonal_status());


        kefudianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent phoneIntent = new Intent("android.intent.action.DIAL");
                phoneIntent.setData(Uri.parse("tel:" + "400-123-4567"));
                startActivity(phoneIntent);
            }
        });

        //身份证姓名
        step1_persion_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the name hides the verification remark, since it described the earlier
                // input; typing again does not bring it back.
                if (s.length() == 0) {
                    remark3.setVisibility(View.GONE);
                }
            }
        });

        //身份证id
        step1_persion_id_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule for the ID number field.
                if (s.length() == 0) {
                    remark3.setVisibility(View.GONE);
                }
            }
        });

        //点击查看身份证正面
        id_f_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The side is recorded before the dialog opens because the photo result arrives
                // later through onPhotoPicked, which has no other way to know which side was
                // tapped.
                clickedImageId = 2;
                // With neither a local file nor a URL, the tap starts a new pick; otherwise the
                // viewer opens, preferring the remote URL. For example, while a front upload is
                // still running, frontImageUrl was reset to "", so the viewer gets the local file
                // path.
                if (idFrontFile == null && StringUtils.isEmpty(frontImageUrl)) {
                    showImageSourceDialog();
                } else {
                    Intent it1 = new Intent();
                    it1.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(frontImageUrl)) {
                        it1.putExtra("pic", idFrontFile.getAbsolutePath());

                    } else {
                        it1.putExtra("pic", frontImageUrl);
                    }

                    startActivity(it1);
                }
            }
        });

        //点击删除身份证正面
        id_f_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets every piece of front state, so the next tap on the image opens the source
                // dialog again, and puts the placeholder card back.
                remark1.setVisibility(View.GONE);
                frontUploaded = false;
                idFrontFile = null;
                frontImageUrl = "";
                id_f_del.setVisibility(View.GONE);
                id_f_iv.setEnabled(true);
                id_f_iv.setImageResource(0);

                id_f_iv.setBackgroundResource(R.drawable.ic_id_card_f_new);

            }
        });

        //点击查看身份证背面
        up_id_b_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the front, with side 3 so uploadImage updates the back image.
                clickedImageId = 3;
                if (idBackFile == null && StringUtils.isEmpty(backImageUrl)) {
                    showImageSourceDialog();
                } else {
                    Intent it1 = new Intent();
                    it1.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(backImageUrl)) {
                        it1.putExtra("pic", idBackFile.getAbsolutePath());

                    } else {
                        it1.putExtra("pic", backImageUrl);
                    }

                    startActivity(it1);
                }
            }
        });

        //点击删除身份证背面
        up_id_b_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the back state the same way; an empty backImageUrl is then sent to the
                // server on the next submit.
                remark2.setVisibility(View.GONE);
                idBackFile = null;
                backUploaded = false;
                backImageUrl = "";
                up_id_b_del.setVisibility(View.GONE);
                up_id_b_iv.setEnabled(true);
                up_id_b_iv.setImageResource(0);
                up_id_b_iv.setBackgroundResource(R.drawable.ic_id_card_b_new);
            }
        });

        //点击保存并下一步
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: front image (skipped for user type 1), then name, then ID
                // number, stopping at the first failure. For example, a type-2 user with no front
                // URL only sees the front-image toast.
                if (StringUtils.isEmpty(frontImageUrl) && (userType != 1)) {
                    ToastUtils.show(context, "请上传身份证正面");
                    return;
                }

                if (StringUtils.isEmpty(step1_persion_name.getText().toString())) {
                    ToastUtils.show(context, "请输入姓名");
                    return;
                }
                if (StringUtils.isEmpty(step1_persion_id_num.getText().toString())) {
                    ToastUtils.show(context, "请输入身份证号");
                    return;
                }


                // Sends the form for an automatic check. A check_status of "2" shows the field
                // remarks and offers manual review; any other value submits at once.
                OkGo.<PersonInfoModel>post("https://napp.service.example/public/index.php/cyapi/v1_1_9/" + "checkPersonalInfo")
                        .params("name", step1_persion_name.getText().toString())
                        .params("identity_num", step1_persion_id_num.getText().toString()).params("personal_front", frontImageUrl)
                        .params("personal_back", backImageUrl)
                        .execute(new ApiCallback<PersonInfoModel>(PersonInfoActivity2.this.context, false) {
                            @Override
                            public void onStart(Request<PersonInfoModel, ? extends Request> request) {
                                super.onStart(request);
                                showLoading();
                            }

                            @Override
                            public void onSuccess(Response<PersonInfoModel> response) {
                                // Stored before branching because submitDriverLicense reads it,
                                // both directly below and later from the dialog's confirm button.
                                checkResult = response.body();

                                remark_top.setVisibility(View.GONE);

                                // Each remark is shown only when the server sent text for it. For
                                // example, a failure with only ver_remark shows remark3 and hides
                                // the two image remarks.
                                if (response.body().getCheck_status().equals("2")) {

                                    if (!StringUtils.isEmpty(response.body().getFront_remark())) {
                                        remark1.setVisibility(View.VISIBLE);

                                        remark1.setText(response.body().getFront_remark());
                                    } else {
                                        remark1.setVisibility(View.GONE);
                                    }

                                    if (!StringUtils.isEmpty(response.body().getBack_remark())) {
                                        remark2.setVisibility(View.VISIBLE);
                                        remark2.setText(response.body().getBack_remark());
                                    } else {
                                        remark2.setVisibility(View.GONE);
                                    }

                                    if (!StringUtils.isEmpty(response.body().getVer_remark())) {
                                        remark3.setVisibility(View.VISIBLE);
                                        remark3.setText(response.body().getVer_remark());
                                    } else {
                                        remark3.setVisibility(View.GONE);
                                    }
                                    // Cancel leaves the form editable for corrections; confirm
                                    // submits the same checkResult for manual review.
                                    DialogHelper.showAddInfoDialog(context, "温馨提示", "实名认证校验失败，请重新上传，如确认无误，请提交后等待人工审核", "继续修改", "提交人工审核", new DialogHelper.OrderActionCallback() {
                                        @Override
                                        public void onConfirm() {
                                            //提交人工审核
                                            submitDriverLicense();
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                } else {
                                    // Stale remarks from an earlier failed check are cleared
                                    // before a submit; remark3 is cleared when the submit
                                    // succeeds.
                                    remark_top.setVisibility(View.GONE);
                                    remark2.setVisibility(View.GONE);
                                    remark1.setVisibility(View.GONE);
                                    submitDriverLicense();
                                }

                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // The loading shown in onStart is hidden here, so it goes away on
                                // success and failure alike.
                                hideLoading();
                            }
                        });
            }
        });
    }

    /**
     * Image URL fields: "" means no uploaded image. They are set by refreshStatus, by a successful
     * upload and by the delete handlers, and both the check and the submit send them.
     */
    private String frontImageUrl = "";
    private String backImageUrl = "";

    /**
     * Posts the final verification: current image URLs and form text plus the check result's
     * status, validity dates, birth, ethnicity, issuer, sex and address. The response body is not
     * read; success locks the form and shows either the waiting state or the verified state.
     */
    void submitDriverLicense() {
        OkGo.<List<String>>post("https://napp.service.example/public/index.php/cyapi/v1_1_9/" + "personalAuth")
                .params("personal_front", frontImageUrl).params("personal_back", backImageUrl).params("name", step1_persion_name.getText().toString())
                .params("identity_num", step1_persion_id_num.getText().toString()).params("check_status", checkResult.getCheck_status())
                .params("valid_from", checkResult.getValid_from()).params("valid_to", checkResult.getValid_to())
                .params("birth", checkResult.getBirth()).params("ethnicity", checkResult.getEthnicity())
                .params("issue", checkResult.getIssue()).params("sex", checkResult.getSex())
                .params("address", checkResult.getAddress())
                .execute(new ApiCallback<List<String>>(PersonInfoActivity2.this.context) {
                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        // The branch follows the earlier check result, not this response: "2"
                        // means the data went to manual review.
                        if (checkResult.getCheck_status().equals("2")) {
                            id_f_del.setVisibility(View.GONE);
                            up_id_b_del.setVisibility(View.GONE);
                            step1_persion_id_num.setEnabled(false);
                            step1_persion_name.setEnabled(false);

                            remark_top.setVisibility(View.VISIBLE);
                            remark_top.setText("人工审核中，请耐心等待......");
                            next.setVisibility(View.GONE);
                            remark1.setVisibility(View.GONE);
                            remark2.setVisibility(View.GONE);

                            showCenterText().setText("认证中");

                        } else {

                            // Only type-1 users are offered the next step; confirming opens
                            // JszInfoActivity with the original model and is_to_list set, then
                            // finishes this screen.
                            if (userType==1){
                                DialogHelper.showAddInfoDialog(context, "", "恭喜您，实名认证成功啦！", "取消", "下一步", new DialogHelper.OrderActionCallback() {
                                    @Override
                                    public void onConfirm() {
                                        Intent i = new Intent(context, JszInfoActivity.class);
                                        i.putExtra("data", personInfo);
                                        i.putExtra("is_to_list", true);
                                        startActivity(i);
                                        finish();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }

                            // Whatever the user type, a successful submit locks the form and
                            // removes the next button.
                            id_f_del.setVisibility(View.GONE);
                            up_id_b_del.setVisibility(View.GONE);
                            step1_persion_id_num.setEnabled(false);
                            step1_persion_name.setEnabled(false);

                            remark1.setVisibility(View.GONE);
                            remark2.setVisibility(View.GONE);
                            next.setVisibility(View.GONE);
                            step1_tip.setVisibility(View.VISIBLE);
                            caozuo_tip.setText("身份证正面");
                            showCenterText().setText("已认证");
                        }
                        // The verification remark is hidden in both outcomes.
                        remark3.setVisibility(View.GONE);


                        // Image rows follow the same URL rule as refreshStatus; for example, a
                        // type-1 user who submitted without a front image ends with the front row
                        // hidden.
                        if (StringUtils.isEmpty(frontImageUrl)) {

                            id_f_iv.setEnabled(false);
                            id_f_iv.setVisibility(View.GONE);
                            step1_tip.setVisibility(View.GONE);
                        } else {
                            step1_tip.setVisibility(View.VISIBLE);
                            caozuo_tip.setText("身份证正面");

                            id_f_iv.setEnabled(true);
                            id_f_iv.setVisibility(View.VISIBLE);

                        }

                        if (StringUtils.isEmpty(backImageUrl)) {

                            up_id_b_iv.setEnabled(false);
                            up_id_b_iv.setVisibility(View.GONE);
                            step1_tip2.setVisibility(View.GONE);

                        } else {
                            step1_tip2.setVisibility(View.VISIBLE);
                            caozuo_tip2.setText("身份证反面");
                            up_id_b_iv.setEnabled(true);
                            up_id_b_iv.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Hides any loading still showing when the submit ends.
                        hideLoading();
                    }
                });
    }

    /**
     * 用户点击的图片ID，保存以便于从拍照页面回来后，还能知道是哪一个图片需要更新
     */
    private int clickedImageId = 1;

    /**
     * 用户选择了需要上传的图片文件，等待TOKEN创建成功后即开始上传
     */
    File idFrontFile, idBackFile;

    /**
     * 标记是否图片已经上传完毕
     */
    boolean frontUploaded;
    /**
     * Upload flags are set on success and on loading existing images, and cleared on delete or a
     * failed front upload.
     */
    boolean backUploaded;
    private boolean submitCert;
    boolean statusResolved, statusLocked;
    private boolean isFromAlbum;

    /**
     * Saves the tapped side so the camera result can still be routed if this activity is recreated
     * while the camera is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ivClickId", clickedImageId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 0 means the key is absent. Since clickedImageId starts at 1, every bundle saved above
        // holds a non-zero value, so the retry toast appears on each such restore.
        int result = savedInstanceState.getInt("ivClickId", 0);
        if ((result != 0)) {
            ToastUtils.show(context, "手机内存不足,请重试");
            //用户拍照后跳转的保存
            clickedImageId = savedInstanceState.getInt("ivClickId");
            // Hides any loading left over from before the activity was recreated.
            hideLoading();
        }
    }

    /**
     * The base class delivers the picked or captured file; uploadImage decides the side from
     * clickedImageId.
     */
    @Override
    protected void onPhotoPicked(File photoFile) {
        super.onPhotoPicked(photoFile);
        uploadImage(photoFile.getPath());
    }

    /**
     * Built lazily on the first permission denial and reused afterwards.
     */
    AlertDialog permissionDialog;


    /**
     * Bottom sheet with camera, gallery and cancel; both photo paths end in onPhotoPicked.
     */
    private void showImageSourceDialog() {
        setInteractive(true);
        final BottomSheetDialogCircle dialog = new BottomSheetDialogCircle(PersonInfoActivity2.this.context);
        View view = View.inflate(PersonInfoActivity2.this.context, R.layout.plugin_wallet_view_choose_type, null);
        dialog.setContentView(view);
        dialog.show();
        final TextView onlineView = (TextView) view.findViewById(R.id.online);
        onlineView.setText("拍照");
        TextView offlineView = (TextView) view.findViewById(R.id.offline);
        offlineView.setText("从相册上传");
        onlineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Camera and storage permissions are requested together; the photo is taken only
                // when the request reports them granted.
                RxPermissions.getInstance(PersonInfoActivity2.this).request(
                        "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(granted -> {

                    if (granted) {
                        isFromAlbum = false;
                        takeCameraPhoto();
                    } else {
                        // On denial a non-cancelable dialog appears whose only button opens this
                        // app's system settings page.
                        if (permissionDialog == null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(PersonInfoActivity2.this);
                            permissionDialog = builder.create();
                            permissionDialog.setMessage("获取相机/读写权限");
                            permissionDialog.setCancelable(false);
                            permissionDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认", (dialogInterface, which) -> openAppSettings(PersonInfoActivity2.this));
                            permissionDialog.setTitle("请赋予畅行物流权限");
                        }
                        permissionDialog.show();
                    }
                });
            }
        });
        offlineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The gallery path asks for no permission here.
                pickGalleryPhoto();
                isFromAlbum = true;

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
     * Opens the system details page for this package, where the user can grant the denied
     * permissions.
     */
    public void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 2028:
            case 2029:
                // For these two request codes only the loading indicator is hidden.
                hideLoading();
                data.getStringExtra("result");
                break;
        }
    }

    /**
     * Uploads a picked photo for the side in clickedImageId: 3 is the back, 2 the front, and any
     * other value, such as the initial 1, does nothing. Each upload first asks getStsToken for
     * upload parameters, then hands the file and those parameters to UploadFileUtil. Loading stays
     * visible from the start until the upload callback or, if the upload never started, until the
     * parameter request finishes.
     */
    private void uploadImage(final String filePath) {
        if (filePath != null) {
            showLoading();

            // The delete button and local file are set at once and undone if the upload fails;
            // backImageUrl changes only when the upload succeeds.
            if (clickedImageId == 3) {
                up_id_b_del.setVisibility(View.VISIBLE);
                idBackFile = new File(filePath);
                OkGo.<UploadFileUtil.UploadParam>post("https://napp.service.example/public/index.php/cyapi/v1_1_9/" + "getStsToken")
                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                            // Tells onFinish whether the upload was started; once it is, the
                            // upload callbacks own hiding the loading.
                            boolean uploadStarted;

                            @Override
                            public void onSuccess(final Response<UploadFileUtil.UploadParam> response) {
                                super.onSuccess(response);
                                uploadStarted = true;
                                new UploadFileUtil(context).upload(new File(filePath), response.body(), new UploadFileUtil.UploadCallback() {
                                    @Override
                                    public void onSuccess2(String url) {
                                        hideLoading();
                                        Glide.with(context).load(url).into(up_id_b_iv);
                                        // The back URL changes only after the upload succeeds, so
                                        // an earlier image stays in effect while the upload runs.
                                        backImageUrl = url;
                                        //标记上传成功
                                        backUploaded = true;

                                    }

                                    @Override
                                    public void onFailure2(String errorMsg) {
                                        hideLoading();
                                        LogUtils.e("UPLOAD-FAIL" + errorMsg);
                                        // The uploader has told the user; OSS answers off the UI thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                idBackFile = null;
                                                // The local file is dropped, and the delete button
                                                // follows whatever URL is left. For example, when a
                                                // replacement upload fails, the old backImageUrl
                                                // remains and the delete button stays visible.
                                                up_id_b_del.setVisibility(StringUtils.isEmpty(backImageUrl) ? View.GONE : View.VISIBLE);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onProgress2(int progress) {
                                    }
                                });
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Hides loading only when the parameter request ended without
                                // starting an upload.
                                if (!uploadStarted) {
                                    hideLoading();
                                }
                            }
                        });
            } else if (clickedImageId == 2) {
                id_f_del.setVisibility(View.VISIBLE);
                idFrontFile = new File(filePath);
                // Unlike the back, the old front URL is cleared at once, so a failed upload leaves
                // the front empty.
                frontImageUrl = "";
                OkGo.<UploadFileUtil.UploadParam>post("https://napp.service.example/public/index.php/cyapi/v1_1_9/" + "getStsToken")
                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                            boolean uploadStarted;

                            @Override
                            public void onSuccess(final Response<UploadFileUtil.UploadParam> response) {
                                super.onSuccess(response);
                                uploadStarted = true;
                                new UploadFileUtil(context).upload(new File(filePath), response.body(), new UploadFileUtil.UploadCallback() {
                                    @Override
                                    public void onSuccess2(String url) {
                                        // Loading is not hidden here; the recognition request
                                        // shows it again in onStart and hides it in onFinish.
                                        Glide.with(context).load(url).into(id_f_iv);
                                        frontImageUrl = url;
                                        frontUploaded = true;

                                        // recognise name and id number from the uploaded front image
                                        OkGo.<AuthoResponseInfo>post("https://napp.service.example/public/index.php/cyapi/v1_1_9/" + "ocrIdentify")
                                                .params("type", 1).params("image", url)
                                                .execute(new ApiCallback<AuthoResponseInfo>(PersonInfoActivity2.this.context, false) {
                                                    @Override
                                                    public void onStart(Request<AuthoResponseInfo, ? extends Request> request) {
                                                        super.onStart(request);
                                                        showLoading();
                                                    }

                                                    @Override
                                                    public void onSuccess(Response<AuthoResponseInfo> response) {

                                                        // Recognised values overwrite whatever the user had
                                                        // typed in both fields.
                                                        step1_persion_name.setText(response.body().getName());
                                                        step1_persion_id_num.setText(response.body().getIdentity_num());
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        super.onFinish();
                                                        hideLoading();
                                                        // The edit area appears after recognition ends, on
                                                        // success or failure, so the user can correct the
                                                        // values.
                                                        edit_ll.setVisibility(View.VISIBLE);
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onFailure2(String errorMsg) {
                                        hideLoading();
                                        LogUtils.e("UPLOAD-FAIL" + errorMsg);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                idFrontFile = null;
                                                // Resets the front to the placeholder with no delete
                                                // button; frontImageUrl is already "" from the start
                                                // of the upload.
                                                frontUploaded = false;
                                                id_f_del.setVisibility(View.GONE);
                                                id_f_iv.setImageResource(0);
                                                id_f_iv.setBackgroundResource(R.drawable.ic_id_card_f_new);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onProgress2(int progress) {
                                    }
                                });
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                if (!uploadStarted) {
                                    hideLoading();
                                }
                            }
                        });
            }
        }
    }


    @Override
    public void finish() {
        // Every finish path, including the next-step dialog, reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.personinfo_act_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }
}
