/*
 * Shows one or more pictures full screen in a swipeable banner and closes when a picture is
 * tapped. initViews reads the intent. If a list is present under EXTRA_PICS, it becomes the pages,
 * and the index of the entry equal to EXTRA_PIC becomes the first page shown. Without a list, the
 * single EXTRA_PIC value is the only page. Each page is a BigPicHolder: createView inflates the
 * layout and keeps its PhotoView, and UpdateUI then loads the URL into it, or loads a default head
 * drawable when EXTRA_FROM is avatar and the URL is empty.
 */
package sybeto.chengyun.ui.userinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.view.PhotoView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;

/**
 * 看大图
 */

public class BigPicActivity extends BaseActivity {

    /**
     * Intent extra keys: EXTRA_PIC holds the picture to open on, EXTRA_PICS an optional list of
     * pictures, and EXTRA_FROM a source marker checked against avatar.
     */
    public static final String EXTRA_PIC = "pic";
    public static final String EXTRA_PICS = "pics";
    public static final String EXTRA_FROM = "FROM";

    @BindView(R.id.mConvenientBanner)
    ConvenientBanner<String> convenientBanner;
    List<String> picList = new ArrayList<>();
    /**
     * Stays 0 when the picture is not found in the list, so the banner then opens on the first
     * page.
     */
    private int currentIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_big_pic;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
        setTransparentStatusBar();
        String pic = getIntent().getStringExtra(EXTRA_PIC);
        if (getIntent().hasExtra(EXTRA_PICS)) {
            picList = getIntent().getStringArrayListExtra(EXTRA_PICS);
            for (int i = 0; i < picList.size(); i++) {
                // Matching stops at the first equal entry, so with duplicates the earliest copy is
                // chosen: for list [a, b, a] and pic a, the index is 0.
                if (picList.get(i).equals(pic)) {
                    currentIndex = i;
                    break;
                }
            }
        } else {
            picList.add(pic);
        }

        // Dots are shown only for two or more pages. Tapping a page finishes the activity, and so
        // does tapping the photo.
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public BigPicHolder createHolder() {
                return new BigPicHolder();
            }
        }, picList).setPointViewVisible(picList.size() == 1 ? false : true)
                .setPageIndicator(new int[]{R.drawable.ic_dot_white, R.drawable.ic_dot_black})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        finish();
                    }
                }).setManualPageable(true);

        convenientBanner.setcurrentitem(currentIndex);
        // With looping off, swiping past the first or last picture does not wrap around.
        convenientBanner.setCanLoop(false);
    }

    public class BigPicHolder implements Holder<String> {

        /**
         * Set by createView and read by loadImage, so createView must run for a holder before any
         * UpdateUI call on it.
         */
        private PhotoView photoView;

        @Override
        public void UpdateUI(Context context, final int position, String data) {
            loadImage(context, position, data);
        }

        @Override
        public View createView(Context context) {
            View view = View.inflate(context, R.layout.view_show_big, null);
            photoView = (PhotoView) view.findViewById(R.id.photo);
            photoView.enable();
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BigPicActivity.this.finish();
                }
            });
            return view;
        }

        public void loadImage(Context context, int position, String data) {
            // Comparing from the constant side keeps a missing FROM extra from throwing. Any
            // source other than avatar loads data as given, even when it is empty.
            if ("avatar".equals(getIntent().getStringExtra(EXTRA_FROM)) && StringUtils.isEmpty(data)) {
                ImageLoader.loadResource(context, R.drawable.ic_me_default_head, photoView);
            } else {
                ImageLoader.loadUrl(context, data, photoView);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills convenientBanner through BigPicActivity_ViewBinding, which searches the decor
        // view, so the layout must be set by the time super.onCreate returns.
        ButterKnife.bind(this);
    }
}
