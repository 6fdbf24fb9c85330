/*
 * Shows a pull-to-refresh list of video items fetched as a JSON array. Each row has a title, a
 * cover image and a play button that plays the row's video inline. The fragment inflates its
 * layout once, then builds the AQuery instance, list and adapter in initViews before it requests
 * the data, and a pull-to-refresh repeats that request. The adapter and its listeners share the
 * fragment's dataList, playingPosition and playing fields. A play click records its row, and
 * getView uses playingPosition to keep just that row's player visible while closing the others.
 */
package com.oa.eastfirst.qixiangzixun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.oa.eastfirst.activity.FullVideoActivity;
import com.oa.eastfirst.base.NewBaseFragment;
import com.oa.eastfirst.entity.QixiangInfo;
import com.oa.eastfirst.util.VideoPlayerManager;
import com.oa.eastfirst.pulltorefresh.PullToRefreshBase;
import com.oa.eastfirst.pulltorefresh.PullToRefreshListView;
import com.oa.eastfirst.ui.widget.LoadingPage;
import com.oa.eastfirst.ui.widget.VideoSuperPlayer;
import com.cyralin.weatherexpress.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class QixiangMeiriyubao extends NewBaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>{
	View rootView;
	PullToRefreshListView listView;
	List<QixiangInfo> dataList;
	private AQuery aQuery;
	VideoListAdapter adapter;
	/**
	 * Index of the row whose player is shown; -1 means no row is playing, and resetState sets it
	 * back to -1.
	 */
	int playingPosition = -1;
	boolean playing;
	@Override
	public View oninitCenterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		// The view is built once and reused on later calls. A reused view is first detached from
		// its old parent, because Android throws when a view that already has a parent is added to
		// another one.
		if (rootView == null) {
            rootView = inflater.inflate(R.layout.qixiangwuyu_layout, null);
            initViews();
            // getData must follow initViews, since aQuery is created there.
            getData();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
	}
	@Override
	public void getData() {
		// The response is parsed as a JSONArray and passed to MeiriyubaoDataCallback together with
		// this fragment.
		aQuery.ajax("http://mini.forecast.example/sharefolder/weather/qxtt/mryb.json",JSONArray.class, new MeiriyubaoDataCallback(this));
	}
	
	private void initViews() {
		aQuery = new AQuery(getActivity());
		listView = (PullToRefreshListView) rootView.findViewById(R.id.wuyu_listView);		
		dataList = new ArrayList<QixiangInfo>();
		adapter = new VideoListAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new MeiriyubaoScrollListener(this));

		listView.setOnRefreshListener(this);
	}

	class VideoListAdapter extends BaseAdapter {
		LayoutInflater inflater;
		private Context context;

		public VideoListAdapter(Context ctx) {
			context = ctx;
			inflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		public QixiangInfo getInfoAt(int pos) {
			return dataList.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public Object getItem(int pos) {
			return getInfoAt(pos);
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled, so a row is inflated and its child views cached in a ViewHolder
			// tag only when no old view is passed in.
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.list_video_item,parent, false);
				holder.videoPlayer = (VideoSuperPlayer)view.findViewById(R.id.video);
				holder.playButton = (ImageView)view.findViewById(R.id.play_btn);
				holder.titleView = (TextView)view.findViewById(R.id.tv_videotitle);
				holder.coverImage = (ImageView)view.findViewById(R.id.icon);
				view.setTag(holder);
			}else{
				holder = (ViewHolder)view.getTag();
			}
			holder.titleView.setText(getInfoAt(position).getTitle());
			aQuery.id(holder.coverImage).image(getInfoAt(position).getImg(), false, true);
			// A new listener is attached on every call because a recycled row may now show a
			// different position; the play button is the view that the listener later treats as
			// the cover.
			holder.playButton.setOnClickListener(new PlayClickListener(holder.playButton, holder.videoPlayer, position));
			// Only the row at playingPosition keeps its player, and every other row has its player
			// hidden and closed, including a recycled row that was playing before.
			if(playingPosition == position){
				holder.videoPlayer.setVisibility(View.VISIBLE);
			}else{
				holder.videoPlayer.setVisibility(View.GONE);
				holder.videoPlayer.close();
			}
				return view;
			
		}
		
		class ViewHolder{
			private ImageView playButton;
			private VideoSuperPlayer videoPlayer;
			private ImageView coverImage;
			private TextView titleView;
		}
		
		class PlayClickListener implements View.OnClickListener {
			int position;
			VideoSuperPlayer player;
			ImageView cover;
			public PlayClickListener(ImageView cover,VideoSuperPlayer player,int position){
				this.position = position;
				this.player = player;
				this.cover = cover;
			}

			@Override
			public void onClick(View v) {
				// The shared player is released first so that a video in another row stops before
				// this one loads; playback starts at offset 0.
				VideoPlayerManager.release();
				playingPosition = position;
				playing = true;
				player.setVisibility(View.VISIBLE);
				player.loadAndPlay(VideoPlayerManager.getPlayer(), dataList.get(position).getUrl(), 0, false);
				player.setVideoPlayCallback(new VideoPlayCallback(cover,player,dataList.get(position)));
				// Redrawing the list lets getView close the player of whichever row was playing
				// before.
				notifyDataSetChanged();
			}

		}
		
		class VideoPlayCallback implements VideoSuperPlayer.PlayCallback{
			ImageView cover;
			VideoSuperPlayer player;
			QixiangInfo info ;
			public VideoPlayCallback(ImageView cover,VideoSuperPlayer player,QixiangInfo info){
				this.cover = cover;
				this.info = info;
				this.player = player;
			}		
			@Override
			public void onPlayFinish() {
				resetState();
			}

			@Override
			public void onFullScreen() {
				// Full screen opens only while the activity is held in portrait. The context is
				// the activity passed to the adapter in initViews, so the cast holds, and the
				// current playback position goes along with request code 1.
				if(((Activity)context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
					Intent intent = new Intent(new Intent(context,FullVideoActivity.class));
					intent.putExtra("video", info);
					intent.putExtra("position", player.getCurrentPosition());
					((Activity)context).startActivityForResult(intent, 1);
				}
			}

			@Override
			public void onClose() {
				resetState();
			}
			
			/**
			 * Shared by finish and close: it clears the playing row so that later getView calls
			 * hide this player, frees the shared player and shows the play button again.
			 */
			private void resetState(){
				playing = false;
				playingPosition = -1;
				player.close();
				VideoPlayerManager.release();
				cover.setVisibility(View.VISIBLE);
				player.setVisibility(View.GONE);
			}
			
		}
		

	}

	@Override
	public View onSuccessedView() {
		return null;
	}

	@Override
	public void onRefresh() {

	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-to-refresh repeats the same request as the first load.
		getData();
	}
	@Override
	public LoadingPage.LoadResult onLoad(String url) {
		return null;
	}
	@Override
	public void refreshListView() {
		
	}
}
