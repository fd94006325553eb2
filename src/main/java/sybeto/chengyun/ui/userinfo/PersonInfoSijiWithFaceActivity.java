/*
 * Runs a driver's real-name identity check: the screen holds a name field, an ID number field,
 * front and back ID card photos and a submit button. initViews reads the account model from the
 * launching intent, then updateViewForStatus lays out the screen for its personal status, from
 * read-only to fully editable. Tapping an empty card records the side in pendingImageType and
 * opens a camera/album chooser; the picked image returns through onPhotoPicked or onActivityResult
 * into handlePickedImage, which uploads it, sends the URL for recognition and stores it in
 * frontImagePath or backImagePath. The submit button posts those URLs, the typed name and ID and a
 * stored face image for a check, and uploadFaceImage then uploads the face picture and submits the
 * whole record using the check result.
 */
package sybeto.chengyun.ui.userinfo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.model.PersonInfoModel;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.ClickUtil;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.BottomSheetDialogCircle;

import com.alipay.mobile.security.bio.utils.FileUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.model.AuthoResponseInfo;
import sybeto.chengyun.utils.DialogHelper;
import sybeto.chengyun.utils.UploadFileUtil;
import sybeto.chengyun.view.AuthStatusView;
import sybeto.chengyun.view.SoftKeyBoardListener;
import sybeto.chengyun.view.TextEditTextView;

/**
 * Screen state lives in the fields below and is changed only on the main thread by click listeners
 * and network callbacks; the two image paths are what the submit step actually sends.
 */
public class PersonInfoSijiWithFaceActivity extends BaseActivity {
    @BindView(R.id.register_next)
    Button next;
    @BindView(R.id.step1_persion_name)
    TextEditTextView step1_persion_name;
    @BindView(R.id.step1_persion_id_num)
    TextEditTextView step1_persion_id_num;
    @BindView(R.id.caozuo_tip)
    TextView caozuo_tip;
    @BindView(R.id.caozuo_tip2)
    TextView caozuo_tip2;
    @BindView(R.id.up_id_f_iv)
    ImageView id_f_iv;
    @BindView(R.id.up_id_b_iv)
    ImageView up_id_b_iv;
    @BindView(R.id.up_id_f_del)
    ImageView id_f_del;
    @BindView(R.id.up_id_b_del)
    ImageView up_id_b_del;
    @BindView(R.id.step1_tip)
    LinearLayout step1_tip;
    @BindView(R.id.step1_tip2)
    LinearLayout step1_tip2;
    @BindView(R.id.kefudianhua)
    TextView kefudianhua;
    @BindView(R.id.iv_clear_name)
    ImageView iv_clear_name;
    @BindView(R.id.iv_clear_id)
    ImageView iv_clear_id;
    @BindView(R.id.edit_ll)
    LinearLayout edit_ll;
    @BindView(R.id.out_ll)
    LinearLayout out_ll;
    @BindView(R.id.remark_top)
    AuthStatusView remark_top;
    @BindView(R.id.des)
    TextView des;
    /**
     * Built on the first camera-permission refusal and reused on later refusals, so its message
     * and settings button are set up only once.
     */
    AlertDialog confirmDialog;
    /**
     * Set to 2 by a front-card tap and 3 by a back-card tap just before the chooser opens;
     * handlePickedImage reads it when the image comes back. The starting value 1 matches neither
     * branch there, so an image delivered before any card tap is dropped.
     */
    private int pendingImageType = 1;// 2 身份证正面, 3 身份证反面
    /**
     * Hold uploaded image URLs (or the URLs from the account model); an empty string means that
     * side has no image, and the submit button refuses to proceed while either is empty.
     */
    private String frontImagePath = "", backImagePath = "";
    /**
     * Local files of the last successful upload per side; card taps use them for the full-size
     * preview when the matching path string is empty.
     */
    File idFrontFile, idBackFile;
    /**
     * Become true after a side's recognition call succeeds, or both at once for status 2 where
     * existing images count as uploaded; the delete buttons and a new pick reset them.
     */
    boolean frontUploaded, backUploaded;
    /**
     * personInfo is the account model passed in by the caller; checkResult is the body of the
     * check response and must be set before uploadFaceImage runs, since that method reads its
     * fields.
     */
    private PersonInfoModel personInfo, checkResult;
    /**
     * Read from preferences in initViews with 1 as the default when nothing is stored.
     */
    int userType;
    /**
     * Records whether the last chooser pick came from the camera (false) or the album (true).
     */
    private boolean useAlbum;
    /**
     * Base64 text of a face image kept in preferences; uploadFaceImage decodes it to a JPEG, and
     * the final success handler clears the stored copy.
     */
    private String faceImage;

    /**
     * Wires the clear icon of the name or ID field to that field. The icon is shown only while the
     * field has focus and holds text; for any other EditText the listeners are attached but no
     * identity test matches, so nothing happens.
     */
    private void setupClearButton(EditText editText) {
        // The click listener is set here and set again on each focus gain with text; the later one
        // simply replaces this one with the same action.
        if (editText == step1_persion_name) iv_clear_name.setOnClickListener(v -> editText.setText(""));
        if (editText == step1_persion_id_num) iv_clear_id.setOnClickListener(v -> editText.setText(""));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Rechecked after every edit, so tapping the clear icon (which empties the text)
                // hides the icon again straight away.
                if (editText == step1_persion_name) {
                    if (editable.length() > 0 && editText.hasFocus()) {
                        iv_clear_name.setVisibility(View.VISIBLE);
                    } else {
                        iv_clear_name.setVisibility(View.GONE);
                    }
                }

                if (editText == step1_persion_id_num) {
                    if (editable.length() > 0 && editText.hasFocus()) {
                        iv_clear_id.setVisibility(View.VISIBLE);
                    } else {
                        iv_clear_id.setVisibility(View.GONE);
                    }
                }
            }
        });


        // Focus loss always hides the icon, so only the field being edited ever shows one; the
        // keyboard-hide listener in initViews relies on this by clearing focus.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (editText == step1_persion_name) {
                    if (hasFocus && editText.getText().length() != 0) {
                        iv_clear_name.setVisibility(View.VISIBLE);
                        iv_clear_name.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                editText.setText("");
                            }
                        });
                    } else {
                        iv_clear_name.setVisibility(View.GONE);
                    }
                }

                if (editText == step1_persion_id_num) {
                    if (hasFocus && editText.getText().length() != 0) {
                        iv_clear_id.setVisibility(View.VISIBLE);
                        iv_clear_id.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                editText.setText("");
                            }
                        });
                    } else {
                        iv_clear_id.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Keeps a field right-aligned while its text fits on one line and switches it to left
     * alignment once the text wraps, so a long wrapped value reads from the start of each line.
     */
    private void setupGravityAdjuster(EditText editText) {
        // Line count is only known after layout, so the first check waits for the first pre-draw
        // pass and then removes its own listener so it runs once.
        editText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (editText.getLineCount() > 1) {
                    editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else {
                    editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
                editText.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false skips drawing this frame, so the field is never shown with the
                // old alignment; the gravity change itself prompts the next draw.
                return false;
            }
        });

        // After layout each edit is rechecked here; for example a name that grows from one line to
        // two flips to left alignment, and deleting back to one line flips it to the right.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editText.getLineCount() > 1) {
                    editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else {
                    editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
            }
        });
    }

    /**
     * Lays out the screen for a personal status value: 3 and 1 show the stored data read-only, 2
     * shows it editable with a remark banner, 0 shows the first-time entry layout, and 4 shows it
     * read-only without banner changes. Any other value leaves the layout as inflated. Branches 2,
     * 0 and 4 read personInfo without a null check, so callers must pass a model for those.
     */
    public void updateViewForStatus(int personStatus) {
        // Status 3: star markers, tips, delete icons and the submit button are hidden, fields are
        // disabled and the title gets the approved caption, so nothing on the screen can be
        // changed.
        if (personStatus == 3) {
            findViewById(R.id.xing1).setVisibility(View.GONE);
            edit_ll.setVisibility(View.VISIBLE);
            findViewById(R.id.tips).setVisibility(View.GONE);
            findViewById(R.id.tips).setVisibility(View.GONE);
            findViewById(R.id.xing2).setVisibility(View.GONE);
            findViewById(R.id.xing3).setVisibility(View.GONE);
            findViewById(R.id.xing4).setVisibility(View.GONE);
            this.showCenterText().setText("实名认证-审核通过");
            des.setText("");
            id_f_del.setVisibility(View.GONE);
            up_id_b_del.setVisibility(View.GONE);
            if (personInfo != null) {
                frontImagePath = personInfo.getPersonal_front();
                backImagePath = personInfo.getPersonal_back();
                // If loading fails the card view is disabled, and a disabled view ignores taps, so
                // a broken image cannot open the full-size preview.
                ImageLoader.loadImage(context,frontImagePath, id_f_iv, new ImageLoader.LoadCallback(){
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        id_f_iv.setEnabled(false);
                    }
                });
                // A side with no stored URL is hidden entirely and disabled; a side with a URL is
                // shown, enabled so a tap opens the preview, and its hint text is cleared.
                if (StringUtils.isEmpty(frontImagePath)) {
                    id_f_iv.setEnabled(false);
                    id_f_iv.setVisibility(View.GONE);
                } else {
                    caozuo_tip.setText("");
                    id_f_iv.setEnabled(true);
                    id_f_iv.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context, frontImagePath, id_f_iv, new ImageLoader.LoadCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            id_f_iv.setEnabled(false);
                        }
                    });
                }
                if (StringUtils.isEmpty(backImagePath)) {
                    up_id_b_iv.setEnabled(false);
                    up_id_b_iv.setVisibility(View.GONE);
                } else {
                    caozuo_tip2.setText("");
                    up_id_b_iv.setEnabled(true);
                    up_id_b_iv.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context, backImagePath, up_id_b_iv, new ImageLoader.LoadCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            up_id_b_iv.setEnabled(false);
                        }
                    });
                }
                // Removing the background drops the empty-card placeholder drawable so only the
                // loaded photo remains visible.
                id_f_iv.setBackgroundResource(0);
                up_id_b_iv.setBackgroundResource(0);
                // Runs only inside the null check, so with a null model the fields keep whatever
                // text the layout supplied but are still disabled below.
                step1_persion_name.setText(personInfo.getName());
                step1_persion_id_num.setText(personInfo.getIdentity());
            }
            step1_persion_name.setEnabled(false);
            step1_persion_id_num.setEnabled(false);
            id_f_del.setVisibility(View.GONE);
            caozuo_tip.setText("");
            up_id_b_del.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
        } else if (personStatus == 1) {
            this.showCenterText().setText("实名认证-审核中");

            findViewById(R.id.xing1).setVisibility(View.GONE);
            findViewById(R.id.xing2).setVisibility(View.GONE);
            findViewById(R.id.xing3).setVisibility(View.GONE);
            findViewById(R.id.xing4).setVisibility(View.GONE);
            edit_ll.setVisibility(View.VISIBLE);
            findViewById(R.id.tips).setVisibility(View.GONE);
            des.setText("若认证过程中遇到问题，");
            if (personInfo != null) {
                frontImagePath = personInfo.getPersonal_front();
                backImagePath = personInfo.getPersonal_back();
                ImageLoader.loadImage(context,frontImagePath, id_f_iv, new ImageLoader.LoadCallback(){
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        id_f_iv.setEnabled(false);
                    }
                });
                if (StringUtils.isEmpty(frontImagePath)) {
                    id_f_iv.setEnabled(false);
                    id_f_iv.setVisibility(View.GONE);
                } else {
                    caozuo_tip.setText("");
                    id_f_iv.setEnabled(true);
                    id_f_iv.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context, frontImagePath, id_f_iv, new ImageLoader.LoadCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            id_f_iv.setEnabled(false);
                        }
                    });
                }
                if (StringUtils.isEmpty(backImagePath)) {
                    up_id_b_iv.setEnabled(false);
                    up_id_b_iv.setVisibility(View.GONE);
                } else {
                    caozuo_tip2.setText("");
                    up_id_b_iv.setEnabled(true);
                    up_id_b_iv.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context, backImagePath, up_id_b_iv, new ImageLoader.LoadCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            up_id_b_iv.setEnabled(false);
                        }
                    });
                }

                step1_persion_name.setText(personInfo.getName());
                step1_persion_id_num.setText(personInfo.getIdentity());
            }
            step1_persion_name.setEnabled(false);
            step1_persion_id_num.setEnabled(false);
            caozuo_tip.setText("");
            id_f_del.setVisibility(View.GONE);
            up_id_b_del.setVisibility(View.GONE);
            remark_top.setDrawableResId(R.drawable.ic_siji_shen);
            remark_top.setText("人工审核中，请耐心等待......");
            next.setVisibility(View.GONE);
        } else if (personStatus == 2) {
            this.showCenterText().setText("");
            edit_ll.setVisibility(View.VISIBLE);
            findViewById(R.id.tips).setVisibility(View.GONE);
            des.setText("若认证过程中遇到问题，");
            frontImagePath = personInfo.getPersonal_front();
            backImagePath = personInfo.getPersonal_back();
            if (StringUtils.isEmpty(frontImagePath)) {

                id_f_del.setVisibility(View.GONE);
            } else {

                id_f_del.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isEmpty(frontImagePath)) {

                id_f_del.setVisibility(View.GONE);
            } else {

                id_f_del.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(context, frontImagePath, id_f_iv, new ImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        id_f_iv.setEnabled(false);
                    }
                });
            }
            if (StringUtils.isEmpty(backImagePath)) {

                up_id_b_del.setVisibility(View.GONE);
            } else {

                up_id_b_del.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(context, backImagePath, up_id_b_iv, new ImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        up_id_b_iv.setEnabled(false);
                    }
                });
            }
            step1_persion_name.setText(personInfo.getName());
            step1_persion_id_num.setText(personInfo.getIdentity());
            remark_top.setDrawableResId(R.drawable.plugin_siji_zhuyi);
            remark_top.setText(personInfo.getPersonal_auth_remark());
            // Existing server images count as uploaded here, so a resubmission can reuse them
            // without picking new photos.
            backUploaded = frontUploaded = true;
        } else if (personStatus == 0) {
            des.setText("若认证过程中遇到问题，");
            edit_ll.setVisibility(View.GONE);
            findViewById(R.id.tips).setVisibility(View.VISIBLE);

            step1_persion_name.setText(personInfo.getName());
            step1_persion_id_num.setText(personInfo.getIdentity());
            frontImagePath = personInfo.getPersonal_front();
            backImagePath = personInfo.getPersonal_back();
            if (StringUtils.isEmpty(frontImagePath)) {

                id_f_del.setVisibility(View.GONE);
            } else {

                id_f_del.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(backImagePath)) {

                up_id_b_del.setVisibility(View.GONE);
            } else {

                up_id_b_del.setVisibility(View.VISIBLE);
            }
            // displayImage is called even when a path is empty, leaving the card showing whatever
            // the loader does for an empty source.
            ImageLoader.displayImage(context, frontImagePath, id_f_iv);
            ImageLoader.displayImage(context, backImagePath, up_id_b_iv);
        } else if (personStatus == 4) {
            findViewById(R.id.xing1).setVisibility(View.GONE);
            edit_ll.setVisibility(View.VISIBLE);
            findViewById(R.id.tips).setVisibility(View.GONE);
            findViewById(R.id.tips).setVisibility(View.GONE);
            findViewById(R.id.xing2).setVisibility(View.GONE);
            findViewById(R.id.xing3).setVisibility(View.GONE);
            findViewById(R.id.xing4).setVisibility(View.GONE);
            step1_persion_name.setEnabled(false);
            step1_persion_id_num.setEnabled(false);
            id_f_del.setVisibility(View.GONE);
            up_id_b_del.setVisibility(View.GONE);
            des.setText("若认证过程中遇到问题，");
            findViewById(R.id.tips).setVisibility(View.GONE);
            step1_persion_name.setText(personInfo.getName());
            step1_persion_id_num.setText(personInfo.getIdentity());
            frontImagePath = personInfo.getPersonal_front();
            backImagePath = personInfo.getPersonal_back();
            ImageLoader.displayImage(context, frontImagePath, id_f_iv);
            ImageLoader.displayImage(context, backImagePath, up_id_b_iv);
        }
    }

    /**
     * Order matters here: personInfo has to be read before updateViewForStatus uses it, and the
     * clear-icon watchers are attached afterwards, so the text set for the status does not run
     * them.
     */
    @Override
    public void initViews() {
        this.showCenterText().setText("");
        // Hiding the soft keyboard clears focus, which through the focus listeners hides any clear
        // icon; when nothing holds focus the call throws and the exception is printed and ignored.
        SoftKeyBoardListener.setListener(this.contentView, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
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
        userType = (Integer) SpUtils.getValue(context, "user_type", 1);
        this.showTitleDivider();
        // The model arrives either as a Serializable extra or as JSON text in a second extra; Gson
        // returns null for missing JSON text, so one of the two must be present or
        // updateViewForStatus below fails on the null model.
        if (this.getIntent().hasExtra("data"))
            personInfo = (PersonInfoModel) getIntent().getSerializableExtra("data");//帐户资料
        else personInfo = new Gson().fromJson(getIntent().getStringExtra("data2"), PersonInfoModel.class);
        if (userType != 1) {
            caozuo_tip.setText("请拍摄并上传身份证正面");
        } else {
            caozuo_tip.setText("请拍摄并上传身份证正面");
        }

        // The face image text stored under this key by an earlier step; empty when nothing was
        // stored, which is also what uploadFaceImage will decode.
        faceImage = (String) SpUtils.getValue(this.context, "face_img", "face_img", "");

        setupGravityAdjuster(step1_persion_name);
        updateViewForStatus(personInfo.getPersonal_status());
        setupClearButton(step1_persion_name);
        setupClearButton(step1_persion_id_num);
        // Opens the phone's dialer with the intent's data URI rather than placing a call directly,
        // so no call permission is required.
        kefudianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("");
                intent.setData(data);
                startActivity(intent);
            }
        });

        // Front card tap: the side is recorded before the chooser opens, because the picked image
        // comes back later through a separate callback. With no local file and no URL the chooser
        // is shown; otherwise the full-size preview opens, preferring the URL over the local file.
        id_f_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                pendingImageType = 2;
                if (idFrontFile == null && StringUtils.isEmpty(frontImagePath)) {
                    showChooseTypeDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(frontImagePath)) {
                        intent.putExtra("", idFrontFile.getAbsolutePath());
                    } else {
                        intent.putExtra("", frontImagePath);
                    }
                    startActivity(intent);
                }
            }
        });

        // Deleting the front image clears the file, URL and flag together, so the next tap opens
        // the chooser again and the submit check sees the side as missing.
        id_f_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frontUploaded = false;
                idFrontFile = null;
                frontImagePath = "";
                id_f_del.setVisibility(View.GONE);
                id_f_iv.setEnabled(true);
                id_f_iv.setImageResource(0);
                // The empty-card drawable is put back as background because setImageResource(0)
                // removed the shown photo.
                id_f_iv.setBackgroundResource(R.drawable.ic_id_card_f_new);
            }
        });
        // Same logic as the front tap, but with a plain click listener, so it has no double-tap
        // guard.
        up_id_b_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingImageType = 3;
                if (idBackFile == null && StringUtils.isEmpty(backImagePath)) {
                    showChooseTypeDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(backImagePath)) {
                        intent.putExtra("", idBackFile.getAbsolutePath());
                    } else {
                        intent.putExtra("", backImagePath);
                    }
                    startActivity(intent);
                }
            }
        });

        // Mirrors the front delete: file, URL and flag are cleared together and the back
        // placeholder is restored.
        up_id_b_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                idBackFile = null;
                backUploaded = false;
                backImagePath = "";
                up_id_b_del.setVisibility(View.GONE);
                up_id_b_iv.setEnabled(true);
                up_id_b_iv.setImageResource(0);
                up_id_b_iv.setBackgroundResource(R.drawable.ic_id_card_b_new);
            }
        });

        // Validates in a fixed order, front image, back image, name, ID number; the first missing
        // item shows its toast and stops the submit.
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fast repeated click is dropped here so a double tap does not send two check
                // requests.
                if (ClickUtil.isFastClick(this)) {
                    return;
                }

                if (StringUtils.isEmpty(frontImagePath)) {
                    ToastUtils.showToast(context, "请上传身份证正面");
                    return;
                }
                if (StringUtils.isEmpty(backImagePath)) {
                    ToastUtils.showToast(context, "请上传身份证反面");
                    return;
                }
                if (StringUtils.isEmpty(step1_persion_name.getText().toString())) {
                    ToastUtils.showToast(context, "");
                    return;
                }
                if (StringUtils.isEmpty(step1_persion_id_num.getText().toString())) {
                    ToastUtils.showToast(context, "");
                    return;
                }



                // Sends the typed name and ID, both image URLs and the stored face image text for
                // a server check; the response becomes checkResult.
                OkGo.<PersonInfoModel>post("https://app.example/public/index.php/cyapi/v1_1_9/checkPersonalInfo")
                        .params("name", step1_persion_name.getText().toString())
                        .params("identity_num", step1_persion_id_num.getText().toString())
                        .params("personal_front", frontImagePath)
                        .params("personal_back", backImagePath)
                        .params("face_img",faceImage)
                        .execute(new ApiCallback<PersonInfoModel>(context, false) {
                            // The loading indicator shown here is hidden in onFinish, which runs
                            // after success and failure alike.
                            @Override
                            public void onStart(Request<PersonInfoModel, ? extends Request> request) {
                                super.onStart(request);
                                showLoading();
                            }

                            @Override
                            public void onSuccess(Response<PersonInfoModel> response) {
                                // Kept in a field because uploadFaceImage, called later from a
                                // dialog callback, copies its values into the final submission.
                                checkResult = response.body();
                                remark_top.setText("");
                                // check_status "2" shows the server prompt and continues to the
                                // face upload only when the user confirms; "3" shows the prompt
                                // and offers to dial; any other value continues straight to the
                                // face upload.
                                if ("2".equals(response.body().getCheck_status())) {
                                    DialogHelper.showAddInfoDialog(context, "", response.body().getPrompt_msg(), "", "", new DialogHelper.OrderActionCallback() {
                                        @Override
                                        public void onConfirm() {
                                            uploadFaceImage();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                } else if ("3".equals(response.body().getCheck_status())) {
                                    DialogHelper.showAddInfoDialog(context, "", response.body().getPrompt_msg(), "", "", new DialogHelper.OrderActionCallback() {
                                        @Override
                                        public void onConfirm() {
                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                            Uri data = Uri.parse("");
                                            intent.setData(data);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                } else {
                                    remark_top.setText("");
                                    uploadFaceImage();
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
    }

    /**
     * Final submission in three network steps: fetch upload parameters, upload the face picture
     * with UploadFileUtil, then post the whole record with the face URL. The face text is decoded
     * to a bitmap and written to face.jpg in the external cache, overwriting any earlier copy.
     * checkResult must already be set.
     */
    private void uploadFaceImage() {
        File filePic = new File(getExternalCacheDir(), "face.jpg");
        FileUtil.bitmap2File(PersonInfoDetectFaceActivity.decodeBase64ToBitmap(faceImage), filePic);
        OkGo.<UploadFileUtil.UploadParam>post("")
                .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                    @Override
                    public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                        // The upload parameters in the response body are passed to UploadFileUtil,
                        // which performs the actual file transfer and reports back through
                        // onSuccess2 or onFailure2.
                        super.onSuccess(response);
                        UploadFileUtil fileUtil = new UploadFileUtil(context);
                        fileUtil.upload(filePic, response.body(), new UploadFileUtil.UploadCallback() {
                            @Override
                            public void onSuccess2(String url) {
                                // The indicator is hidden before the final post starts; that
                                // post's onFinish hides it again, which is harmless.
                                hideLoading();
                                // Recognised details from the check response (validity dates,
                                // birth, ethnicity, issuer, sex, address) travel with the typed
                                // name and ID and the uploaded face URL.
                                OkGo.<List<String>>post("")
                                        .params("personal_front", frontImagePath)
                                        .params("personal_back", backImagePath)
                                        .params("name", step1_persion_name.getText().toString())
                                        .params("identity_num", step1_persion_id_num.getText().toString())
                                        .params("check_status", checkResult.getCheck_status())
                                        .params("valid_from", checkResult.getValid_from())
                                        .params("valid_to", checkResult.getValid_to())
                                        .params("birth", checkResult.getBirth())
                                        .params("ethnicity", checkResult.getEthnicity())
                                        .params("issue", checkResult.getIssue())
                                        .params("", checkResult.getSex())
                                        .params("address", checkResult.getAddress())
                                        .params("face_img", url)
                                        .execute(new ApiCallback<List<String>>(context, false) {
                                            @Override
                                            public void onStart(Request<List<String>, ? extends Request> request) {
                                                super.onStart(request);
                                            }

                                            @Override
                                            public void onSuccess(Response<List<String>> response) {
                                                // check_status "2" leaves the user on this screen in
                                                // the locked reviewing state with a toast; any other
                                                // value locks the screen as approved and shows a
                                                // dialog whose confirm opens JszInfoActivity with
                                                // the account model and finishes this one.
                                                if (checkResult.getCheck_status().equals("2")) {
                                                    id_f_del.setVisibility(View.GONE);
                                                    up_id_b_del.setVisibility(View.GONE);
                                                    step1_persion_id_num.setEnabled(false);
                                                    step1_persion_name.setEnabled(false);
                                                    findViewById(R.id.xing1).setVisibility(View.GONE);
                                                    findViewById(R.id.xing2).setVisibility(View.GONE);
                                                    caozuo_tip.setText("");
                                                    caozuo_tip2.setText("");
                                                    remark_top.setDrawableResId(R.drawable.ic_siji_shen);
                                                    remark_top.setText("人工审核中，请耐心等待");
                                                    next.setVisibility(View.GONE);
                                                    showCenterText().setText("实名认证-审核中");
                                                    ToastUtils.showToast(context, "人工审核中，请耐心等待");
                                                } else {
                                                    DialogHelper.showAddInfoDialog(context, "", "", "", "", new DialogHelper.OrderActionCallback() {
                                                        @Override
                                                        public void onConfirm() {
                                                            Intent intent = new Intent(context, JszInfoActivity.class);
                                                            intent.putExtra("data", personInfo);
                                                            intent.putExtra("is_to_list", true);
                                                            startActivity(intent);
                                                            finish();
                                                        }

                                                        @Override
                                                        public void onCancel() {

                                                        }
                                                    });
                                                    id_f_del.setVisibility(View.GONE);
                                                    up_id_b_del.setVisibility(View.GONE);
                                                    step1_persion_id_num.setEnabled(false);
                                                    step1_persion_name.setEnabled(false);
                                                    next.setVisibility(View.GONE);
                                                    step1_tip.setVisibility(View.VISIBLE);
                                                    caozuo_tip.setText("");
                                                    showCenterText().setText("实名认证-审核通过");
                                                }

                                                // Cards without a URL are hidden and disabled; cards
                                                // with one stay enabled, so taps still open the
                                                // full-size preview.
                                                if (StringUtils.isEmpty(frontImagePath)) {

                                                    id_f_iv.setEnabled(false);
                                                    id_f_iv.setVisibility(View.GONE);
                                                } else {
                                                    step1_tip.setVisibility(View.VISIBLE);
                                                    caozuo_tip.setText("");
                                                    id_f_iv.setEnabled(true);
                                                    id_f_iv.setVisibility(View.VISIBLE);
                                                }
                                                if (StringUtils.isEmpty(backImagePath)) {

                                                    up_id_b_iv.setEnabled(false);
                                                    up_id_b_iv.setVisibility(View.GONE);
                                                } else {
                                                    step1_tip2.setVisibility(View.VISIBLE);
                                                    caozuo_tip2.setText("");
                                                    up_id_b_iv.setEnabled(true);
                                                    up_id_b_iv.setVisibility(View.VISIBLE);
                                                }
                                                // Both outcomes clear the stored face image so a
                                                // later visit cannot resubmit it, and broadcast a
                                                // refresh so other screens can reload the user info.
                                                findViewById(R.id.face_top).setVisibility(View.GONE);
                                                SpUtils.putValue(context, "face_img", "face_img", "");
                                                sendBroadcast(new Intent("cn.lansabex.wangyun.refresh.userinfo"));
                                                // Closes the activity just below this one in
                                                // AppUtils.activityStack, then does the same again
                                                // with the index re-read; any exception thrown here
                                                // is printed and ignored, so the success handling
                                                // above still stands.
                                                try {
                                                    AppUtils.activityStack.get(AppUtils.activityStack.size() - 2).finish();
                                                    AppUtils.activityStack.get(AppUtils.activityStack.size() - 2).finish();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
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
                            public void onProgress2(int progress) {

                            }

                            @Override
                            public void onFailure2(String message) {
                                hideLoading();
                                com.apkfuns.logutils.LogUtils.e("UPLOAD-FAIL" + message);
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

    /**
     * pendingImageType is saved so that, if the activity is recreated while the camera or album is
     * open, the returned image is still applied to the right card.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("", pendingImageType);
    }

    /**
     * Because pendingImageType only ever holds 1, 2 or 3, any restore after a save finds a nonzero
     * value, shows the low-memory toast and restores the saved side.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int type = savedInstanceState.getInt("", 0);
        if (type != 0) {
            ToastUtils.showToast(context, "手机内存不足,请重试");
            pendingImageType = savedInstanceState.getInt("");
        }
    }

    /**
     * Shows a bottom sheet with camera, album and cancel choices; each choice dismisses the sheet
     * first. The result of either path comes back through onPhotoPicked or onActivityResult.
     */
    private void showChooseTypeDialog() {
        setInteractive(true);
        final BottomSheetDialogCircle dialog = new BottomSheetDialogCircle(context);
        View view = View.inflate(context, R.layout.plugin_wallet_view_choose_type, null);
        dialog.setContentView(view);
        dialog.show();
        TextView onlineTxt = (TextView) view.findViewById(R.id.online);
        onlineTxt.setText("");
        TextView offlineTxt = (TextView) view.findViewById(R.id.offline);
        offlineTxt.setText("");

        onlineTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The camera needs camera and storage permissions; RxPermissions reports true only
                // when all three are granted, otherwise the confirm dialog offers the app settings
                // page.
                RxPermissions.getInstance(PersonInfoSijiWithFaceActivity.this)
                        .request(Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                useAlbum = false;
                                takeCameraPhoto();
                            } else {
                                if (confirmDialog == null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(PersonInfoSijiWithFaceActivity.this);
                                    confirmDialog = builder.create();
                                    confirmDialog.setMessage("");
                                    confirmDialog.setCancelable(false);
                                    confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, "", (dialogInterface, which) -> openAppSettings(PersonInfoSijiWithFaceActivity.this));
                                    confirmDialog.setTitle("");
                                }
                                confirmDialog.show();
                            }
                        });
            }
        });
        // The album path asks for no permissions here and sets useAlbum only after the picker has
        // been started.
        offlineTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                pickGalleryPhoto();
                useAlbum = true;
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    //跳到权限
    public void openAppSettings(Context context) {
        // The package: URI makes the system open this app's own details page in settings, where
        // permissions can be granted by hand.
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    public String getFrontImagePath() {
        return frontImagePath;
    }

    public String getBackImagePath() {
        return backImagePath;
    }

    /**
     * Photo results delivered through the base class callback are routed to the same handling as
     * activity results.
     */
    @Override
    protected void onPhotoPicked(File file) {
        super.onPhotoPicked(file);
        handlePickedImage(file.getPath());
    }

    /**
     * Cancelled results are ignored; for the two request codes handled here the image path is read
     * from the result extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data != null && (requestCode == 2028 || requestCode == 2029)) {
            handlePickedImage(data.getStringExtra("result"));
        }
    }

    /**
     * Uploads a picked image for the side in pendingImageType. Null or empty paths are ignored.
     * Each side first clears its state and shows the placeholder, then gets upload parameters,
     * uploads the file and posts its URL for recognition; only a successful recognition stores the
     * file, URL and flag, so any failure leaves that side empty and blocks submit.
     */
    private void handlePickedImage(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            showLoading();
            if (pendingImageType == 3) {
                // Clearing before the upload means a failed or abandoned upload leaves no stale
                // image in the back slot.
                up_id_b_del.setVisibility(View.GONE);
                Glide.with(context).load(R.drawable.ic_id_card_b_new).into(up_id_b_iv);
                idBackFile = null;
                backImagePath = "";
                backUploaded = false;
                OkGo.<UploadFileUtil.UploadParam>post("")
                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                            @Override
                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                super.onSuccess(response);
                                UploadFileUtil fileUtil = new UploadFileUtil(context);
                                fileUtil.upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                    @Override
                                    public void onSuccess2(String url) {
                                        hideLoading();
                                        // Recognition request for the back side (type 2); the
                                        // indicator hidden just above is shown again in onStart.
                                        OkGo.<AuthoResponseInfo>post("")
                                                .params("type", 2)
                                                .params("image", url)
                                                .execute(new ApiCallback<AuthoResponseInfo>(context, false) {
                                                    @Override
                                                    public void onStart(Request<AuthoResponseInfo, ? extends Request> request) {
                                                        super.onStart(request);
                                                        showLoading();
                                                    }

                                                    @Override
                                                    public void onSuccess(Response<AuthoResponseInfo> response) {
                                                        // The URL returned by the upload becomes
                                                        // backImagePath, which is what the submit step
                                                        // sends.
                                                        up_id_b_del.setVisibility(View.VISIBLE);
                                                        idBackFile = file;
                                                        backImagePath = url;
                                                        backUploaded = true;
                                                        Glide.with(context).load(file).into(PersonInfoSijiWithFaceActivity.this.up_id_b_iv);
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
                                    public void onProgress2(int progress) {

                                    }

                                    @Override
                                    public void onFailure2(String message) {
                                        hideLoading();
                                        com.apkfuns.logutils.LogUtils.e("UPLOAD-FAIL" + message);
                                    }
                                });
                            }

                            @Override
                            public void onError(Response<UploadFileUtil.UploadParam> response) {
                                super.onError(response);
                                hideLoading();
                            }
                        });

            } else if (pendingImageType == 2) {
                // Front side: the same clearing as the back side, so a failed upload leaves the
                // front slot empty too.
                id_f_del.setVisibility(View.GONE);
                idFrontFile = null;
                frontImagePath = "";
                frontUploaded = false;
                Glide.with(context).load(R.drawable.ic_id_card_f_new).into(id_f_iv);
                OkGo.<UploadFileUtil.UploadParam>post("")
                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                            @Override
                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                super.onSuccess(response);
                                UploadFileUtil fileUtil = new UploadFileUtil(context);
                                fileUtil.upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                    @Override
                                    public void onSuccess2(String url) {
                                        // Recognition request for the front side (type 1); unlike
                                        // the back branch the indicator is not hidden first, so it
                                        // stays up until this request finishes.
                                        OkGo.<AuthoResponseInfo>post("")
                                                .params("type", 1)
                                                .params("image", url)
                                                .execute(new ApiCallback<AuthoResponseInfo>(context, false) {
                                                    @Override
                                                    public void onStart(Request<AuthoResponseInfo, ? extends Request> request) {
                                                        super.onStart(request);
                                                        showLoading();
                                                    }

                                                    @Override
                                                    public void onSuccess(Response<AuthoResponseInfo> response) {
                                                        id_f_del.setVisibility(View.VISIBLE);
                                                        idFrontFile = file;
                                                        frontImagePath = url;
                                                        frontUploaded = true;
                                                        Glide.with(context).load(file).into(PersonInfoSijiWithFaceActivity.this.id_f_iv);
                                                        // The recognised name and ID number fill the fields,
                                                        // and the edit section is revealed, which is how the
                                                        // status 0 layout gets its name and ID fields shown.
                                                        step1_persion_name.setText(response.body().getName());
                                                        step1_persion_id_num.setText(response.body().getIdentity_num());
                                                        edit_ll.setVisibility(View.VISIBLE);
                                                        findViewById(R.id.tips).setVisibility(View.GONE);
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        super.onFinish();
                                                        hideLoading();
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onProgress2(int progress) {

                                    }

                                    @Override
                                    public void onFailure2(String message) {
                                        hideLoading();
                                        com.apkfuns.logutils.LogUtils.e("UPLOAD-FAIL" + message);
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

    @Override
    public void finish() {
        // Every close through finish(), including the system back key, reports RESULT_OK to the
        // launching screen.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personinfo_siji_face;
    }

    @Override
    public BasePresenter createPresenter() {
        // This screen uses no presenter; all network calls are made directly from the activity.
        return null;
    }
}
