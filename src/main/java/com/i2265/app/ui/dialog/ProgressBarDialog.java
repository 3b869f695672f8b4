/*
 * Shows a dark, non-cancelable loading dialog with a spinning image and an optional message. The
 * dialog sits in a static field, so init first dismisses one still showing before creating the
 * next. dismiss then closes whichever dialog was created last.
 */
package com.i2265.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.i2265.app.R;

public class ProgressBarDialog {
	/**
	 * Shared by all instances; each constructor call replaces it.
	 */
	private static  Dialog dialog;
	private TextView mMsg;
	private static ProgressBarDialog instance;
	
	public static ProgressBarDialog init(Context context){
	if (dialog != null && dialog.isShowing()) {
		dialog.dismiss();
		}
		instance=new ProgressBarDialog(context);
		return instance;		
	}  
	
	private ProgressBarDialog(Context context){
	View contentview=LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
	dialog=new Dialog(context, R.style.app_dialog_theme_dark);
	View img=contentview.findViewById(R.id.dialog_progress_img);
	Animation anime=AnimationUtils.loadAnimation(context, R.anim.loading);
	img.startAnimation(anime);
	mMsg=(TextView)contentview.findViewById(R.id.dialog_progress_msg);
	// The message stays hidden until setMessage supplies text.
	mMsg.setVisibility(View.GONE);
	dialog.setCanceledOnTouchOutside(false);
	dialog.setCancelable(false); 
	dialog.setContentView(contentview);
	dialog.show();
}
	
	/**
	 * Returns this so the call can be chained after init.
	 */
	public ProgressBarDialog setMessage(String msg){
		mMsg.setVisibility(View.VISIBLE);
	    mMsg.setText(msg);
	    return this;
	}
	
	public void dismiss(){
	dialog.dismiss();
	}
	   
	  
}
