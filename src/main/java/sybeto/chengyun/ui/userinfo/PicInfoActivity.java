/*
 * Shows up to four document photos from a UserInfoModel passed in the launching intent under
 * "data", loading each image URL into its ImageView with Glide. The road transport photo is loaded
 * only when the user's category is "2"; otherwise its container is hidden. Tapping a photo opens
 * BigPicActivity with that photo's URL under "pic". The layout comes from getLayoutId, and no
 * presenter is supplied.
 */
package sybeto.chengyun.ui.userinfo;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.model.UserInfoModel;

public class PicInfoActivity extends BaseActivity {
    @BindView(R.id.car_jiashizheng)
    ImageView mCarJiashizheng;
    @BindView(R.id.car_xingshizheng)
    ImageView mCarXingshizheng;
    @BindView(R.id.car_renchehezhao)
    ImageView mCarRenchehezhao;
    @BindView(R.id.car_daoluyunshuzheng)
    ImageView car_daoluyunshuzheng;
    @BindView(R.id.daolu_ll)
    LinearLayout daolu_ll;
    @Override
    public void initViews() {
        showCenterText().setText("照片信息");
          // The launching intent must carry a UserInfoModel under "data", since the next line
          // dereferences it. It is final so the click listeners below can capture it.
          final UserInfoModel userInfo= (UserInfoModel) getIntent().getSerializableExtra("data");
        Glide.with(context).load(userInfo.getImage().getDriving_image()).into(mCarJiashizheng);
        Glide.with(context).load(userInfo.getImage().getIdentify_image()).into(mCarXingshizheng);
        Glide.with(context).load(userInfo.getImage().getPerson_car_image()).into(mCarRenchehezhao);

        // Comparing from the literal side sends a null category to the else branch without
        // throwing. INVISIBLE hides the block but keeps its space in the layout, unlike GONE.
        if("2".equals(userInfo.getCategory())){
            Glide.with(context).load(userInfo.getImage().getRoad_transport_pic()).into(car_daoluyunshuzheng);
        }else{
            daolu_ll.setVisibility(View.INVISIBLE);
        }

       // One Intent is shared by all four listeners. Each click overwrites the "pic" extra before
       // starting the activity, so the URL sent is always that of the photo just tapped.
       final Intent intent=new Intent();
        intent.setClass(context,BigPicActivity.class);
        mCarJiashizheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("pic", userInfo.getImage().getDriving_image());
                startActivity(intent);
            }
        });
        mCarXingshizheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("pic",userInfo.getImage().getIdentify_image());
                startActivity(intent);
            }
        });
        mCarRenchehezhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("pic",userInfo.getImage().getPerson_car_image());
                startActivity(intent);
            }
        });
        // This listener is attached whatever the category, and it reads the URL from userInfo at
        // click time.
        car_daoluyunshuzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("pic",userInfo.getImage().getRoad_transport_pic());
                startActivity(intent);
            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        // Returning null means this screen works without a presenter.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_info;
    }
}
