/*
 * Shows the user's bank cards in a pull-to-refresh list loaded from a card-list endpoint, and lets
 * the user add, delete, edit or pick a card. The top-right icon first checks the user's real-name
 * status and opens the add-card screen only when verification has passed; otherwise it offers a
 * route to the verification screens. A long press deletes a card after confirmation. A tap does
 * one of two things, chosen by the "is_from_tixian" extra: in withdraw mode it returns the card to
 * the caller after identity and signing checks; otherwise it opens the card for editing. The
 * shared bankCards list and the profile fields filled by loadBankCards feed every screen launched
 * from here, and request codes 17 and 22 link those launches back to onActivityResult.
 */
package sybeto.chengyun.ui.wallet;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.model.PersonInfoModel;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.SpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.model.OutWalletModel;
import sybeto.chengyun.model.WalletModel;
import sybeto.chengyun.ui.main.sign.SignActivity;
import sybeto.chengyun.ui.newtype.plugin_driver.common.DriverImageLoader;
import sybeto.chengyun.ui.userinfo.FaceAuthStatementActivity;
import sybeto.chengyun.ui.userinfo.PersonInfoActivity2;
import sybeto.chengyun.ui.userinfo.PersonInfoSijiActivity;
import sybeto.chengyun.utils.DialogHelper;

/**
 * Relies on the BaseActivity hooks: getLayoutId supplies the layout, initViews builds the screen,
 * and createPresenter returns null, so this screen has no presenter and makes its network calls
 * directly through OkGo.
 */
public class MyBankActivity extends BaseActivity {

    /**
     * Created once in setupViews. It wraps the same list object as bankCards, so it must be
     * non-null before any network callback calls notifyDataSetChanged on it.
     */
    private BankCardAdapter bankAdapter;
    /**
     * Injected by ButterKnife from the layout returned by getLayoutId; setupViews dereferences it
     * without a null check.
     */
    @BindView(R.id.recycler_my_bank)
    RecyclerView recyclerMyBank;
    /**
     * Pull-to-refresh container; its refresh callback is the only path that loads the card list,
     * including the first load.
     */
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout refreshMessage;
    /**
     * Read once in setupViews. It decides which item click listener is installed, so
     * changing it later has no effect.
     */
    boolean isFromWithdraw;
    /**
     * Server flag copied from each successful list response and forwarded to BankInfoActivity as
     * "is_identity". It starts as "1", so before the first load the withdraw-mode identity check
     * behaves as if the flag were set.
     */
    String isIdentity = "1";
    boolean firstLoad = true;
    /**
     * The one list instance shared with bankAdapter. It is changed only in place (clear, addAll,
     * remove) and never reassigned, because a new list would leave the adapter showing the old
     * one.
     */
    private List<WalletModel> bankCards = new ArrayList<>();
    /**
     * name, identity and companyName hold the values from the last successful list response and
     * are passed unchanged to BankInfoActivity; they stay null until a load succeeds.
     */
    private String name;
    private String identity;
    private String companyName;
    /**
     * Written by startSign from stored preferences just before it builds the signing request;
     * nothing else in this class reads it.
     */
    private int userType;

    @Override
    public void initViews() {
        // All view setup lives in setupViews.
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Layout that must contain the RecyclerView and refresh layout ids bound above.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_bank;
    }

    /**
     * Order matters here: the adapter is created and listeners are installed before autoRefresh at
     * the end, because the refresh callback calls loadBankCards, which writes into bankAdapter.
     */
    public void setupViews() {
        showCenterText().setText("银行卡信息");
        // Missing extra defaults to false, which gives the browse-and-edit behaviour rather than
        // the pick-for-withdraw behaviour.
        isFromWithdraw = getIntent().getBooleanExtra("is_from_tixian", false);
        // The top-right image acts as the add-card button.
        showRightImage().setImageResource(R.drawable.ic_addbank);

        // Adding a card is gated on a fresh status request each time the icon is tapped, not on
        // cached data.
        showRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored preference with default 1; 1 selects the driver path and any other value
                // the carrier path. It is final so the nested dialog callback can read it.
                final int type = (int) SpUtils.get(context, "user_type", 1);
                String url;
                // Example: user_type 1 queries the driver status endpoint; user_type 2 queries the
                // carrier status endpoint.
                if (type == 1) {
                    url = "https://api.freight.example/public/index.php/cyapi/v1_1_9/getDriverStatus";
                } else {
                    url = "https://api.freight.example/public/index.php/cyapi/v1_1_9/getCarrierStatus";
                }
                // The parsed PersonInfoModel drives both the allow/deny decision and the extra
                // handed to the verification screens.
                OkGo.<PersonInfoModel>post(url).execute(new ApiCallback<PersonInfoModel>(context, false) {
                    @Override
                    public void onStart(Request<PersonInfoModel, ? extends Request> request) {
                        super.onStart(request);
                        // Paired with hideLoading in onFinish, which runs after success or error,
                        // so the indicator is always dismissed.
                        showLoading();
                    }

                    @Override
                    public void onError(Response<PersonInfoModel> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<PersonInfoModel> response) {
                        // Status 3 means real-name verification has passed
                        if (response.body().getPersonal_status() == 3) {
                            // Request code 17 makes onActivityResult reload the list when the
                            // add-card screen returns RESULT_OK.
                            startActivityForResult(new Intent(context, BankInfoActivity.class).putExtra("name", name)
                                    .putExtra("identity", identity)
                                    .putExtra("company_name", companyName)
                                    .putExtra("is_identity", isIdentity), 17);
                        } else {
                            // Any status other than 3 ends here; the dialog's confirm button picks
                            // a verification screen from the user type and the same response.
                            DialogHelper.showAddInfoDialog(context, "温馨提示", "实名认证通过后才可添加银行卡哦~", "取消", "确定", new DialogHelper.OrderActionCallback() {
                                @Override
                                public void onConfirm() {
                                    // The response is read again inside the callback rather than
                                    // copied out, so it is the same body that failed the status-3
                                    // check.
                                    if (type == 1) {
                                        // For the driver type, status 1 opens the personal-info
                                        // form; every other non-3 status (for example 2) opens the
                                        // face-authentication statement screen. Both use request
                                        // code 24.
                                        if (response.body().getPersonal_status() == 1) {
                                            Intent intent = new Intent(context, PersonInfoSijiActivity.class);
                                            intent.putExtra("data", response.body());
                                            startActivityForResult(intent, 24);
                                        } else {
                                            // Reached for the driver type when the status is
                                            // neither 1 nor 3.
                                            Intent intent = new Intent(context, FaceAuthStatementActivity.class);
                                            intent.putExtra("data", response.body());

                                            startActivityForResult(intent, 24);
                                        }
                                    } else {
                                        // Non-driver users always go to PersonInfoActivity2,
                                        // started without a request code, so its result does not
                                        // reach onActivityResult.
                                        Intent intent = new Intent(context, PersonInfoActivity2.class);
                                        intent.putExtra("data", response.body());
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }

                    // Runs after both onSuccess and onError, so the loading indicator shown in
                    // onStart is cleared on either outcome.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });


            }
        });
        // Vertical list, one card per row.
        recyclerMyBank.setLayoutManager(new LinearLayoutManager(context));
        // Passing bankCards hands the adapter this activity's list instance, which is what lets
        // loadBankCards and the delete callback update the display by mutating bankCards and then
        // notifying.
        bankAdapter = new BankCardAdapter(R.layout.item_my_bank, bankCards);
        recyclerMyBank.setAdapter(bankAdapter);
        // Turns off nested scrolling for the list so it does not take part in nested-scroll
        // dispatch with the surrounding refresh layout.
        recyclerMyBank.setNestedScrollingEnabled(false);
        // BaseQuickAdapter must be bound to its RecyclerView before setEmptyView with a layout id,
        // because it inflates the empty view into that RecyclerView.
        bankAdapter.bindToRecyclerView(recyclerMyBank);
        // Shown whenever bankCards is empty, for example when the server returns no cards.
        bankAdapter.setEmptyView(R.layout.empty_view);
        // Deletion is available in both withdraw and browse modes, because this listener is
        // installed before the mode branch.
        bankAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final BaseQuickAdapter adapter, View view, final int position) {
                // Nothing is sent unless the user confirms the dialog.
                DialogHelper.showAddInfoDialog(context, "温馨提示", "是否删除该银行卡", "取消", "确定", new DialogHelper.OrderActionCallback() {
                    @Override
                    public void onConfirm() {
                        // The card is looked up when the user confirms, not when the long press
                        // happens, and then held in a final local so the response callback removes
                        // that object.
                        final WalletModel card = bankCards.get(position);
                        // The server identifies the card by bank_id; the response list body is not
                        // read.
                        OkGo.<List<String>>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/delBankCard")
                                .params("bank_id", card.getBank_id())
                                .execute(new ApiCallback<List<String>>(context, true) {
                                    @Override
                                    public void onStart(Request<List<String>, ? extends Request> request) {
                                        super.onStart(request);
                                        showLoading();
                                    }

                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        // Removes by object, not by index. If a refresh has
                                        // cleared and refilled bankCards while the request was in
                                        // flight, the held card is no longer in the list and
                                        // nothing is removed.
                                        bankCards.remove(card);
                                        // A full rebind; the adapter falls back to the empty view
                                        // if this removed the last card.
                                        adapter.notifyDataSetChanged();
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
                // Returning true consumes the long press, so the item click listener does not also
                // fire for it.
                return true;
            }
        });
        // Chosen once from the intent extra; only one of the two click listeners is ever
        // installed.
        if (isFromWithdraw) {
            bankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                    // A card without its own identity data blocks withdrawal only while the server
                    // flag isIdentity is "1". Example: identity empty and isIdentity "0" skips
                    // this dialog and goes on to the signing check.
                    if (StringUtils.isEmpty(bankCards.get(position).getIdentity()) && isIdentity.equals("1")) {
                        DialogHelper.showAddInfoDialog(context, "温馨提示", "请完善您的银行卡身份信息!!!", "取消", "去完善", new DialogHelper.OrderActionCallback() {
                            @Override
                            public void onConfirm() {
                                // Request code 22 opens the card with its identity fields to
                                // complete; when that screen returns RESULT_OK with a "bank_info"
                                // extra, onActivityResult forwards it as the picked card and
                                // closes this screen.
                                startActivityForResult(new Intent(context, BankInfoActivity.class).putExtra("name", name)
                                        .putExtra("identity", identity)
                                        .putExtra("company_name", companyName)
                                        .putExtra("is_identity", isIdentity)
                                        .putExtra("bank_card", bankCards.get(position)), 22);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        // A signing flag of "0" blocks withdrawal with this card until it is
                        // re-signed.
                        if (bankCards.get(position).getIs_sign().equals("0")) {
                            DialogHelper.showAddInfoDialog(context, "提现提示", "银行卡代收款协议已过期，请重新签约", "取消", "去签约", new DialogHelper.OrderActionCallback() {
                                @Override
                                public void onConfirm() {
                                    // The signing page is started with request code 17, so a
                                    // successful return reloads the list and the card's new
                                    // signing state.
                                    startSign(bankCards.get(position).getBank_id());
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        } else {
                            // Only a card that passes both checks reaches here; it goes back to
                            // the caller under "bank_card" and this screen closes.
                            Intent intent = new Intent();
                            intent.putExtra("bank_card", bankCards.get(position));
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            });
        } else {
            // Browse mode: a tap opens the card in BankInfoActivity with "is_can_edit" set to 1.
            bankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Started without a request code, so the list is not reloaded automatically
                    // when the edit screen closes; the user must pull to refresh to see changes.
                    startActivity(new Intent(context, BankInfoActivity.class).putExtra("name", name)
                            .putExtra("identity", identity)
                            .putExtra("company_name", companyName)
                            .putExtra("is_identity", isIdentity)
                            .putExtra("is_can_edit", 1)
                            .putExtra("bank_card", bankCards.get(position)));

                }
            });
        }

        // Only pull-to-refresh is enabled; the whole card list comes back in one response, so
        // paging is turned off.
        refreshMessage.setEnableLoadMore(false);
        refreshMessage.setEnableRefresh(true);
        refreshMessage.setEnableLoadMoreWhenContentNotFull(false);

        // The combined listener type requires onLoadMore, which never fires because load-more is
        // disabled above.
        refreshMessage.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            // This callback reloads the card list through loadBankCards.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets the no-more-data state on each refresh, in case it was set to true.
                refreshLayout.setNoMoreData(false);
                loadBankCards();
            }

            // Left empty because setEnableLoadMore(false) keeps this callback from being
            // triggered.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
        // Starts the refresh animation and fires onRefresh, which performs the first loadBankCards
        // call when the screen opens.
        if (refreshMessage != null)
            refreshMessage.autoRefresh();
    }

    /**
     * Requests a signing page URL for the given card and opens it in SignActivity.
     */
    void startSign(String bank_id) {
        // Read from the same preference as the add-card check, with the same default of 1.
        userType = (int) SpUtils.get(context, "user_type", 1);
        // The "type" parameter is derived from the user type: user_type 1 sends "3", and any other
        // value (for example 2) sends "4".
        PostRequest<BankInfoActivity.SignUrl> request = OkGo.<BankInfoActivity.SignUrl>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/getEqbUrl")
                .params("type", userType == 1 ? "3" : "4");
        request.params("bank_id", bank_id).execute(new ApiCallback<BankInfoActivity.SignUrl>(context, false) {
            @Override
            public void onStart(Request<BankInfoActivity.SignUrl, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onSuccess(Response<BankInfoActivity.SignUrl> response) {
                // Request code 17 reuses the add-card result path, so a successful signing return
                // triggers a list reload.
                startActivityForResult(new Intent(context, SignActivity.class).putExtra("url", response.body().url), 17);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Replaces the whole list and the profile fields from one server response. Called only from
     * the refresh callback, which autoRefresh or a user pull starts.
     */
    private void loadBankCards() {
        // No loading dialog is shown here; the refresh layout's own animation is the progress
        // indicator.
        OkGo.<OutWalletModel>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/bankCardList").execute(new ApiCallback<OutWalletModel>(context, false) {
            @Override
            public void onStart(Request<OutWalletModel, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<OutWalletModel> response) {

                // Clear then addAll keeps the same list instance the adapter holds, rather than
                // assigning a new list.
                bankCards.clear();
                List<WalletModel> datas = response.body().getList();
                bankCards.addAll(datas);
                bankAdapter.notifyDataSetChanged();
                // These four values are taken from the same response as the cards, so later taps
                // use the profile data that came with the current list.
                isIdentity = response.body().getIs_identity();
                name = response.body().getName();
                identity = response.body().getIdentity();
                companyName = response.body().getCompany_name();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Called in onFinish so the refresh animation stops after both success and
                // failure; a stuck animation would otherwise block further pulls.
                refreshMessage.finishRefresh(0);
                hideLoading();
            }
        });
    }

    /**
     * Handles two request codes: 17 reloads the list, and 22 passes an updated card back to this
     * screen's caller. Codes not matched here, such as 24, go only to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 17 is used by both the add-card screen and the signing page.
        if (resultCode == RESULT_OK && requestCode == 17) {
            if (refreshMessage != null)
                refreshMessage.autoRefresh();

        }

        // Requires the returned intent to carry "bank_info"; a cancelled or empty result leaves
        // this screen open.
        if (resultCode == RESULT_OK && requestCode == 22 && data != null && data.hasExtra("bank_info")) {
            Intent intent = new Intent();
            // The key is renamed from "bank_info" to "bank_card" so the caller gets the same key
            // as a direct pick from the list.
            intent.putExtra("bank_card", data.getSerializableExtra("bank_info"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Null tells BaseActivity there is no presenter for this screen.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    public class SignUrl implements Serializable {
        String url;
    }

    /**
     * Binds each card row from a WalletModel; it needs the outer activity's context and resources,
     * which is why it is an inner class.
     */
    public class BankCardAdapter extends BaseQuickAdapter<WalletModel, BaseViewHolder> {


        public BankCardAdapter(int layoutResId, @Nullable List<WalletModel> data) {
            super(layoutResId, data);
        }

        /**
         * All row binding is delegated to convertCard.
         */
        @Override
        protected void convert(BaseViewHolder helper, WalletModel item) {
            convertCard(helper, item);
        }

        /**
         * Sets the row background colour and bank logo by matching the bank name against a fixed
         * list of name fragments, then fills in the name and the formatted card number.
         */
        protected void convertCard(BaseViewHolder helper, WalletModel item) {
            String bankName = item.getBank_name();

            // The checks use substring containment and run in order, so the first fragment found
            // anywhere in the name wins. A name that contains two listed fragments takes the
            // earlier branch's colour and logo.
            if (bankName.contains("招商银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_zhaoshang, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("中国银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_zhongguo, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("工商银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_gongshang, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("人民银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_zhongguorenmin, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("中信银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_zhongxin, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("北京银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_beijing, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("华夏银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_huaxia, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("农业银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_green_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_nongye, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("民生银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_green_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_minsheng, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("兴业银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_blue_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_xingye, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("交通银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_blue_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_jiaotong, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("上海银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_blue_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_shanghai, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("浦发银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_light_blue_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_pufa, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("渤海银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_blue_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_bohai, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("建设银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_light_blue_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_jianshe, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("光大银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_purple_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_guangda, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("平安银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_orange_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_pingan, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("浙商银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_yellow_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_zheshang, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("大连银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_dalian, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("邮政储蓄")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_green_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_youzhengchuxu, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("宁波银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_orange_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_ningbo, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("盛京银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_shengjing, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("天津银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_light_blue_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_tianjin, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("厦门市商业银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_orange_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_xiamenshangye, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("顺德信用社")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_green_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_shunde_rcc, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("青岛银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_qingdao, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("德州商业银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_dezhoushangye, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("广州市商业银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_light_blue_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_guangzhoushangye, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("深圳发展银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_light_blue_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_shenzhenfazhan, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("上海农村商业银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_blue_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_shanghaimnongcunshangye, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("中国农业发展银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_green_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_zhongguonongyefazhan, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("广州农商银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_orange_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_guangzhounongshang, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("中信实业银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_blue_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_zhongxinshiye, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("广发银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_guangfa, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("汉口银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_light_blue_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_hankou, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("东莞银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_dongguan, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("厦门银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_blue_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_xiamen, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("重庆银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_chongqing, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("江苏银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_blue_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_jiangsu, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("内蒙古银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_neimenggu, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("深圳农村商业银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_light_blue_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_shenzhennongcunshangye, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("贵阳银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_guiyang, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("贵阳农商银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_guiyangnongshang, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("南充市商业银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.black));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_nanchongshangye, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("东莞农村商业银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_dongwanshangye, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("徽商银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_huishang, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("河北银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_hebei, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("重庆农村商业银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_chongqingnongcunshangye, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("吴江农村商业银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_wujiangnongcunshangye, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("宁夏银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_ningxia, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("黄河农村商业银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_huanghenongcunshangye, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("德阳银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_deyang, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("富滇银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_fudian, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("郑州银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_zhengzhou, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("潍坊银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_weifang, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("玉溪商业银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_yuxishangye, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("曲靖市商业银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_qujingshangye, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("泰安银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_taian, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("汇丰银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_huifeng, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("江南农村商业银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_jiangnannongcunshangye, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("湖北省农村信用社")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_blue_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_hubei_rcc, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("湖北银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_hubei, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("襄阳农村商业银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_xiangyangnongcunshangye, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("南京银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_nanjing, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("包商银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_brown_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_baoshang, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("扬州银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_yangzhou, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("桂林银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_light_blue_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_guilin, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("长春农商银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_changchunnongshang, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("吉林银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_jilin, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("浙江农信")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_light_blue_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_zhejiangnongxin, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("苏州银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_green_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_suzhou, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("江苏长江商业银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_jiangsuchangjiangshangye, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("北京农商银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_beijingnongshang, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("恒丰银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_blue_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_hengfeng, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("九江银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_jiujiang, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("广州银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_guangzhou, (ImageView) helper.getView(R.id.item_bank_logo));
            } else if (bankName.contains("上海浦东发展银行")) {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_light_blue_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_pufa, (ImageView) helper.getView(R.id.item_bank_logo));
            } else {
                helper.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.tv_order_first_color));
                DriverImageLoader.loadResourceImage(context, R.drawable.icon_card_else, (ImageView) helper.getView(R.id.item_bank_logo));
            }


            // The full bank name is shown as received, whichever branch matched.
            helper.setText(R.id.item_card_name, bankName);
            // The raw card number is passed through StringUtils.formatCardNumber before display;
            // the stored value on the model is not changed.
            helper.setText(R.id.item_card_num, StringUtils.formatCardNumber(item.getCard_num()));

        }
    }
}
