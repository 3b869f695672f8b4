/*
 * Builds a bottom-sheet dialog whose list shows the given WangpanBean entries and game through
 * DetailOtherAdapter, plus a local-download view. The window is anchored bottom-left with zero
 * offsets. The content is stretched to at least the screen width, and a slide animation is
 * applied. The dialog is shown only for a live Activity context and is returned whether or not it
 * was shown.
 */
package com.i2265.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.i2265.app.R;
import com.i2265.app.bean.GameDetailInfoBean;
import com.i2265.app.bean.GameDetailBean.WangpanBean;
import com.i2265.app.ui.adapter.dialog.DetailOtherAdapter;

import java.util.List;

/**
 * Dialog Fac
 * 用于构建各种各样的Dialog
 *
 */
public class DialogFac {
	public static Dialog createDialog(Context context, List<WangpanBean> wangpan, GameDetailInfoBean game, final View.OnClickListener onclicklistener){
		//构建布局
		 LayoutInflater inflater = (LayoutInflater) context
             .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 final View dialogView = inflater.inflate(R.layout.dialog_detail_other, null);
		 final Dialog customDialog = new Dialog(context,R.style.app_dialog_theme_transparent);
		 ListView listView = (ListView)dialogView.findViewById(R.id.dialog_detail_listview);
		 DetailOtherAdapter adapter = new DetailOtherAdapter(context, wangpan,game);
		 listView.setAdapter(adapter);
		 // The caller's handler runs first, and only then does the dialog close.
		 dialogView.findViewById(R.id.dialog_detail_local).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onclicklistener.onClick(v);
				customDialog.dismiss();
			}
		 });
		 //位置设置
		 WindowManager.LayoutParams layoutParams = customDialog.getWindow().getAttributes();
		 layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		 layoutParams.x = 0;
		 layoutParams.y = 0;
		 //宽默认为屏幕宽，高默认为布局高
		 @SuppressWarnings("deprecation")
		int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay()
				 .getWidth();
		 // A minimum width equal to the screen width makes the sheet span the display even though
		 // the layout wraps its content.
		 dialogView.setMinimumWidth(screenWidth);
		 // Passes the edited params back so the window applies the bottom-left gravity and zero
		 // offsets.
		 customDialog.onWindowAttributesChanged(layoutParams);
		 customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		 customDialog.setContentView(dialogView);
		 customDialog.getWindow().setWindowAnimations(R.style.DataSheetAnimation);
		 // Showing is skipped for a finishing Activity, where adding a window would fail. The
		 // unshown dialog is still returned.
		 if(context instanceof Activity){
			 Activity activity = (Activity) context;
			if(!activity.isFinishing()){
				 customDialog.show();
			 }
		 }
		 return customDialog;
	}
}
