/*
 * Shows a bank-card form that either adds a new card or edits one passed in through the launching
 * intent, depending on whether a "bank_card" extra is present. initViews reads the intent extras
 * and the stored user type, then prefills or locks fields and wires the confirm button to
 * addBankCard or perfectBankCard. Both post the form fields with OkGo and finish with RESULT_OK on
 * success. When the add response asks for a signed agreement, requestSignUrl fetches a URL and
 * opens SignActivity under request code 19. onActivityResult closes this screen once signing
 * returns OK, and fills in the bank name chosen in ChooseBankActivity under code 23.
 */
package sybeto.chengyun.ui.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.citypicker.CityPicker;
import cn.lansabex.core.citypicker.adapter.OnPickListener;
import cn.lansabex.core.citypicker.model.City;
import cn.lansabex.core.citypicker.model.LocatedCity;
import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.amap.api.location.AMapLocation;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.MyApplication;
import sybeto.chengyun.model.WalletModel;
import sybeto.chengyun.ui.location.LocationManager;
import sybeto.chengyun.ui.main.sign.SignActivity;
import sybeto.chengyun.utils.DialogHelper;

/**
 * isIdentity, canEdit and userType are read once in initViews and then steer both the layout and
 * which fields the submit methods require.
 */
public class BankInfoActivity extends BaseActivity {
    @BindView(R.id.bank_choose_bank)
    TextView mBankChooseBank;
    @BindView(R.id.bank_choose_area)
    TextView mBankChooseArea;
    @BindView(R.id.id_layout)
    LinearLayout id_layout;
    @BindView(R.id.bank_account_name)
    EditText mBankAccountName;
    @BindView(R.id.bank_account_num)
    EditText mBankAccountNum;
    @BindView(R.id.bank_city_name)
    TextView bank_city_name;
    @BindView(R.id.bank_khh)
    EditText bank_khh;
    /**
     * Prefill values taken from the intent extras; companyName is used as the account name only
     * for a user whose type is not 1 and whose isIdentity is not "1".
     */
    private String realName, identityNumber, companyName;
    /**
     * Card being edited, null in add mode; perfectBankCard sends its bank id and returns this
     * object in the result intent.
     */
    private WalletModel bankCard;

    @BindView(R.id.bank_confirm)
    TextView mBankConfirm;
    @BindView(R.id.bank_account_id)
    TextView bank_account_id;
    /**
     * Compared with the string "1" to decide whether the identity row is shown and whether
     * addBankCard requires an identity number.
     */
    String isIdentity;
    /**
     * A value of 1 makes the edit screen read-only; the default is 0 when the extra is absent.
     */
    private int canEdit;
    /**
     * Picks the prefill rules in add mode and the type sent to getEqbUrl: 1 sends "3", any other
     * value sends "4".
     */
    private int userType;

    @Override
    public void initViews() {
        // SpUtils.get returns an Object, hence the cast; the default of 1 makes an unset
        // preference behave like user type 1.
        userType = (int) SpUtils.get(context, "user_type", 1);

        if(userType==1){
            findViewById(R.id.kaihuhang).setVisibility(View.GONE);
        }

        isIdentity = getIntent().getStringExtra("is_identity");
        canEdit = getIntent().getIntExtra("is_can_edit", 0);
        realName = getIntent().getStringExtra("name");
        identityNumber = getIntent().getStringExtra("identity");
        companyName = getIntent().getStringExtra("company_name");
        if ("1".equals(isIdentity)) {
            id_layout.setVisibility(View.VISIBLE);
        } else {
            id_layout.setVisibility(View.GONE);
        }

        bankCard = (WalletModel) getIntent().getSerializableExtra("bank_card");

        // The presence of the card extra picks the mode for the rest of this method. Add mode
        // confirms through addBankCard, edit mode through perfectBankCard.
        if (getIntent().getSerializableExtra("bank_card") == null) {
            showCenterText().setText("添加银行卡");
            mBankChooseBank.setOnClickListener(view -> {
                startActivityForResult(new Intent(context, ChooseBankActivity.class), 23);
            });
            mBankConfirm.setOnClickListener(view -> {
                addBankCard();
            });
            mBankAccountNum.addTextChangedListener(textWatcher);
            mBankAccountName.addTextChangedListener(textWatcher);

            // For type 1 the real name and identity number are prefilled but left editable. Other
            // users get them locked when isIdentity is "1", otherwise only the company name,
            // locked as the account name. For example, type 2 with isIdentity "0" and a company
            // name shows that name as a disabled account field.
            if(userType==1) {
                if (!StringUtils.isEmpty(realName)) {
                    mBankAccountName.setText(realName);
                    mBankAccountName.setEnabled(true);
                }
                if (!StringUtils.isEmpty(identityNumber)) {
                    bank_account_id.setText(identityNumber);
                    bank_account_id.setEnabled(true);
                }
            }else {
                if ("1".equals(isIdentity)) {
                    if (!StringUtils.isEmpty(realName)) {
                        mBankAccountName.setText(realName);
                        mBankAccountName.setEnabled(false);
                    }
                    if (!StringUtils.isEmpty(identityNumber)) {
                        bank_account_id.setText(identityNumber);
                        bank_account_id.setEnabled(false);
                    }
                } else {
                    if (!StringUtils.isEmpty(companyName)) {
                        mBankAccountName.setText(companyName);
                        mBankAccountName.setEnabled(false);

                    }
                }
            }
        } else {
            showCenterText().setText("银行卡");
            // In edit mode the prefilled texts get a darker colour and the two arrow images swap
            // visibility.
            mBankAccountName.setTextColor(Color.parseColor("#333333"));
            mBankChooseBank.setTextColor(Color.parseColor("#333333"));
            bank_account_id.setTextColor(Color.parseColor("#333333"));
            // The bank address comes from its own intent extra, not from the card model.
            mBankChooseArea.setText(getIntent().getStringExtra("bank_address"));
            // Without this check the identity field keeps its hint when the card has no identity
            // number.
            if (!StringUtils.isEmpty(bankCard.getIdentity()))
                bank_account_id.setText(bankCard.getIdentity());

            findViewById(R.id.img1).setVisibility(View.VISIBLE);
            findViewById(R.id.img2).setVisibility(View.GONE);

            mBankChooseBank.setOnClickListener(view -> {
                startActivityForResult(new Intent(context, ChooseBankActivity.class), 23);
            });
            mBankChooseBank.setText(bankCard.getBank_name());
            mBankAccountName.setText(bankCard.getAccount());
            mBankAccountNum.setText(bankCard.getCard_num());
            bank_khh.setText(bankCard.getBank_branch());
            mBankConfirm.setOnClickListener(view -> {
                perfectBankCard();
            });

            // View-only mode: the card fields and the bank and area pickers are disabled and the
            // confirm button is hidden, so perfectBankCard cannot be triggered.
            if (canEdit == 1) {
                bank_account_id.setHint("");
                mBankAccountName.setEnabled(false);
                mBankChooseBank.setEnabled(false);
                bank_khh.setEnabled(false);
                mBankConfirm.setVisibility(View.GONE);
                bank_account_id.setEnabled(false);
                findViewById(R.id.img1).setVisibility(View.INVISIBLE);
                findViewById(R.id.img2).setVisibility(View.GONE);
                findViewById(R.id.bank_tip).setVisibility(View.GONE);
                mBankChooseArea.setEnabled(false);
                mBankAccountNum.setEnabled(false);
            }
        }

        // Set up in both modes; NoDoubleClickListener filters repeated taps so the picker is not
        // opened twice.
        bank_city_name.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showCityPicker();
            }
        });
    }

    /**
     * Opens the CityPicker with an empty hot-city list. The located city is built from the app's
     * default location when that has an ad code, otherwise null is passed. A picked city's name
     * becomes the text of bank_city_name and its adcode the view's tag, which addBankCard sends as
     * the city parameter.
     */
    private void showCityPicker() {
        LocatedCity city = null;
        if (StringUtils.isEmpty(MyApplication.getDefaultLocation().getAdCode())) {
            // no located city yet
        } else {
            // replace removes every 市 character from the city name before it is shown.
            city = new LocatedCity(MyApplication.getDefaultLocation().getCity().replace("市", ""), MyApplication.getDefaultLocation().getAdCode(), MyApplication.getDefaultLocation().getLatitude(), MyApplication.getDefaultLocation().getLongitude());
        }

        ArrayList<City> list = new ArrayList<>();

        CityPicker.getInstance()
                .setFragmentManager(getSupportFragmentManager())
                .enableAnimation(true)
                .setAnimationStyle(R.style.DefaultCityPickerTheme)
                .setLocatedCity(city)
                .setShowPriceCity(false)
                .setHotCities(list)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        // Position -1 is treated as no selection and leaves the current city
                        // untouched.
                        if (position == -1) {
                            return;
                        }
                        String name = data.getCity_name();
                        String code = data.getAdcode();
                        bank_city_name.setText(name);
                        bank_city_name.setTag(code);
                    }

                    @Override
                    public void onLocate() {
                        // The callback reads MyApplication's default location rather than the
                        // passed mPoint to decide between the two outcomes.
                        LocationManager.requestLocationOnce(context, new LocationManager.LocationLogListener() {
                            @Override
                            public void onLocationChanged(AMapLocation mPoint) {
                                if (StringUtils.isEmpty(MyApplication.getDefaultLocation().getAdCode())) {
                                    AppUtils.showLocationPermissionDialog(context);
                                    // The failure and success branches differ in the city passed
                                    // and in the number given to locateComplete: 321 here, 132
                                    // below.
                                    CityPicker.getInstance().locateComplete(new LocatedCity("定位失败", "100", 0.0, 0.0), 321);
                                } else {
                                    LocatedCity city = new LocatedCity(MyApplication.getDefaultLocation().getCity().replace("市", ""), MyApplication.getDefaultLocation().getAdCode(), MyApplication.getDefaultLocation().getLatitude(), MyApplication.getDefaultLocation().getLongitude());
                                    CityPicker.getInstance().locateComplete(city, 132);
                                }
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Validates and posts a new card. Bank name, account name and card number must be non-empty,
     * and the identity number only when isIdentity is "1"; city and branch may be left blank. On
     * success the response either asks for an agreement (is_need_sign_contract equal to "1") or
     * the screen finishes with RESULT_OK.
     */
    private void addBankCard() {

        if (mBankChooseBank.getText().length() == 0 || mBankAccountName.getText().length() == 0
                || mBankAccountNum.getText().length() == 0 ||
                ("1".equals(isIdentity) && bank_account_id.getText().length() == 0)) {
            ToastUtils.show(context, "请完善信息");
            return;
        }
        // Loading is hidden in onError and onSuccess; the overridden onFinish only calls super.
        showLoading();
        OkGo.<Res>post("https://api.example/public/index.php/cyapi/v1_1_9/addBankCard")
                .params("bank_name", mBankChooseBank.getText().toString())
                .params("city", (String) bank_city_name.getTag())
                .params("bank_branch", bank_khh.getText().toString())
                .params("account", mBankAccountName.getText().toString())
                .params("card_num", mBankAccountNum.getText().toString())
                .params("identity", bank_account_id.getText().toString())
                .execute(new ApiCallback<Res>(context, false) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Response<Res> response) {
                        super.onError(response);
                        hideLoading();

                    }

                    @Override
                    public void onSuccess(Response<Res> response) {
                        hideLoading();
                        if (response.body().is_need_sign_contract.equals("1")) {
                            // card is not the user's own: a collection agreement must be signed first
                            DialogHelper.showAddInfoDialog(context, "温馨提示", "您添加的为非本人银行卡，签订代收款协议后即可使用", "取消", "去签约", new DialogHelper.OrderActionCallback() {
                                @Override
                                public void onConfirm() {
                                    MobclickAgent.onEvent(context, "Tosignup_clickrate");

                                    // The bank id returned by the add call identifies which card
                                    // the agreement is for.
                                    requestSignUrl(response.body().bank_id);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        } else {
                            ToastUtils.show(context, "添加成功");
                            hideLoading();
                            // No data intent is attached, so the caller only learns that a card
                            // was added.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    /**
     * Body of the addBankCard response; only is_need_sign_contract and bank_id are read.
     */
    public class Res implements Serializable {
        String is_need_sign_contract, bank_id;
    }

    /**
     * Edit-mode submit: only the identity number is checked before posting the shown fields
     * together with the existing card's bank id. On success it returns the original bankCard
     * object under "bank_info", so the result carries the card as it was passed in, not the edited
     * form values.
     */
    private void perfectBankCard() {

        if (bank_account_id.getText().length() == 0) {
            ToastUtils.show(context, "请完善身份证信息");
            return;
        }

        showLoading();

        OkGo.<List<String>>post("https://api.example/public/index.php/cyapi/v1_1_9/perfectBankCard")
                .params("bank_name", mBankChooseBank.getText().toString())
                .params("bank_branch", bank_khh.getText().toString())
                .params("account", mBankAccountName.getText().toString())
                .params("card_num", mBankAccountNum.getText().toString())
                .params("bank_id", bankCard.getBank_id())
                .params("identity", bank_account_id.getText().toString())
                .execute(new ApiCallback<List<String>>(context, true) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Response<List<String>> response) {
                        super.onError(response);
                        hideLoading();

                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        hideLoading();
                        Intent intent = new Intent();
                        intent.putExtra("bank_info", bankCard);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    /**
     * Fetches the signing URL for a card and opens it in SignActivity under request code 19.
     * Loading is shown in onStart and hidden in onFinish, so it is cleared whether the request
     * succeeds or fails.
     */
    void requestSignUrl(String bank_id) {

        OkGo.<SignUrl>post("https://api.example/public/index.php/cyapi/v1_1_9/getEqbUrl")
                .params("type", userType==1 ? "3" : "4")
                .params("bank_id", bank_id)
                .execute(new ApiCallback<SignUrl>(context, false) {
            @Override
            public void onStart(Request<SignUrl, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onSuccess(Response<SignUrl> response) {
                startActivityForResult(new Intent(context, SignActivity.class).putExtra("url", response.body().url), 19);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });

    }

    /**
     * Body of the getEqbUrl response; url is handed to SignActivity as the "url" extra.
     */
    public class SignUrl implements Serializable {
        String url;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 23: bank chosen, 19: agreement signed
        if (resultCode == RESULT_OK) {
            if (requestCode == 23)
                mBankChooseBank.setText(data.getStringExtra("name"));
            else if (requestCode == 19) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Layout whose ids the view binding class looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_info;
    }

    /**
     * No presenter; the network calls are made directly from this activity.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
