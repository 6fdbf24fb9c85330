/*
 * Shows gallery columns as swipeable pages inside a presenter-backed fragment. initData asks the
 * presenter to load columns, setColumnTags stores the tags, and buildPages turns each usable tag
 * into a GalleryPage and hands the list to the pager. Each time a page is shown, whether at build
 * time or after a swipe, it becomes the current page and is reported to the presenter by its
 * position in the tag list. Hiding or showing the fragment turns the presenter off or on.
 */
package com.gx.dfttsdk.sdk.gallery.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gx.dfttsdk.framework.Infrastructure.bijection.RequiresPresenter;
import com.gx.dfttsdk.framework.utils.EmptyCheck;
import com.gx.dfttsdk.sdk.R;
import com.gx.dfttsdk.sdk.bean.ColumnTag;
import com.gx.dfttsdk.sdk.common.base.BaseFragment;
import com.gx.dfttsdk.sdk.common.widget.viewpage.CustomViewPager;
import com.gx.dfttsdk.sdk.common.widget.viewpage.PageItem;
import com.gx.dfttsdk.sdk.gallery.presenter.GalleryFragmentPresenter;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.commons.lang3.StringUtils;

@RequiresPresenter(value = GalleryFragmentPresenter.class)
public class GalleryFragment extends BaseFragment<GalleryFragmentPresenter> {

    private View rootView;
    private FrameLayout promContainer;
    private CustomViewPager viewPager;
    private ArrayList<PageItem> pageItems = new ArrayList<PageItem>();
    private LinkedList<ColumnTag> columnTags = new LinkedList<ColumnTag>();
    /**
     * For each page, the index of its tag in columnTags. Tags without a page shift the two
     * positions apart: tags [A, invalid, C] give pages [A, C] and indices [0, 2].
     */
    private ArrayList<Integer> pageTagIndices = new ArrayList<Integer>();
    private boolean loaded = false;
    private GalleryPage currentPage;
    /**
     * Page the pager opens at in buildPages; this class leaves it at 0.
     */
    private int currentIndex = 0;

    @Override
    protected View createContentView(ViewGroup parent, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.dftt_fragment_gallery, parent, false);
        loaded = false;
        return rootView;
    }

    @Override
    protected void onContentViewReady(View rootView) {
        promContainer = (FrameLayout) findView(rootView, R.id.fl_prom);
        viewPager = (CustomViewPager) findView(rootView, R.id.cvp_news_list);
    }

    @Override
    protected FrameLayout getOverlayContainer() {
        // Null until onContentViewReady has looked up the container.
        return promContainer;
    }
    @Override
    protected void initData(Bundle bundle) {
        attachPresenter(getPresenter());
        getPresenter().loadColumns();
    }

    @Override
    protected void initViews() {
        viewPager.setOnPageChangeListener(new CustomViewPager.PageSelectedListener() {
            @Override
            public void onPageSelected(int index) {
                // Keeps currentPage in step with the swiped page, which getCurrentPage hands
                // out.
                currentPage = (GalleryPage) pageItems.get(index);
                // The tag position is passed, not the page position, so skipped tags don't shift
                // the report.
                getPresenter().reportColumnClick(columnTags, pageTagIndices.get(index));
            }
        });
    }

    public void buildPages() {
        // An empty tag list leaves existing pages and the pager untouched.
        if (!EmptyCheck.isEmpty(columnTags)) {
            pageItems.clear();
            pageTagIndices.clear();
            int tagIndex = 0;
            for (ColumnTag tag : columnTags) {
                // A null tag, or one with an empty name or type, gets no page, but tagIndex still
                // advances so later pages keep their real tag positions.
                if (!EmptyCheck.isEmpty(tag) && !StringUtils.isEmpty(tag.getName()) && !StringUtils.isEmpty(tag.getType())) {
                    pageItems.add(new GalleryPage(activity, this, tag));
                    pageTagIndices.add(tagIndex);
                }
                tagIndex++;
            }
            // If every tag was skipped, the pager gets no data and currentPage keeps its earlier
            // value.
            if (!EmptyCheck.isEmpty(pageItems)) {
                viewPager.setData(pageItems, currentIndex);
                currentPage = (GalleryPage) pageItems.get(currentIndex);
                // The opening page is reported the same way as a swipe.
                getPresenter().reportColumnClick(columnTags, pageTagIndices.get(currentIndex));
            }
        }
    }

    /**
     * Returns null until buildPages or a page selection has set the current page.
     */
    public GalleryPage getCurrentPage() {
        return currentPage;
    }

    /**
     * Tags are copied into the fragment's own list; the pager only changes when buildPages
     * runs next.
     */
    public void setColumnTags(LinkedList<ColumnTag> tags) {
        columnTags.clear();
        columnTags.addAll(tags);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        getPresenter().setEnabled(!hidden);
    }
}
