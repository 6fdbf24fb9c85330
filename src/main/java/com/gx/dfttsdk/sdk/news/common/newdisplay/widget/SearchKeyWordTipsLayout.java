/*
 * Renders a search-result prompt for one keyword tag. It shows the tag name, the name's first
 * character as a badge, and a subscribe button whose selected state shows whether the tag is
 * already subscribed. bindData fills the views at once. It also installs a click handler that
 * reports a subscribe action, with the item position and the news, to the supplied listener.
 */
package com.gx.dfttsdk.sdk.news.common.newdisplay.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gx.dfttsdk.news.core_framework.utils.NullCheckUtils;
import org.apache.commons.lang3.StringUtils;
import com.gx.dfttsdk.sdk.news.R;
import com.gx.dfttsdk.sdk.bean.ColumnTag;
import com.gx.dfttsdk.sdk.news.bean.News;
import com.gx.dfttsdk.sdk.news.common.base.listener.ActionListener;
import com.gx.dfttsdk.sdk.news.common.newdisplay.base.NewsLayoutWrapper;
import com.gx.dfttsdk.sdk.news.common.newdisplay.news.NewsItemDisplay;

/**
 * 搜索结果中的关键词订阅提示
 */
public class SearchKeyWordTipsLayout extends NewsLayoutWrapper {

    private News news;
    private ColumnTag columnTag;

    private int position;
    private TextView keywordFirstView;
    private TextView keywordView;
    private TextView subscribeView;

    private ActionListener<NewsItemDisplay.NewsItemDisplayEnum> clickListener;

    public SearchKeyWordTipsLayout(Context context) {
        this(context,null);
    }

    public SearchKeyWordTipsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchKeyWordTipsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation and view lookup run only here, so bindData can be called repeatedly on the
        // same instance.
        inflateLayout();
    }

    private void inflateLayout() {
        addView(LayoutInflater.from(context).inflate(R.layout.shdsn_item_display_search_key_word_tips, null));
        findViews();
    }
    public void findViews() {
        keywordFirstView = (TextView) findViewById(R.id.tv_keyword_first);
        keywordView = (TextView) findViewById(R.id.tv_keyword);
        subscribeView = (TextView) findViewById(R.id.tv_subscribe);
    }
    /******************************** 数据绑定 *****************************************/
    public void bindData(final News news, final int position,
                         ActionListener<NewsItemDisplay.NewsItemDisplayEnum> clickListener){
        this.news = news;
        // The news must carry a column tag, because its name and subscription flag are read
        // without a null check.
        this.columnTag = news.getColumnTag();
        this.clickListener = clickListener;
        this.position = position;

        keywordView.setText(columnTag.getName());
        subscribeView.setSelected(columnTag.isSubscribed());
        //关键词的首字
        keywordFirstView.setText(StringUtils.substring(columnTag.getName(),0,1));
        // Each bind sets a fresh handler that captures this call's news. The listener and position
        // are read from the fields at click time, so both reflect the latest bind.
        subscribeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NullCheckUtils.isNull(SearchKeyWordTipsLayout.this.clickListener)) {
                    SearchKeyWordTipsLayout.this.clickListener.onAction(SearchKeyWordTipsLayout.this.position,
                            NewsItemDisplay.NewsItemDisplayEnum.NID_SEARCH_RESULT_KEYWORD_SUBSCRIBE,news);
                }
            }
        });
    }
    /******************************** 数据绑定 *****************************************/

}
