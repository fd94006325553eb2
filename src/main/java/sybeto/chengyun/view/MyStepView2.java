/*
 * Builds a vertical route timeline from a list of addresses, with one inflated row per stop, an
 * optional contact line that can dial a phone number, and an optional navigate label per stop.
 * setAddressModels stores the list (and optionally the clickable flag) and rebuilds the rows at
 * once through init, so showDaoHang must be set before that call. The click listener, by contrast,
 * is read at tap time. The navigate label, and in getClickableSpan the text before a colon, report
 * the tapped row's index to the onItemClick listener.
 */
package sybeto.chengyun.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.model.AddressModel;

/**
 * 自定义步骤的执行
 */

public class MyStepView2 extends LinearLayout {
    public MyStepView2(Context context) {
        super(context);
    }

    public MyStepView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyStepView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When false, rows get no navigate-label listener and the label keeps the visibility from its
     * layout.
     */
    boolean clickable=true;


    List<AddressModel> addressModels=new ArrayList<>();

    /**
     * The list is kept by reference, not copied, and the rows are rebuilt at once from its current
     * content.
     */
    public void setAddressModels(List<AddressModel> addressModels) {
        this.addressModels = addressModels;
        init();
    }
    public void setAddressModels(List<AddressModel> addressModels,boolean clickable) {
        this.addressModels = addressModels;
        this.clickable=clickable;
        init();
    }



    public boolean isShowDaoHang() {
        return showDaoHang;
    }

    public void setShowDaoHang(boolean showDaoHang) {
        this.showDaoHang = showDaoHang;
    }
    boolean showDaoHang=false;// 是否显示导航

    /**
     * Removing all children first makes repeated calls rebuild rather than append; an empty list
     * therefore leaves the view blank.
     */
    public void init(){
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();

        if (addressModels.size()==0)
            return;
        for (int i=0;i<addressModels.size();i++){
            View view=inflate(getContext(), R.layout.item_test_route_city2,null);
            View view_bottom=view.findViewById(R.id.view_bottom);
            ImageView viewColor=view.findViewById(R.id.view_color);
            TextView view_input=view.findViewById(R.id.view_input);
            TextView view_input2=view.findViewById(R.id.view_input2);
            RelativeLayout rl2=view.findViewById(R.id.view_input2_layout);
            TextView daohang=view.findViewById(R.id.daohang);


            // The contact line is hidden when there is no formatted contact. Otherwise it is
            // shown, and it is recolored and made to dial the order mobile on tap only when the
            // text has no '*' and that mobile is not empty.
            if (StringUtils.isEmpty(addressModels.get(i).getContactFormat())){
                rl2.setVisibility(View.GONE);
            }else{
                view_input2.setVisibility(VISIBLE);
                view_input2.setText(addressModels.get(i).getContactFormat());
                view_input2.setMovementMethod(LinkMovementMethod.getInstance());

                addressModels.get(i).getContactFormat();
                if (
                        addressModels.get(i).getContactFormat().contains("*")
                        || addressModels.get(i).getOrder_mobile().equals("")

                        ) {

                }else{

                    // With no name the row shows just the mobile number. With a name it shows the
                    // formatted contact and colors the part before the first space: for 'Li 123'
                    // the span covers 0..2. The formatted contact needs a space here, because a
                    // missing one gives an end of -1.
                    if (addressModels.get(i).getName().equals("")){
                        view_input2.setTextColor(Color.parseColor("#666666"));
                        view_input2.setText(addressModels.get(i).getOrder_mobile());
                    }else{
                        view_input2.setTextColor(Color.parseColor("#666666"));


                        SpannableString spannedName = new SpannableString(addressModels.get(i).getContactFormat());
                        spannedName.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),0,addressModels.get(i).getContactFormat().indexOf(" "),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        view_input2.setText(spannedName);

                    }

                    // The loop index is copied into a final local so each listener keeps its own
                    // row; ACTION_DIAL opens the dialer with the number filled in rather than
                    // placing the call.
                    final int finalI1 = i;
                    view_input2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + addressModels.get(finalI1).getOrder_mobile());
                            intent.setData(data);
                            getContext().startActivity(intent);
                        }
                    });
                }

            }



            viewColor.setImageResource(R.drawable.timelline_dot_first);
            view_input.setHint("请输入终点");
            // The address line is the plain concatenation of province, city and detail address,
            // with no separators.
            view_input.setText(addressModels.get(i).getProvince()+addressModels.get(i).getCity()+addressModels.get(i).getAddress());

            // The first row gets the start dot, and every later row gets the normal dot.
            if (i==0){
                viewColor.setImageResource(R.drawable.timelline_dot_first);
            }else{
                viewColor.setImageResource(R.drawable.timelline_dot_normal);

            }
            // On the last row the connector below the dot is hidden but still takes space, and its
            // top margin is zeroed; the cast requires its parent in the row layout to be a
            // LinearLayout.
            if (i==addressModels.size()-1){
                view_bottom.setVisibility(View.INVISIBLE);
                LayoutParams lp = (LayoutParams) view_bottom.getLayoutParams();
                lp.topMargin=0;
                view_bottom.setLayoutParams(lp);
            }
            this.addView(view);

            // Visibility comes from showDaoHang as it stands at rebuild time; the tap forwards the
            // row index to the listener only if one is set.
            if (clickable){
                if (isShowDaoHang()){
                    daohang.setVisibility(VISIBLE);
                }else{
                    daohang.setVisibility(GONE);
                }


                daohang.setText("导航到此地");
                final int finalI = i;
                daohang.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (click!=null){
                            click.onClick(finalI);
                        }
                    }
                });
            }




        }
    }

    /**
     * Without a colon, the whole text is shown and a tap on the view reports the row index. With a
     * colon, the text splits at the last one. For 'Li:123', start is 3 and end is 6, so '123'
     * becomes a primary-colored link that dials 123, and 'Li:' becomes a gray link that reports
     * the row index.
     */
    private void getClickableSpan(String allName, TextView view_input2, final int finalI) {

        if (!allName.contains(":")) {
            view_input2.setText(allName);
            view_input2.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (click!=null){
                        click.onClick(finalI);
                    }
                }
            });
            return;
        }
        final String text = allName;
        SpannableString ss = new SpannableString(text);
        final int start = text.lastIndexOf(":") + 1;
        final int end = ss.length();
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + text.substring(start, end)));
                // NEW_TASK lets the dial screen start even when the view's context is not an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {//重写updateDrawState
                super.updateDrawState(ds);
                ds.setColor(getContext().getResources().getColor(R.color.colorPrimary));//重写点击部分颜色
                ds.setUnderlineText(false);//是否显示下划线
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (click!=null){
                    click.onClick(finalI);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {//重写updateDrawState
                super.updateDrawState(ds);

                ds.setColor(Color.parseColor("#969696"));
                ds.setUnderlineText(false);//是否显示下划线
            }
        }, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The spans respond to taps only if the TextView has a LinkMovementMethod, as init gives
        // its contact line.
        view_input2.setText(ss);

    }

    onItemClick click;
    public  interface onItemClick{
        void onClick(int position);
    }

    public void setClick(onItemClick click) {
        this.click = click;
    }
}
