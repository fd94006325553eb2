package sybeto.chengyun.ui.userinfo;

import android.content.Intent;
import android.graphics.Rect;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.IDetectStrategy;
import com.baidu.idl.face.platform.IDetectStrategyCallback;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;
import java.util.Map;

import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.ToastUtils;
import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;

/**
 * Face liveness step: runs the Baidu Face SDK's detection. On success the best image (the entry
 * whose key's second part is 4, as PersonInfoDetectFaceActivity saves it) is kept under SpUtils
 * "face_img", and PersonInfoSijiWithFaceActivity opens with the extras this screen was given; its
 * result is handed back to this screen's caller. A timeout closes the screen.
 */
public class PersonInfoFaceLivenessActivity extends BaseActivity implements IDetectStrategyCallback {
    private IDetectStrategy detectStrategy;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_info_face_liveness;
    }

    @Override
    public void initViews() {
        showCenterText().setText("人脸验证");
        detectStrategy = FaceSDKManager.getInstance().getDetectStrategyModule();
        detectStrategy.setDetectStrategyConfig(new Rect(), new Rect(), this);
    }

    @Override
    public void onDetectCompletion(FaceStatusNewEnum status, String message,
                                   HashMap<String, ImageInfo> base64ImageCropMap,
                                   HashMap<String, ImageInfo> base64ImageSrcMap) {
        if (status == FaceStatusNewEnum.OK) {
            for (Map.Entry<String, ImageInfo> entry : base64ImageSrcMap.entrySet()) {
                if (Integer.parseInt(entry.getKey().split("_")[1]) == 4) {
                    SpUtils.putString(context, "face_img", "face_img", entry.getValue().getBase64());
                }
            }
            startActivityForResult(new Intent(context, PersonInfoSijiWithFaceActivity.class).putExtras(getIntent()), 24);
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            ToastUtils.show(context, message);
            finish();
        }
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
