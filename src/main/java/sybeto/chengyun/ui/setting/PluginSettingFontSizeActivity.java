/*
 * Lets the user pick one of three text scales (1, 1.1 or 1.2) on a three-step seek bar, previews
 * the choice on a 14 dip sample and stores it under "font_scale" with SpUtils. initViews reads the
 * stored scale into initialScale, positions the seek bar and highlights the matching label. The
 * seek bar listener then keeps selectedScale and the stored value in step with each move.
 * onBackPressed compares the two scales: if nothing changed it just closes, otherwise it asks for
 * a restart, which reopens the main screen and ends the process.
 */
package sybeto.chengyun.ui.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.SpUtils;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.ui.main.MainSijiActivity;

public class PluginSettingFontSizeActivity extends BaseActivity {

    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.tvFont)
    TextView tvFont;
    @BindView(R.id.normal)
    TextView normal;
    @BindView(R.id.middle)
    TextView middle;
    @BindView(R.id.big)
    TextView big;
    /**
     * Scale read from storage when the screen opens; onBackPressed compares it with selectedScale.
     */
    float initialScale;
    /**
     * Latest scale picked on the seek bar; it equals initialScale until the user moves the bar.
     */
    float selectedScale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.plugin_setting_activity_font_size;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
        showCenterText().setText("字体大小设置");
        // Falls back to 1f when nothing has been stored yet.
        initialScale = (float)SpUtils.get(this, "font_scale", 1f);
        selectedScale = initialScale;
        tvFont.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * initialScale);
        //初始化显示状态
        if (initialScale == 1f) {
            normal.setTextColor(Color.parseColor("#FF671E"));
            middle.setTextColor(Color.parseColor("#666666"));
            big.setTextColor(Color.parseColor("#666666"));
            // The animated setProgress overload exists only from API 24 (N), so older devices use
            // the plain one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                seekBar.setProgress(0,true);
            } else {
                seekBar.setProgress(0);
            }
        } else if (initialScale == 1.1f) {
            normal.setTextColor(Color.parseColor("#666666"));
            middle.setTextColor(Color.parseColor("#FF671E"));
            big.setTextColor(Color.parseColor("#666666"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                seekBar.setProgress(1,true);
            } else {
                seekBar.setProgress(1);
            }
        } else if (initialScale == 1.2f) {
            normal.setTextColor(Color.parseColor("#666666"));
            middle.setTextColor(Color.parseColor("#666666"));
            big.setTextColor(Color.parseColor("#FF671E"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                seekBar.setProgress(2,true);
            } else {
                seekBar.setProgress(2);
            }
        }
        //SeekBar监听
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0, or any value outside 0 to 2, leaves scale at 1f. Example: progress 2
                // gives scale 1.2f and a sample size of 14 × 1.2 = 16.8 dip.
                float scale = 1f;
                if (progress == 0) {
                    tvFont.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * 1f);
                    normal.setTextColor(Color.parseColor("#FF671E"));
                    middle.setTextColor(Color.parseColor("#666666"));
                    big.setTextColor(Color.parseColor("#666666"));
                } else if (progress == 1) {
                    scale = 1.1f;
                    tvFont.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * 1.1f);
                    normal.setTextColor(Color.parseColor("#666666"));
                    middle.setTextColor(Color.parseColor("#FF671E"));
                    big.setTextColor(Color.parseColor("#666666"));
                } else if (progress == 2) {
                    scale = 1.2f;
                    tvFont.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * 1.2f);
                    normal.setTextColor(Color.parseColor("#666666"));
                    middle.setTextColor(Color.parseColor("#666666"));
                    big.setTextColor(Color.parseColor("#FF671E"));
                }
                selectedScale = scale;
                // Saved on every change, so the new value is already stored by the time the
                // restart dialog appears.
                SpUtils.put(context, "font_scale", scale);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //TitleBar左边返回键显示
        showLeftImage(false).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // If the user moves the bar away and back to the starting step, the scales are equal again
        // and no restart is asked for.
        if (initialScale == selectedScale) {
            finish(); //没修改字号则直接退出
        } else {
            // The dialog cannot be cancelled and has only a positive button, so confirming is the
            // only way to close it.
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false) //点击页面其他地方不消失
                    .setMessage("更改字体需要重启才能生效")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            // Reopens the main screen, clearing the activities above it if it is
                            // already in the task. Then the first activity in
                            // AppUtils.activityStack is finished and the process ends.
                            Intent intent = new Intent(context, MainSijiActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            AppUtils.activityStack.get(0).finish();
                            System.exit(0); //杀死整个虚拟机
                        }
                    }).create();
            alertDialog.show();
            // Called after show(), when the dialog's buttons exist, to recolour the confirm
            // button.
            Button btn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            btn.setTextColor(Color.parseColor("#EC6700"));
        }
    }

}
