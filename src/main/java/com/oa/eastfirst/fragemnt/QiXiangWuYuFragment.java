/*
 * Shows a pull-to-refresh list of videos fetched as a JSON array, with at most one row's inline
 * player open at a time. oninitCenterView inflates the layout once, then initViews creates the
 * AQuery, the list and the adapter, and getData fills infos and notifies the adapter; initViews
 * must run first because getData uses all three. playingPosition is the state that the play click
 * listener, the scroll listener, getView and the playback callbacks all share, and -1 means no row
 * is playing. The player itself lives in VideoPlayerManager, so each new play, scroll-away or stop
 * releases it before or after use.
 */
package com.oa.eastfirst.fragemnt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.oa.eastfirst.activity.FullVideoActivity;
import com.oa.eastfirst.base.NewBaseFragment;
import com.oa.eastfirst.entity.QixiangInfo;
import com.oa.eastfirst.pulltorefresh.PullToRefreshBase;
import com.oa.eastfirst.pulltorefresh.PullToRefreshListView;
import com.oa.eastfirst.ui.widget.LoadingPage;
import com.oa.eastfirst.ui.widget.VideoSuperPlayer;
import com.oa.eastfirst.util.VideoPlayerManager;
import com.cyralin.weatherexpress.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiXiangWuYuFragment extends NewBaseFragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	View rootView;
	PullToRefreshListView listView;
	List<QixiangInfo> infos;
	QixiangAdapter adapter;
	private AQuery aq;
	/**
	 * Index of the row whose player is shown, or -1 for none. getView makes only this row's player
	 * visible and closes the player in every other row.
	 */
	int playingPosition= -1;
	/**
	 * Set by a play click and cleared when playback ends or stops or the row scrolls away;
	 * isStartMedia reports it and changeStartMedia flips it.
	 */
	boolean playing;
	
	@Override
	public View oninitCenterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built only once and reused. On later calls it is detached from its old
		// parent first, because a view can have only one parent and the caller will attach it
		// again.
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.qixiangwuyu_layout, null);
			initViews();
			getData();
		} else {
			if (rootView.getParent() != null) {
				ViewGroup parent = (ViewGroup) rootView.getParent();
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onRefresh() {
		
		
	}
	
	@Override
	public LoadingPage.LoadState onLoad(String data) {
		
		return null;
	}



	@Override
	public void refreshListView() {
		
		
	}


	@Override
	public void getData() {
		
		// The current time in milliseconds is appended as the query, so each request uses a
		// different URL.
		aq.ajax("http://mini.weather.example/app/sharefolder/weather/qxtt/qxwy.json?"+System.currentTimeMillis(),JSONArray.class,new AjaxCallback<JSONArray>(){

				@Override
				public void callback(String url, JSONArray array, AjaxStatus status) {
					// When no array arrives, the list keeps its earlier rows and the adapter is
					// not notified.
					if (array == null) {
						return;
					}
					int length = array.length();
					String img, videoUrl, id, title;
					infos.clear();
					// A row missing any of the four keys is logged and skipped, and the rest are
					// still added. Parsed rows replace the previous contents of infos.
					for (int i=0;i<length;i++){
						try {
							JSONObject object = array.getJSONObject(i);
							title = object.getString("vchtitle");
							img = object.getString("imgs");
							videoUrl = object.getString("strurl");
							id = object.getString("id");
							infos.add(new QixiangInfo(title, img, videoUrl, id));
						} catch (JSONException e) {
							
							e.printStackTrace();
						}
					}
					
					// One notify after the whole loop redraws the list once, with every row that
					// parsed.
					adapter.notifyDataSetChanged();
				}
				
			});
		
	}

	private void initViews() {
		aq = new AQuery(getActivity());
		listView = (PullToRefreshListView) rootView.findViewById(R.id.wuyu_listView);
		infos = new ArrayList<QixiangInfo>();
		adapter = new QixiangAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new OnScrollListener(){

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
				
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Checked only when scrolling stops. For example, with playingPosition 3 and
				// visible rows 5 to 12, the shared player is released and the rows are redrawn, so
				// row 3's player is hidden and closed.
				if(scrollState == OnScrollListener.SCROLL_STATE_IDLE){
					int position = playingPosition, first, last;
					first = view.getFirstVisiblePosition();
					last = view.getLastVisiblePosition();
					if(position != -1 && (position <first || position >last)){
						VideoPlayerManager.release();
						playingPosition = -1;
						playing = false;
						adapter.notifyDataSetChanged();
					}
				}
				
			}});
		listView.setOnRefreshListener(this);

	}


	@Override
	public View onSuccessedView() {
		
		return null;
	}
	
	/**
	 * Reads infos directly, so its rows always match the fragment's current list; getItemId is
	 * just the position.
	 */
	class QixiangAdapter extends BaseAdapter{
		
		private Context context;
		LayoutInflater inflater;
		public QixiangAdapter(Context context){
			this.context= context;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
		
			return infos.size();
		}

		@Override
		public Object getItem(int position) {
			
			return getInfoAt(position);
		}
		
		public QixiangInfo getInfoAt(int position){
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			// Recycled rows keep their ViewHolder in the tag, so the four findViewById calls run
			// only when a row view is first inflated.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.list_video_item, parent, false);
				holder.player = (VideoSuperPlayer) convertView.findViewById(R.id.video);
				holder.playButton = (ImageView) convertView.findViewById(R.id.play_btn);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_videotitle);
				holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.titleView.setText(getInfoAt(position).getTitle());
			aq.id(holder.iconView).image(getInfoAt(position).getImg()); 
			// A new listener is set on each bind, because a recycled row view can now show a
			// different position.
			holder.playButton.setOnClickListener(new  PlayClickListener(holder.playButton, holder.player, position));
			
			if(playingPosition == position){
				holder.player.setVisibility(View.VISIBLE);
			}else{
				holder.player.setVisibility(View.GONE);
				holder.player.close();
			}
			return convertView;
		}
		
		class ViewHolder{
			private TextView titleView;
			private ImageView iconView;
			private ImageView playButton;
			private VideoSuperPlayer player;
		}
		
		class PlayClickListener implements View.OnClickListener{
			int position;
			VideoSuperPlayer player;
			ImageView cover;

			public PlayClickListener(ImageView cover,
					VideoSuperPlayer player, int position) {
				
				this.position = position;
				this.player = player;
				this.cover = cover;
			}

			@Override
			public void onClick(View v) {
				
				// Releases whatever was playing before the shared player is taken for this row.
				// The notify afterwards makes getView close the player in every row except the new
				// playingPosition.
				VideoPlayerManager.release();
				playingPosition = position;
				playing = true;
				player.setVisibility(View.VISIBLE);
				player.loadAndPlay(VideoPlayerManager.getPlayer(), infos.get(position).getUrl(), 0, false);
				player.setVideoPlayCallback(new VideoPlayCallback(cover, player, infos.get(position)));
				notifyDataSetChanged();
				
			}
			
		}
		
		class VideoPlayCallback implements  VideoSuperPlayer.OnPlayListener{
			ImageView cover;
			VideoSuperPlayer player;
			QixiangInfo info;
			
			public VideoPlayCallback(ImageView cover,
					VideoSuperPlayer player, QixiangInfo info) {
				this.cover = cover;
				this.info = info;
				this.player = player;
			}

			@Override
			public void onPlayEnded() {
				
				resetPlayback();

			}

			@Override
			public void onFullScreenClick() {
				// Full screen opens only while the activity is set to portrait. It passes the item
				// and the current playback position, and the "position" extra in the result is
				// what restorePlayback seeks to.
				if(((Activity)context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
					Intent intent=new Intent(new Intent(context, FullVideoActivity.class));
					intent.putExtra("video", info);
					intent.putExtra("position",player.getCurrentPosition());
					((Activity)context).startActivityForResult(intent, 1);
				}
				
			}

			@Override
			public void onPlayStopped() {
				
				resetPlayback();

			}
			
			/**
			 * Shared by the end and stop callbacks. It clears the playing state, closes this row's
			 * player, releases the shared one and shows the cover again.
			 */
			private void resetPlayback(){
				QiXiangWuYuFragment.this.playing = false;
				playingPosition = -1;
				player.close();
				VideoPlayerManager.release();
				cover.setVisibility(View.VISIBLE);
				player.setVisibility(View.GONE);
			}
			
		}

		
	}
	@Override
	public void onPullRefresh(PullToRefreshBase<ListView> refreshView) {
		getData();
	}
	/**
	 * Handles the result from the full-screen screen. It seeks the shared player to the returned
	 * "position", or 0 if that extra is absent, and resumes playback.
	 */
	public void restorePlayback(Intent data) {
		VideoPlayerManager.getPlayer()
		.seekTo(data.getIntExtra("position",0));
		VideoPlayerManager.start();
	}


	public boolean isStartMedia() {
		return playing;
	}

	/** Stops the playing video (another tab was chosen). */
	public void releaseMedia() {
		VideoPlayerManager.release();
		playingPosition = -1;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Flips the flag without touching playingPosition or the player.
	 */
	public void changeStartMedia() {
		playing = !playing;
	}
}
