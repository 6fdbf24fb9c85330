/*
 * Binds an AlmanacItem's title and content to two text views. The title's color comes from a
 * highlighted flag fixed at construction, and some values are replaced with fixed placeholder
 * texts.
 */
package com.cyralin.weatherexpress.calendar.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.calendar.data.entity.AlmanacItem;
import com.selritro.weatherexpress.calendar.base.BaseHolder;

public class ModernPerDescHolder extends BaseHolder<AlmanacItem> {


    TextView titleText;
    TextView contentText;
    private boolean highlighted;

    public ModernPerDescHolder(View view,boolean highlighted) {
        super(view);
        titleText = view.findViewById(R.id.modern_title);
        contentText = view.findViewById(R.id.modern_content);
        this.highlighted = highlighted;
    }

    @Override
    public final void bindData(AlmanacItem data, int position) {
        // When highlighted is set the title uses the public_color_4FA94F resource; otherwise it
        // uses public_color_CE393D.
        if(highlighted){
            titleText.setTextColor(titleText.getResources().getColor(R.color.public_color_4FA94F));
        }else {
            titleText.setTextColor(titleText.getResources().getColor(R.color.public_color_CE393D));
        }
        // A title of exactly "-" shows 无 and hides the content. Any other title, including null,
        // is shown as given and makes the content visible again.
        if("-".equals(data.title)){
            titleText.setText("无");
            contentText.setVisibility(View.GONE);
        }else{
            titleText.setText(data.title);
            contentText.setVisibility(View.VISIBLE);
        }
        // Runs even when the content view is hidden, so its text always matches the current item.
        // Null or empty content shows 暂无现代文.
        if(TextUtils.isEmpty(data.content)){
            contentText.setText("暂无现代文");
        }else{
            contentText.setText(data.content);
        }
        // Checked last, so it overrides the earlier visibility: a null or empty title hides the
        // title view, while "-" is not empty and keeps 无 visible. For a null title, setText(null)
        // runs first and then the view is hidden.
        if(TextUtils.isEmpty(data.title)){
            titleText.setVisibility(View.GONE);
        }else{
            titleText.setVisibility(View.VISIBLE);
        }
    }
}
