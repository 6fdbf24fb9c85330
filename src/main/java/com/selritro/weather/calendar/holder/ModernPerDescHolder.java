/*
 * Shows one titled description entry whose title colour is fixed per holder by the positive flag
 * passed at construction. A title of "-" becomes 无 and hides the content, empty content gets a
 * placeholder text, and a null or empty title hides the title view.
 */
package com.selritro.weather.calendar.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selritro.weather.R;
import com.selritro.weather.calendar.base.BaseHolder;
import com.selritro.weather.calendar.data.bean.ModernPerDescBean;

public class ModernPerDescHolder extends BaseHolder {

    TextView titleView;
    TextView contentView;
    /** 标题颜色:true为绿色,false为红色 */
    private boolean positive;

    public ModernPerDescHolder(View itemView, boolean positive) {
        super(itemView);
        this.positive = positive;
        titleView = itemView.findViewById(R.id.modern_title);
        contentView = itemView.findViewById(R.id.modern_content);
    }

    @Override
    public final void bindData(Object data, final int position) {

        ModernPerDescBean modernPerDescBean = (ModernPerDescBean) data;
        if (positive) {
            titleView.setTextColor(titleView.getResources().getColor(R.color.public_color_4FA94F));
        } else {
            titleView.setTextColor(titleView.getResources().getColor(R.color.public_color_CE393D));
        }
        // A "-" title hides the content view. The content text is still written below, so it is
        // ready if a later bind shows the view again.
        if("-".equals(modernPerDescBean.getTitle())){

            titleView.setText("无");
            contentView.setVisibility(View.GONE);
        }else{
            titleView.setText(modernPerDescBean.getTitle());
            contentView.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(modernPerDescBean.getContent())){
            contentView.setText("暂无现代文");
        }else{
            contentView.setText(modernPerDescBean.getContent());
        }

        // This check runs last. A "-" title is not empty, so its view stays visible showing 无;
        // only a null or empty title hides it.
        if (TextUtils.isEmpty(modernPerDescBean.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
    }
}
