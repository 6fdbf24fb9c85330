/*
 * Fetches the server's channel list and splits it in two for the channel manager screen: the
 * channels the user keeps, in the user's saved order, and the rest in server order. Errors are not
 * handled here, so the default ResponseCallback does nothing and the view is left untouched.
 */
package com.gx.dfttsdk.sdk.channel.presenter;

import androidx.annotation.Nullable;

import com.gx.dfttsdk.sdk.bean.ColumnTag;
import com.gx.dfttsdk.sdk.channel.helper.ChannelHelper;
import com.gx.dfttsdk.sdk.channel.ui.ChannelManageActivity;
import com.gx.dfttsdk.sdk.common.base.BasePresenter;
import com.gx.dfttsdk.sdk.common.net.callback.ResponseCallback;
import com.gx.dfttsdk.sdk.news.request.NewsRequestManager;
import com.gx.dfttsdk.sdk.serverbean.DfttColumn;

import java.util.ArrayList;
import java.util.LinkedList;

import okhttp3.Response;

public class ChannelManagePresenter extends BasePresenter<ChannelManageActivity> {

    /**
     * The user's channels, and the server's other channels as the recommended ones.
     */
    public void loadData() {
        NewsRequestManager.getInstance().requestColumns(getContext(), new ResponseCallback<ArrayList<DfttColumn>, LinkedList<ColumnTag>>() {
            @Override
            public void onSuccess(LinkedList<ColumnTag> all, ArrayList<DfttColumn> raw, @Nullable Response response) {
                LinkedList<ColumnTag> user = new LinkedList<>();
                ChannelHelper.filterColumns(all, user);
                // removeAll drops the very tags that filterColumns copied, so only the server's
                // remainder is left. Example: server A,B,C,D with saved C,A gives user C,A and
                // other B,D. With nothing saved, user gets all four and other is empty.
                all.removeAll(user);
                getView().setUserChannels(user);
                getView().setOtherChannels(all);
            }
        });
    }
}
