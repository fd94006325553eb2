package sybeto.chengyun.ui.userinfo;

import android.content.Intent;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;

/**
 * Face liveness step: opens PersonInfoDetectFaceActivity with the extras it was given. That screen
 * keeps the captured face under SpUtils "face_img" and itself opens PersonInfoSijiWithFaceActivity
 * with the same extras; its result is handed back to this screen's caller.
 */
public class PersonInfoFaceLivenessActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_info_face_liveness;
    }

    @Override
    public void initViews() {
        showCenterText().setText("人脸验证");
        startActivityForResult(new Intent(context, PersonInfoDetectFaceActivity.class).putExtras(getIntent()), 24);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
