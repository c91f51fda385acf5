/*
 * Update check: doInBackground fetches and parses version.json on the task's executor.
 * onPostExecute then runs on the UI thread and opens a dialog only when the reply's versionCode is
 * strictly above this build's; the dialog's download button views the reply's url.
 */
package cn.symeto.fun.upgrade.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import org.json.JSONObject;

import cn.symeto.fun.BuildConfig;
import cn.symeto.fun.R;
import cn.symeto.fun.util.HttpUtil;

/**
 * 检查更新: started with (Context, String); offers the download of a version newer than this
 * build, and shows nothing when there is none or the backend can't be reached.
 */
public class UpdateAsyncTask extends AsyncTask<Object, Void, JSONObject> {

	private Context context;

	@Override
	protected JSONObject doInBackground(Object... params) {
		// Only params[0] is read, and it is kept for onPostExecute and for the button's listener.
		context = (Context) params[0];
		try {
			return new JSONObject(HttpUtil.get(context.getString(R.string.backend) + "version.json"));
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(final JSONObject version) {
		if (version == null || version.optInt("versionCode") <= BuildConfig.VERSION_CODE) {
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.update_title, version.optString("versionName")))
				.setPositiveButton(R.string.update_download, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.optString("url"))));
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
