/*
 * Shows and posts comments for the item whose ids the host activity passed in its intent. A lazily
 * built dao fetches the first page on load, renew or pull-down, appends further pages on pull-up,
 * and saves new comments. Each fetch result goes to the adapter and ends the matching SwipeLayout
 * progress state. Saving a comment triggers a full reload, not a local insert.
 */
package com.i2265.app.ui.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ListView;

import com.i2265.app.R;
import com.i2265.app.bean.CommentBean;
import com.i2265.app.dao.CommentListDao;
import com.i2265.app.dao.http.fac.CommentDaoFac;
import com.i2265.app.dao.inter.OnHttpRequest;
import com.i2265.app.ui.adapter.CommentListAdapter;
import com.i2265.app.ui.base.BaseUIFragment;
import com.i2265.app.ui.custom.SwipeLayout;
import com.i2265.app.ui.custom.SwipeLayout.OnSwipeListener;

import java.util.List;

public class CommentFragment extends BaseUIFragment {

	private SwipeLayout mSwipe;
	private ListView mList;
	private CommentListAdapter mAdapter;
	private CommentListDao commentDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private CommentListDao getDao() {
		// The dao is built once from the first intent extras; later changes to the intent are not
		// picked up, and a reply after detach finds it without the activity.
		if(commentDao == null) {
			String id = getActivity().getIntent().getStringExtra("id");
			String appid = getActivity().getIntent().getStringExtra("appid");
			String classid = getActivity().getIntent().getStringExtra("classid");
			// All three extras are read as strings; a missing extra reaches the factory as null.
			commentDao = CommentDaoFac.createCommentDao(id, appid, classid);
		}
		return commentDao;
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_comment, null);
		mSwipe = (SwipeLayout) view.findViewById(R.id.fragment_comment_swipe);
		mList = (ListView) view.findViewById(R.id.fragment_comment_list);
		final EditText edit = (EditText) view.findViewById(R.id.fragment_comment_edt);
		view.findViewById(R.id.fragment_comment_commit).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String content = edit.getText().toString().trim();
				// The text is trimmed first, so input made only of spaces counts as empty and
				// shows the prompt toast instead of being sent.
				if(content == null || "".equals(content)){
					makeToastShort("请输入内容");
				}else{
					// The field is cleared before the request is sent, so the typed text is not
					// kept for another try if saving fails.
					edit.setText("");
					OnHttpRequest<String> requst = new OnHttpRequest<String>() {

						@Override
						public void onSuccess(String result) {
							// A successful save reloads the first page, which replaces the list
							// and so shows the new comment in server order.
							getCommentList();
						}

						@Override
						public void onFailed(Error error, String msg) {
							makeToastShort(msg);
						}
					};
					getDao().saveComment(content, requst );
				}
			}
		});
		mSwipe.setOnSwipeListener(new OnSwipeListener() {

			@Override
			public void onSwipeUp() {
				CommentFragment.this.onPullUp();
			}

			@Override
			public void onSwipeDown() {
				CommentFragment.this.onPullDown();
			}

			@Override
			public void onEnd() {
				CommentFragment.this.onEnd();
			}
		});
		return view;
	}


	private void onPullDown() {
		getCommentList();
	}


	private void onPullUp() {
		getDao().getCommentListMore( new OnHttpRequest<List<CommentBean>>() {

			@Override
			public void onSuccess(List<CommentBean> result) {
				if (result != null) {
					// Later pages are appended. A null result leaves the list unchanged, but the
					// loading view and pull-up progress are still ended.
					addToAdapter(result);
				}
				setLoadingView(false);
				mSwipe.compeleteLoading();
			}

			@Override
			public void onFailed(Error error, String msg) {
				// On failure nothing is appended; only the progress states are ended so the
				// gesture can be retried.
				setLoadingView(false);
				mSwipe.compeleteLoading();
			}
		});
	}

	private void onEnd() {

	}

	@Override
	public void onRenew() {
		// Renew and initial data load both go through the same first-page fetch, which replaces
		// whatever the adapter held.
		getCommentList();
	}

	@Override
	protected void onDataInit() {
		getCommentList();
	}
	

	private void getCommentList() {
		getDao().getCommentList( new OnHttpRequest<List<CommentBean>>() {

			@Override
			public void onSuccess(List<CommentBean> result) {
				if (result != null) {
					updateAdapter(result);
				}
				setLoadingView(false);
				mSwipe.compeleteRefresh();
			}

			@Override
			public void onFailed(Error error, String msg) {
				// Any failed first-page fetch shows the empty-comments overlay; the error message
				// is not shown to the user.
				setNotingOverlayContent(R.drawable.icon_comment_none, "还没有评论哦　还不快来抢沙发");
				mSwipe.compeleteRefresh();
			}
		});
	}

	/**
	 * The adapter is created on the first result from either fetch path, so before any data
	 * arrives the list has no adapter.
	 */
	private void updateAdapter(List<CommentBean> list) {
		if (mAdapter == null) {
			mAdapter = new CommentListAdapter(getActivity());
			mList.setAdapter(mAdapter);
		}
		mAdapter.setCommentList(list);
	}

	/**
	 * Unlike updateAdapter, this keeps existing rows and adds the new page after them.
	 */
	private void addToAdapter(List<CommentBean> list) {
		if (mAdapter == null) {
			mAdapter = new CommentListAdapter(getActivity());
			mList.setAdapter(mAdapter);
		}
		mAdapter.addToCommentList(list);
	}

}
