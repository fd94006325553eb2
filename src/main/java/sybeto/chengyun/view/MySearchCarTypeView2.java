/*
 * Shows a fixed list of truck-type options as a three-column grid with single selection, and
 * reports the chosen option when the confirm button is tapped. Every constructor calls init, which
 * inflates the layout, sets up the grid and the confirm button, and binds an adapter to the shared
 * models list. The grid stays empty until setData fills that list. Item taps and the confirm
 * handler both read and write the checked flags stored on those same model objects, and the
 * adapter paints each cell from that flag.
 */
package sybeto.chengyun.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.model.MutiItemModel;
import sybeto.chengyun.model.PopCarTypeAllModel;

public class MySearchCarTypeView2  extends LinearLayout {
    public MySearchCarTypeView2(Context context) {
        super(context);
        init();
    }

    public MySearchCarTypeView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MySearchCarTypeView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * Backing list shared by reference with the adapter, so it must be changed in place
     * (clear/addAll) and not reassigned; setData only puts PopCarTypeAllModel entries in it, which
     * the casts below rely on.
     */
    List<MutiItemModel> models=new ArrayList<>();
    private int addOtherLength=-1;//默认-1
    RecyclerView recyclerView;
    private MyMutiAdapter adapter;

    private void init() {
        View view=inflate(getContext(), R.layout.view_search_car_type,null);
        // -1 by -1 is MATCH_PARENT in both directions, since inflating with a null parent leaves
        // the root without layout params.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1,-1));
        recyclerView=view.findViewById(R.id.pop_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        addView(view);
        pop_commit=view.findViewById(R.id.ok);
        pop_commit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Reports each checked entry through selectedResult, then clears every flag so
                    // the next use starts unselected; selectedResult must be set beforehand
                    // whenever an entry is checked.
                    for (int i = 0; i < models.size(); i++) {
                        if (((PopCarTypeAllModel) models.get(i)).isChecked()) {
                            selectedResult.selected((PopCarTypeAllModel) models.get(i));
                        }
                        ((PopCarTypeAllModel) models.get(i)).setChecked(false);
                    }

            }
        });




        adapter=new MyMutiAdapter(models);
        recyclerView.setAdapter(adapter);
        //条目点事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Clearing every flag before checking the tapped one keeps at most one entry
                // selected; notifyDataSetChanged then repaints all cells so the old highlight
                // disappears.
                for (int i = 0; i <models.size(); i++) {
                    ((PopCarTypeAllModel)models.get(i)).setChecked(false);
                }
                ((PopCarTypeAllModel) models.get(position)).setChecked(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds a fresh list of 17 options, each a label and a code string; only the first, with code
     * 9999, starts checked, so a newly filled grid shows it as the default.
     */
    private List<MutiItemModel> getAllClass() {
        List<MutiItemModel> temp=new ArrayList<>();
        temp.add(new PopCarTypeAllModel("不限","9999",true));
        temp.add(new PopCarTypeAllModel("普通货车","1",false));
        temp.add(new PopCarTypeAllModel("厢式货车","2",false));
        temp.add(new PopCarTypeAllModel("封闭货车","3",false));
        temp.add(new PopCarTypeAllModel("罐式货车","4",false));
        temp.add(new PopCarTypeAllModel("平板货车","5",false));
        temp.add(new PopCarTypeAllModel("集装厢车","6",false));
        temp.add(new PopCarTypeAllModel("自卸货车","7",false));
        temp.add(new PopCarTypeAllModel("特殊结构货车","8",false));
        temp.add(new PopCarTypeAllModel("仓栅式货车","9",false));
        temp.add(new PopCarTypeAllModel("半挂牵引车","10",false));
        temp.add(new PopCarTypeAllModel("全挂牵引车","11",false));
        temp.add(new PopCarTypeAllModel("专项作业车","12",false));
        temp.add(new PopCarTypeAllModel("轮式装载机械","13",false));
        temp.add(new PopCarTypeAllModel("轮式挖掘机械","14",false));
        temp.add(new PopCarTypeAllModel("轮式平地机械","15",false));
        temp.add(new PopCarTypeAllModel("其他","16",false));

       return temp;
    }
    TextView pop_commit;

    /**
     * Replaces the grid content in place with the default options, which also resets the selection
     * to the first entry; call it after construction to populate the view.
     */
    public void setData(){
        models.clear();
        models.addAll(getAllClass());
        adapter.notifyDataSetChanged();
    }
    //点击选择结果
    SelectedResult selectedResult;
    /**
     * Of these callbacks only selected is invoked in this class, once per checked entry on
     * confirm.
     */
    public  interface SelectedResult{
        public void selected(PopCarTypeAllModel model);
        public void selectedName(String countryName1);
        public void cancel();
        public void selectedMutiLength(String countryName1, String countryName2,
                                       String countryName3, String countryName4);

    }
    /**
     * Maps view type 5 to the item_choose_city row layout; convert binds only rows of that type.
     */
    class MyMutiAdapter extends BaseMultiItemQuickAdapter<MutiItemModel, BaseViewHolder> {

        public MyMutiAdapter(List<MutiItemModel> data) {
            super(data);
            addItemType(5, R.layout.item_choose_city);
        }

        @Override
        protected void convert(BaseViewHolder helper, MutiItemModel item) {
            switch (helper.getItemViewType()) {
                case 5:
                    setAlltype(helper, (PopCarTypeAllModel)item);
                    break;
            }
        }

        /**
         * Selected options get the selected background with white text, others the unselected
         * background with dark gray text, so the highlight follows isChecked on every rebind.
         */
        private void setAlltype(BaseViewHolder helper, PopCarTypeAllModel item) {
            TextView name = (TextView) helper.getView(R.id.cityName);
            name.setText(item.getShow());
            if (item.isChecked()) {
                name.setBackgroundResource(R.drawable.ky_option_selected);
                name.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                name.setBackgroundResource(R.drawable.ky_option_unselected);
                name.setTextColor(Color.parseColor("#333333"));
            }


        }


    }

    public void setSelectedResult(SelectedResult selectedResult) {
        this.selectedResult = selectedResult;
    }
}
