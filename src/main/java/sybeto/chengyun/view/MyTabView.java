/*
 * Provides a bottom-bar tab item for the pagerbottomtabstrip library. It inflates item_tab into
 * itself, keeps the icon and title views, and attaches a BadgeView to the top-right of the wrap
 * layout for counts. initialize supplies the two icons and the title and must run before the first
 * setChecked, since the icon ids otherwise stay 0. setChecked swaps the icon and the title color
 * between the default and checked pair.
 */
package sybeto.chengyun.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lansabex.core.view.BadgeView;

import com.apkfuns.logutils.LogUtils;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

import sybeto.chengyun.R;

public class MyTabView extends BaseTabItem {

    private ImageView mIcon;
    private TextView mTitle;

    private  int mDefaultDrawable,mCheckedDrawable;
    private  int mDefaultTextColor = Color.parseColor("#505050");
    private  int mCheckedTextColor = Color.parseColor("#f78312");

    private RelativeLayout relativeLayout;
    private BadgeView badgeView;
    public MyTabView(Context context) {
        this(context , null);
    }

    public MyTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_tab , this , true);
        mIcon = (ImageView) findViewById(R.id.icon);
        mTitle = (TextView) findViewById(R.id.title);
        relativeLayout = (RelativeLayout) findViewById(R.id.wrap);
        badgeView = new BadgeView(getContext());
        badgeView.setTargetView(relativeLayout);
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);

    }

    public void initialize(@DrawableRes int defaultDrawable, @DrawableRes int checkedDrawable , String title){
        this.mDefaultDrawable = defaultDrawable;
        this.mCheckedDrawable = checkedDrawable;
        this.mTitle.setText(title);
    }

    @Override
    public void setChecked(boolean checked) {
        if(checked){
            mIcon.setImageResource(mCheckedDrawable);
            mTitle.setTextColor(mCheckedTextColor);
        }else{
            mIcon.setImageResource(mDefaultDrawable);
            mTitle.setTextColor(mDefaultTextColor);
        }
    }

    @Override
    public void setMessageNumber(int number) {
           // The numeric count goes to the badge overlay, which is separate from the message_dot
           // view toggled by setHasMessage.
           badgeView.setBadgeCount(number);
    }

    @Override
    public void setHasMessage(boolean hasMessage) {

        LogUtils.i("hasMessage "+hasMessage);
        if(hasMessage)
        {
            findViewById(R.id.message_dot).setVisibility(View.VISIBLE);
        }
        else
        {
            findViewById(R.id.message_dot).setVisibility(View.GONE);
        }
    }

    @Override
    public String getTitle() {
        // Reads the title back from the TextView, so it reflects whatever initialize last set.
        return mTitle.getText().toString();
    }


    /**
     * New text colors apply only at the next setChecked call; the current title color is left
     * unchanged.
     */
    public void setTextDefaultColor(@ColorInt int defaultColor) {
        this.mDefaultTextColor = defaultColor;
    }


    public void setTextCheckedColor(@ColorInt int checkedColor) {
        this.mCheckedTextColor = checkedColor;
    }

}
