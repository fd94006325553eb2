/*
 * Shows a person's identity-verification details (name, ID number, and front and back ID-card
 * photos) and switches the screen between read-only and editable layouts according to the status
 * stored in a PersonInfoModel passed in the launching Intent. initViews reads that model, attaches
 * the line-based alignment and clear-icon helpers, and hands the status to showAuthState.
 * showAuthState fills the fields and loads the two photos from their URLs. The photo and delete
 * click handlers then share the frontFile/backFile, frontUrl/backUrl and frontReady/backReady
 * state, which a delete click resets together for one side.
 */
package sybeto.chengyun.ui.userinfo;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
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

import cn.lansabex.core.model.PersonInfoModel;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.google.gson.Gson;

import java.io.File;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.view.AuthStatusView;
import sybeto.chengyun.view.SoftKeyBoardListener;
import sybeto.chengyun.view.TextEditTextView;

public class PersonInfoSijiActivity extends BaseActivity {

    @BindView(R.id.up_id_f_iv) ImageView id_f_iv;
    @BindView(R.id.up_id_f_del) ImageView id_f_del;
    @BindView(R.id.up_id_b_iv) ImageView up_id_b_iv;
    @BindView(R.id.up_id_b_del) ImageView up_id_b_del;
    @BindView(R.id.register_next) Button next;
    @BindView(R.id.caozuo_tip) TextView caozuo_tip;
    @BindView(R.id.caozuo_tip2) TextView caozuo_tip2;
    @BindView(R.id.step1_tip) LinearLayout step1_tip;
    @BindView(R.id.step1_tip2) LinearLayout step1_tip2;
    @BindView(R.id.out_ll) LinearLayout out_ll;
    @BindView(R.id.kefudianhua) TextView kefudianhua;
    @BindView(R.id.des) TextView des;
    @BindView(R.id.edit_ll) LinearLayout edit_ll;


    /**
     * Local picture files for the two card sides. The click handlers fall back to these only when
     * the matching URL is empty, so each file matters only while its side has no remote image.
     */
    File frontFile, backFile;

    @BindView(R.id.step1_persion_name) TextEditTextView step1_persion_name;
    @BindView(R.id.step1_persion_id_num) TextEditTextView step1_persion_id_num;
    @BindView(R.id.remark_top) AuthStatusView remark_top;
    @BindView(R.id.iv_clear_name) ImageView iv_clear_name;
    @BindView(R.id.iv_clear_id) ImageView iv_clear_id;
    private PersonInfoModel draftInfo;
    private boolean submitted;

    /**
     * Read from shared preferences in initViews, defaulting to 1 when no "user_type" entry is
     * stored.
     */
    int userType;
    AlertDialog dialog;
    private PersonInfoModel personInfo;
    private int pendingPicType = 1;
    /**
     * Per-side flags. Status 2 sets both to true because both photos already exist on the record,
     * and each delete click clears its own side.
     */
    boolean frontReady, backReady;
    /**
     * An empty string means this side has no remote image. The delete handlers reset the URL to ""
     * and never to null, so StringUtils.isEmpty checks stay consistent.
     */
    private String frontUrl = "";
    private String backUrl = "";

    /**
     * Keeps a single-line value right-aligned and switches to left alignment once the text wraps.
     * For example, a short name that fits on one line sits against the right edge, and a long name
     * that wraps to two lines starts at the left.
     */
    private void alignTextByLines(EditText editText) {
        // The line count is only valid after layout, so the first check waits for the pre-draw
        // pass rather than running immediately.
        editText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (editText.getLineCount() > 1) {
                    editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else {
                    editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
                // The listener removes itself so that it runs only once. Returning false cancels
                // this frame, so the next draw already uses the new gravity.
                editText.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Rechecks after each edit, so gravity follows the text as it grows past one line or
            // shrinks back to one.
            @Override public void afterTextChanged(Editable s) {
                if (editText.getLineCount() > 1) {
                    editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else {
                    editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
            }
        });
    }

    /**
     * Shows each field's clear icon only while that field has focus and holds text, and makes a
     * tap on the icon empty the field. The field is matched by reference, so this method has an
     * effect only for the name and ID-number views.
     */
    private void bindClearButton(EditText editText) {
        View.OnClickListener clear = new View.OnClickListener() {
            @Override public void onClick(View v) {
                editText.setText("");
            }
        };
        if (editText == step1_persion_name) iv_clear_name.setOnClickListener(clear);
        if (editText == step1_persion_id_num) iv_clear_id.setOnClickListener(clear);

        editText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            // Covers text changes that happen while focus stays put. A change in a field without
            // focus hides its icon.
            @Override public void afterTextChanged(Editable s) {
                if (editText == step1_persion_name) {
                    if (s.length() > 0 && editText.hasFocus()) iv_clear_name.setVisibility(View.VISIBLE);
                    else iv_clear_name.setVisibility(View.GONE);
                }
                if (editText == step1_persion_id_num) {
                    if (s.length() > 0 && editText.hasFocus()) iv_clear_id.setVisibility(View.VISIBLE);
                    else iv_clear_id.setVisibility(View.GONE);
                }
            }
        });

        // Covers focus changes with unchanged text. Gaining focus on a non-empty field shows the
        // icon and installs a fresh clear listener, and losing focus hides the icon.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if (editText == step1_persion_name) {
                    if (hasFocus && editText.getText().length() != 0) {
                        iv_clear_name.setVisibility(View.VISIBLE);
                        iv_clear_name.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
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
                            @Override public void onClick(View v) {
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
     * Lays out the screen for one status value, and values other than 0 to 3 leave the layout
     * untouched. Statuses 3 and 1 lock both text fields, hide the delete icons and the next
     * button, and hide a photo with its tip row when its URL is empty. Status 2 keeps the photos
     * deletable and shows the record's remark. Status 0 hides edit_ll and loads both photos
     * without load callbacks.
     */
    public void showAuthState(int status) {
        if (status == 3) {
            findViewById(R.id.xing1).setVisibility(View.GONE);
            edit_ll.setVisibility(View.VISIBLE);

            findViewById(R.id.xing2).setVisibility(View.GONE);
            findViewById(R.id.xing3).setVisibility(View.GONE);
            findViewById(R.id.xing4).setVisibility(View.GONE);
            showCenterText().setText("实名认证-审核通过");
            des.setText("若需修改,");
            id_f_del.setVisibility(View.GONE);
            up_id_b_del.setVisibility(View.GONE);
            // The branches for statuses 3 and 1 fill the fields only when a model exists. The
            // field locking after this block runs either way.
            if (personInfo != null) {
                frontUrl = personInfo.getPersonal_front();
                backUrl = personInfo.getPersonal_back();
                ImageLoader.load(context, frontUrl, id_f_iv, new ImageLoader.LoadListener() {
                    @Override public void onLoadStart() {
                        id_f_iv.setEnabled(false);
                    }

                    @Override public void onLoadEnd() {
                    }

                    // Each image stays disabled from load start until success, so a tap cannot
                    // open the preview before the picture has loaded.
                    @Override public void onLoadSuccess() {
                        id_f_iv.setEnabled(true);
                    }
                });

                // If there is no front URL, both the image and its tip row are removed. Otherwise
                // the tip row is shown with its label and the image is enabled before loading.
                if (StringUtils.isEmpty(frontUrl)) {
                    id_f_iv.setEnabled(false);
                    id_f_iv.setVisibility(View.GONE);
                    step1_tip.setVisibility(View.GONE);
                } else {
                    step1_tip.setVisibility(View.VISIBLE);
                    caozuo_tip.setText("身份证正面");
                    id_f_iv.setEnabled(true);
                    id_f_iv.setVisibility(View.VISIBLE);
                    ImageLoader.load(context, frontUrl, id_f_iv, new ImageLoader.LoadListener() {
                        @Override public void onLoadStart() {
                            id_f_iv.setEnabled(false);
                        }

                        @Override public void onLoadEnd() {
                        }

                        @Override public void onLoadSuccess() {
                            id_f_iv.setEnabled(true);
                        }
                    });
                }

                if (StringUtils.isEmpty(backUrl)) {
                    up_id_b_iv.setEnabled(false);
                    up_id_b_iv.setVisibility(View.GONE);
                    step1_tip2.setVisibility(View.GONE);
                } else {
                    step1_tip2.setVisibility(View.VISIBLE);
                    caozuo_tip2.setText("身份证反面");
                    up_id_b_iv.setEnabled(true);
                    up_id_b_iv.setVisibility(View.VISIBLE);
                    ImageLoader.load(context, backUrl, up_id_b_iv, new ImageLoader.LoadListener() {
                        @Override public void onLoadStart() {
                            up_id_b_iv.setEnabled(false);
                        }

                        @Override public void onLoadEnd() {
                        }

                        @Override public void onLoadSuccess() {
                            up_id_b_iv.setEnabled(true);
                        }
                    });
                }

                // Clears the placeholder background so that only the loaded photo shows.
                id_f_iv.setBackgroundResource(0);
                up_id_b_iv.setBackgroundResource(0);
                step1_persion_name.setText(personInfo.getName());
                step1_persion_id_num.setText(personInfo.getIdentity());
            }

            // The name and ID number become read-only in this state whether or not a model was
            // present.
            step1_persion_name.setEnabled(false);
            step1_persion_id_num.setEnabled(false);
            id_f_del.setVisibility(View.GONE);
            caozuo_tip.setText("身份证正面");
            up_id_b_del.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
        } else if (status == 1) {
            showCenterText().setText("实名认证-审核中");
            findViewById(R.id.xing1).setVisibility(View.GONE);
            findViewById(R.id.xing2).setVisibility(View.GONE);
            findViewById(R.id.xing3).setVisibility(View.GONE);
            findViewById(R.id.xing4).setVisibility(View.GONE);
            edit_ll.setVisibility(View.VISIBLE);
            des.setText("若认证过程中遇到问题，");
            if (personInfo != null) {
                frontUrl = personInfo.getPersonal_front();
                backUrl = personInfo.getPersonal_back();
                ImageLoader.load(context, frontUrl, id_f_iv, new ImageLoader.LoadListener() {
                    @Override public void onLoadStart() {
                        id_f_iv.setEnabled(false);
                    }

                    @Override public void onLoadEnd() {
                    }

                    @Override public void onLoadSuccess() {
                        id_f_iv.setEnabled(true);
                    }
                });

                if (StringUtils.isEmpty(frontUrl)) {
                    id_f_iv.setEnabled(false);
                    id_f_iv.setVisibility(View.GONE);
                    step1_tip.setVisibility(View.GONE);
                } else {
                    step1_tip.setVisibility(View.VISIBLE);
                    caozuo_tip.setText("身份证正面");
                    id_f_iv.setEnabled(true);
                    id_f_iv.setVisibility(View.VISIBLE);
                    ImageLoader.load(context, frontUrl, id_f_iv, new ImageLoader.LoadListener() {
                        @Override public void onLoadStart() {
                            id_f_iv.setEnabled(false);
                        }

                        @Override public void onLoadEnd() {
                        }

                        @Override public void onLoadSuccess() {
                            id_f_iv.setEnabled(true);
                        }
                    });
                }

                if (StringUtils.isEmpty(backUrl)) {
                    up_id_b_iv.setEnabled(false);
                    up_id_b_iv.setVisibility(View.GONE);
                    step1_tip2.setVisibility(View.GONE);
                } else {
                    step1_tip2.setVisibility(View.VISIBLE);
                    caozuo_tip2.setText("身份证反面");
                    up_id_b_iv.setEnabled(true);
                    up_id_b_iv.setVisibility(View.VISIBLE);
                    ImageLoader.load(context, backUrl, up_id_b_iv, new ImageLoader.LoadListener() {
                        @Override public void onLoadStart() {
                            up_id_b_iv.setEnabled(false);
                        }

                        @Override public void onLoadEnd() {
                        }

                        @Override public void onLoadSuccess() {
                            up_id_b_iv.setEnabled(true);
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
            remark_top.setDrawableResId(R.drawable.ic_siji_shen);
            remark_top.setText("人工审核中，请耐心等待......");
            next.setVisibility(View.GONE);
        } else if (status == 2) {
            showCenterText().setText("实名认证-审核拒绝");
            edit_ll.setVisibility(View.VISIBLE);
            des.setText("若认证过程中遇到问题，");
            frontUrl = personInfo.getPersonal_front();
            backUrl = personInfo.getPersonal_back();

            // A delete icon appears only for a side that has a stored URL, because there is
            // nothing to remove otherwise.
            if (StringUtils.isEmpty(frontUrl)) {
                id_f_del.setVisibility(View.GONE);
            } else {
                id_f_del.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isEmpty(frontUrl)) {
                id_f_del.setVisibility(View.GONE);
            } else {
                id_f_del.setVisibility(View.VISIBLE);
                ImageLoader.load(context, frontUrl, id_f_iv, new ImageLoader.LoadListener() {
                    @Override public void onLoadStart() {
                        id_f_iv.setEnabled(false);
                    }

                    @Override public void onLoadEnd() {
                    }
                });
            }
            if (StringUtils.isEmpty(backUrl)) {
                up_id_b_del.setVisibility(View.GONE);
            } else {
                up_id_b_del.setVisibility(View.VISIBLE);
                ImageLoader.load(context, backUrl, up_id_b_iv, new ImageLoader.LoadListener() {
                    @Override public void onLoadStart() {
                        up_id_b_iv.setEnabled(false);
                    }

                    @Override public void onLoadEnd() {
                    }
                });
            }

            step1_persion_name.setText(personInfo.getName());
            step1_persion_id_num.setText(personInfo.getIdentity());

            // remark_top is made visible here and shows the remark text carried on the record.
            remark_top.setDrawableResId(R.drawable.plugin_siji_zhuyi);
            remark_top.setVisibility(View.VISIBLE);
            remark_top.setText(personInfo.getPersonal_auth_remark());
            backReady = true;
            frontReady = true;
        } else if (status == 0) {
            des.setText("若认证过程中遇到问题，");
            edit_ll.setVisibility(View.GONE);
            step1_persion_name.setText(personInfo.getName());
            step1_persion_id_num.setText(personInfo.getIdentity());

            frontUrl = personInfo.getPersonal_front();
            backUrl = personInfo.getPersonal_back();
            if (StringUtils.isEmpty(frontUrl)) {
                id_f_del.setVisibility(View.GONE);
            } else {
                id_f_del.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(backUrl)) {
                up_id_b_del.setVisibility(View.GONE);
            } else {
                up_id_b_del.setVisibility(View.VISIBLE);
            }
            // Loads without a listener, so the images are not disabled while they load.
            ImageLoader.loadSimple(context, frontUrl, id_f_iv);
            ImageLoader.loadSimple(context, backUrl, up_id_b_iv);
        }
    }

    /**
     * Setup entry point, which relies on the BaseActivity fields context and contentView and on
     * the bound views.
     */
    @Override
    public void initViews() {
        showCenterText().setText("实名认证");
        // When the soft keyboard hides, focus is cleared, which lets the focus listener hide any
        // visible clear icon.
        SoftKeyBoardListener.setListener(contentView, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                try {
                    // getCurrentFocus returns null when no view has focus, and the catch absorbs
                    // the exception that follows.
                    getWindow().getCurrentFocus().clearFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        userType = (int) SpUtils.get(context, "user_type", 1);
        showTitleDivider();
        // The model arrives either as a Serializable extra "data" or as a JSON string extra
        // "data2", and "data" takes precedence when both are present.
        if (getIntent().hasExtra("data")) {
            personInfo = (PersonInfoModel) getIntent().getSerializableExtra("data");
        } else {
            Gson gson = new Gson();
            personInfo = gson.fromJson(getIntent().getStringExtra("data2"), PersonInfoModel.class);
        }

        if (userType != 1) {
            caozuo_tip.setText("请拍摄并上传身份证正面");
        } else {
            caozuo_tip.setText("请拍摄并上传身份证正面");
        }

        // Attached before showAuthState so that the name text set there already triggers the
        // gravity check.
        alignTextByLines(step1_persion_name);
        // Runs before bindClearButton, so setting the stored name and ID number here does not pass
        // through the clear-icon watchers.
        showAuthState(personInfo.getPersonal_status());

        bindClearButton(step1_persion_name);
        bindClearButton(step1_persion_id_num);


        kefudianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接跳到拨号界面
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000"));
                startActivity(dialIntent);
            }
        });


        // Opens BigPicActivity with the front photo, passing the URL when one exists and the local
        // file path otherwise. With neither available, it shows a toast and stops.
        id_f_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override public void onNoDoubleClick(View v) {
                pendingPicType = 2;
                if (frontFile == null && StringUtils.isEmpty(frontUrl)) {
                    ToastUtils.show(context, "数据异常!请重试");
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    // frontFile is dereferenced only when frontUrl is empty. The check above
                    // guarantees the file is non-null on that path.
                    if (StringUtils.isEmpty(frontUrl)) {
                        intent.putExtra("pic", frontFile.getAbsolutePath());
                    } else {
                        intent.putExtra("pic", frontUrl);
                    }
                    startActivity(intent);
                }
            }
        });

        // Forgets the front photo entirely: the ready flag, file and URL are reset together, and
        // the card placeholder is restored.
        id_f_del.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                frontReady = false;
                frontFile = null;
                frontUrl = "";
                id_f_del.setVisibility(View.GONE);
                // Re-enables the image because a load still in progress may have disabled it. A
                // later tap then reaches the empty-data toast instead of being ignored.
                id_f_iv.setEnabled(true);
                id_f_iv.setImageResource(0);
                id_f_iv.setBackgroundResource(R.drawable.ic_id_card_f_new);
            }
        });


        // Mirrors the front-photo click for the back side, using backUrl and falling back to
        // backFile.
        up_id_b_iv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                pendingPicType = 3;
                if (backFile == null && StringUtils.isEmpty(backUrl)) {
                    ToastUtils.show(context, "数据异常!请重试");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (StringUtils.isEmpty(backUrl)) {
                        intent.putExtra("pic", backFile.getAbsolutePath());
                    } else {
                        intent.putExtra("pic", backUrl);
                    }
                    startActivity(intent);
                }
            }
        });

        // Mirrors the front delete for the back side, restoring the back-card placeholder.
        up_id_b_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backFile = null;
                backReady = false;
                backUrl = "";
                up_id_b_del.setVisibility(View.GONE);
                up_id_b_iv.setEnabled(true);
                up_id_b_iv.setImageResource(0);
                up_id_b_iv.setBackgroundResource(R.drawable.ic_id_card_b_new);
            }
        });
    }

    /**
     * Every exit reports -1, which is Activity.RESULT_OK, to the calling screen.
     */
    @Override
    public void finish() {
        setResult(-1);
        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personinfo_siji;
    }

    /**
     * No presenter is created for this screen, so all of its logic lives in the activity.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
