/*
 * Backs a grid of game entries. Each cell shows the game's icon, title, size and rating, plus a
 * download button whose label follows the shared download manager's state for that game's URL.
 * Tapping a cell opens the detail screen for the game's id. Tapping the button either opens a web
 * screen or stops, resumes, installs or starts a download. The holder bound to a cell re-attaches
 * a MyDownload listener each time it refreshes, so later download events redraw whichever cell
 * currently shows that URL.
 */
package com.i2265.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.i2265.app.R;
import com.i2265.app.apps.AppManager;
import com.i2265.app.apps.BitmapLoader;
import com.i2265.app.bean.GameItemBean;
import com.i2265.app.http.download.DownloadInfo;
import com.i2265.app.http.download.DownloadManager;
import com.i2265.app.http.download.DownloadService;
import com.i2265.app.ui.activity.DetailActivity;
import com.i2265.app.ui.activity.WebActivity;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GameGridAdapter extends BaseAdapter {
	/**
	 * Backing list for getCount and getView positions; it is changed by addToGameList, setGameList
	 * and ViewHolder.update().
	 */
	private List<GameItemBean> mGames = new ArrayList<GameItemBean>();
	private LayoutInflater mInflater;
	private DownloadManager mDownloadManager;
	private Context mContext;

	public GameGridAdapter(Context ctx) {
		this.mContext = ctx;
		// One manager is shared by every holder, which looks up tasks by download URL.
		mDownloadManager = DownloadService.getDownloadManager(ctx);
		this.mInflater = LayoutInflater.from(ctx);
	}

	/**
	 * Appends the given items; a null list leaves the items unchanged but still notifies the grid.
	 */
	public void addToGameList(List<GameItemBean> list) {
		if (list != null) {
			mGames.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * Swaps forward and back slashes for underscores so a title stays one path segment, e.g. "A/B"
	 * becomes "A_B"; a null title becomes "null".
	 */
	private static String toFileName(String title) {
		return String.valueOf(title).replace('/', '_').replace('\\', '_');
	}

	/**
	 * Replaces the whole list only when given a non-null list; null keeps the current items.
	 */
	public void setGameList(List<GameItemBean>list){
		if(list != null){
			mGames.clear();
			mGames.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mGames.size();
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.griditem_game_list, null);
			holder.init(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GameItemBean item = mGames.get(position);
		holder.update(item, position);
		return convertView;
	}

	/**
	 * The click listeners read gameitem when the tap happens, so a recycled cell acts on the item
	 * it was last bound to, not the one it showed when inflated.
	 */
	class ViewHolder {
		ImageView icon;
		TextView title;
		TextView size;
		RatingBar rating;
		TextView download;
		GameItemBean gameitem;
		int position;
		private DownloadInfo info;

		void init(View convertView) {
			icon = (ImageView) convertView.findViewById(R.id.item_grid_game_icon);
			title = (TextView) convertView.findViewById(R.id.item_grid_game_title);
			size = (TextView) convertView.findViewById(R.id.item_grid_game_size);
			rating = (RatingBar) convertView.findViewById(R.id.item_grid_game_rating);
			download = (TextView) convertView.findViewById(R.id.item_grid_game_down);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, DetailActivity.class);
					intent.putExtra("id", gameitem.getId());
					mContext.startActivity(intent);
				}
			});
			download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String downloadUrl = gameitem.getDownload_url();
					// URLs containing this fixed substring open in WebActivity instead of
					// downloading to a file.
					boolean web = downloadUrl.contains("baidu");
					mDownloadManager.getDownloadInfo(downloadUrl);
					if (web) {
						Intent intent = new Intent(mContext, WebActivity.class);
						intent.putExtra("game_icon", gameitem.getIcon());
						intent.putExtra("game_id", gameitem.getId());
						intent.putExtra("url", gameitem.getDownload_url());
						mContext.startActivity(intent);
					} else {
						// Builds external storage + "/Downloads/" + safe title + ".apk", e.g.
						// title "X/Y" gives ".../Downloads/X_Y.apk".
						String target = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Downloads/" + toFileName(gameitem.getTitle()) + ".apk";
						String appName = String.valueOf(gameitem.getTitle());
						DownloadInfo info = mDownloadManager.getDownloadInfo(downloadUrl); // 判断是否已有下载任务
						// This label is temporary; the next listener event runs update(), which
						// rewrites it from the task state.
						download.setText("等待"); // 先设置成等待，延时操作
						try {
							if (info != null) { // 已存在下载任务
								HttpHandler.State state = info.getState(); // 获取状态
								// The button toggles by state: an active task is stopped, a failed
								// or cancelled one resumes with a listener for this holder, and a
								// finished one installs from its saved path.
								switch (state) {
								case WAITING: // 等待
								case STARTED: // 开始
								case LOADING: // 下载
									mDownloadManager.stopDownload(info); // 停止下载
									break;
								case FAILURE: // 失败
								case CANCELLED: // 取消
									mDownloadManager.resumeDownload(info, new MyDownload(ViewHolder.this));  // 重新下载
									break;
								case SUCCESS:
									AppManager.getInstance().installApk(info.getFileSavePath(), mContext);
									break;
								default:
									break;
								}
							} else { // 添加到下载线程，开启下载。
								mDownloadManager.addNewDownload(
										downloadUrl, appName, target, gameitem.getIcon(),gameitem.getId(),
										true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
										true, // 如果从请求返回信息中获取到文件名，下载完后自动重命名。
										new MyDownload(ViewHolder.this));
							}
						} catch (DbException e) {
							// A database error from the manager is only printed, so the label
							// stays at the waiting text.
							e.printStackTrace();
						}
					}
				}
			});
		}

		/**
		 * Stores the item and position first, because update() and both click listeners read them.
		 */
		public void update(GameItemBean item, int position) {
			this.gameitem = item;
			this.position = position;
			title.setText(item.getTitle());
			rating.setRating(item.getRating());
			size.setText(item.getSize());
			// Shows the error drawable if the icon cannot be loaded.
			BitmapLoader.with(mContext).load(item.getIcon()).error(R.drawable.load_error).into(icon);

			update();
		}

		public void update() {
			if (gameitem == null) {
				mGames.remove(gameitem);
				notifyDataSetChanged();
			} else {

				// If a task exists, its callback gets a listener for this holder, so progress
				// reaches the cell now showing the URL. The task state is then mapped to a label;
				// with no task the label offers a fresh download.
				String url = gameitem.getDownload_url();
				DownloadInfo info = mDownloadManager.getDownloadInfo(url);
				if (info != null) {

					HttpHandler<File> handler = info.getHandler();

					if (handler != null) {
						RequestCallBack<File> callback = handler.getRequestCallBack();
						// Only a ManagerCallBack exposes setBaseCallBack; any other callback type
						// keeps its listener.
						if (callback instanceof DownloadManager.ManagerCallBack) {
							DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callback;
							managerCallBack.setBaseCallBack(new MyDownload(this));
						}

					}
					HttpHandler.State state = info.getState();
					switch (state) {
					case WAITING:
						download.setText("等待");
						break;
					case STARTED:
					case LOADING:
						download.setText("暂停");
						break;
					case CANCELLED:
						download.setText("继续");
						break;
					case FAILURE:
						download.setText("重试");
						break;
					case SUCCESS:
						download.setText("安装");
						break;
					default:
						break;
					}
				} else {
					download.setText("下载");

				}
			}
		}
	}

	/**
	 * Each download event ignores its arguments and just reruns the holder's update(), which reads
	 * the current state back from the manager.
	 */
	class MyDownload implements DownloadManager.OnDownLoadListener {
		private ViewHolder holder;

		public MyDownload(ViewHolder holder) {
			this.holder = holder;
		}

		public void updateitem() {
			holder.update();
		}

		/**
		 * Points this listener at a different holder, so later events refresh that holder's views
		 * instead.
		 */
		public void updateHolder(ViewHolder newholder) {
			this.holder = newholder;
		}

		@Override
		public void onStart(long id,DownloadInfo downloadInfo) {
			updateitem();
		}

		@Override
		public void onLoading(long id, String speed, long total,long current,String display,DownloadInfo downloadInfo) {
			updateitem();
		}

		@Override
		public void onCancelled(long id) {
			updateitem();
		}

		@Override
		public void onSuccess(long id,ResponseInfo<File> responseInfo) {
			updateitem();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			updateitem();
		}
	}
}
