/*
 * Shows the driver's orders that are ready for loading or unloading near the current location, and
 * lets the driver finish each step with an optional watermarked photo. A pull-to-refresh, started
 * automatically on open, requests one location fix and then posts adcode, latitude and longitude
 * to fetch the list into orderList, which the adapter renders. Tapping a row's button opens a
 * dialog and records operateType (3 or 4), so that onPhotoPicked knows which photo slot, path and
 * preview to fill. Dialog actions then hand the order code, the saved photo path and the markName,
 * carNo and beizhongAmount values the dialog reports to the GrabOrderPresenter. Coming back from
 * the order detail screen, or any showOrderDetail callback, reloads the list.
 */
package sybeto.chengyun.ui.main.graborder;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.ItemClickListener;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.amap.api.location.AMapLocation;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.MyApplication;
import sybeto.chengyun.model.AllowClickOrderModel;
import sybeto.chengyun.model.CyOrderDetailModel;
import sybeto.chengyun.model.finishExclusiveLoadingDetailModel;
import sybeto.chengyun.ui.location.LocationManager;
import sybeto.chengyun.ui.main.order.OrderDetailView;
import sybeto.chengyun.ui.main.order.OrderDetailsActivity;
import sybeto.chengyun.ui.userinfo.BigPicActivity;
import sybeto.chengyun.utils.CommonUtils;
import sybeto.chengyun.utils.DialogHelper;
import sybeto.chengyun.utils.WatermarkUtil;

/**
 * 可操作订单列表
 */

public class WaitOperateListActivity extends BaseActivity implements OrderDetailView {
    @BindView(R.id.grab_recycler_normal)
    RecyclerView mGrabRecycler;
    @BindView(R.id.mSwipeRefresh_normal)
    SmartRefreshLayout mSwipeRefresh;
    /**
     * The adapter is built over this same list instance, so the list is changed in place (clear,
     * addAll) and then notifyDataSetChanged is called; replacing the reference would leave the
     * adapter showing the old list.
     */
    List<AllowClickOrderModel> orderList = new ArrayList<>();
    BaseQuickAdapter adapter;

    //装货拍照
    private Dialog dialog;
    /**
     * Loading-photo state: photoFile records the picked source file and picPath the watermarked
     * copy that is saved to cache and uploaded; photoView and photoLayout are the preview views
     * handed over by the open dialog through onCargoPhoto.
     */
    private File photoFile = null;
    String picPath;
    private ImageView photoView;
    private LinearLayout photoLayout;
    /**
     * Set only when a row button is tapped, and read by onPhotoPicked to pick the loading or
     * unloading slot; while it is still -1, a picked photo is ignored.
     */
    int operateType = -1;//3、装车，4、卸车
    /**
     * Only the refresh listener assigns this (to 1), and the decrements in the callbacks run only
     * when it is not 1, so with load-more disabled every response replaces the list.
     */
    private int pageNum = 1;
    //卸货拍照
    private Dialog secondDialog;
    /**
     * Unloading-photo state, parallel to the loading fields above but filled when operateType is
     * 4, so an open loading flow and an unloading flow do not overwrite each other's photo.
     */
    private File secondPhotoFile = null;
    String secondPicPath;
    private ImageView secondPhotoView;
    private LinearLayout secondPhotoLayout;

    @Override
    public int getLayoutId() {
        return R.layout.waitoperate_layout;
    }

    @Override
    public GrabOrderPresenter createPresenter() {
        return new GrabOrderPresenter(this);
    }


    @Override
    public void initViews() {
        showCenterText().setText("可装卸货订单");
        mGrabRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows the sender, route, creation time and a status badge, plus an action
        // button whose text and click handler depend on the order status.
        adapter = new BaseQuickAdapter<AllowClickOrderModel, BaseViewHolder>(R.layout.item_allowclickorder, orderList) {
            @Override
            protected void convert(BaseViewHolder holder, AllowClickOrderModel model) {
                bindItem(holder, model);
            }

            protected void bindItem(BaseViewHolder holder, AllowClickOrderModel model) {
                ImageLoader.loadImage(mContext, model.getAvatar(), (ImageView) holder.getView(R.id.logo));

                TextView isDuo = (TextView) holder.getView(R.id.is_duo);
                // The multi badge shows only for the exact string "1"; INVISIBLE rather than GONE
                // keeps the row layout the same width either way.
                if (model.getIs_more().equals("1")) {
                    isDuo.setVisibility(View.VISIBLE);
                } else {
                    isDuo.setVisibility(View.INVISIBLE);
                }
                TextView showAddr = (TextView) holder.getView(R.id.show_address);
                TextView startAdd = (TextView) holder.getView(R.id.start_city);
                TextView endAdd = (TextView) holder.getView(R.id.end_city);
                TextView btn = (TextView) holder.getView(R.id.btn);
                endAdd.setText(model.getEnd_add());
                startAdd.setText(model.getSend_add());
                FrameLayout statusFl = (FrameLayout) holder.getView(R.id.status_fl);
                TextView statusFg = (TextView) holder.getView(R.id.status_fg);

                //时间
                TextView time = (TextView) holder.getView(R.id.time);
                TextView name = (TextView) holder.getView(R.id.c_name);
                // create_time arrives as a numeric string and is parsed as a long before it is
                // formatted.
                time.setText(StringUtils.formatDateTime(Long.parseLong(model.getCreate_time())));

                name.setText(model.getEnterprise_name());
                statusFg.setText(CommonUtils.orderStatusText(model.getStatus()));
                statusFl.setVisibility(View.VISIBLE);
                // Rows are recycled, so the button is cleared first; without this, a row reused
                // for, say, a status-50 order would keep the click handler and text from an
                // earlier status-30 order.
                btn.setOnClickListener(null);
                btn.setText("");
                // Only statuses 30 and 40 get a working button: for example status 30 shows "确认装货"
                // with the loading address, and status 40 shows "卸货结算" with the unloading address;
                // any status not listed hides the badge.
                switch (model.getStatus()) {
                    case 10:
                        statusFl.setBackgroundResource(R.drawable.ic_kuaiyun_status_pic_purple);
                        break;
                    case 20:
                    case 80:
                    case 90:
                    case 110:
                    case 120:
                        statusFl.setBackgroundResource(R.drawable.ic_kuaiyun_status_pic_daijie);
                        break;
                    case 30:
                        btn.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                // Orders of type "3" first fetch their loading detail and show the
                                // fuller dialog that also reports markName; every other type goes
                                // straight to the simple dialog.
                                if (model.getOrder_type().equals("3")) {
                                    operateType = 3;
                                    photoFile = null;
                                    // Loading is shown for the whole request, and the dialog opens
                                    // only in onSuccess, so a failed fetch opens no dialog.
                                    OkGo.<finishExclusiveLoadingDetailModel>post("https://api.example/public/index.php/cyapi/v1_1_9/finishExclusiveLoadingDetail")
                                            .params("order_code", model.getOrder_code())
                                            .execute(new ApiCallback<finishExclusiveLoadingDetailModel>(context, false) {


                                                @Override
                                                public void onStart(Request<finishExclusiveLoadingDetailModel, ? extends Request> request) {
                                                    super.onStart(request);
                                                    WaitOperateListActivity.this.showLoading();
                                                }

                                                @Override
                                                public void onFinish() {
                                                    super.onFinish();
                                                    WaitOperateListActivity.this.hideLoading();
                                                }

                                                @Override
                                                public void onSuccess(Response<finishExclusiveLoadingDetailModel> response) {
                                                    WaitOperateListActivity.this.dialog = DialogHelper.showUploadCargoDialogZs(
                                                            WaitOperateListActivity.this,
                                                            response.body(),
                                                            new DialogHelper.CargoSimpleCallback() {
                                                                @Override
                                                                public void onCargoAction(int type, String markName, long beizhongAmount) {
                                                                    // Dialog action codes as handled here: 1 submits the
                                                                    // loading with the watermarked photo at picPath, 0
                                                                    // takes a photo or opens the one already taken full
                                                                    // screen, 2 forgets the photo, and 3 submits with no
                                                                    // photo file.
                                                                    if (type == 1) {
                                                                        //装货完成
                                                                        ((GrabOrderPresenter) presenter).finishExclusiveLoading(context, model.getOrder_code(), new File(picPath), model.getSend_adcode(), model.getEnd_adcode(), markName, beizhongAmount);
                                                                    } else if (type == 0) {
                                                                        // No photo yet means take one (its result arrives in
                                                                        // onPhotoPicked); once one exists, the same action
                                                                        // shows the watermarked file in BigPicActivity
                                                                        // instead.
                                                                        if (photoFile == null) {
                                                                            pickPhoto(false);
                                                                        } else {
                                                                            Intent intent = new Intent();
                                                                            intent.setClass(context, BigPicActivity.class);
                                                                            intent.putExtra("pic", picPath);
                                                                            startActivity(intent);
                                                                        }

                                                                    } else if (type == 2) {
                                                                        photoFile = null;
                                                                    } else if (type == 3) {
                                                                        ((GrabOrderPresenter) presenter).finishExclusiveLoading(context, model.getOrder_code(), null, model.getSend_adcode(), model.getEnd_adcode(), markName, beizhongAmount);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onCargoPhoto(LinearLayout view, ImageView imageView) {
                                                                    // The dialog hands over its preview views here, and
                                                                    // onPhotoPicked later draws into them, so this
                                                                    // callback must arrive before a photo is picked.
                                                                    photoView = imageView;
                                                                    photoLayout = view;
                                                                }
                                                            }
                                                    );

                                                }
                                            });


                                } else {
                                    // Same action codes as the branch above, but the presenter's
                                    // finishLoading is called, which takes no markName.
                                    operateType = 3;
                                    photoFile = null;
                                    dialog = DialogHelper.showUploadCargoDialogSimple(
                                            WaitOperateListActivity.this,
                                            new DialogHelper.CargoSimpleCallback() {
                                                @Override
                                                public void onCargoAction(int type, String markName, long beizhongAmount) {
                                                    if (type == 1) {
                                                        //装货完成
                                                        ((GrabOrderPresenter) presenter).finishLoading(context, model.getOrder_code(), new File(picPath), model.getSend_adcode(), model.getEnd_adcode(), beizhongAmount);
                                                    } else if (type == 0) {
                                                        if (photoFile == null) {
                                                            pickPhoto(false);
                                                        } else {
                                                            Intent intent = new Intent();
                                                            intent.setClass(context, BigPicActivity.class);
                                                            intent.putExtra("pic", picPath);
                                                            startActivity(intent);
                                                        }

                                                    } else if (type == 2) {
                                                        photoFile = null;
                                                    } else if (type == 3) {
                                                        ((GrabOrderPresenter) presenter).finishLoading(context, model.getOrder_code(), null, model.getSend_adcode(), model.getEnd_adcode(), beizhongAmount);
                                                    }
                                                }

                                                @Override
                                                public void onCargoPhoto(LinearLayout view, ImageView imageView) {
                                                    photoView = imageView;
                                                    photoLayout = view;
                                                }
                                            }
                                    );
                                }
                            }
                        });

                        showAddr.setText("装货地：" + model.getShow_address());
                        btn.setText("确认装货");
                        statusFl.setBackgroundResource(R.drawable.ic_kuaiyun_status_pic_meihong);
                        break;
                    case 40:
                        btn.setText("卸货结算");
                        showAddr.setText("卸货地：" + model.getShow_address());
                        btn.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                // Unloading uses the second set of photo fields and the full
                                // upload dialog, which also returns a car number.
                                operateType = 4;
                                secondPhotoFile = null;
                                secondDialog = DialogHelper.showUploadCargoDialog(
                                        WaitOperateListActivity.this,
                                        model,
                                        null,
                                        new DialogHelper.CargoCallback() {
                                            @Override
                                            public void onCargoAction(int type, String markName, String carNo, long beizhongAmount) {
                                                // Here 1 always sends secondPicPath, while 3 sends
                                                // the photo only if one was picked (secondPhotoFile
                                                // not null) and null otherwise.
                                                if (type == 1) {
                                                    //卸货完成
                                                    ((GrabOrderPresenter) presenter).completeUnloading(context, model.getOrder_code(), new File(secondPicPath), model.getSend_adcode(), model.getEnd_adcode(), markName, carNo);
                                                } else if (type == 0) {
                                                    if (secondPhotoFile == null) {
                                                        pickPhoto(false);
                                                    } else {
                                                        Intent intent = new Intent();
                                                        intent.setClass(context, BigPicActivity.class);
                                                        intent.putExtra("pic", secondPicPath);
                                                        startActivity(intent);
                                                    }

                                                } else if (type == 2) {
                                                    secondPhotoFile = null;
                                                } else if (type == 3) {
                                                    ((GrabOrderPresenter) presenter).completeUnloading(context, model.getOrder_code(), (secondPhotoFile == null) ? null : new File(secondPicPath), model.getSend_adcode(), model.getEnd_adcode(), markName, carNo);
                                                }
                                            }

                                            @Override
                                            public void onCargoPhoto(LinearLayout view, ImageView imageView) {
                                                secondPhotoView = imageView;
                                                secondPhotoLayout = view;
                                            }
                                        }
                                );
                            }
                        });
                        statusFl.setBackgroundResource(R.drawable.ic_kuaiyun_status_pic_meihong);
                        break;
                    case 50:
                        statusFl.setBackgroundResource(R.drawable.ic_kuaiyun_status_pic_yun);
                        break;
                    case 60:
                    case 70:
                        statusFl.setBackgroundResource(R.drawable.ic_kuaiyun_status_pic_daizhuang);
                        break;
                    default:
                        statusFl.setVisibility(View.GONE);
                        break;
                }
            }
        };
        mGrabRecycler.setAdapter(adapter);
        // Binding the adapter to the RecyclerView lets it inflate the empty view set on the next
        // line into that list.
        adapter.bindToRecyclerView(mGrabRecycler);

        adapter.setEmptyView(R.layout.empty_view);

        adapter.setOnItemClickListener(new ItemClickListener() {//列表点击事件
            @Override
            public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
                // An empty list means there is no order to open, so the click returns before
                // orderList.get(position) is reached.
                try {
                    if (orderList.size() == 0) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.setNewData(orderList);
                }
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("order_code", orderList.get(position).getOrder_code());
                // Request code 33 is matched in onActivityResult, which reloads the list whatever
                // result the detail screen returns.
                startActivityForResult(intent, 33);
            }
        });
        // Only pull-to-refresh is on; every fetch is a full page-1 reload.
        mSwipeRefresh.setEnableLoadMore(false);
        mSwipeRefresh.setEnableRefresh(true);
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each refresh clears the no-more-data flag and resets to page 1, so the next
                // response replaces the list rather than adding to it.
                refreshLayout.setNoMoreData(false);
                pageNum = 1;
                loadOrders();
            }
        });
        if (mSwipeRefresh != null) {
            // autoRefresh plays the refresh animation and fires the listener above, which is how
            // the first load happens when the screen opens.
            mSwipeRefresh.autoRefresh();
        }
    }

    /**
     * Asks for one location fix first and sends the request only from its callback, so the list
     * always matches the place where the fix was taken.
     */
    private void loadOrders() {
        LocationManager.requestLocationOnce(context, new LocationManager.LocationLogListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                super.onLocationChanged(aMapLocation);
                // A latitude or longitude of exactly 0 counts as a failed fix: a toast is shown,
                // the refresh ends as failed, and no request is sent.
                if (aMapLocation.getLatitude() == 0 || aMapLocation.getLongitude() == 0) {
                    ToastUtils.show(context, "定位失败，请重试");
                    mSwipeRefresh.finishRefresh(false);
                    return;
                }
                // If pageNum is ever below 1, loading stays skipped until a refresh sets it back
                // to 1.
                if (pageNum < 1) {
                    return;
                }
                HttpParams params = new HttpParams();
                params.clear();
                // The fix's adcode is also stored in preferences under "AdCode", in addition to
                // being sent in the request.
                SpUtils.put(context, "AdCode", aMapLocation.getAdCode());
                params.put("adcode", aMapLocation.getAdCode());
                params.put("lat", aMapLocation.getLatitude());
                params.put("lng", aMapLocation.getLongitude());


                OkGo.<List<AllowClickOrderModel>>post("https://api.example/public/index.php/cyapi/v1_1_9/allowClickOrderList")
                        .params(params)
                        .execute(new ApiCallback<List<AllowClickOrderModel>>(context, false) {
                            @Override
                            public void onSuccess(Response<List<AllowClickOrderModel>> response) {
                                if (adapter != null) {

                                    // With pageNum at 1 the old rows are cleared first, so the
                                    // response fully replaces the list; an empty response
                                    // therefore leaves an empty list and the empty view.
                                    if (pageNum == 1) {
                                        orderList.clear();
                                    }
                                    orderList.addAll(response.body());
                                    adapter.notifyDataSetChanged();
                                    // An empty page ends loading with the no-more-data state; on
                                    // any page above 1 the counter would also step back, e.g. from
                                    // 3 to 2, so the same page is asked for again next time.
                                    if (response.body().size() == 0) {
                                        if (pageNum != 1) {
                                            pageNum--;
                                        }
                                        mSwipeRefresh.finishLoadMoreWithNoMoreData();
                                    } else {
                                        mSwipeRefresh.finishLoadMore();
                                    }
                                }

                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Ends the refresh animation with no delay whatever the outcome;
                                // the success and error callbacks only end load-more or mark the
                                // refresh as failed.
                                mSwipeRefresh.finishRefresh(0);
                            }

                            @Override
                            public void onError(Response<List<AllowClickOrderModel>> response) {
                                super.onError(response);
                                // Rolls back pageNum, but never below page 1.
                                if (pageNum != 1) {
                                    pageNum--;
                                }
                                // The null check keeps this from failing if the response arrives
                                // after the views have been unbound.
                                if (null != mSwipeRefresh) {
                                    mSwipeRefresh.finishLoadMore(false);
                                    mSwipeRefresh.finishRefresh(false);
                                }
                            }
                        });
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen may have changed an order's status, so the list is fetched again when
        // it returns.
        if (requestCode == 33) // 从订单详情操作再返回时刷新可装卸货订单列表数据
            loadOrders();
    }


    /*
     * 获取照片后的回调接口
     */
    @Override
    protected void onPhotoPicked(File file) {
        super.onPhotoPicked(file);
        // operateType, set when a row button was tapped, decides whether this photo belongs to the
        // loading (3) or unloading (4) flow.
        if (operateType == 3) {
            //装货
            LogUtils.e("====choosefile====" + file);
            // A photo with an empty path is refused with a toast, and the dialog state is left as
            // it was.
            if (StringUtils.isEmpty(file.getAbsolutePath())) {
                ToastUtils.show(context, "系统异常，请重拍照");
                return;
            }

            // The current time ("yyyy-MM-dd HH:mm:ss" in the device locale) and the app's stored
            // default address are drawn as two lines on the photo.
            Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String time = sdf.format(new Date());

            String address = MyApplication.getDefaultLocation().getAddress();
            // 0xffff0000 is an Android ARGB colour int, opaque red, used for the watermark text.
            Bitmap watermarked = WatermarkUtil.drawTextWatermark(this,
                    bmp,
                    time + "\r\n" + address,
                    9,
                    0xffff0000,
                    0,
                    0);
            // The decoded source is recycled only after drawTextWatermark has returned, and from
            // here on only the watermarked bitmap is used.
            if (null != bmp && !bmp.isRecycled()) {
                bmp.recycle();
            }
            System.gc();
            // picPath now names the watermarked copy in the cache; that file, not the picked one,
            // is what the dialog actions upload and preview.
            picPath = WatermarkUtil.saveBitmapToCache(context, watermarked);


            Glide.with(context)
                    .load(picPath)
                    .into(photoView);
            photoLayout.setVisibility(View.VISIBLE);
            // Setting photoFile last marks the photo as taken, so the next dialog action 0 opens
            // the preview instead of taking another photo.
            photoFile = file;
        } else if (operateType == 4) {
            //卸货
            LogUtils.e("====choosefile====" + file);
            // Same steps as the loading branch, but the result goes into secondPicPath,
            // secondPhotoView and secondPhotoFile for the unloading dialog.
            if (StringUtils.isEmpty(file.getAbsolutePath())) {
                ToastUtils.show(context, "系统异常，请重拍照");
                return;
            }

            Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String time = sdf.format(new Date());

            String address = MyApplication.getDefaultLocation().getAddress();
            Bitmap watermarked = WatermarkUtil.drawTextWatermark(this,
                    bmp,
                    time + "\r\n" + address,
                    9,
                    0xffff0000,
                    0,
                    0);
            if (null != bmp && !bmp.isRecycled()) {
                bmp.recycle();
            }
            System.gc();
            secondPicPath = WatermarkUtil.saveBitmapToCache(context, watermarked);


            Glide.with(context)
                    .load(secondPicPath)
                    .into(secondPhotoView);
            secondPhotoLayout.setVisibility(View.VISIBLE);
            secondPhotoFile = file;
        }
    }

    @Override
    public void showOrderDetail(CyOrderDetailModel model) {
        // The detail model passed in is not used; any call simply fetches the list again so it
        // shows the latest statuses.
        loadOrders();
    }

    @Override
    public void showStatus(int status) {

    }
}
