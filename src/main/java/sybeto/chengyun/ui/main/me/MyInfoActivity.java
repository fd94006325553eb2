/*
 * Shows the driver's phone number and avatar from the UserInfoModel passed as the "data" extra,
 * and lets the driver view the avatar full size, replace it or change the phone number. Replacing
 * the avatar is a chain of steps: a bottom sheet offers camera or album, and a picked file handed
 * to onPhotoPicked is uploaded with a storage token fetched first. The resulting URL is then sent
 * to updateAvatarPhone before the image is refreshed. The phone change returns the new number
 * through onActivityResult, and finish always reports RESULT_OK to the caller.
 */
package sybeto.chengyun.ui.main.me;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.view.BottomSheetDialogCircle;

import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

import cn.lansabex.core.http.ApiCallback;
import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.model.UserInfoModel;
import sybeto.chengyun.ui.userinfo.BigPicActivity;
import sybeto.chengyun.utils.UploadFileUtil;

/**
 * 我的信息界面
 */

public class MyInfoActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.my_info_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @BindView(R.id.head_iv)
    CircleImageView head_iv;
    @BindView(R.id.phone_tv)
    TextView phone_tv;
    @BindView(R.id.change_headimg_ll)
    LinearLayout change_headimg_ll;
    @BindView(R.id.change_phone_ll)
    LinearLayout change_phone_ll;

    @Override
    public void initViews() {
        showCenterText().setText("我的信息");
        showTitleDivider();
        // The "data" extra must be present, since it is cast and used without a null check for
        // both the number and the avatar.
        final UserInfoModel userInfo = (UserInfoModel) getIntent().getSerializableExtra("data");
        phone_tv.setText(userInfo.getMobile());
        // An empty avatar URL falls back to the bundled default head image.
        if (!StringUtils.isEmpty(userInfo.getAvatar())) {
            ImageLoader.load(context, userInfo.getAvatar(), head_iv);
        } else {
            ImageLoader.load(context, R.drawable.ic_me_default_head, head_iv);
        }

        // This listener captures the avatar from the intent; a successful upload replaces it with
        // one that opens the new URL.
        head_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, BigPicActivity.class);
                intent.putExtra("pic", userInfo.getAvatar());
                intent.putExtra("FROM", "avatar");//说明是头像
                startActivity(intent);
            }
        });
        change_headimg_ll.setOnClickListener(new View.OnClickListener() {//头像替换
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "Replacethepicture_clickrate");//我的页面里个人信息里替换头像的点击量

                showAvatarChooser();
            }
        });
        change_phone_ll.setOnClickListener(new View.OnClickListener() {//手机替换
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "Changethephonenumber_clickrate");//我的页面里个人信息里替换手机号码的点击量

                // Request code 17 is matched in onActivityResult to pick up the new number.
                startActivityForResult(new Intent(context, ChangePhoneActivity.class), 17);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17 && resultCode == RESULT_OK) {
            // On an OK result, the "phoneNum" extra replaces the number shown.
            String phoneNum = data.getStringExtra("phoneNum");
            phone_tv.setText(phoneNum);
        }
    }

    /**
     * Builds a bottom sheet with camera, album and cancel; each choice dismisses the sheet before
     * acting.
     */
    private void showAvatarChooser() {
        final BottomSheetDialogCircle dialog = new BottomSheetDialogCircle(context);
        View dialogView = View.inflate(context, R.layout.plugin_wallet_view_choose_type, null);
        dialog.setContentView(dialogView);
        dialog.show();
        // The layout's online and offline entries are relabeled as camera and album.
        TextView online = dialogView.findViewById(R.id.online);
        online.setText("拍照");
        TextView offline = dialogView.findViewById(R.id.offline);
        offline.setText("从相册上传");
        online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "Takingpictures_clickrate");

                dialog.dismiss();
                pickPhoto(true);
            }
        });
        offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "Selectfromthephotoalbumonyourphone_clickrate");

                dialog.dismiss();
                requestPhoto(true, 1);
            }
        });
        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Loading stays on across the token request, the upload and the avatar update; it is hidden on
     * a token error, an upload failure or a successful update.
     */
    @Override
    protected void onPhotoPicked(final File file) {
        super.onPhotoPicked(file);
        showLoading();
        OkGo.<UploadFileUtil.UploadParam>post("https://app.example/public/index.php/cyapi/v1_1_9/getStsToken").execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
            @Override
            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                super.onSuccess(response);
                // Uploads with the token parameters from the response; the URL passed to
                // onSuccess2 is what gets saved as the avatar.
                new UploadFileUtil(context).upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                    @Override
                    public void onProgress2(int progress) {
                    }

                    @Override
                    public void onFailure2(String msg) {
                        hideLoading();
                        LogUtils.e("UPLOAD-FAIL" + msg);
                    }

                    @Override
                    public void onSuccess2(final String avatarUrl) {
                        OkGo.<List<String>>post("https://app.example/public/index.php/cyapi/v1_1_9/updateAvatarPhone")
                                .params("avatar", avatarUrl)
                                .params("type", "1")
                                .execute(new ApiCallback<List<String>>(context) {
                                    @Override
                                    public void onSuccess(Response response) {
                                        hideLoading();
                                        ImageLoader.load(context, avatarUrl, head_iv);
                                        // Rebinds the tap so the full-size view shows the new URL
                                        // rather than the one from the intent.
                                        head_iv.setOnClickListener(new NoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View view) {
                                                Intent intent = new Intent(context, BigPicActivity.class);
                                                intent.putExtra("pic", avatarUrl);
                                                intent.putExtra("FROM", "avatar");//说明是头像
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                });
                        LogUtils.e("UPLOAD-SUCCESS " + avatarUrl);
                    }

                });
            }

            @Override
            public void onError(Response<UploadFileUtil.UploadParam> response) {
                super.onError(response);
                hideLoading();
            }
        });
    }


    @Override
    public void finish() {
        // Every exit reports RESULT_OK, so the caller can refresh whether or not anything changed.
        setResult(RESULT_OK);
        super.finish();
    }
}
