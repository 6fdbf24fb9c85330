/*
 * A QiXiangFragment fixed to the title 气象头条; both constructors pass that same title to the parent.
 */
package com.oa.eastfirst.qixiangzixun;

import com.oa.eastfirst.fragemnt.QiXiangFragment;
import com.oa.eastfirst.fragemnt.QiXiangTouTiaoFragment;

/** The weather news tab's first page, 气象头条. */
public class QixiangHomepage extends QiXiangFragment {
    public QixiangHomepage() {
        super("气象头条");
    }

    public QixiangHomepage(QiXiangTouTiaoFragment host) {
        super("气象头条");
    }
}
