/*
 * Screen for adding a vehicle, or for viewing and resubmitting one passed in as a Vehicle_info
 * "data" extra. Three photo slots (the driving licence main page, its second page and the road
 * transport certificate) each go through the same chain: fetch upload parameters, upload the file
 * with UploadFileUtil, then post the stored path for recognition, whose result fills the form
 * fields. chosenPhotoIndex is the shared state that tells onPhotoPicked, uploadPhoto and
 * onActivityResult which slot a returned photo belongs to. Tapping next validates the form and
 * posts a check request, whose response is kept in authResponse. Only after that does
 * submitVehicleInfo post the full record, merging in the recognition extras held by authResponse.
 * Colour, vehicle type and energy type are picked from JSON lists read from assets, and the same
 * lists map between shown names and the ids that are sent.
 */
package sybeto.chengyun.ui.userinfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.model.PersonInfoModel;
import cn.lansabex.core.model.Vehicle_info;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.utils.ClickUtil;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.DimenUtil;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.view.BottomSheetDialogCircle;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.model.AuthoResponseInfo;
import sybeto.chengyun.model.CartypeModel;
import sybeto.chengyun.ui.main.me.MyCarActivity;
import sybeto.chengyun.utils.UploadFileUtil;
import sybeto.chengyun.utils.DialogHelper;
import sybeto.chengyun.view.AuthStatusView;
import sybeto.chengyun.view.LicensePlateView;
import sybeto.chengyun.view.SoftKeyBoardListener;
import sybeto.chengyun.view.TextEditTextView;
import sybeto.chengyun.view.TimePicker.PickerTimeDialog;

/**
 * Implements LicensePlateView.InputListener so the plate widget can report a finished or cleared
 * plate through inputComplete and deleteContent. It is also the shared View.OnClickListener for
 * the three photo ImageViews, which onClick tells apart by view id.
 */
public class AddCarDetailsNewActivity extends BaseActivity implements View.OnClickListener, LicensePlateView.InputListener{
    /**
     * 行驶证主页是否已上传识别
     */
    boolean hasFrontPhoto = false;
    /**
     * 行驶证副页是否已上传识别
     */
    boolean hasBackPhoto = false;

    boolean roadPhotoChecked = false;
    boolean isEditingPlate = false;
    @BindView(R.id.platView)
    LicensePlateView activity_lpv;
    @BindView(R.id.bottom_layut)
    LinearLayout bottom_layut;
    @BindView(R.id.contentView)
    LinearLayout contentView;
    boolean frontPhotoChecked = false;
    boolean backPhotoChecked = false;
    boolean infoChecked = false;
    /**
     * 这里要展示审核失败、正在审核
     */
    @BindView(R.id.remark_top)
    AuthStatusView remark_top;
    /**
     * 行驶证正面
     */
    @BindView(R.id.car_xsz)
    ImageView mCarXingshizheng;
    /**
     * 车辆类型
     */
    @BindView(R.id.step2_car_type_txt)
    TextView mStep2CarTypeTxt;
    /**
     * 车牌号码布局
     */
    @BindView(R.id.out_layout_plat_num)
    RelativeLayout relativeLayout;
    /**
     * 行驶证副页
     */
    @BindView(R.id.car_xsz_b)
    ImageView mCarXingshizheng_fu;
    /**
     * 道路运输证
     */
    @BindView(R.id.car_daoluyunshuzheng2)
    ImageView mCarDaoluyunshuzheng2;
    @BindView(R.id.sv)
    NestedScrollView scrollView;
    @BindView(R.id.step2_car_color)
    LinearLayout step2_car_color;
    @BindView(R.id.step2_car_color_txt)
    TextView step2_car_color_txt;
    @BindView(R.id.step2_car_distinguish_num_txt)
    EditText step2_car_distinguish_num_txt;
    @BindView(R.id.step2_car_energy_type)
    LinearLayout step2_car_energy_type;
    @BindView(R.id.step2_car_energy_type_txt)
    TextView step2_car_energy_type_txt;
    @BindView(R.id.step2_car_heding_txt)
    TextView step2_car_heding_txt;
    @BindView(R.id.step2_car_register_date_txt)
    TextView step2_car_register_date_txt;
    @BindView(R.id.step2_car_send_date_txt)
    TextView step2_car_send_date_txt;
    @BindView(R.id.step2_car_send_place_txt)
    EditText step2_car_send_place_txt;
    @BindView(R.id.step2_car_syr_txt)
    EditText step2_car_syr_txt;
    @BindView(R.id.step2_car_use_type_txt)
    EditText step2_car_use_type_txt;
    @BindView(R.id.step2_car_weight)
    TextView step2_car_weight;
    @BindView(R.id.step2_road_txt)
    TextEditTextView step2_road_txt;
    @BindView(R.id.step2_jyxkz_txt)
    TextView step2_jyxkz_txt;

    @BindView(R.id.step2_car_type)
    LinearLayout mStep2CarType;
    @BindView(R.id.register_next)
    Button next;

    @BindView(R.id.kefudianhua)
    TextView kefudianhua;


    /**
     * Server-side path of the main page photo, set only after its recognition request succeeds. An
     * empty value means no photo, which blocks submission and makes a tap open the photo chooser
     * instead of the preview.
     */
    String frontPhotoUrl;
    /**
     * Server path of the licence second page. It follows the same rules as frontPhotoUrl and is
     * also required before submitting.
     */
    String backPhotoUrl;
    /**
     * Server path of the road transport certificate photo. Submission does not check it, even when
     * the heavy-vehicle section is shown. It is sent as road_transport_pic, possibly empty.
     */
    String roadPhotoUrl;
    /**
     * Plate text kept in step with the plate widget, the recognition result or the vehicle being
     * edited. The next button only checks that it is non-empty; the request sends
     * activity_lpv.getEditContent() instead.
     */
    String plateNum;
    String colorCode;
    /**
     * Default vehicle type value, exposed only through getCarTypeDefault.
     */
    String carTypeDefault = "1";
    /**
     * Body of the most recent qualification certificate status query, refreshed at start-up and
     * after returning from the certificate screen with request code 102.
     */
    PersonInfoModel personInfo;
    @BindView(R.id.up_xsz_f_del)
    ImageView up_xsz_f_del;
    @BindView(R.id.up_xsz_b_del)
    ImageView up_xsz_b_del;
    @BindView(R.id.up_dlysz_del2)
    ImageView up_dlysz_del2;
    @BindView(R.id.iv_clear_syr)
    ImageView iv_clear_syr;
    @BindView(R.id.iv_clear_type)
    ImageView iv_clear_type;
    @BindView(R.id.iv_clear_send_place)
    ImageView iv_clear_send_place;
    @BindView(R.id.iv_clear_distinguish)
    ImageView iv_clear_distinguish;
    AlertDialog alertDialog;
    /**
     * Local files of the recognised photos. When the matching URL is empty but a file is set,
     * onClick previews the local file path instead.
     */
    File frontPhotoFile = null;
    File backPhotoFile = null;
    File roadPhotoFile = null;
    /**
     * Photo slot chosen in showPhotoChooser: 0 is the licence main page, 1 its second page, and 4
     * the road transport certificate. onPhotoPicked, uploadPhoto and the saved instance state all
     * read it, so it must be set before the camera or gallery is opened.
     */
    int chosenPhotoIndex = 0;
    /**
     * Only one picker popup is kept. showCarTypePicker dismisses a visible one before building the
     * next, and item clicks dismiss it through this field.
     */
    PopupWindow carTypePopup = null;
    @BindView(R.id.wenhao1)
    ImageView wenhao1;
    @BindView(R.id.wenhao2)
    ImageView wenhao2;
    @BindView(R.id.wenhao3)
    ImageView wenhao3;
    /**
     * 车辆详情，如果是修改车辆的情况，则会带上车辆信息
     */
    private Vehicle_info vehicleInfo;
    /**
     * True when the screen was opened with a vehicle to edit. It adds truck_id and is_update "1"
     * to the submission, and stops main-page recognition from overwriting the plate number.
     */
    private boolean isUpdate = false;
    /**
     * Response of the check request sent from the next button. submitVehicleInfo reads many of its
     * getters without checking for null, so it must be called only after that request has
     * succeeded.
     */
    private AuthoResponseInfo authResponse;
    /**
     * Set when the qualification certificate status is anything but 3. While the heavy-vehicle
     * section is visible, this flag makes the next button open the certificate prompt instead of
     * submitting.
     */
    boolean hasQualificationCert;

    /**
     * Reads a whole asset into one string. The flag picks the asset, with 1 for colours, 2 for
     * vehicle types and 3 for energy types, as findIdByName documents. An open failure propagates
     * as IOException to the callers, which catch it.
     */
    private static String readAssetJson(Context context, int i) throws IOException {

        InputStreamReader inputReader = null;
        if (i == 1) {
            inputReader = new InputStreamReader(context.getResources().getAssets().open(""), "utf-8");
        } else if (i == 2) {
            inputReader = new InputStreamReader(context.getResources().getAssets().open(""), "utf-8");
        } else {
            inputReader = new InputStreamReader(context.getResources().getAssets().open(""), "utf-8");
        }
        // readLine drops line terminators, so the lines are joined with nothing between them. That
        // is fine for JSON but would merge words in plain text.
        BufferedReader bufReader = new BufferedReader(inputReader);
        try {
            String line = "";
            StringBuilder Result = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                Result.append(line);
            }
            return Result.toString();
        } finally {
            // Closing the buffered reader also closes the wrapped asset stream. Because it is in
            // finally, this also happens when readLine throws.
            bufReader.close();
        }
    }
    /**
     * Keeps a multi-line-capable field right-aligned while its text fits on one line and
     * left-aligned once it wraps. The pre-draw listener sets the first alignment after layout, and
     * the text watcher sets it again after each edit.
     */
    private void autoAlignGravity(final EditText editText) {
        editText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (editText.getLineCount() > 1) {
                    editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else {
                    editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
                // The listener removes itself so the check runs on the first frame only. Otherwise
                // it would run before every draw.
                editText.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels this draw pass, so the field is drawn again with the
                // gravity just chosen rather than flashing the old one.
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Line count is read after the edit, so typing past the field width flips the text
                // to left alignment, and deleting back to one line flips it right again.
                if (editText.getLineCount() > 1) {
                    editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else {
                    editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
            }
        });
    }

    @Override
    protected void onPhotoPicked(File photoFile) {
        super.onPhotoPicked(photoFile);
        // All three known slots go through the same uploadPhoto call, which branches on
        // chosenPhotoIndex itself. Any other index leaves the picked photo unused.
        if (chosenPhotoIndex == 0) {
            uploadPhoto(photoFile.getPath());
        } else if (chosenPhotoIndex == 1) {
            uploadPhoto(photoFile.getPath());
        } else if (chosenPhotoIndex == 4) {
            uploadPhoto(photoFile.getPath());
        }
    }

    /**
     * Fills the form from vehicleInfo and adjusts the screen for the review status. Status 1
     * (under review) makes everything read-only, status 2 (failed) keeps the form editable and
     * shows the server remarks, and status 3 (approved) keeps it editable. vehicleInfo must be set
     * before this is called.
     */
    public void showVehicleDetails(int status) {
        showRightText().setText("");
        // The right-hand title action asks for confirmation, then posts only this vehicle's
        // truck_id. On success it returns RESULT_OK so the calling screen can refresh, and closes
        // this one.
        showRightText().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                DialogHelper.showAddInfoDialog(context, "", "", "", "", new DialogHelper.OrderActionCallback() {
                    @Override
                    public void onConfirm() {
                        OkGo.<List<String>>post("")
                                .params("truck_id", vehicleInfo.getTruck_id())
                                .execute(new ApiCallback<List<String>>(context, true) {
                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        // Loading is shown in onStart and hidden in onFinish,
                                        // which runs after both success and failure, so the
                                        // spinner cannot stay on after a failed request.
                                        hideLoading();
                                    }

                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        super.onSuccess(response);
                                        setResult(RESULT_OK);
                                        finish();
                                    }

                                    @Override
                                    public void onStart(Request<List<String>, ? extends Request> request) {
                                        super.onStart(request);
                                        showLoading();
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        findViewById(R.id.register_next_ll).setVisibility(View.VISIBLE);
        // Copying the stored photo paths lets a resubmission pass the photo checks and reuse the
        // earlier uploads without new photos.
        roadPhotoUrl = vehicleInfo.getRoad_transport_pic();
        frontPhotoUrl = vehicleInfo.getCar_license_front();
        backPhotoUrl = vehicleInfo.getCar_license_back();
        step2_road_txt.setText(vehicleInfo.getRoad_transport_num());
        step2_jyxkz_txt.setText(vehicleInfo.getRoad_operating_permit_num());
        activity_lpv.setText(vehicleInfo.getPlate_num());
        activity_lpv.showEditTextView();
        // findNameById turns the stored ids back into picker names. An id missing from the asset
        // list shows empty text, which the next button's required-field checks then reject.
        step2_car_color_txt.setText(findNameById(vehicleInfo.getColor(), 1));
        mStep2CarTypeTxt.setText(findNameById(vehicleInfo.getCategory(), 2));
        step2_car_syr_txt.setText(vehicleInfo.getOwner());
        step2_car_use_type_txt.setText(vehicleInfo.getUse_character());
        step2_car_distinguish_num_txt.setText(vehicleInfo.getVin());
        step2_car_send_place_txt.setText(vehicleInfo.getIssuing_authority());
        // The stored register date is expected as a numeric timestamp. For example, "0" leaves the
        // field blank, a non-zero number is formatted as yyyy-MM-dd, and text such as "2019-01-01"
        // throws NumberFormatException and is shown as it is. A null value also throws here and
        // ends up as empty text.
        try {
            if (Long.parseLong(vehicleInfo.getRegister_date()) != 0) {
                step2_car_register_date_txt.setText(StringUtils.formatTime(Long.parseLong(vehicleInfo.getRegister_date()), "yyyy-MM-dd"));
            }
        } catch (NumberFormatException nfe) {
            step2_car_register_date_txt.setText(vehicleInfo.getRegister_date());
        }

        try {
            // Same handling as the register date: zero stays blank, and non-numeric text is shown
            // unformatted.
            if (Long.parseLong(vehicleInfo.getIssue_date()) != 0) {
                step2_car_send_date_txt.setText(StringUtils.formatTime(Long.parseLong(vehicleInfo.getIssue_date()), "yyyy-MM-dd"));
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            step2_car_send_date_txt.setText(vehicleInfo.getIssue_date());
        }
        step2_car_energy_type_txt.setText(findNameById(vehicleInfo.getVehicle_energy_type(), 3));
        // Appending an empty string turns the numeric load into text. Passing an int to setText
        // would instead be looked up as a string resource id.
        step2_car_heding_txt.setText(vehicleInfo.getApproved_load() + "");
        step2_car_weight.setText(vehicleInfo.getGross_mass() + "");

        // Each delete icon is shown only when its slot already holds a stored photo, matching the
        // state the delete handlers reset.
        if (StringUtils.isEmpty(frontPhotoUrl)) {
            up_xsz_f_del.setVisibility(View.GONE);
        } else {
            up_xsz_f_del.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, frontPhotoUrl, mCarXingshizheng);
        }

        if (StringUtils.isEmpty(backPhotoUrl)) {
            up_xsz_b_del.setVisibility(View.GONE);
        } else {
            up_xsz_b_del.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, backPhotoUrl, mCarXingshizheng_fu);
        }

        // While under review nothing can be added, so a vehicle with no road certificate photo has
        // that whole block hidden. In other statuses the empty slot stays so it can be filled.
        if (StringUtils.isEmpty(roadPhotoUrl)) {
            if (status == 1) {
                findViewById(R.id.cl_daoluyunshuzheng).setVisibility(View.GONE);
            }
            up_dlysz_del2.setVisibility(View.GONE);
        } else {
            up_dlysz_del2.setVisibility(View.VISIBLE);
            findViewById(R.id.cl_daoluyunshuzheng).setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, roadPhotoUrl, mCarDaoluyunshuzheng2);
        }


        // The status 1 branch repeats what showUnderReview does after a submission, except that
        // here the road certificate block may already be hidden. A change to one copy needs the
        // same change in the other.
        if (status == 1) {  //审核中
            ((TextView) findViewById(R.id.title1)).setText("");
            ((TextView) findViewById(R.id.title2)).setText("");
            ((TextView) findViewById(R.id.title3)).setText("");
            showCenterText().setText("车辆详情-审核中");
            next.setVisibility(View.GONE);
            up_xsz_f_del.setVisibility(View.GONE);
            up_xsz_b_del.setVisibility(View.GONE);
            up_dlysz_del2.setVisibility(View.GONE);
            // The top banner shows the under-review icon and message in place of failure remarks.
            remark_top.setDrawableResId(R.drawable.ic_siji_shen);
            remark_top.setText("车辆信息正在审核中，请耐心等待");

            //remove star,can not be edit
            findViewById(R.id.xing1).setVisibility(View.GONE);
            // Hiding the required-field markers matches the read-only state, since none of these
            // fields can be changed now.
            findViewById(R.id.xing2).setVisibility(View.GONE);
            findViewById(R.id.xing3).setVisibility(View.GONE);
            findViewById(R.id.xing4).setVisibility(View.GONE);
            findViewById(R.id.xing5).setVisibility(View.GONE);
            findViewById(R.id.xing6).setVisibility(View.GONE);
            findViewById(R.id.xing7).setVisibility(View.GONE);
            findViewById(R.id.xing8).setVisibility(View.GONE);
            findViewById(R.id.xing9).setVisibility(View.GONE);
            findViewById(R.id.xing10).setVisibility(View.GONE);
            findViewById(R.id.xing11).setVisibility(View.GONE);
            findViewById(R.id.xing12).setVisibility(View.GONE);
            findViewById(R.id.xing13).setVisibility(View.GONE);
            findViewById(R.id.xing14).setVisibility(View.GONE);
            findViewById(R.id.xing15).setVisibility(View.GONE);
            findViewById(R.id.xing16).setVisibility(View.GONE);
            findViewById(R.id.xing17).setVisibility(View.GONE);

            //disable edit text
            step2_car_color_txt.setEnabled(false);
            // A disabled view gets no click events, so this also stops the picker popups and date
            // dialogs attached to these fields from opening.
            mStep2CarTypeTxt.setEnabled(false);//审核中的不能点击
            step2_car_syr_txt.setEnabled(false);
            step2_car_use_type_txt.setEnabled(false);
            step2_car_distinguish_num_txt.setEnabled(false);
            step2_car_send_place_txt.setEnabled(false);
            step2_car_register_date_txt.setEnabled(false);
            step2_car_send_date_txt.setEnabled(false);
            step2_car_energy_type_txt.setEnabled(false);
            step2_car_heding_txt.setEnabled(false);
            step2_car_weight.setEnabled(false);

            //remove ？
            findViewById(R.id.wenhao1).setVisibility(View.GONE);
            // The help icons open example-image dialogs, which are only useful while editing.
            findViewById(R.id.wenhao2).setVisibility(View.GONE);
            findViewById(R.id.wenhao3).setVisibility(View.GONE);

            //设置下拉箭头消失   gone
            LinearLayout parent=(LinearLayout)findViewById(R.id.color_ll);
            // Each picker row drops its background and its second child, the arrow in this layout,
            // and the value is right-aligned to fill the space. This relies on the row layout
            // keeping the arrow at child index 1.
            parent.setBackgroundColor(Color.TRANSPARENT);
            parent.getChildAt(1).setVisibility(View.GONE);
            step2_car_color_txt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            parent=(LinearLayout)findViewById(R.id.type_ll);
            parent.setBackgroundColor(Color.TRANSPARENT);
            parent.getChildAt(1).setVisibility(View.GONE);
            mStep2CarTypeTxt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            parent=(LinearLayout)findViewById(R.id.energy_ll);
            parent.setBackgroundColor(Color.TRANSPARENT);
            parent.getChildAt(1).setVisibility(View.GONE);
            step2_car_energy_type_txt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        } else if (status == 2) { //审核失败

            // Failed review: the form stays editable and next stays visible so the user can
            // correct and resubmit. The banner shows the server's rejection remarks.
            showCenterText().setText("");
            next.setVisibility(View.VISIBLE);
            next.setText("");
            remark_top.setDrawableResId(R.drawable.plugin_siji_zhuyi);
            remark_top.setText(vehicleInfo.getRemarks());


        } else if (status == 3) { //审核通过
            ((TextView) findViewById(R.id.title1)).setText("");
            ((TextView) findViewById(R.id.title2)).setText("");
            ((TextView) findViewById(R.id.title3)).setText("");
            // Approved vehicles can still be edited and submitted again through next.
            next.setVisibility(View.VISIBLE);
            next.setText("");
            showCenterText().setText("车辆详情-审核通过");
            remark_top.setText("");
        }
    }

    //车牌输入
    @Override
    public void inputComplete(String plateNum) {
        // While editing, the plate is also written back into vehicleInfo so the two stay in step.
        // plateNum is what the next button validates.
        if (vehicleInfo != null) {
            vehicleInfo.setPlate_num(plateNum);
        }
        this.plateNum = plateNum;
    }

    /**
     * Clearing the plate empties plateNum, so the next button then stops at the plate check.
     */
    @Override
    public void deleteContent() {
        plateNum = "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_car_details_new;
    }

    /**
     * The screen has no presenter and does all its work in its own callbacks.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Wires every listener first and only then reads the "data" extra. Because showVehicleDetails
     * fills fields after the text watchers exist, the weight watcher and clear-button watchers
     * react to the loaded values. It ends with a qualification status query whose result later
     * decides what the next button does.
     */
    @Override
    public void initViews() {
        autoAlignGravity(step2_car_syr_txt);
        autoAlignGravity(step2_car_send_place_txt);
        activity_lpv.setInputListener(this);
        // The plate widget gets the layout to show its keyboard in, plus the scroll view and its
        // first child, so it can manage the on-screen keyboard inside this scrolling form.
        activity_lpv.setKeyboardContainerLayout(relativeLayout, scrollView, (LinearLayout) scrollView.getChildAt(0));
        // The plate's last character cell starts hidden. Recognition shows it again only for an
        // 8-character plate.
        activity_lpv.hideLastView();
        activity_lpv.onSetTextColor(Color.parseColor(""));
        // When the soft keyboard closes, focus is cleared so the focus listeners from
        // bindClearButton hide the clear icons. If nothing has focus, getCurrentFocus returns null
        // and the catch absorbs the resulting exception.
        SoftKeyBoardListener.setListener(contentView, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                try {
                    getWindow().getCurrentFocus().clearFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Each of these four fields has its own clear icon, chosen inside bindClearButton by
        // comparing the field reference.
        bindClearButton(step2_car_syr_txt);
        bindClearButton(step2_car_use_type_txt);
        bindClearButton(step2_car_send_place_txt);
        bindClearButton(step2_car_distinguish_num_txt);
        // Gross mass above 4500 reveals bottom_layut, the road transport section that the next
        // button then validates. For example, "4800" shows it, while "4500", an empty value or a
        // cleared field hides it. Text that does not parse as a float throws and is caught,
        // leaving the visibility unchanged.
        step2_car_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String c=s.toString();
                try {
                    if (!TextUtils.isEmpty(c)){
                        if (Float.parseFloat(step2_car_weight.getText().toString().trim())>4500){
                            bottom_layut.setVisibility(View.VISIBLE);
                        }else {
                            bottom_layut.setVisibility(View.GONE);
                        }
                    }else {
                        bottom_layut.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        });
        //判断是否有数据传过来,判断是关于修改车辆或者审核
        vehicleInfo = (Vehicle_info) getIntent().getSerializableExtra("data");
        // A vehicle in the intent means edit or review mode. Without one the form starts empty
        // until the main page photo has been recognised.
        if (vehicleInfo != null) {
            isUpdate = true;
            contentView.setVisibility(View.VISIBLE);
            // The loaded vehicle uses the same 4500 threshold as the weight watcher, so the road
            // section matches the stored mass before any edit.
            if (vehicleInfo.getGross_mass()>4500){
                bottom_layut.setVisibility(View.VISIBLE);
            }else {
                bottom_layut.setVisibility(View.GONE);
            }
            // Seeding plateNum and colorCode from the stored vehicle lets the plate check pass
            // without typing the plate again.
            plateNum = vehicleInfo.getPlate_num();
            colorCode = vehicleInfo.getColor();
            showVehicleDetails(vehicleInfo.getStatus());
        } else {
            isUpdate = false;
            showCenterText().setText("");
        }
        kefudianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to start the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(""));
                startActivity(intent);
            }
        });

        // The three photo views share onClick, which chooses between picking a new photo and
        // previewing the current one.
        mCarXingshizheng.setOnClickListener(this);
        mCarXingshizheng_fu.setOnClickListener(this);
        mCarDaoluyunshuzheng2.setOnClickListener(this);

        // Help dialogs are debounced twice: here through isFastClick, and again inside
        // showTipDialog with a one-second window.
        wenhao1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick(this)){
                    return;
                }
                showTipDialog("请对照示例图位置填写使用性质", R.drawable.bg_xingzhizheng_xingzhi);
            }
        });
        wenhao2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick(this)){
                    return;
                }
                showTipDialog("", R.drawable.bg_xingshizheng_vin);
            }
        });
        wenhao3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick(this)){
                    return;
                }
                showTipDialog("请对照示例图位置填写发证机关", R.drawable.bg_xingshizheng_fazhengjiguan);
            }
        });
// 点击弹出车辆类型列表、车辆颜色,能源类型
        mStep2CarTypeTxt.setOnClickListener(new NoDoubleClickListener() {
            // Picker flag 2 loads the vehicle type list. The chosen name goes into the field's
            // text and its id into the tag.
            @Override
            public void onNoDoubleClick(View v) {
                if (ClickUtil.isFastClick(this)){
                    return;
                }
                showCarTypePicker(2, mStep2CarTypeTxt);
            }
        });
        // Flag 1 loads the colour list into the same popup picker.
        step2_car_color_txt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (ClickUtil.isFastClick(this)){
                    return;
                }
                showCarTypePicker(1, step2_car_color_txt);
            }
        });
        // Flag 3 loads the energy types. For this field the popup may open at the top of the
        // screen; see showCarTypePicker.
        step2_car_energy_type_txt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (ClickUtil.isFastClick(this)){
                    return;
                }
                showCarTypePicker(3, step2_car_energy_type_txt);

            }
        });
        // The chosen date is written back into the tapped view as year-month-day joined with
        // dashes, for example ["2020","05","01"] becomes "2020-05-01". Submission parses it back
        // with the yyyy-MM-dd pattern.
        step2_car_register_date_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick(this)){
                    return;
                }
                new PickerTimeDialog.Builder(context)
                        .setOnDateSelectedListener(new PickerTimeDialog.OnDateSelectedListener() {
                            @Override
                            public void onDateSelected(String[] date) {
                                // The text is built from the picker's three parts in array order,
                                // so the picker must return them as year, month, day for the later
                                // parse to work.
                                String selectDate = date[0] + "-" + date[1] + "-" + date[2];
                                ((TextView) v).setText(selectDate);
                            }
                        })
                        .create()
                        .show();
            }
        });

        // The issue date picker works the same way as the register date picker and fills the field
        // that submission sends as issue_date.
        step2_car_send_date_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick(this)){
                    return;
                }
                new PickerTimeDialog.Builder(context)
                        .setOnDateSelectedListener(new PickerTimeDialog.OnDateSelectedListener() {
                            @Override
                            public void onDateSelected(String[] date) {
                                String selectDate = date[0] + "-" + date[1] + "-" + date[2];
                                ((TextView) v).setText(selectDate);
                            }
                        })
                        .create()
                        .show();
            }
        });

        //删除行驶证正面
        up_xsz_f_del.setOnClickListener(new View.OnClickListener() {
            // Deleting the main page resets its flag, file and URL together and restores the
            // placeholder image. Form fields already filled by recognition are kept, but an empty
            // URL blocks submission until a new photo is recognised.
            @Override
            public void onClick(View view) {
                if (ClickUtil.isFastClick(this)){
                    return;
                }
                hasFrontPhoto = false;
                frontPhotoFile = null;
                frontPhotoUrl = "";
                up_xsz_f_del.setVisibility(View.GONE);
                mCarXingshizheng.setEnabled(true);
                Glide.with(context).load(Integer.valueOf(R.drawable.ic_xsz_new)).into(mCarXingshizheng);
            }
        });

        //删除行驶证副页
        up_xsz_b_del.setOnClickListener(new View.OnClickListener() {
            // Deleting the second page clears the same trio of state for that slot. The gross mass
            // and load values it filled stay in the form.
            @Override
            public void onClick(View view) {
                if (ClickUtil.isFastClick(this)){
                    return;
                }
                hasBackPhoto = false;

                backPhotoFile = null;
                backPhotoUrl = "";
                up_xsz_b_del.setVisibility(View.GONE);
                mCarXingshizheng_fu.setEnabled(true);
                Glide.with(context).load(Integer.valueOf(R.drawable.ic_xsz_b_new)).into(mCarXingshizheng_fu);
            }
        });

        //删除道路运输证
        up_dlysz_del2.setOnClickListener(new View.OnClickListener() {
            // The road certificate slot keeps only a file and a URL, so there is no flag to reset
            // here.
            @Override
            public void onClick(View view) {
                if (ClickUtil.isFastClick(this)){
                    return;
                }
                roadPhotoFile = null;
                roadPhotoUrl = "";
                up_dlysz_del2.setVisibility(View.GONE);
                mCarDaoluyunshuzheng2.setEnabled(true);
                Glide.with(context).load(Integer.valueOf(R.drawable.ic_cyzgz_new)).into(mCarDaoluyunshuzheng2);
            }
        });


        // The next button runs the checks in a fixed order and stops at the first failure with a
        // toast. The order is: photos, plate, pickers, text fields, dates, energy, then load and
        // mass. Only after all pass does it post the check request, whose success leads to
        // submitVehicleInfo.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isFastClick(this)){
                    return;
                }
                //参数判断
                if (StringUtils.isEmpty(frontPhotoUrl)) {
                    // The photo checks use the stored URLs, so a photo counts only after its
                    // upload and recognition have both succeeded.
                    ToastUtils.show(context, "请上传行驶证主页");
                    return;
                }

                if (StringUtils.isEmpty(backPhotoUrl)) {
                    ToastUtils.show(context, "请上传行驶证副页");
                    return;
                }

                if (StringUtils.isEmpty(plateNum)) {
                    ToastUtils.show(context, "");
                    return;
                }
                if (StringUtils.isEmpty(step2_car_color_txt.getText().toString())) {
                    ToastUtils.show(context, "");
                    return;
                }
                if (StringUtils.isEmpty(mStep2CarTypeTxt.getText().toString())) {
                    ToastUtils.show(context, "");
                    return;
                }
                // Only the owner field is trimmed before its check, so a value made only of spaces
                // fails here. The same input in the other text fields would pass.
                if (StringUtils.isEmpty(step2_car_syr_txt.getText().toString().trim())) {
                    ToastUtils.show(context, "请填写车辆所有人");
                    return;
                }
                if (StringUtils.isEmpty(step2_car_use_type_txt.getText().toString())) {
                    ToastUtils.show(context, "请填写使用性质");
                    return;
                }
                if (StringUtils.isEmpty(step2_car_distinguish_num_txt.getText().toString())) {
                    ToastUtils.show(context, "");
                    return;
                }
                if (StringUtils.isEmpty(step2_car_send_place_txt.getText().toString())) {
                    ToastUtils.show(context, "请填写发证机关");
                    return;
                }
                if (StringUtils.isEmpty(step2_car_register_date_txt.getText().toString())) {
                    ToastUtils.show(context, "请选择注册日期");
                    return;
                }
                if (StringUtils.isEmpty(step2_car_send_date_txt.getText().toString())) {
                    ToastUtils.show(context, "请选择发证日期");
                    return;
                }
                if (StringUtils.isEmpty(step2_car_energy_type_txt.getText().toString())) {
                    ToastUtils.show(context, "请选择能源类型");
                    return;
                }

                if (step2_car_heding_txt.getText().toString().trim().length() == 0) {
                    ToastUtils.show(context, "");
                    return;
                }
                if (step2_car_weight.getText().toString().trim().length() == 0) {
                    ToastUtils.show(context, "");
                    return;
                }

                // The extra checks apply only while the road transport section is visible, meaning
                // gross mass is above 4500.
                if (bottom_layut.getVisibility() == View.VISIBLE) {
                    // A qualification certificate status other than 3 sends the user to the
                    // certificate flow instead of submitting, and the return skips the road field
                    // checks.
                    if (hasQualificationCert) {
                        DialogHelper.showAddInfoDialog(context, "", "", "", "",
                                new DialogHelper.OrderActionCallback() {
                                    @Override
                                    public void onConfirm() {
                                        OkGo.<PersonInfoModel>post("https://api.example/public/index.php/cyapi/v1_1_9/getDriverStatus")
                                                .execute(new ApiCallback<PersonInfoModel>(context, false) {
                                                    @Override
                                                    public void onStart(Request<PersonInfoModel, ? extends Request> request) {
                                                        super.onStart(request);
                                                        showLoading();
                                                    }

                                                    @Override
                                                    public void onError(Response<PersonInfoModel> response) {
                                                        super.onError(response);
                                                    }

                                                    @Override
                                                    public void onSuccess(Response<PersonInfoModel> response) {
                                                        // Driver status is fetched and passed to the
                                                        // certificate screen with request code 102.
                                                        // onActivityResult then queries the status again and
                                                        // updates hasQualificationCert.
                                                        startActivityForResult(
                                                                new Intent(context, QualificationCertificateActivity.class)
                                                                        .putExtra("data", response.body()), 102);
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
                        return;
                    }
                    // These two number fields are required, but the road certificate photo is not
                    // checked.
                    if (StringUtils.isEmpty(step2_road_txt.getText().toString())) {
                        ToastUtils.show(context, "");
                        return;
                    }
                    if (StringUtils.isEmpty(step2_jyxkz_txt.getText().toString())) {
                        ToastUtils.show(context, "请填写经营许可证号");
                        return;
                    }
                }
                // The check request sends the same form fields as the final submission. It does
                // not send truck_id, is_update or any recognition extras.
                OkGo.<AuthoResponseInfo>post("")
                        .params("car_license_front", frontPhotoUrl) //图片
                        .params("car_license_back", backPhotoUrl) //图片
                        .params("plate_num", activity_lpv.getEditContent()) //车牌号码
                        .params("color", findIdByName(step2_car_color_txt.getText().toString(), 1)) //车辆颜色
                        .params("category", findIdByName(mStep2CarTypeTxt.getText().toString().trim(), 2)) //车辆类型
                        .params("owner", step2_car_syr_txt.getText().toString().trim()) //所有人
                        .params("use_character", step2_car_use_type_txt.getText().toString()) //使用性质
                        .params("", step2_car_distinguish_num_txt.getText().toString()) //车辆识别代号
                        .params("issuing_authority", step2_car_send_place_txt.getText().toString()) //发证机关
                        .params("register_date", StringUtils.parseTime(step2_car_register_date_txt.getText().toString(), "yyyy-MM-dd")) //注册日期
                        .params("issue_date", StringUtils.parseTime(step2_car_send_date_txt.getText().toString(), "yyyy-MM-dd")) //发证日期
                        .params("vehicle_energy_type", findIdByName(step2_car_energy_type_txt.getText().toString(), 3))//能源类型
                        .params("approved_load", step2_car_heding_txt.getText().toString())//核定载质量
                        .params("gross_mass", step2_car_weight.getText().toString()) //总质量
                        .params("road_transport_pic", roadPhotoUrl) //道路运输证照片
                        .params("road_transport_num", step2_road_txt.getText().toString()) //道路运输证号码
                        .params("road_operating_permit_num", step2_jyxkz_txt.getText().toString()) //道路经营许可证号码
                        .execute(new ApiCallback<AuthoResponseInfo>(context, false) {
                            @Override
                            public void onStart(Request<AuthoResponseInfo, ? extends Request> request) {
                                super.onStart(request);
                                showLoading();
                            }

                            @Override
                            public void onSuccess(Response<AuthoResponseInfo> response) {
                                // Stored before branching so that submitVehicleInfo, called now or
                                // from the dialog, finds the check result.
                                authResponse = response.body();
                                // A check_status of "2" shows the server's prompt message and
                                // submits with type 2 only if the user confirms. Any other status
                                // submits at once with type 1. Cancelling the dialog sends
                                // nothing.
                                if (response.body().getCheck_status().equals("2")) {
                                    remark_top.setVisibility(View.GONE);
                                    DialogHelper.showAddInfoDialog(context, "", response.body().getPrompt_msg(), "", "", new DialogHelper.OrderActionCallback() {
                                        @Override
                                        public void onConfirm() {

                                            submitVehicleInfo(2);

                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });

                                } else {
                                    submitVehicleInfo(1);
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                hideLoading();
                            }
                        });
            }
        });

        // 查询司机资质证书状态
        OkGo.<PersonInfoModel>post("")
                .execute(new ApiCallback<PersonInfoModel>(context, false) {
                    // Start-up query of the qualification certificate status. It sets
                    // hasQualificationCert and may show a one-time prompt that leads to the
                    // certificate screen.
                    @Override
                    public void onStart(Request<PersonInfoModel, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<PersonInfoModel> response) {
                        personInfo = response.body();

                        // Only status 3 leaves hasQualificationCert false. Any other value,
                        // including statuses the screen does not name, counts as needing the
                        // certificate flow.
                        if (response.body().getQualification_certificate_status() != 3) {
                            hasQualificationCert = true;
                            if (showCenterText().getText().equals("")) {
                                // A stored boolean that defaults to true gates the prompt. It is
                                // written false once the prompt has been shown, so later visits
                                // skip it whichever button was pressed.
                                Boolean status= (Boolean) SpUtils.get(context,"",true);
                                if (status){
                                    DialogHelper.showAddInfoDialog(context, "", "",
                                            "", "", new DialogHelper.OrderActionCallback() {
                                                @Override
                                                public void onConfirm() {
                                                    // Analytics events record whether the prompt's
                                                    // confirm or cancel was pressed.
                                                    MobclickAgent.onEvent(context, "Toperfect_clickrate");
                                                    OkGo.<PersonInfoModel>post("https://api.example/public/index.php/cyapi/v1_1_9/getDriverStatus")
                                                            .execute(new ApiCallback<PersonInfoModel>(context, false) {
                                                                @Override
                                                                public void onStart(Request<PersonInfoModel, ? extends Request> request) {
                                                                    super.onStart(request);
                                                                    showLoading();
                                                                }

                                                                @Override
                                                                public void onError(Response<PersonInfoModel> response) {
                                                                    super.onError(response);
                                                                }

                                                                @Override
                                                                public void onSuccess(Response<PersonInfoModel> response) {
                                                                    startActivityForResult(
                                                                            new Intent(context, QualificationCertificateActivity.class)
                                                                                    .putExtra("data", response.body()), 102);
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
                                                    MobclickAgent.onEvent(context,"Continuetoadd_clickrate");
                                                }
                                            });
                                    // Saved right after showing the dialog, not on confirm, so
                                    // dismissing the prompt also counts as having seen it.
                                    SpUtils.put(context,"",false);
                                }

                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });

    }

    /**
     * Ties a text field to its clear icon, found by reference comparison among the four known
     * fields. The icon is visible only while the field has focus and holds text: the watcher
     * checks this after each edit and the focus listener on focus changes. A field outside these
     * four gets listeners that do nothing.
     */
    private void bindClearButton(final EditText editText) {
        // The lambda listeners let the icon clear its field even before the focus listener first
        // sets its own listener.
        if (editText == step2_car_syr_txt) iv_clear_syr.setOnClickListener(v -> editText.setText(""));
        if (editText == step2_car_use_type_txt) iv_clear_type.setOnClickListener(v -> editText.setText(""));
        if (editText == step2_car_send_place_txt) iv_clear_send_place.setOnClickListener(v -> editText.setText(""));
        if (editText == step2_car_distinguish_num_txt) iv_clear_distinguish.setOnClickListener(v -> editText.setText(""));

        // Checking hasFocus here keeps text set by code, such as recognition results filling an
        // unfocused field, from showing the icon.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editText == step2_car_syr_txt) {
                    if (s.length() > 0 && editText.hasFocus()) {
                        iv_clear_syr.setVisibility(View.VISIBLE);

                    } else {
                        iv_clear_syr.setVisibility(View.GONE);
                    }
                }
                if (editText == step2_car_use_type_txt) {
                    if (s.length() > 0 && editText.hasFocus()) {
                        iv_clear_type.setVisibility(View.VISIBLE);

                    } else {
                        iv_clear_type.setVisibility(View.GONE);
                    }
                }
                if (editText == step2_car_send_place_txt) {
                    if (s.length() > 0 && editText.hasFocus()) {
                        iv_clear_send_place.setVisibility(View.VISIBLE);

                    } else {
                        iv_clear_send_place.setVisibility(View.GONE);
                    }
                }
                if (editText == step2_car_distinguish_num_txt) {
                    if (s.length() > 0 && editText.hasFocus()) {
                        iv_clear_distinguish.setVisibility(View.VISIBLE);

                    } else {
                        iv_clear_distinguish.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Gaining focus with text shows the icon and sets its click listener again. Losing focus
        // hides it, which the keyboard-hide handler triggers by clearing focus.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (editText == step2_car_syr_txt) {
                    if (hasFocus && editText.getText().length() != 0) {
                        iv_clear_syr.setVisibility(View.VISIBLE);
                        iv_clear_syr.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                step2_car_syr_txt.setText("");

                            }
                        });

                    } else {
                        iv_clear_syr.setVisibility(View.GONE);
                    }
                }
                if (editText == step2_car_use_type_txt) {
                    if (hasFocus && editText.getText().length() != 0) {
                        iv_clear_type.setVisibility(View.VISIBLE);
                        iv_clear_type.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                step2_car_use_type_txt.setText("");

                            }
                        });


                    } else {
                        iv_clear_type.setVisibility(View.GONE);
                    }
                }
                if (editText == step2_car_send_place_txt) {
                    if (hasFocus && editText.getText().length() != 0) {
                        iv_clear_send_place.setVisibility(View.VISIBLE);
                        iv_clear_send_place.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editText.setText("");
                            }
                        });

                    } else {
                        iv_clear_send_place.setVisibility(View.GONE);
                    }
                }
                if (editText == step2_car_distinguish_num_txt) {
                    if (hasFocus && editText.getText().length() != 0) {
                        iv_clear_distinguish.setVisibility(View.VISIBLE);
                        iv_clear_distinguish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editText.setText("");
                            }
                        });

                    } else {
                        iv_clear_distinguish.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * Posts the full vehicle record. It is the check request's fields plus truck_id and is_update
     * for edits, the check status, and the extra licence and road certificate values held in
     * authResponse. authoType 2 locks the screen as under review after success; any other value
     * shows a completion dialog that leads away from the screen.
     */
    private void submitVehicleInfo(int authoType) {

        // For an edit, truck_id is sent as the stored id converted to text; for a new vehicle the
        // empty string is sent. The cast to Object lets the conditional mix an Integer and a
        // String before String.valueOf.
        OkGo.<List<String>>post("")
                .params("truck_id", String.valueOf(isUpdate ? (Object) Integer.valueOf(vehicleInfo.getTruck_id()) : ""))
                .params("car_license_front", frontPhotoUrl) //图片
                .params("car_license_back", backPhotoUrl) //图片
                .params("plate_num", activity_lpv.getEditContent()) //车牌号码
                .params("color", findIdByName(step2_car_color_txt.getText().toString(), 1)) //车辆颜色
                .params("category", findIdByName(mStep2CarTypeTxt.getText().toString().trim(), 2)) //车辆类型
                .params("owner", step2_car_syr_txt.getText().toString().trim()) //所有人
                .params("use_character", step2_car_use_type_txt.getText().toString()) //使用性质
                .params("", step2_car_distinguish_num_txt.getText().toString()) //车辆识别代号
                .params("issuing_authority", step2_car_send_place_txt.getText().toString()) //发证机关
                .params("register_date", StringUtils.parseTime(step2_car_register_date_txt.getText().toString(), "yyyy-MM-dd")) //注册日期
                .params("issue_date", StringUtils.parseTime(step2_car_send_date_txt.getText().toString(), "yyyy-MM-dd")) //发证日期
                .params("vehicle_energy_type", findIdByName(step2_car_energy_type_txt.getText().toString(), 3))//能源类型
                .params("approved_load", step2_car_heding_txt.getText().toString())//核定载质量
                .params("gross_mass", step2_car_weight.getText().toString()) //总质量
                .params("road_transport_pic", roadPhotoUrl) //道路运输证照片
                .params("road_transport_num", step2_road_txt.getText().toString()) //道路运输证号码
                .params("road_operating_permit_num", step2_jyxkz_txt.getText().toString()) //道路经营许可证号码
                .params("is_update", (isUpdate ? "1" : "0"))
                .params("check_status", authResponse.getCheck_status())
                .params("address", authResponse.getAddress())//住址
                .params("model", authResponse.getModel())//品牌型号
                .params("engine_no", authResponse.getEngine_no())//发动机号码
                .params("file_no", authResponse.getFile_no())//档案编号
                .params("approved_passengers", authResponse.getApproved_passengers())//核定载客
                .params("unladen_mass", authResponse.getUnladen_mass())//整备质量
                .params("dimension", authResponse.getDimension())//外廓尺寸
                .params("traction_mass", authResponse.getTraction_mass())//准牵引总质量
                .params("remarks", authResponse.getRemarks())//备注
                .params("inspection_record", authResponse.getInspection_record())//检验记录
                .params("code_number", authResponse.getCode_number())

                // 道路运输证
                .params("business_scope", authResponse.getBusiness_scope())//经营范围
                .params("owner_name", authResponse.getOwner_name())//经营者名称
                .params("maximum_capacity", authResponse.getMaximum_capacity())
                .params("vehicle_size", authResponse.getVehicle_size())//车身尺寸
                .params("load_issue_date", authResponse.getLoad_issue_date())
                .params("owner_address", authResponse.getOwner_address())
                .params("economic_type", authResponse.getEconomic_type())
                .execute(new ApiCallback<List<String>>(context, false) {
                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        // RESULT_OK is set before any dialog, so the caller sees the change even
                        // if the user leaves by back.
                        setResult(RESULT_OK);

                        if (authoType == 2) {
                            // Type 2 keeps the user on this screen and switches it to the
                            // read-only under-review state.
                            showUnderReview();
                        } else {
                            DialogHelper.showRuleDialogWithAction(context,isUpdate ? "" : "", "", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // When opened with "from" equal to "sign", the activity just
                                    // below this one in the app stack is finished if it is a
                                    // UserInfoIndexActivity, and the vehicle list opens in its
                                    // place. The lookup at size minus two expects at least two
                                    // tracked activities.
                                    if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equals("sign")) {
                                        if (AppUtils.activityStack.get(AppUtils.activityStack.size() - 2) instanceof UserInfoIndexActivity) {
                                            AppUtils.activityStack.get(AppUtils.activityStack.size() - 2).finish();
                                        }
                                        startActivity(new Intent(context, MyCarActivity.class));
                                        finish();
                                    } else {
                                        finish();
                                    }

                                }
                            });

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });

    }

    /**
     * Returns the default vehicle type value held in carTypeDefault.
     */
    public String getCarTypeDefault() {
        return carTypeDefault;
    }

    /**
     * Puts the screen into the read-only under-review state after a type 2 submission, with the
     * same steps as the status 1 branch of showVehicleDetails. The road certificate block is not
     * hidden here.
     */
    private void showUnderReview() {

        ((TextView) findViewById(R.id.title1)).setText("");
        ((TextView) findViewById(R.id.title2)).setText("");
        ((TextView) findViewById(R.id.title3)).setText("");
        showCenterText().setText("车辆详情-审核中");
        next.setVisibility(View.GONE);
        up_xsz_f_del.setVisibility(View.GONE);
        up_xsz_b_del.setVisibility(View.GONE);
        up_dlysz_del2.setVisibility(View.GONE);
        remark_top.setDrawableResId(R.drawable.ic_siji_shen);
        remark_top.setText("车辆信息正在审核中，请耐心等待");

        //remove star,can not be edit
        findViewById(R.id.xing1).setVisibility(View.GONE);
        findViewById(R.id.xing2).setVisibility(View.GONE);
        findViewById(R.id.xing3).setVisibility(View.GONE);
        findViewById(R.id.xing4).setVisibility(View.GONE);
        findViewById(R.id.xing5).setVisibility(View.GONE);
        findViewById(R.id.xing6).setVisibility(View.GONE);
        findViewById(R.id.xing7).setVisibility(View.GONE);
        findViewById(R.id.xing8).setVisibility(View.GONE);
        findViewById(R.id.xing9).setVisibility(View.GONE);
        findViewById(R.id.xing10).setVisibility(View.GONE);
        findViewById(R.id.xing11).setVisibility(View.GONE);
        findViewById(R.id.xing12).setVisibility(View.GONE);
        findViewById(R.id.xing13).setVisibility(View.GONE);
        findViewById(R.id.xing14).setVisibility(View.GONE);
        findViewById(R.id.xing15).setVisibility(View.GONE);
        findViewById(R.id.xing16).setVisibility(View.GONE);
        findViewById(R.id.xing17).setVisibility(View.GONE);

        //disable edit text
        step2_car_color_txt.setEnabled(false);
        mStep2CarTypeTxt.setEnabled(false);//审核中的不能点击
        step2_car_syr_txt.setEnabled(false);
        step2_car_use_type_txt.setEnabled(false);
        step2_car_distinguish_num_txt.setEnabled(false);
        step2_car_send_place_txt.setEnabled(false);
        step2_car_register_date_txt.setEnabled(false);
        step2_car_send_date_txt.setEnabled(false);
        step2_car_energy_type_txt.setEnabled(false);
        step2_car_heding_txt.setEnabled(false);
        step2_car_weight.setEnabled(false);

        //remove ？
        findViewById(R.id.wenhao1).setVisibility(View.GONE);
        findViewById(R.id.wenhao2).setVisibility(View.GONE);
        findViewById(R.id.wenhao3).setVisibility(View.GONE);

        //设置下拉箭头消失   gone
        LinearLayout parent=(LinearLayout)findViewById(R.id.color_ll);
        parent.setBackgroundColor(Color.TRANSPARENT);
        parent.getChildAt(1).setVisibility(View.GONE);
        step2_car_color_txt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        parent=(LinearLayout)findViewById(R.id.type_ll);
        parent.setBackgroundColor(Color.TRANSPARENT);
        parent.getChildAt(1).setVisibility(View.GONE);
        mStep2CarTypeTxt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        parent=(LinearLayout)findViewById(R.id.energy_ll);
        parent.setBackgroundColor(Color.TRANSPARENT);
        parent.getChildAt(1).setVisibility(View.GONE);
        step2_car_energy_type_txt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeping the slot index lets a photo that arrives after the activity was recreated during
        // camera or gallery use still go to the right slot.
        outState.putInt("chooseIndex", chosenPhotoIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Any non-zero saved index restores the slot and shows the memory toast. Slot 0 cannot be
        // told apart from the default, so after recreation during a main page pick no toast is
        // shown and the index simply stays 0.
        if (savedInstanceState.getInt("chooseIndex", 0) != 0) {
            ToastUtils.show(context, "手机内存不足,请重试");
            chosenPhotoIndex = savedInstanceState.getInt("chooseIndex");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result other than OK is ignored, including a cancelled return from the certificate
        // screen, which then leaves hasQualificationCert as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        //选择车型
        if (requestCode == 18) {
            // Request 18 returns a CartypeModel. Its name is shown and its id is kept in the tag,
            // while submission maps the shown name back through findIdByName.
            CartypeModel cartypeModel = (CartypeModel) data.getSerializableExtra("CartypeModel");
            mStep2CarTypeTxt.setText(cartypeModel.name);
            mStep2CarTypeTxt.setTag(cartypeModel.id);
        }

        //判断是否从相册或者相机返回，上传图片的标示
        if (data != null && (requestCode == 2028 || requestCode == 2029)) {
            // Results 2028 and 2029 carry the picked image path in "result". It is uploaded into
            // the slot named by chosenPhotoIndex.
            hideLoading();
            uploadPhoto(data.getStringExtra("result"));
        }

        // 资质证书页面返回后重新查询状态
        if (requestCode == 102) {
            // After the certificate screen the status is queried again. Unlike the start-up query,
            // this one can also set the flag back to false when the status is 3.
            OkGo.<PersonInfoModel>post("")
                    .execute(new ApiCallback<PersonInfoModel>(context, false) {
                        @Override
                        public void onStart(Request<PersonInfoModel, ? extends Request> request) {
                            super.onStart(request);
                            showLoading();
                        }

                        @Override
                        public void onSuccess(Response<PersonInfoModel> response) {
                            personInfo = response.body();
                            if (response.body().getQualification_certificate_status() != 3) {
                                hasQualificationCert = true;
                            } else {
                                hasQualificationCert = false;
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideLoading();
                        }
                    });

        }
    }

    /**
     * 0表示行驶证主页；1行驶证副页；4道路运输证
     */
    private void uploadPhoto(String imagePath) {
        // Uploads one photo into the slot named by chosenPhotoIndex. Each slot runs the same
        // chain: request upload parameters, upload the file, then post the returned path for
        // recognition with type 5 (main page), 6 (second page) or 7 (road certificate), and on
        // success store the photo and fill fields. An empty path does nothing, and an index other
        // than 0, 1 or 4 only shows loading.
        if (!TextUtils.isEmpty(imagePath)) {
            // The file is final so the nested callbacks can keep it and store it in the slot after
            // recognition.
            final File photoFile = new File(imagePath);
            showLoading();
            // Clearing the slot before any request means a failed upload or recognition leaves it
            // empty with the placeholder, never holding the previous photo.
            if (chosenPhotoIndex == 0) {
                Glide.with(context).load(Integer.valueOf(R.drawable.ic_xsz_new)).into(mCarXingshizheng);
                frontPhotoFile = null;
                up_xsz_f_del.setVisibility(View.GONE);
                frontPhotoUrl = "";
                hasFrontPhoto = false;

                OkGo.<UploadFileUtil.UploadParam>post("")
                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                            @Override
                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                super.onSuccess(response);
                                // The upload parameters returned by the first request are handed
                                // to UploadFileUtil. Its onSuccess2 callback gives the stored path
                                // that recognition and submission then use.
                                UploadFileUtil uploadFileUtil = new UploadFileUtil(context);
                                uploadFileUtil.upload(photoFile, response.body(), new UploadFileUtil.UploadCallback() {
                                    @Override
                                    public void onSuccess2(String imagePath) {
                                        // Loading is hidden between the upload and recognition
                                        // steps. The recognition request shows it again in its own
                                        // onStart.
                                        hideLoading();
                                        OkGo.<AuthoResponseInfo>post("")
                                                .params("type", 5)
                                                .params("image", imagePath)
                                                .execute(new ApiCallback<AuthoResponseInfo>(context, false) {
                                                    @Override
                                                    public void onStart(Request<AuthoResponseInfo, ? extends Request> request) {
                                                        super.onStart(request);
                                                        showLoading();
                                                    }

                                                    @Override
                                                    public void onSuccess(Response<AuthoResponseInfo> response) {
                                                        // Recognition of the main page is what first reveals
                                                        // the form and the next button for a new vehicle.
                                                        contentView.setVisibility(View.VISIBLE);
                                                        findViewById(R.id.register_next_ll).setVisibility(View.VISIBLE);
                                                        mCarXingshizheng.setBackgroundResource(0);
                                                        frontPhotoFile = photoFile;
                                                        up_xsz_f_del.setVisibility(View.VISIBLE);
                                                        frontPhotoUrl = imagePath;
                                                        hasFrontPhoto = true;
                                                        Glide.with(context).load(photoFile).into(mCarXingshizheng);

                                                        // For a new vehicle the recognised plate replaces
                                                        // whatever was typed. An 8-character plate shows the
                                                        // widget's last cell, while for example a
                                                        // 7-character one hides it. Edits keep the stored
                                                        // plate.
                                                        if (!isUpdate) {
                                                            plateNum = response.body().getNumber();
                                                            activity_lpv.setText(plateNum);
                                                            if (plateNum.length() == 8)
                                                                activity_lpv.showLastView();
                                                            else
                                                                activity_lpv.hideLastView();
                                                        }
                                                        // Recognised values overwrite the owner, type, use,
                                                        // VIN and issuing authority fields even when
                                                        // editing. The vehicle type is set as plain text
                                                        // with no tag.
                                                        AuthoResponseInfo info = response.body();
                                                        //步骤二
                                                        step2_car_syr_txt.setText(info.getOwner());
                                                        mStep2CarTypeTxt.setText(info.getVehicle_type());
                                                        step2_car_use_type_txt.setText(info.getUse_character());
                                                        step2_car_distinguish_num_txt.setText(info.getVin());
                                                        step2_car_send_place_txt.setText(info.getIssuing_authority());

                                                        // Unlike showVehicleDetails, a date that is not
                                                        // numeric blanks the field here instead of showing
                                                        // the raw text.
                                                        try {
                                                            step2_car_register_date_txt.setText(StringUtils.formatTime(Long.parseLong(info.getRegister_date()), "yyyy-MM-dd"));
                                                        } catch (NumberFormatException nfe) {
                                                            step2_car_register_date_txt.setText("");
                                                        }

                                                        try {
                                                            step2_car_send_date_txt.setText(StringUtils.formatTime(Long.parseLong(info.getIssue_date()), "yyyy-MM-dd"));
                                                        } catch (NumberFormatException nfe) {
                                                            step2_car_send_date_txt.setText("");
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
                                    public void onFailure2(String errMsg) {
                                        // Upload failures are only logged. The slot stays cleared
                                        // and no message is shown.
                                        hideLoading();
                                        com.apkfuns.logutils.LogUtils.e("UPLOAD-FAIL" + errMsg);
                                    }

                                    @Override
                                    public void onProgress2(int progress) {

                                    }
                                });
                                //上传图片结束
                            }


                            @Override
                            public void onError(Response<UploadFileUtil.UploadParam> response) {
                                super.onError(response);
                                hideLoading();
                            }
                        });
            } else if (chosenPhotoIndex == 1) {
                //行驶证副页
                Glide.with(context).load(Integer.valueOf(R.drawable.ic_xsz_b_new)).into(mCarXingshizheng_fu);
                // The second page slot starts cleared the same way, so a failure here leaves it
                // empty as well.
                backPhotoFile = null;
                up_xsz_b_del.setVisibility(View.GONE);
                backPhotoUrl = "";
                hasBackPhoto = false;

                OkGo.<UploadFileUtil.UploadParam>post("")
                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                            @Override
                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                super.onSuccess(response);
                                UploadFileUtil uploadFileUtil = new UploadFileUtil(context);
                                uploadFileUtil.upload(photoFile, response.body(), new UploadFileUtil.UploadCallback() {
                                    @Override
                                    public void onSuccess2(String imagePath) {
                                        hideLoading();
                                        OkGo.<AuthoResponseInfo>post("")
                                                .params("type", 6)
                                                .params("image", imagePath)
                                                .execute(new ApiCallback<AuthoResponseInfo>(context, false) {
                                                    @Override
                                                    public void onStart(Request<AuthoResponseInfo, ? extends Request> request) {
                                                        super.onStart(request);
                                                        showLoading();
                                                    }

                                                    @Override
                                                    public void onSuccess(Response<AuthoResponseInfo> response) {
                                                        backPhotoFile = photoFile;
                                                        up_xsz_b_del.setVisibility(View.VISIBLE);
                                                        Glide.with(context).load(photoFile).into(mCarXingshizheng_fu);
                                                        backPhotoUrl = imagePath;
                                                        hasBackPhoto = true;

                                                        //步骤二
                                                        step2_car_weight.setText(response.body().getGross_mass());
                                                        // Setting gross mass fires the weight watcher, so a
                                                        // recognised mass above 4500 reveals the road
                                                        // transport section.
                                                        step2_car_heding_txt.setText(response.body().getApproved_load());
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        super.onFinish();
                                                        hideLoading();
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onFailure2(String errMsg) {
                                        hideLoading();
                                        com.apkfuns.logutils.LogUtils.e("UPLOAD-FAIL" + errMsg);
                                    }

                                    @Override
                                    public void onProgress2(int progress) {

                                    }
                                });
                                //上传图片结束
                            }


                            @Override
                            public void onError(Response<UploadFileUtil.UploadParam> response) {
                                super.onError(response);
                                hideLoading();
                            }
                        });

            } else if (chosenPhotoIndex == 4) {
                //道路运输证正面
                Glide.with(context).load(Integer.valueOf(R.drawable.ic_cyzgz_new)).into(mCarDaoluyunshuzheng2);
                // The road certificate slot is cleared the same way as the licence slots before
                // its upload starts.
                roadPhotoFile = null;
                up_dlysz_del2.setVisibility(View.GONE);
                roadPhotoUrl = "";

                OkGo.<UploadFileUtil.UploadParam>post("")
                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                            @Override
                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                super.onSuccess(response);
                                UploadFileUtil uploadFileUtil = new UploadFileUtil(context);
                                uploadFileUtil.upload(photoFile, response.body(), new UploadFileUtil.UploadCallback() {
                                    @Override
                                    public void onSuccess2(String imagePath) {
                                        OkGo.<AuthoResponseInfo>post("")
                                                .params("type", 7)
                                                .params("image", imagePath)
                                                .execute(new ApiCallback<AuthoResponseInfo>(context, false) {
                                                    @Override
                                                    public void onStart(Request<AuthoResponseInfo, ? extends Request> request) {
                                                        super.onStart(request);
                                                        showLoading();
                                                    }

                                                    @Override
                                                    public void onSuccess(Response<AuthoResponseInfo> response) {
                                                        // 步骤二
                                                        step2_road_txt.setText(response.body().getLicense_number());
                                                        // The recognised certificate and permit numbers fill
                                                        // the fields that the next button requires when the
                                                        // heavy-vehicle section is visible.
                                                        step2_jyxkz_txt.setText(response.body().getBusiness_certificate());
                                                        roadPhotoFile = photoFile;
                                                        up_dlysz_del2.setVisibility(View.VISIBLE);
                                                        roadPhotoUrl = imagePath;
                                                        Glide.with(context).load(photoFile).into(mCarDaoluyunshuzheng2);

                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        super.onFinish();
                                                        hideLoading();
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onFailure2(String errMsg) {
                                        hideLoading();
                                        com.apkfuns.logutils.LogUtils.e("UPLOAD-FAIL" + errMsg);
                                    }

                                    @Override
                                    public void onProgress2(int progress) {

                                    }
                                });
                                //上传图片结束
                            }


                            // If the upload parameter request fails, the slot stays cleared and
                            // loading is hidden.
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
     * Shows a popup list for colour (1), vehicle type (2) or energy type (3), read from the
     * matching asset. Picking an item writes its name into textView, keeps its id in the tag and
     * dismisses the popup. A dimming overlay is shown while it is open.
     */
    private void showCarTypePicker(int carTypeflag, final TextView textView) {

        // Dismissing a popup that is still open first makes sure only one list is on screen.
        if (carTypePopup != null && carTypePopup.isShowing())
        {
            carTypePopup.dismiss();
        }
        List<CartypeModel> dataList = null;
        try {
            // An asset read failure is caught and logged, and dataList stays null for the adapter.
            String json = readAssetJson(context, carTypeflag);
            Gson gson = new Gson();
            dataList = gson.fromJson(json,
                    new TypeToken<List<CartypeModel>>() {
                    }.getType());
        } catch (IOException e) {
            e.printStackTrace();
        }
        //加入黑色背景
        findViewById(R.id.popBg).setVisibility(View.VISIBLE);
        // The dimming view is made visible before the popup opens, and the dismiss listener hides
        // it again.
        View view = View.inflate(context, R.layout.pop_show_menu, null);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.popRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        recyclerView.setAdapter(new BaseQuickAdapter<CartypeModel, BaseViewHolder>(R.layout.pop_show_menu_item, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, final CartypeModel cartypeModel) {
                helper.setText(R.id.tv, cartypeModel.name);

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textView.setText(cartypeModel.name);
                        // The tag holds the picked id, but submission maps the shown text back to
                        // an id with findIdByName rather than reading this tag.
                        textView.setTag(cartypeModel.id);
                        carTypePopup.dismiss();
                    }
                });
            }
        });

        // Wrap-content width and a fixed height of 200dp. The same 200dp figure is used below to
        // decide where the energy list fits.
        carTypePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtil.dp2px(context, 200));
        // Making the popup focusable lets it take key events such as back while it is open.
        carTypePopup.setFocusable(true);
        carTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //除去黑色背景
                findViewById(R.id.popBg).setVisibility(View.GONE);
                // On dismiss the overlay is hidden and the plate layout is given a white
                // background.
                findViewById(R.id.out_layout_plat_num).setBackground(new ColorDrawable(0xffffffff));
            }
        });
        // For the energy field, the popup drops down only if more than 200dp of screen width
        // remains right of the field plus 24dp; otherwise it opens at the top of the screen. For
        // example, on a 1080px screen at density 3, a field at x=900 leaves 1080-(900+72)=108px,
        // which is less than 600px, so it opens at the top.
        if (carTypeflag == 3) {     //能源类型：右侧空间不足时显示在顶部
            int location[] = new int[2];
            step2_car_energy_type_txt.getLocationInWindow(location);
            int i = DimenUtil.getScreenWidth(context) - (location[0] + DimenUtil.dp2px(context, 24));
            if (i > DimenUtil.dp2px(context, 200))
                carTypePopup.showAsDropDown(textView, -5, DimenUtil.dp2px(context, 5));
            else
                carTypePopup.showAtLocation(textView, Gravity.TOP, -5, 0);

        } else
            carTypePopup.showAsDropDown(textView, -5, DimenUtil.dp2px(context, 5));

    }

    /**
     * Shows a non-cancelable dialog with a hint and an example image, closed only by its OK
     * button. The one-second check means a second tap within that window shows nothing.
     */
    private void showTipDialog(String tips, int bg) {
        if (ClickUtil.isFastClickWithin(this,1000)){//弹窗1秒以内只允许弹出一次
            return;
        }
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        // The title feature must be requested before setContentView, otherwise the request fails.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        View canucelView = View.inflate(context, R.layout.view_siji_tips, null);
        canucelView.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView textView = (TextView) canucelView.findViewById(R.id.tips_title);
        ImageView imageView = (ImageView) canucelView.findViewById(R.id.tipsBg);
        textView.setText(tips);
        imageView.setImageResource(bg);

        dialog.setContentView(canucelView);
        dialog.show();
    }

    /**
     * Handles taps on the three photo slots. An empty slot opens the chooser for that slot; a
     * filled one opens the photo in BigPicActivity, preferring the stored URL over the local file.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick(v)){
            return;
        }
        switch (v.getId()) {
            case R.id.car_xsz:
                //行驶证正面
                if (this.frontPhotoFile == null && StringUtils.isEmpty(this.frontPhotoUrl)) {
                    showPhotoChooser(0);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    // The local file path is used only when the URL is empty. A slot counts as
                    // filled when either the file or the URL is set.
                    if (StringUtils.isEmpty(this.frontPhotoUrl))
                        intent.putExtra("", this.frontPhotoFile.getAbsolutePath());
                    else
                        intent.putExtra("", this.frontPhotoUrl);
                    startActivity(intent);
                }
                break;
            case R.id.car_xsz_b:
                //行驶证副页
                if (this.backPhotoFile == null && StringUtils.isEmpty(this.backPhotoUrl)) {
                    //先上传主页
                    if (this.frontPhotoFile == null && StringUtils.isEmpty(this.frontPhotoUrl)) {
                        ToastUtils.show(context, "请先上传行驶证主页");
                    } else
                        showPhotoChooser(1);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(this.backPhotoUrl))
                        intent.putExtra("", this.backPhotoFile.getAbsolutePath());
                    else
                        intent.putExtra("", this.backPhotoUrl);
                    startActivity(intent);
                }

                break;
            case R.id.car_daoluyunshuzheng2:
                //道路运输证正面
                if (this.roadPhotoFile == null && StringUtils.isEmpty(this.roadPhotoUrl)) {
                    showPhotoChooser(4);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(this.roadPhotoUrl))
                        intent.putExtra("", this.roadPhotoFile.getAbsolutePath());
                    else
                        intent.putExtra("", this.roadPhotoUrl);
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * Records the target slot before opening the chooser, so the camera or gallery result can be
     * routed by chosenPhotoIndex. setInteractive gets true for the two licence pages and false for
     * the road certificate.
     */
    private void showPhotoChooser(int i) {

        this.chosenPhotoIndex = i;
        setInteractive(this.chosenPhotoIndex == 0 || this.chosenPhotoIndex == 1);
        // The bottom sheet offers camera and gallery, each of which closes the sheet before
        // starting its flow, plus a cancel button.
        final BottomSheetDialogCircle dialog = new BottomSheetDialogCircle(context);
        View view = View.inflate(context, R.layout.plugin_wallet_view_choose_type, null);
        dialog.setContentView(view);
        dialog.show();

        TextView online = (TextView) view.findViewById(R.id.online);
        online.setText("");
        TextView offline = (TextView) view.findViewById(R.id.offline);
        offline.setText("");
        view.findViewById(R.id.online).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick(this)){
                    return;
                }
                dialog.dismiss();
                // The camera option sets isOfflinePhoto to false before starting the camera.
                isOfflinePhoto = false;
                takeCameraPhoto();
            }
        });
        view.findViewById(R.id.offline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick(this)){
                    return;
                }
                dialog.dismiss();
                // The gallery option sets isOfflinePhoto to true, here after the gallery has been
                // started.
                pickGalleryPhoto();
                isOfflinePhoto = true;
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    private boolean isOfflinePhoto;

    /**
     * Opens this app's system details page, built from its package name.
     */
    public void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * Returns the name of the first list entry whose id equals id. It returns an empty string when
     * nothing matches or the asset cannot be read. A null id matches nothing because the
     * comparison calls equals on the entry's id.
     */
    private String findNameById(String id, int flag) {
        List<CartypeModel> cartypeModelList = null;
        String name = "";
        try {
            String json = readAssetJson(context, flag);
            Gson gson = new Gson();
            cartypeModelList = gson.fromJson(json,
                    new TypeToken<List<CartypeModel>>() {
                    }.getType());
            // The asset is read and parsed again on every call; no list is kept between calls.
            for (CartypeModel cartypeModel : cartypeModelList) {
                if (cartypeModel.id.equals(id)) {
                    return cartypeModel.name;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * @param flag 1:颜色 2车辆类型 3能源类型
     */
    private String findIdByName(String name, int flag) {
        // Reverse of findNameById: returns the id of the first entry whose name equals the shown
        // text exactly, with no trimming here. When nothing matches or reading fails, a per-list
        // fallback is returned, which for colours is "9".
        List<CartypeModel> cartypeModels = null;
        try {
            String json = readAssetJson(context, flag);
            Gson gson = new Gson();
            cartypeModels = gson.fromJson(json,
                    new TypeToken<List<CartypeModel>>() {
                    }.getType());
            for (CartypeModel cartypeModel : cartypeModels) {
                if (cartypeModel.name.equals(name)) {
                    return cartypeModel.id;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The fallback also covers an empty or changed field text, so a colour that matches no
        // list name is still sent with the id "9".
        return flag == 1 ? "9" : flag == 2 ? "" : "";
    }

}
