/*
 * Lists the downloads held by the shared DownloadManager and lets each row pause, resume, install,
 * cancel or open details. An Observer copies the manager's downloaded list into the adapter
 * whenever it changes; release() detaches it. Each bound row registers a MyDownload callback on
 * its download's handler, so progress events redraw that row from its DownloadInfo. Tapping a row
 * toggles its action area. tempExpand and tempIndicator track the single expanded area and its
 * arrow across all rows. getCount also switches the host fragment between an empty hint and the
 * list.
 */
package com.i2265.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.i2265.app.R;
import com.i2265.app.apps.AppManager;
import com.i2265.app.http.download.DownloadInfo;
import com.i2265.app.http.download.DownloadManager;
import com.i2265.app.http.download.DownloadService;
import com.i2265.app.ui.activity.DetailActivity;
import com.i2265.app.ui.fragment.download.DownloadedFragment;
import com.i2265.app.ui.fragment.hint.DownloadedHintFragment;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class DownloadedAdapter extends BaseAdapter   {

	private LayoutInflater mInflater;

	private Context mContext;
	
	private DownloadedFragment fragment;

	/**
	 * Local copy of the manager's downloaded list; row positions index into it.
	 */
	List<DownloadInfo> downloads = new ArrayList<DownloadInfo>();
	
	private DownloadManager mDownManager;
	
	private DownloadedHintFragment mNoneFragment;

	private Observer mListChange;

	/**
	 * The one expanded action area across all rows, or null; tempIndicator holds the arrow of that
	 * same row.
	 */
	private View tempExpand;
	
	private View tempIndicator;

	public DownloadedAdapter(Context context,DownloadedFragment fragment) {
		this.fragment = fragment;
		mContext = context;
		mInflater = LayoutInflater.from(context);

		mDownManager = DownloadService.getDownloadManager(mContext);
		List<DownloadInfo> downloadedList = mDownManager.getDownloadedList();
		if (downloadedList != null) {
			downloads.addAll(downloadedList);
		}
	
		// Every change in the manager's list replaces the whole local copy, so row positions
		// follow the manager's order. release() removes it.
		mListChange = new Observer() {
			
			@Override
			public void update(Observable observable, Object data) {
				List<DownloadInfo> downloadedList = mDownManager.getDownloadedList();
				downloads.clear();
				if(downloadedList!=null){
					downloads.addAll(downloadedList);
				}
				DownloadedAdapter.this.notifyDataSetChanged();
			}
		};
		mDownManager.addDownloadListChange(mListChange);
	}

	/**
	 * Stops following the manager, which outlives this adapter's list.
	 */
	public void release() {
		mDownManager.removeDownloadListChange(mListChange);
	}

	@Override
	public int getCount() {
		// The ListView calls getCount on every layout, so this side effect repeats. With no
		// downloads, the host fragment is given the hint fragment, created once and then reused.
		// Otherwise the fragment's loading view is turned off.
		if (downloads.size() <= 0) {
			if (mNoneFragment == null) {
				mNoneFragment = new DownloadedHintFragment();
			}
			fragment.setNotingFragment(mNoneFragment);
		}else{
			fragment.setLoadingView(false);
		}
		return downloads.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_download, null);
			holder = new ViewHolder();
			holder.init(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			
		}

		final DownloadInfo downloadInfo = downloads.get(position);
		holder.update(downloadInfo, position);
		
		// A reused view now shows a different download, so its arrow is snapped back to 0° at once
		// and its area is collapsed. If it was the tracked expanded view, the tracking is cleared
		// so a later tap does not close the wrong row.
		ObjectAnimator.ofFloat(holder.indicator, "rotation", 0f).setDuration(0).start();
		holder.download_expand.setVisibility(View.GONE);
		if (tempExpand == holder.download_expand) {
			tempExpand = null;
		}
		
		return convertView;
	}

	class ViewHolder {
		View indicator;

		ImageView icon;
		TextView title;
		TextView speed;
		TextView downloadText;

		ProgressBar progress;

		View cancel;
		
		View detail;

		View download;
		
		ImageView downloadImg;

		View download_sub_area;
		View download_expand;
		TextView download_status;
		
		TextView curAndTotal;
		
		DownloadInfo info;

		void init(View convertView) {
			cancel = convertView.findViewById(R.id.item_download_cancel);
			curAndTotal = (TextView) convertView.findViewById(R.id.item_download_cur_total);
			detail = convertView.findViewById(R.id.item_download_detail);
			download = convertView.findViewById(R.id.item_download_download);
			download_expand = convertView.findViewById(R.id.item_download_expanding);
			downloadImg = (ImageView) convertView.findViewById(R.id.item_download_img);
			download_status =  (TextView) convertView.findViewById(R.id.item_download_status);
			download_sub_area = convertView.findViewById(R.id.item_download_sub_area);
			downloadText = (TextView) convertView.findViewById(R.id.item_download_text);
			icon = (ImageView) convertView.findViewById(R.id.item_download_icon);
			indicator = convertView.findViewById(R.id.item_download_expand_indicator);
			progress = (ProgressBar) convertView.findViewById(R.id.item_download_progress);
			title = (TextView) convertView.findViewById(R.id.item_download_title);
			speed = (TextView) convertView.findViewById(R.id.item_download_speed);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Any open area is closed first, and its arrow is animated from -180° back to
					// 0°. Tapping the open row itself therefore closes it. Tapping row B while A
					// is open closes A, then expands B and rotates B's arrow to 180°.
					if (tempExpand != null) {
						tempExpand.setVisibility(View.GONE);
						if (tempIndicator != null)
						{
							ObjectAnimator.ofFloat(tempIndicator, "rotation", -180f).setDuration(0).start();
							ObjectAnimator.ofFloat(tempIndicator, "rotation", 0f).start();
						}						
					}
					if (tempExpand == download_expand) {
						download_expand.setVisibility(View.GONE);
						tempExpand = null;
					} else {
						ObjectAnimator.ofFloat(indicator, "rotation", 180f).start();
						download_expand.setVisibility(View.VISIBLE);
						tempExpand = download_expand;
						tempIndicator = indicator;
					}
				}
			});
			
			download.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					// This label is provisional. The state-specific label is set by update() when
					// the manager's callback reports the new state.
					downloadText.setText("等待");
					try {
						if (info != null) {
							HttpHandler.State state = info.getState();
							// Active states (WAITING, STARTED, LOADING) are stopped, and FAILURE
							// or CANCELLED are resumed. SUCCESS installs the saved file. The
							// resume passes a fresh MyDownload so events redraw this holder.
							switch (state) {
							case WAITING:
							case STARTED:
							case LOADING:
								mDownManager.stopDownload(info);
								break;
							case FAILURE:
							case CANCELLED:
								mDownManager.resumeDownload(info, new MyDownload(ViewHolder.this));
								break;
							case SUCCESS:
								AppManager.getInstance().installApk(info.getFileSavePath(), mContext);
								break;
							}
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			});
			
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						mDownManager.removeDownload(info);
						// Removing an entry can shift rows, so any open area is closed and
						// forgotten, even if it belongs to another row.
						if (tempExpand != null) {
							tempExpand.setVisibility(View.GONE);
							tempExpand = null;
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
					
				}
			});
			
			
			detail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, DetailActivity.class);
					// DetailActivity receives the download's game id under the extra key "id".
					intent.putExtra("id", info.getGameId());
					mContext.startActivity(intent);
					
				}
			});
			
			
		}

		/**
		 * Sets the parts that do not change during a download: sub area hidden, status text shown,
		 * icon loaded through Picasso, title from the file name. It then draws the state-dependent
		 * parts. position is not read.
		 */
		public void update(DownloadInfo info,int position) {
			this.info = info;
			download_sub_area.setVisibility(View.GONE);
			download_status.setVisibility(View.VISIBLE);
			download_status.setText("等待安装");
			Picasso.with(mContext).load(info.getIcon()).into(icon);
			title.setText(info.getFileName());
			update();
		}
		
		/**
		 * With no bound info, the whole list is redrawn instead. Otherwise, if the handler's
		 * callback is the manager's ManagerCallBack, its base callback is replaced by one aimed at
		 * this holder. Because views are recycled, the holder bound most recently to a download
		 * receives its events.
		 */
		public void update(){
			if(info==null){
				notifyDataSetChanged();
				return;
			}
			
			DownloadInfo info = this.info;
			HttpHandler<File> handler = info.getHandler();
			if (handler != null) {
				RequestCallBack<File> callBack = handler.getRequestCallBack();
				if (callBack instanceof DownloadManager.ManagerCallBack) {
					DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
					managerCallBack.setBaseCallBack(new MyDownload(this));
				}
			}

			// Max and progress share the same units, so the filled fraction is progress over
			// length. For example, 5,000,000 of 20,000,000 fills a quarter.
			progress.setMax((int) info.getFileLength());
			progress.setProgress((int) info.getProgress());
			speed.setText(info.getSpeed());
			curAndTotal.setText(info.getDisplay());
			HttpHandler.State state = info.getState();
			// WAITING and the two running states share one icon but differ in label. CANCELLED
			// also overwrites the speed text, because no speed applies while paused.
			switch (state) {
			case WAITING:
				downloadText.setText("等待");
				downloadImg.setImageResource(R.drawable.ic_com_xz_zanting);
				break;
			case STARTED:
			case LOADING:
				downloadText.setText("暂停");
				downloadImg.setImageResource(R.drawable.ic_com_xz_zanting);
				break;
			case FAILURE:
				downloadText.setText("重试");
				downloadImg.setImageResource(R.drawable.ic_com_xiazai_lv);
				break;
			case CANCELLED:
				downloadText.setText("继续");
				speed.setText("已暂停");
				downloadImg.setImageResource(R.drawable.ic_com_xz_jixu);
				break;
			case SUCCESS:
				downloadText.setText("安装");
				downloadImg.setImageResource(R.drawable.ic_com_xz_anzhuang);
				break;
			}
		
		}
	}

	/**
	 * Every download event, whatever its arguments, just redraws the bound holder; the values
	 * shown come from the holder's DownloadInfo, not from the event.
	 */
	class MyDownload implements DownloadManager.OnDownLoadListener {

		private ViewHolder holder;

		public MyDownload(ViewHolder holder) {
			this.holder = holder;
		}
		public void updateitem(){
			holder.update();
		}
		public void updateHolder(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onStart(long id, DownloadInfo downloadInfo) {
			updateitem();
		}

		@Override
		public void onLoading(long id, String speedStr, long total, long current, String display,
				DownloadInfo info) {
			updateitem();
		}

		@Override
		public void onCancelled(long id) {
			updateitem();
		}

		@Override
		public void onSuccess(long id, ResponseInfo<File> responseInfo) {
			updateitem();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			updateitem();
		}

	}


}
