/*
 * Asks the player in a dialog whether to download a new version. On yes it opens apkUrl with an
 * ACTION_VIEW intent, so whichever app handles that link does the download. On no it only closes
 * the dialog.
 */
package com.tordedex.happyToon.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 版本更新：询问玩家，同意后把下载地址交给系统
 */
public class UpdateManager {
	/** 新版本的下载地址 */
	public static String apkUrl = "";
	/**
	 * Used both to build the dialog and to start the intent; an AlertDialog needs a context that
	 * can show windows, such as an Activity.
	 */
	private Context mContext;

	public UpdateManager(Context context) {
		mContext = context;
	}

	public void checkUpdateInfo() {
		new AlertDialog.Builder(mContext).setTitle("版本更新").setMessage("发现新版本，是否下载更新？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// apkUrl is read when the button is pressed, not when the dialog is built.
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
					}
				}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
