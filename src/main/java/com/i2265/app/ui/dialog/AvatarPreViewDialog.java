/*
 * Builds a light-themed dialog that previews an image file and shows it at once. Cancel dismisses
 * the dialog. The OK button's action comes from the caller afterwards through setOkClickListener.
 * FinalBitmap loads the image from the file's path.
 */
package com.i2265.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.i2265.app.R;

import java.io.File;

import net.tsz.afinal.FinalBitmap;

public class AvatarPreViewDialog {
	private Dialog dialog;
	View ok;
	/**
	 * Callback for the OK button. It receives the dialog so the caller decides whether and when to
	 * dismiss it.
	 */
	public interface OnOkClickListener{
		void onClick(Dialog dialog);
	}
	public AvatarPreViewDialog(Context context,File file){
		View contentview=LayoutInflater.from(context).inflate(R.layout.dialog_avatar_preview, null);
		dialog=new Dialog(context, R.style.app_dialog_theme_light);
		ok=contentview.findViewById(R.id.dialog_preview_ok);
		contentview.findViewById(R.id.dialog_preview_cancel).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ImageView avatar=(ImageView) contentview.findViewById(R.id.dialog_preview_img);
		FinalBitmap.create(context).display(avatar,Uri.fromFile(file).getPath());
		dialog.setContentView(contentview);
		// The dialog is shown from the constructor, so creating an instance is enough to display
		// it. The OK button stays inert until setOkClickListener is called.
		dialog.show();
	}
	public void setOkClickListener(final OnOkClickListener listener){
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClick(dialog);
			}
		});
	}
	

}
