/*
 * Backs a list of game rows, each showing title, size, rating, icon, an optional rank and badge,
 * tag chips, and a download button whose label and icon follow the item's state in the shared
 * DownloadManager. Items come in through setGameList or addToGameList, and getView binds each
 * recycled row through a ViewHolder. Tapping a row opens the detail screen. Tapping the download
 * button opens a web page, or stops, resumes, installs or starts a download. Download events reach
 * the row through MyDownload listeners, which make the holder re-read the state from the manager
 * and redraw its button.
 */
package com.i2265.app.ui.adapter;

import android.annotation.SuppressLint;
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
import com.i2265.app.ui.custom.TagView;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表Adapter
 * 
 */
public class GameListAdapter extends BaseAdapter {
	private List<GameItemBean> mGameList;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * When true, each row shows its 1-based position.
	 */
	private boolean isRank;
	/**
	 * When true, rows may show a badge image chosen by the item's tag value.
	 */
	private boolean isTag;
	/**
	 * Download registry keyed by download URL; both button clicks and row binding read state from
	 * it.
	 */
	private DownloadManager mDownloadManager;

	public GameListAdapter(Context context) {
		this(context, false, false);
	}

	public GameListAdapter(Context context, boolean isRank) {
		this(context, isRank, false);
	}

	/**
	 * The two shorter constructors delegate here with false flags; mContext and mInflater stay
	 * null when context is null.
	 */
	public GameListAdapter(Context context, boolean isRank, boolean istag) {
		mGameList = new ArrayList<GameItemBean>();
		this.isRank = isRank;
		this.isTag = istag;
		mDownloadManager = DownloadService.getDownloadManager(context);
		if (context != null) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}
	}

	/**
	 * 设置列表
	 * 
	 * @param list
	 */
	public void setGameList(final List<GameItemBean> list) {
		// A null list leaves the current items in place but still triggers a redraw; otherwise the
		// contents of the same list object are replaced.
		if (list != null) {
			mGameList.clear();
			mGameList.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * 把内容追加到列表中
	 * 
	 * @param list
	 */
	public void addToGameList(final List<GameItemBean> list) {
		// Appended rows follow the existing ones, so their rank numbers continue from the current
		// count.
		if (list != null) {
			mGameList.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * Compares canonical paths, so '..' segments and links are resolved before the check, and the
	 * separator added to the base keeps a sibling folder such as Downloads2 from matching
	 * Downloads. For a title like '../x' the target resolves to the parent folder and the result
	 * is false; any IOException also gives false.
	 */
	private static boolean isInsideFolder(File base, File file) {
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public int getCount() {
		return mGameList.size();
	}

	/**
	 * Clicks do not go through getItem; they read the bean held by the row's ViewHolder.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Recycled rows keep their holder in the view tag, so lookups and listeners are set up
		// once per inflated view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listitem_game_list, null);
			holder.init(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GameItemBean game = mGameList.get(position);
		// Binding runs on every call because a recycled view may have shown a different game.
		holder.update(game, position);
		return convertView;
	}

	class ViewHolder {
		View download;
		ImageView downloadImg;
		TextView downloadText;
		ImageView icon;
		ImageView tag;
		TextView title;
		TextView size;
		TextView rank;
		RatingBar rating;
		TagView tagview;
		/**
		 * The game currently bound; both click listeners read it at click time, so they follow the
		 * row when it is rebound.
		 */
		GameItemBean gameitem;
		private DownloadInfo info;

		@SuppressLint("CutPasteId")
		void init(View convertView) {

			title = (TextView) convertView.findViewById(R.id.item_game_title);
			size = (TextView) convertView.findViewById(R.id.item_game_size);
			rank = (TextView) convertView.findViewById(R.id.item_game_rank);
			download = convertView.findViewById(R.id.item_game_download);
			icon = (ImageView) convertView.findViewById(R.id.item_game_icon);
			tag = (ImageView) convertView.findViewById(R.id.item_game_tag);
			downloadImg = (ImageView) convertView.findViewById(R.id.item_game_download_img);
			downloadText = (TextView) convertView.findViewById(R.id.item_game_download_text);
			rating = (RatingBar) convertView.findViewById(R.id.item_game_rating);
			tagview = (TagView) convertView.findViewById(R.id.item_game_tagview);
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
					// URLs containing this substring open WebActivity with the game's icon and id
					// instead of downloading in the app.
					boolean web = downloadUrl.contains("baidu");
					mDownloadManager.getDownloadInfo(downloadUrl);
					if (web) {
						Intent intent = new Intent(mContext, WebActivity.class);

						intent.putExtra("game_icon", gameitem.getIcon());
						intent.putExtra("game_id", gameitem.getId());
						intent.putExtra("url", gameitem.getDownload_url());
						mContext.startActivity(intent);
						

					} else {
						// New downloads go to a Downloads folder on external storage, named after
						// the game title plus .apk.
						String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Downloads/";
						String target = new StringBuilder(downloadDir).append(gameitem.getTitle()).append(".apk").toString();
						String fileName = gameitem.getTitle() + "";
						DownloadInfo info = mDownloadManager.getDownloadInfo(downloadUrl);
						// The waiting label shows right away; listener events later redraw it from
						// the real state.
						downloadText.setText("等待");
						try {
							if (info != null) {
								HttpHandler.State state = info.getState();
								// The button acts by state: a queued or running download is
								// stopped, a failed or cancelled one resumes with a listener bound
								// to this holder, and a finished one goes to the installer through
								// its saved path.
								switch (state) {
								case WAITING:
								case STARTED:
								case LOADING:
									mDownloadManager.stopDownload(info);
									break;
								case FAILURE:
								case CANCELLED:
									mDownloadManager.resumeDownload(info, new MyDownload(ViewHolder.this));
									break;
								case SUCCESS:
									AppManager.getInstance().installApk(info.getFileSavePath(), mContext);

									break;
								default:
									break;
								}
							} else {
								// If the title makes the target resolve outside the download
								// folder, the click ends without starting anything.
								if (!isInsideFolder(new File(downloadDir), new File(target))) {
									return;
								}
								// Registers the download under its URL, so later clicks and
								// rebinds find it through getDownloadInfo.
								mDownloadManager.addNewDownload(downloadUrl, fileName, target, gameitem.getIcon(), gameitem.getId(), true, true, new MyDownload(ViewHolder.this));
							}
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}

		public void update(GameItemBean game, int position) {
			gameitem = game;
			if (gameitem != null) {
				title.setText("" + gameitem.getTitle());
				// Rank is 1-based, so position 0 shows 1.
				setRank(position + 1);
				setTag((int) gameitem.getTag());
				rating.setRating(game.getRating());
				size.setText("" + game.getSize());
				String tag_list = game.getTag_list();

				// An empty tag string clears the chips. Otherwise the string is split on a literal
				// pipe, escaped because split takes a regex, so 'a|b' gives two chips.
				if ("".equals(tag_list)) {
					tagview.reset();
				} else {
					String[] tags = tag_list.split("\\|");
					tagview.setTag(tags);
				}
				BitmapLoader.with(mContext).load(game.getIcon()).error(R.drawable.load_error).into(icon);
			}
			// The button state is refreshed last, after the text fields are set.
			update();
		}

		public void update() {
			if (gameitem == null) {
				mGameList.remove(gameitem);
				notifyDataSetChanged();
			} else {
				// If a download is in progress for this URL, its manager callback is pointed at a
				// new listener for this holder, so progress redraws the row that now shows the
				// game and not an earlier recycled one.
				String url = gameitem.getDownload_url();
				DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(url);
				if (downloadInfo != null) {
					HttpHandler<File> handler = downloadInfo.getHandler();
					if (handler != null) {
						RequestCallBack<File> callBack = handler.getRequestCallBack();
						if (callBack instanceof DownloadManager.ManagerCallBack) {
							DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
							managerCallBack.setBaseCallBack(new MyDownload(this));
						}
					}
					// Maps the state to the button: waiting, pause while running, continue after a
					// cancel, retry after a failure and install on success; with no record the
					// button shows download.
					HttpHandler.State state = downloadInfo.getState();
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
					case CANCELLED:
						downloadText.setText("继续");
						downloadImg.setImageResource(R.drawable.ic_com_xz_jixu);
						break;
					case FAILURE:
						downloadText.setText("重试");
						downloadImg.setImageResource(R.drawable.ic_com_xiazai_lv);
						break;
					case SUCCESS:
						downloadText.setText("安装");
						downloadImg.setImageResource(R.drawable.ic_com_xz_anzhuang);
						break;
					default:
						break;
					}
				} else {
					downloadText.setText("下载");
					downloadImg.setImageResource(R.drawable.ic_com_xiazai_lv);
				}
			}
		}

		void setRank(int rank) {
			if (isRank) {
				this.rank.setVisibility(View.VISIBLE);
				this.rank.setText("" + rank);
			} else {
				this.rank.setVisibility(View.GONE);
			}
		}

		/**
		 * Tag values other than 1 and 2 hide the badge even when badges are enabled.
		 */
		void setTag(int tag) {
			if (isTag) {
				this.tag.setVisibility(View.VISIBLE);
				/*
				 * 1官方 2特权
				 */
				switch (tag) {
				case 1:
					this.tag.setImageResource(R.drawable.ic_com_guanfang);
					break;
				case 2:
					this.tag.setImageResource(R.drawable.ic_com_tequan);
					break;
				default:
					this.tag.setVisibility(View.GONE);
					break;

				}
			} else {
				this.tag.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Ignores the event data and has its holder re-read the state from the manager, so every event
	 * only redraws that row's button.
	 */
	class MyDownload implements DownloadManager.OnDownLoadListener {
		private ViewHolder holder;

		public MyDownload(ViewHolder holder) {
			this.holder = holder;
		}

		public void updateitem() {
			holder.update();
		}

		public void updateHolder(ViewHolder viewHolder) {
			this.holder = viewHolder;
		}

		@Override
		public void onStart(long id, DownloadInfo info) {
			updateitem();
		}

		@Override
		public void onLoading(long id, String speed, long total, long current, String display, DownloadInfo info) {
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
