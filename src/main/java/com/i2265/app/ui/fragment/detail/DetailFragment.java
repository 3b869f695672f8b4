/*
 * Shows one game's details, fetched by the hosting activity's "id" extra, and drives a single
 * download button through the shared DownloadManager. onActivityCreated builds the DAO, the
 * manager and the image loader, then calls doRequest. A successful reply is stored in bean, and
 * initUI fills the views and wires the download button. update reads the manager's DownloadInfo
 * for the bean's URL to set the button's progress and label, and points a running download's
 * callback at a new MyDownload. Every MyDownload event calls update again, so the button follows
 * the download.
 */
package com.i2265.app.ui.fragment.detail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.i2265.app.R;
import com.i2265.app.apps.AppUtils;
import com.i2265.app.bean.GameDetailInfoBean;
import com.i2265.app.bean.GameDetailBean.WangpanBean;
import com.i2265.app.dao.GameDetailDao;
import com.i2265.app.dao.http.fac.GameDetailFac;
import com.i2265.app.dao.inter.OnHttpRequest;
import com.i2265.app.http.download.DownloadInfo;
import com.i2265.app.http.download.DownloadManager;
import com.i2265.app.http.download.DownloadService;
import com.i2265.app.ui.HorizontalListView;
import com.i2265.app.ui.activity.MainActivity;
import com.i2265.app.ui.activity.WebActivity;
import com.i2265.app.ui.adapter.GridOtherAdapter;
import com.i2265.app.ui.adapter.HorizontalViewAdapter;
import com.i2265.app.ui.base.BaseUIFragment;
import com.i2265.app.ui.custom.ProgressButton;
import com.i2265.app.ui.custom.TagView;
import com.i2265.app.ui.dialog.DialogFac;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DetailFragment extends BaseUIFragment {

	private FinalBitmap finalBitmap;
	private GameDetailDao detaildao;

	private View mBottomTab;
	private TextView mTitle;
	private TextView mSystem;
	private TextView mAuthor;
	private TextView mClassic;
	private TextView mDate;
	private TextView mLanguage;
	private TextView mIntro;
	private ImageView mIcon;

	private HorizontalListView mGallery;
	private TextView mVersion;
	private GridView mOtherGrid;
	private RatingBar mRating;

	private ProgressButton mDownload;
	private View mShare;
	private View mHome;
	private ImageView mIntro_more;
	/**
	 * True while the intro shows every line; false limits it to five lines. The arrow image under
	 * the intro flips this on each tap.
	 */
	private boolean mExpand;
	private DownloadManager mDownloadManager;

	private TagView mTag;

	/**
	 * Last successful detail reply; it stays null until one arrives, so share and update do
	 * nothing before then.
	 */
	private GameDetailInfoBean bean;

	private String mGameId;

	@Override
	protected View onCreateContentView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_detail, null);
		mRating = (RatingBar) view.findViewById(R.id.detail_rating);
		mBottomTab = view.findViewById(R.id.fragment_detail_bottom_tab);
		mTitle = (TextView) view.findViewById(R.id.detail_title);
		mSystem = (TextView) view.findViewById(R.id.detail_system);
		mAuthor = (TextView) view.findViewById(R.id.detail_author);
		mClassic = (TextView) view.findViewById(R.id.detail_classic);
		mDate = (TextView) view.findViewById(R.id.detail_time);
		mLanguage = (TextView) view.findViewById(R.id.detail_language);
		mIntro = (TextView) view.findViewById(R.id.detail_intro);
		mIntro_more = (ImageView) view.findViewById(R.id.detail_intro_more);
		mIcon = (ImageView) view.findViewById(R.id.detail_icon);
		mGallery = (HorizontalListView) view.findViewById(R.id.detail_hori_listview);
		mVersion = (TextView) view.findViewById(R.id.detail_version);
		mOtherGrid = (GridView) view.findViewById(R.id.detail_grid);
		mDownload = (ProgressButton) view.findViewById(R.id.fragment_detail_download);
		mShare = view.findViewById(R.id.fragment_detail_share);
		mHome = view.findViewById(R.id.fragment_detail_tohome);
		mTag = (TagView) view.findViewById(R.id.detail_tagview);
		mIntro_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mExpand) {
					mExpand = false;
					mIntro.setMaxLines(5);
					mIntro_more.setImageResource(R.drawable.textview_expand);
				} else {
					mExpand = true;
					mIntro.setMaxLines(Integer.MAX_VALUE);
					mIntro_more.setImageResource(R.drawable.textview_shrink);

				}
			}
		});

		mHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MainActivity.class);
				// With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
				// activities above it are finished, instead of a second copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		mShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean != null) {
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					// The shared text is the title, a newline, a label, then the download URL.
					sendIntent.putExtra(Intent.EXTRA_TEXT, bean.getTitle() + "\n下载地址：" + bean.getDownload_url());
					sendIntent.setType("text/plain");
					startActivity(Intent.createChooser(sendIntent, "分享到"));
				}
			}
		});

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These must exist before doRequest, because the success path uses mDownloadManager and
		// finalBitmap inside initUI and update.
		detaildao = GameDetailFac.createGameDetail();
		mDownloadManager = DownloadService.getDownloadManager(getActivity());
		finalBitmap = FinalBitmap.create(getActivity());
		doRequest();
	}

	private void doRequest() {
		// onRenew calls this again, so a retry re-reads the same "id" extra.
		String id = getActivity().getIntent().getStringExtra("id");
		detaildao.getGameDetailInfo(id, new OnHttpRequest<GameDetailInfoBean>() {
			@Override
			public void onSuccess(GameDetailInfoBean result) {
				bean = result;
				// On success the loading view is hidden before drawing; on failure only the
				// load-failed indicator is shown and the views stay empty.
				setLoadingView(false);
				initUI(result);
			}

			@Override
			public void onFailed(Error error, String msg) {
				setLoadFaildIndicator(true);
			}
		});
	}

	private void initUI(final GameDetailInfoBean detail) {
		// A reply that comes after the user left finds no activity and draws nothing.
		if (detail != null && getActivity() != null) {
			// appid and classid are written back into the activity's intent, where sibling pages
			// that read the intent can find them (HistoryVersionFragment reads "appid").
			getActivity().getIntent().putExtra("appid", detail.getAppid());
			getActivity().getIntent().putExtra("classid", detail.getClassid());
			mTitle.setText(detail.getTitle());

			mDate.setText(AppUtils.getSpann("时间", detail.getTime()));
			mRating.setRating(detail.getRating());
			mLanguage.setText(AppUtils.getSpann("语言", detail.getLanguage()));
			mSystem.setText(AppUtils.getSpann("系统", detail.getSystem()));
			mAuthor.setText(AppUtils.getSpann("作者", detail.getAuthor()));
			mClassic.setText(AppUtils.getSpann("分类", detail.getClassic()));

			mIntro.setText(Html.fromHtml(detail.getIntro()));
			mVersion.setText(AppUtils.getSpann("版本", detail.getVersion()));
			GridOtherAdapter adapter = new GridOtherAdapter(getActivity(), detail.getOtherdownload(), mOtherGrid);
			mOtherGrid.setAdapter(adapter);
			// Screenshot URLs come as one pipe-separated string with spaces stripped, e.g. "a.jpg
			// | b.jpg" gives ["a.jpg", "b.jpg"]; a null jietu gives none.
			String[] jietus = detail.getJietu() == null ? new String[0] : detail.getJietu().replace(" ", "").split("\\|");

			mDownloadManager.getDownloadInfo(detail.getDownload_url());

			String infotags = detail.getTag_list();
			// Tags are set only when tag_list has non-blank text, e.g. "RPG|单机" gives two tags.
			if (infotags != null && !infotags.trim().equals("")) {
				String[] tags = infotags.split("\\|");
				if (tags != null) {
					mTag.setTag(tags);
				}
			}
			// Sets the button's label and progress from any task the manager already holds for
			// this URL, before the click listener is attached.
			update();
			mDownload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String downloadUrl = detail.getDownload_url();
					// 判断该任务是否是下载中
					DownloadInfo info = mDownloadManager.getDownloadInfo(downloadUrl);
					// If a task already exists, the click acts as a toggle: WAITING, STARTED or
					// LOADING stops it, FAILURE or CANCELLED resumes it with a fresh MyDownload,
					// and any other state does nothing. An exception inside this block is caught,
					// and the click then carries on as if no task existed.
					if (info != null) {
						try {
							HttpHandler.State state = info.getState();
							switch (state) {
								case WAITING:
								case STARTED:
								case LOADING:
									mDownloadManager.stopDownload(info);
									return;
								case FAILURE:
								case CANCELLED:
									mDownloadManager.resumeDownload(info, new MyDownload());
									return;

								default:
									return;
							}
						} catch (Exception e) {

						}
					}
					List<WangpanBean> wangpan = detail.getWangpan();
					// If there are wangpan entries, DialogFac builds a dialog from them, and the
					// listener passed in starts download(detail). Otherwise the download starts at
					// once.
					if (wangpan != null && wangpan.size() > 0) {
						View.OnClickListener onclicklistener = new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								download(detail);
							}
						};
						Dialog dialog = DialogFac.createDialog(getActivity(), wangpan, detail, onclicklistener);
						dialog.show();

					} else {
						download(detail);
					}
				}

				private void download(GameDetailInfoBean detail) {
					String downloadUrl = detail.getDownload_url();
					// A URL containing "baidu" is opened in WebActivity, with the icon, id and url
					// as extras, and the manager never sees it.
					boolean isBaiduUrl = downloadUrl.contains("baidu");
					// 判断该任务是否是下载中
					DownloadInfo info = mDownloadManager.getDownloadInfo(downloadUrl);

					if (isBaiduUrl) {
						Intent intent = new Intent(getActivity(), WebActivity.class);
						intent.putExtra("game_icon", detail.getIcon());
						intent.putExtra("game_id", detail.getId());
						intent.putExtra("url", detail.getDownload_url());
						startActivity(intent);
					} else {
						try {
							// An existing task gets the same stop/resume toggle as the click;
							// SUCCESS and any other state fall through unchanged. Only a missing
							// task starts a new download.
							if (info != null) {
								HttpHandler.State state = info.getState();
								switch (state) {
									case WAITING:
									case STARTED:
									case LOADING:
										mDownloadManager.stopDownload(info);
										break;
									case FAILURE:
									case CANCELLED:
										mDownloadManager.resumeDownload(info, new MyDownload());
										break;

								}
							} else {
								// The path is external storage + "/Downloads/" + the title made
								// safe by toFileName + ".apk", e.g. title "A/B" gives
								// ".../Downloads/A_B.apk". fileName keeps the raw title, and a
								// null title becomes "null".
								String target = Environment.getExternalStorageDirectory().getAbsolutePath()
										+ "/Downloads/" + toFileName(detail.getTitle()) + ".apk";
								String fileName = detail.getTitle() + "";
								try {
									mDownloadManager.addNewDownload(downloadUrl, fileName, target, detail.getIcon(), detail.getId(),
											true, true, new MyDownload());
								} catch (DbException e) {
									e.printStackTrace();
								}
							}
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				}
			});

			// The icon is handed to FinalBitmap, and the screenshot URLs split above feed the
			// horizontal gallery.
			finalBitmap.display(mIcon, detail.getIcon());
			HorizontalViewAdapter galleryAdapter = new HorizontalViewAdapter(getActivity(), jietus, mGallery);
			mGallery.setAdapter(galleryAdapter);
		}
	}

	/**
	 * Runs from initUI and from every MyDownload event, and re-reads state from the manager each
	 * time rather than using the event's arguments.
	 */
	public void update() {
		if (bean != null) {
			String url = bean.getDownload_url();
			DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(url);

			if (downloadInfo != null) {
				HttpHandler<File> handler = downloadInfo.getHandler();
				if (handler != null) {
					RequestCallBack<File> callBack = handler.getRequestCallBack();
					// Only a ManagerCallBack is re-pointed. Its base callback is replaced with a
					// new MyDownload, so a download started earlier, or by another screen, reports
					// to this fragment and keeps the button current.
					if (callBack instanceof DownloadManager.ManagerCallBack) {
						DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
						managerCallBack.setBaseCallBack(new MyDownload());
					}
				}
				// Progress and file length are narrowed to int, so they stay exact only below 2^31
				// bytes.
				int current = (int) downloadInfo.getProgress();
				String speed = downloadInfo.getSpeed();
				int total = (int) downloadInfo.getFileLength();
				mDownload.setProgress(current, speed, total);
				HttpHandler.State state = downloadInfo.getState();
				// Each label names what the next click does or reports the state: WAITING shows
				// 等待, STARTED and LOADING show 暂停 (the click stops them), FAILURE shows 重试,
				// CANCELLED shows 继续, SUCCESS shows 完成.
				switch (state) {
					case WAITING:
						mDownload.setText("等待");
						break;
					case STARTED:
					case LOADING:
						mDownload.setText("暂停");
						break;
					case FAILURE:
						mDownload.setText("重试");
						break;
					case CANCELLED:
						mDownload.setText("继续");
						break;
					case SUCCESS:
						mDownload.setText("完成");
						break;
				}
			} else {
				// With no task for this URL the button offers a fresh download.
				mDownload.setText("下载");
			}
		}
	}

	/**
	 * Replaces '/', '\\' and NUL with '_', e.g. "a\\b" gives "a_b". String.valueOf turns a null
	 * title into "null" instead of throwing.
	 */
	private static String toFileName(String title) {
		return String.valueOf(title).replace('/', '_').replace('\\', '_').replace('\0', '_');
	}

	@Override
	protected void onDataInit() {

	}

	/**
	 * Every callback ignores its arguments and calls update, so the button's state always comes
	 * from the manager's DownloadInfo.
	 */
	class MyDownload implements DownloadManager.OnDownLoadListener {
		@Override
		public void onStart(long id, DownloadInfo info) {
			update();
		}

		@Override
		public void onLoading(long id, String speed, long total, long current, String display, DownloadInfo info) {
			update();
		}

		@Override
		public void onCancelled(long id) {
			update();
		}

		@Override
		public void onSuccess(long id, ResponseInfo<File> responseInfo) {
			update();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			update();
		}
	}

	@Override
	public void onRenew() {
		doRequest();
	}

}
