/*
 * Backs the downloads list with its own copy of the download manager's in-progress list, which the
 * observer registered in the constructor refreshes until release() is called. Each row's
 * ViewHolder renders one DownloadInfo and hooks a MyDownload listener into that item's manager
 * callback, so progress events redraw whichever holder last bound the item. The row buttons stop,
 * resume, install, remove or open details, depending on the item's HttpHandler state. The
 * adapter-wide tempExpand and tempIndicator fields hold the currently open action area and its
 * arrow.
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
import com.i2265.app.ui.fragment.download.DownloadingFragment;
import com.i2265.app.ui.fragment.hint.DownloadingHintFragment;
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

public class DownloadingAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * The constructor fills it and the observer clears and refills it; getView indexes it directly
     * by position.
     */
    List<DownloadInfo> downloads = new ArrayList<DownloadInfo>();
    private Context mContext;
    private DownloadManager mDownManager;
    private DownloadingFragment fragment;
    /**
     * Created on the first empty count and reused for every later empty state.
     */
    private DownloadingHintFragment mNoneFragment;
    private Observer mListChange;

    public DownloadingAdapter(Context context, DownloadingFragment fragment) {
        this.fragment = fragment;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDownManager = DownloadService.getDownloadManager(context);
        List<DownloadInfo> downloadingList = mDownManager.getDownloadingList();
        if (downloadingList != null) {
            downloads.addAll(downloadingList);
        }
        // The observer replaces the whole copy on every change, so removals and additions in the
        // manager show up without any other wiring. A null list from the manager leaves the
        // adapter empty. release() removes it.
        mListChange = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                List<DownloadInfo> downloadingList = mDownManager.getDownloadingList();
                downloads.clear();
                if (downloadingList != null) {
                    downloads.addAll(downloadingList);
                }
                notifyDataSetChanged();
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

        // The list calls this whenever it lays out, so each call also switches the fragment: a
        // non-empty list hides the loading view, and an empty one installs the hint fragment.
        if (downloads.size() > 0) {
            fragment.setLoadingView(false);
        } else {
            if (mNoneFragment == null) {
                mNoneFragment = new DownloadingHintFragment();
            }
            fragment.setNotingFragment(mNoneFragment);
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_download, null);
            holder = new ViewHolder();
            holder.init(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DownloadInfo item = downloads.get(position);
        holder.update(item, position);
        // A recycled row may carry an arrow left rotated from an earlier expansion. A zero-length
        // animation snaps it back to 0 and the area is hidden, so every bound row starts
        // collapsed.
        ObjectAnimator.ofFloat(holder.indicator, "rotation", 0f)
                .setDuration(0).start();
        holder.download_expand.setVisibility(View.GONE);
        // If the recycled view held the open area, it is forgotten, so the next row click does not
        // treat a collapsed, rebound row as open.
        if (tempExpand == holder.download_expand) {
            tempExpand = null;
        }
        return convertView;
    }

    class ViewHolder {

        /**
         * Runs once per inflated row. The listeners read the holder's info field when clicked, so
         * they act on whichever item update() bound last.
         */
        void init(View convertView) {

            cancel = convertView.findViewById(R.id.item_download_cancel);
            curAndTotal = (TextView) convertView.findViewById(R.id.item_download_cur_total);
            detail = convertView.findViewById(R.id.item_download_detail);
            download = convertView.findViewById(R.id.item_download_download);
            download_expand = convertView.findViewById(R.id.item_download_expanding);
            downloadImg = (ImageView) convertView.findViewById(R.id.item_download_img);
            download_status = (TextView) convertView.findViewById(R.id.item_download_status);
            download_sub_area = convertView.findViewById(R.id.item_download_sub_area);
            downloadText = (TextView) convertView.findViewById(R.id.item_download_text);
            icon = (ImageView) convertView.findViewById(R.id.item_download_icon);
            indicator = convertView.findViewById(R.id.item_download_expand_indicator);
            progress = (ProgressBar) convertView.findViewById(R.id.item_download_progress);
            title = (TextView) convertView.findViewById(R.id.item_download_title);
            speed = (TextView) convertView.findViewById(R.id.item_download_speed);

            // Only one row is expanded at a time; collapse the previous one first
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (tempExpand != null) {
                        tempExpand.setVisibility(View.GONE);
                        if (tempIndicator != null) {
                            // The previous arrow is first set to -180 with no duration and then
                            // animated to 0, which turns it back to its resting angle.
                            ObjectAnimator.ofFloat(tempIndicator, "rotation", -180f)
                                    .setDuration(0).start();
                            ObjectAnimator.ofFloat(tempIndicator, "rotation", 0f)
                                    .start();
                        }
                    }
                    // Clicking the open row again only closes it; any other row opens and becomes
                    // the tracked one.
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
                    // The waiting label is shown before the state is examined, so with a null info
                    // only the label changes until the next update() replaces it.
                    downloadText.setText("等待");
                    try {
                        if (info != null) {
                            HttpHandler.State state = info.getState();
                            // Active states stop the download, FAILURE and CANCELLED resume it
                            // with a listener tied to this holder, and SUCCESS installs the saved
                            // file.
                            switch (state) {
                                case WAITING:
                                case STARTED:
                                case LOADING:
                                    mDownManager.stopDownload(info);
                                    break;
                                case FAILURE:
                                case CANCELLED:
                                    mDownManager.resumeDownload(info,
                                            new MyDownload(ViewHolder.this));
                                    break;
                                case SUCCESS:
                                    AppManager.getInstance().installApk(
                                            info.getFileSavePath(), mContext);
                                    break;

                            }
                        }
                    } catch (DbException e) {
                        // On a database error the state stays as it was; only the trace is
                        // printed.
                        e.printStackTrace();
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Any open area is closed and forgotten only after the removal call
                        // returns; a DbException skips that step.
                        mDownManager.removeDownload(info);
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
                    // The detail screen receives the item's game id under the key "id".
                    intent.putExtra("id", info.getGameId());
                    mContext.startActivity(intent);
                }
            });
        }

        TextView title;
        TextView speed;
        ImageView icon;
        ProgressBar progress;
        View indicator;
        TextView curAndTotal;
        View download, cancel, detail, download_sub_area, download_expand;
        TextView downloadText, download_status;
        ImageView downloadImg;

        DownloadInfo info;

        /**
         * position is not read. Rebinding makes the sub area visible, hides the status text, loads
         * the icon with Picasso and sets the title before the state-specific part runs.
         */
        public void update(DownloadInfo info, int position) {
            this.info = info;
            download_sub_area.setVisibility(View.VISIBLE);
            download_status.setVisibility(View.GONE);
            Picasso.with(mContext).load(info.getIcon()).into(icon);
            title.setText(info.getFileName());
            update();
        }

        public void update() {
            if (info == null) {
                // With nothing bound, the whole list is refreshed instead.
                notifyDataSetChanged();
                return;
            }
            DownloadInfo item = info;
            HttpHandler<File> handler = item.getHandler();
            // Rows are recycled, so on every bind the manager's callback, when it is a
            // ManagerCallBack, is re-pointed to a new MyDownload for this holder. Progress events
            // then redraw the view now showing this item rather than an older holder.
            if (handler != null) {
                RequestCallBack<File> callBack = handler.getRequestCallBack();
                if (callBack instanceof DownloadManager.ManagerCallBack) {
                    DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
                    managerCallBack.setBaseCallBack(new MyDownload(this));
                }
            }
            // Max and progress come from the item's file length and progress, so the bar fills in
            // the ratio progress / fileLength.
            progress.setMax((int) item.getFileLength());
            progress.setProgress((int) item.getProgress());
            speed.setText(item.getSpeed());
            curAndTotal.setText(item.getDisplay());
            HttpHandler.State state = item.getState();
            // The button's label and icon match what the download click does in each state: the
            // pause icon while waiting or running, retry on failure, continue after cancel,
            // install on success.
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
                    // A cancelled item shows the paused text in the speed field, overriding the
                    // speed set above.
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
     * Shared by all holders: the one open action area and its arrow, or null when none is open.
     */
    private View tempExpand;
    private View tempIndicator;

    /**
     * Listener handed to the manager. Every event ignores its arguments and only re-renders the
     * holder from the DownloadInfo that holder holds.
     */
    class MyDownload implements DownloadManager.OnDownLoadListener {
        private ViewHolder holder;

        public MyDownload(ViewHolder holder) {
            this.holder = holder;
        }

        public void updateitem() {
            holder.update();
        }

        public void updateHolder(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onStart(long id, DownloadInfo info) {
            updateitem();

        }

        @Override
        public void onLoading(long id, String speed, long total, long current, String display,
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
