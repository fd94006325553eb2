package sybeto.chengyun.ui.main.me;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.model.MeModel;
import sybeto.chengyun.model.MeTitleModel;
import sybeto.chengyun.model.MutiItemModel;

public class MeAdapter extends BaseMultiItemQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (MutiItemModel) item);
    }

    public MeAdapter(List data) {
        super(data);
        addItemType(0, R.layout.item_title);
        addItemType(1, R.layout.item_me_grid);
    }

    protected void convertItem(BaseViewHolder helper, MutiItemModel item) {

        switch (helper.getItemViewType()) {
            case 0:
                convertTitle(helper, (MeTitleModel) item);
                break;
            case 1:
                convertGridItem(helper, (MeModel) item);
                break;
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (getItemViewType(position)) {
                        case 0:
                            return gridManager.getSpanCount();
                        case 1:
                            return gridManager.getSpanCount() / 4;
                    }
                    return gridManager.getSpanCount();
                }
            });
        }
    }



    private void convertTitle(BaseViewHolder helper, MeTitleModel item) {
        ((TextView) helper.getView(R.id.item_title)).setText(item.getTitle());
    }

    private void convertGridItem(BaseViewHolder helper, MeModel item) {
        ImageView img = (ImageView) helper.getView(R.id.item_pic);
        Glide.with(mContext).load(Integer.valueOf(item.getRes())).into(img);
        ((TextView) helper.getView(R.id.item_title)).setText(item.getTitle());
        TextView txt = (TextView) helper.getView(R.id.item_read);
        if (item.getMessage() == 0) {
            txt.setVisibility(View.GONE);
        } else {
            txt.setText(item.getMessage() > 99 ? ".." : String.valueOf(item.getMessage()));
        }
    }
}
