/*
 * Shows a full-screen, non-looping pager of four guide images, and the only way out is a button on
 * the last page. onCreate fills a ConvenientBanner with drawable ids, and the banner asks the
 * nested holder to create and bind a view for each page. Tapping that button stores the
 * guide_showed flag in shared preferences, sets RESULT_OK and finishes the activity. The back key
 * is swallowed, so the guide cannot be skipped.
 */
package sybeto.chengyun.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.lansabex.core.utils.DimenUtil;
import cn.lansabex.core.utils.SpUtils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import sybeto.chengyun.R;

/*
  app启动引导
 */
public class AppGuideActivity extends AppCompatActivity implements OnItemClickListener {

    private ConvenientBanner banner;
    private List<Integer> guideImages;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_app_guide_activity);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        banner = (ConvenientBanner) findViewById(R.id.convenientBanner);

        //设置是否循环滚动
        banner.setCanLoop(false);
        //设置当前的显示位置
        banner.setcurrentitem(0);

        //设置点的标识是否显示
        banner.setPointViewVisible(false);

        // Page order follows list order, and bindView treats index 3 as the last page, so adding
        // or removing an image also means changing that index.
        guideImages = new ArrayList<Integer>();
        guideImages.add(R.drawable.ic_guide_1);
        guideImages.add(R.drawable.ic_guide_2);
        guideImages.add(R.drawable.ic_guide_3);
        guideImages.add(R.drawable.ic_guide_4);
        // setPages takes a creator rather than a holder because the banner asks for a new holder
        // for each page view; the setPointViewVisible(true) in this chain is the call that takes
        // effect, so the dots are shown.
        banner.setPages(
                   new CBViewHolderCreator() {
                        @Override
                        public Object createHolder() {
                            return new GuideViewHolder();
                        }
                    }, guideImages)
                    //設置指示圆点是否显示·
                    .setPointViewVisible(true)
                    //设置指示器的图片
                    .setPageIndicator(new int[]{R.drawable.ic_dot_white, R.drawable.ic_dot_black})
                    //设置指示器的位置在中间
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setOnItemClickListener(this)
                    //设置是否可以手动翻页
                    .setManualPageable(true);

        //设置圆点在底部
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) banner.findViewById(R.id.loPageTurningPoint).getLayoutParams();
        // The indicator container is looked up inside the banner by id and its params are cast to
        // RelativeLayout params, so its parent must be a RelativeLayout; the 30dp bottom margin is
        // converted to pixels for this screen's density.
        layoutParams.setMargins(0,0,0, DimenUtil.dp2px(this,30));

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void onItemClick(int position) {
    }

    /**
     * Static so the banner can build it without an activity reference; createView must run before
     * UpdateUI, because bindView uses the imageView and button fields that createView fills.
     */
    public static class GuideViewHolder implements Holder {
        private ImageView imageView;
        private Button button;

        @Override
        public void UpdateUI(Context context, int position, Object data) {
            bindView(context, position, (Integer) data);
        }

        @Override
        public View createView(Context context) {
            View view = View.inflate(context, R.layout.view_guide, null);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            //此处可以设置ImageView.ScaleType.FIT_CENTER
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            button = (Button) view.findViewById(R.id.btn);
            return view;
        }

        public void bindView(final Context context, int position, Integer resources) {
            // 数据绑定
            imageView.setImageResource(resources);
            // Only index 3 shows the exit button; other pages use GONE so the hidden button takes
            // no layout space.
            if (position ==  3) {
                button.setVisibility(View.VISIBLE);
            } else{
                button.setVisibility(View.GONE);
            }

            //关闭启动页，下次不再显示
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context given by the banner is cast to Activity to set the result and
                    // finish, so this holder only works inside an activity.
                    SpUtils.put(context, "guide_showed", true);
                    ((Activity)context).setResult(Activity.RESULT_OK);
                    ((Activity) context).finish();
                }
            });
        }
    }

    //禁止返回键
    @Override
    public void onBackPressed() {

    }
}
