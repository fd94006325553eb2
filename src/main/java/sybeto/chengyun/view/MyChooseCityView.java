/*
 * A three-level province, city and district picker with a grid of saved history entries above it.
 * setDataSource supplies the province tree; tapping a province fills cityModels from its children
 * and swaps the shared city RecyclerView to the city adapter, and tapping a city fills
 * districtModels and swaps to the district adapter. A pick is reported through SelectedCallBack
 * when an entry has no further level or is a district. The constructor inflates the layout and
 * loads history, so setDataSource must come after construction and before any pick.
 */
package sybeto.chengyun.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.model.ChooseBaseModel;
import sybeto.chengyun.model.ChooseCityModel;
import sybeto.chengyun.model.ChooseDistrictModel;
import sybeto.chengyun.model.ChooseProvinceModel;
import sybeto.chengyun.model.RouteModel;

/**
 * One RecyclerView, city, shows all three levels by swapping adapters; the three TextView tabs
 * only change background and text colour to mark the level, and their click handlers move between
 * levels.
 */
public class MyChooseCityView extends LinearLayout {
    RecyclerView city;
    TextView mRbCity, mRbDistrict, mRbProvince;
    RecyclerView route;
    /**
     * Whole tree given to setDataSource; cityModels and districtModels hold the children of the
     * last picked province and city, and a null or empty list makes the matching tab show a toast
     * instead of opening.
     */
    List<ChooseProvinceModel> provinceModels;
    List<ChooseCityModel> cityModels;
    List<ChooseDistrictModel> districtModels;
    /**
     * Emptied on each initRoute call and replaced by the Gson-parsed list when stored history is
     * non-empty.
     */
    List<ChooseDistrictModel> routeModels = new ArrayList<>();
    SelectedCallBack selectedCallBack;
    private CancelCallBack cancelCallBack;
    loadBack loadBack;
    private String url = "";
    /**
     * Must be non-null, since initRoute calls equals on it: "send" reads the send_history key and
     * any other value reads take_history.
     */
    private String type;
    /**
     * Set by the province, city and district clicks respectively.
     */
    private String p_code, c_code, d_code;

    /**
     * Returns the picker to the province level. The city and district lists are dropped,
     * so both tabs refuse to open until a new pick is made.
     */
    public void setRefresh() {
        mRbProvince.setBackgroundResource(R.drawable.choose_one_checked);
        mRbCity.setBackgroundResource(R.drawable.choose_two_no_checked);
        mRbDistrict.setBackgroundResource(R.drawable.choose_three_no_checked);
        if (cityModels != null) {
            cityModels = null;
        }
        if (districtModels != null) {
            districtModels = null;
        }
        city.setAdapter(adapterAllProvince);
        adapterAllProvince.setNewData(provinceModels);
    }

    public void setSelectedCallBack(SelectedCallBack selectedCallBack) {
        this.selectedCallBack = selectedCallBack;
    }


    public void setCancelCallBack(CancelCallBack cancelCallBack) {
        this.cancelCallBack = cancelCallBack;
    }

    /**
     * Field initializers run before this body, so the three level adapters already exist when
     * init() wires the tabs to them.
     */
    public MyChooseCityView(Context context, String type, loadBack loadBack) {
        super(context);
        this.url = url;
        this.loadBack = loadBack;
        this.type = type;
        init();
    }

    /**
     * Rebuilds the history grid from the JSON string kept in SpUtils; an empty stored string
     * leaves the list empty and hides the grid.
     */
    private void initRoute() {
        String send_temp;
        LogUtils.e("send_history==");
        routeModels.clear();
        if (type.equals("send")) {
            send_temp = (String) SpUtils.get(getContext(), "send_history", "");

        } else {
            send_temp = (String) SpUtils.get(getContext(), "take_history", "");

        }

        LogUtils.e("send_history==" + send_temp);
        if (!StringUtils.isEmpty(send_temp)) {
            // Gson replaces the list object, so the adapter below must be built after this line to
            // wrap the parsed list.
            routeModels = new Gson().fromJson(send_temp, new TypeToken<List<ChooseDistrictModel>>() {
            }.getType());
        }
        if (routeModels.size() == 0) {
            route.setVisibility(GONE);
        } else {
            route.setVisibility(VISIBLE);
        }
        BaseQuickAdapter<ChooseDistrictModel, BaseViewHolder> adapter = new BaseQuickAdapter<ChooseDistrictModel, BaseViewHolder>(R.layout.item_choose_city, routeModels) {
            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                // The span lookup is installed only for a grid; init gives route a four-column
                // GridLayoutManager before calling this method.
                final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof GridLayoutManager) {
                    ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int pos) {
                            if (routeModels.size() == 0) {
                                return 0;
                            } else {
                                String s = routeModels.get(pos).getName();
                                // A name longer than four characters takes two of the four
                                // columns, so four short names fill a row while a five-character
                                // name leaves room for only two more short ones.
                                return s.length() > 4 ? 2 : 1;
                            }

                        }
                    });
                }
            }

            @Override
            protected void convert(BaseViewHolder helper, ChooseDistrictModel item) {
                TextView cityName = helper.getView(R.id.cityName);
                cityName.setText(item.getName());
                cityName.setMaxEms(6);
                cityName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A history tap reports the stored district directly, without changing
                        // tabs or the saved codes.
                        selectedCallBack.selected(item);
                    }
                });
            }
        };

        route.setAdapter(adapter);
        // setEmptyView with a layout id inflates against the bound RecyclerView, so binding has to
        // come first.
        adapter.bindToRecyclerView(route);
        adapter.setEmptyView(R.layout.empty_view);
    }

    /**
     * Built with a null list at construction time; rows come from setNewData in setDataSource,
     * setRefresh and the province tab.
     */
    BaseQuickAdapter adapterAllProvince = new BaseQuickAdapter<ChooseProvinceModel, BaseViewHolder>(R.layout.item_choose_city, provinceModels) {
        @Override
        protected void convert(BaseViewHolder helper, final ChooseProvinceModel item) {
            TextView cityName = helper.getView(R.id.cityName);
            cityName.setText(item.getName());

            cityName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRbProvince.setBackgroundResource(0);
                    mRbCity.setBackgroundResource(R.drawable.choose_one_checked_new);
                    mRbDistrict.setBackgroundResource(0);
                    mRbProvince.setTextColor(Color.parseColor("#333333"));
                    mRbCity.setTextColor(Color.parseColor("#ffffff"));
                    mRbDistrict.setTextColor(Color.parseColor("#333333"));
                    // Dropping the district list makes the district tab show its "choose a city
                    // first" toast until a city is picked again.
                    if (districtModels != null) {
                        districtModels = null;
                    }

                    // cityModels takes the children even when the province is reported directly,
                    // so the city tab can still open them afterwards.
                    p_code = item.getAdcode();
                    cityModels = item.getChildren();
                    // A province with an empty adcode is handed to the callback as the final pick
                    // and no city list is shown.
                    if (item.getAdcode().equals("")) {
                        if (selectedCallBack != null) {
                            selectedCallBack.selected(item);
                        }
                    } else {
                        // With exactly one city the city level is skipped: its districts are shown
                        // at once and the district tab is highlighted instead of the city tab.
                        if (cityModels.size() == 1) {
                            districtModels = cityModels.get(0).getChildren();
                            city.setAdapter(adapterAllDistrict);
                            adapterAllDistrict.setNewData(cityModels.get(0).getChildren());
                            mRbProvince.setBackgroundResource(0);
                            mRbCity.setBackgroundResource(0);
                            mRbDistrict.setBackgroundResource(R.drawable.choose_one_checked_new);
                            mRbProvince.setTextColor(Color.parseColor("#333333"));
                            mRbCity.setTextColor(Color.parseColor("#333333"));
                            mRbDistrict.setTextColor(Color.parseColor("#ffffff"));
                        } else {
                            city.setAdapter(adapterAllCity);
                            adapterAllCity.setNewData(cityModels);
                        }
                    }
                }
            });
        }
    };


    /**
     * Same pattern as the province level, driven by cityModels.
     */
    BaseQuickAdapter adapterAllCity = new BaseQuickAdapter<ChooseCityModel, BaseViewHolder>(R.layout.item_choose_city, cityModels) {
        @Override
        protected void convert(BaseViewHolder helper, final ChooseCityModel item) {
            TextView cityName = helper.getView(R.id.cityName);
            cityName.setText(item.getName());

            cityName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The district tab is highlighted before it is known whether this city has any
                    // districts.
                    mRbProvince.setBackgroundResource(0);
                    mRbCity.setBackgroundResource(0);
                    mRbDistrict.setBackgroundResource(R.drawable.choose_one_checked_new);
                    mRbProvince.setTextColor(Color.parseColor("#333333"));
                    mRbCity.setTextColor(Color.parseColor("#333333"));
                    mRbDistrict.setTextColor(Color.parseColor("#ffffff"));
                    c_code = item.getAdcode();
                    // Assigned before the size check, so for a city without districts the district
                    // tab later finds an empty list and shows its toast.
                    districtModels = item.getChildren();
                    if (item.getChildren().size() == 0) {
                        if (selectedCallBack != null) {
                            selectedCallBack.selected(item);
                        }
                    } else {
                        city.setAdapter(adapterAllDistrict);
                        adapterAllDistrict.setNewData(districtModels);
                    }


                }
            });
        }
    };


    /**
     * Final level: a tap records d_code and reports the district, without changing tabs or lists.
     */
    BaseQuickAdapter adapterAllDistrict = new BaseQuickAdapter<ChooseDistrictModel, BaseViewHolder>(R.layout.item_choose_city, districtModels) {
        @Override
        protected void convert(BaseViewHolder helper, final ChooseDistrictModel item) {
            TextView cityName = helper.getView(R.id.cityName);
            cityName.setText(item.getName());

            cityName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    d_code = item.getAdcode();
                    if (selectedCallBack != null) {
                        selectedCallBack.selected(item);
                    }
                    LogUtils.e("------" + item.getName() + d_code);


                }
            });
        }
    };


    /**
     * Inflates the layout, looks up the views every other method uses, wires the cancel button and
     * the three tabs, then attaches the layout and loads history.
     */
    public void init() {
        View childView = View.inflate(getContext(), R.layout.view_kuaiyun_choose_city, null);
        childView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        city = (RecyclerView) childView.findViewById(R.id.cityRecycler);
        route = (RecyclerView) childView.findViewById(R.id.routeRecycler);
        mRbProvince = (TextView) childView.findViewById(R.id.rb_province);
        mRbCity = (TextView) childView.findViewById(R.id.rb_city);
        mRbDistrict = (TextView) childView.findViewById(R.id.rb_district);
        // Starts with the province tab highlighted.
        mRbProvince.setBackgroundResource(R.drawable.choose_one_checked_new);
        mRbCity.setBackgroundResource(0);
        mRbDistrict.setBackgroundResource(0);
        TextView cancel = (TextView) childView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCallBack.cancel();
            }
        });
        //每行4个
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        // Only route gets its layout manager here; city gets its grid in setDataSource.
        route.setLayoutManager(gridLayoutManager);
        mRbProvince.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mRbProvince.setBackgroundResource(R.drawable.choose_one_checked_new);
                mRbCity.setBackgroundResource(0);
                mRbDistrict.setBackgroundResource(0);
                mRbProvince.setTextColor(Color.parseColor("#ffffff"));
                mRbCity.setTextColor(Color.parseColor("#333333"));
                mRbDistrict.setTextColor(Color.parseColor("#333333"));
                // The province tab always opens and keeps cityModels and districtModels, so the
                // other tabs still reopen the last picks.
                city.setAdapter(adapterAllProvince);
                adapterAllProvince.setNewData(provinceModels);
            }
        });
        mRbCity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast asks the user to choose a province first.
                if (cityModels == null || cityModels.size() == 0) {
                    ToastUtils.show(getContext(), "请先选择省");
                } else {
                    mRbProvince.setBackgroundResource(0);
                    mRbCity.setBackgroundResource(R.drawable.choose_one_checked_new);
                    mRbDistrict.setBackgroundResource(0);
                    mRbProvince.setTextColor(Color.parseColor("#333333"));
                    mRbCity.setTextColor(Color.parseColor("#ffffff"));
                    mRbDistrict.setTextColor(Color.parseColor("#333333"));
                    city.setAdapter(adapterAllCity);
                    adapterAllCity.setNewData(cityModels);
                }

            }
        });
        mRbDistrict.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (districtModels == null || districtModels.size() == 0) {
                    // The toast asks the user to choose a city first.
                    ToastUtils.show(getContext(), "请先选择市");
                } else {
                    mRbProvince.setBackgroundResource(0);
                    mRbCity.setBackgroundResource(0);
                    mRbDistrict.setBackgroundResource(R.drawable.choose_one_checked_new);
                    mRbProvince.setTextColor(Color.parseColor("#333333"));
                    mRbCity.setTextColor(Color.parseColor("#333333"));
                    mRbDistrict.setTextColor(Color.parseColor("#ffffff"));
                    city.setAdapter(adapterAllDistrict);
                    adapterAllDistrict.setNewData(districtModels);
                }

            }
        });
        addView(childView);
        LogUtils.e("send_history=111111111111=");
        // Runs after route has its GridLayoutManager so the span lookup gets installed.
        initRoute();


    }

    /**
     * Stores the tree, gives city a four-column grid and shows the provinces; tab highlighting is
     * left as it was.
     */
    public void setDataSource(List<ChooseProvinceModel> dataSource) {
        this.provinceModels = dataSource;
        city.setLayoutManager(new GridLayoutManager(getContext(), 4));
        city.setAdapter(adapterAllProvince);
        adapterAllProvince.setNewData(dataSource);
    }

    public interface SelectedCallBack {
        /**
         * Receives a province, city or district model, whichever level ended the pick.
         */
        void selected(ChooseBaseModel selectedCity);

        void selectedRoute(RouteModel selectedCity);
    }

    public interface CancelCallBack {
        void cancel();
    }

    public interface loadBack {
        public void success();
    }
}
