/*
 * Schedule tab: inflates a ListView and requests program.json from the backend on HttpUtil's
 * worker thread. It parses every entry into a ProgramBean and then, back on the UI thread, sets a
 * ProgramAdapter over the list. A network or parse failure ends instead in a short toast and
 * leaves the list with no adapter. A fresh request goes out each time the view is created.
 */
package cn.symeto.fun.program.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.symeto.fun.R;
import cn.symeto.fun.inter.HttpCallbackListener;
import cn.symeto.fun.program.adapter.ProgramAdapter;
import cn.symeto.fun.program.bean.ProgramBean;
import cn.symeto.fun.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目表: the schedule that the backend answers, the programme on now first.
 */
public class ProgramFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final ListView listView = (ListView) inflater.inflate(R.layout.program, container, false);
		// Kept in a local so that the callbacks, which run on the worker thread, post to the
		// activity this view was made for.
		final Activity activity = getActivity();
		HttpUtil.sendHttpRequest(getString(R.string.backend) + "program.json", new HttpCallbackListener() {
			@Override
			public void onFinish(String response) {
				final List<ProgramBean> items = new ArrayList<ProgramBean>();
				try {
					JSONArray array = new JSONArray(response);
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						items.add(new ProgramBean(item.getString("time"), item.getString("title"),
								item.getString("brief")));
					}
				} catch (JSONException e) {
					// One malformed entry or missing key drops the whole list, not just that row,
					// and shows the same toast as a network failure.
					onError(e);
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listView.setAdapter(new ProgramAdapter(1, activity, items));
					}
				});
			}

			@Override
			public void onError(Exception e) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, R.string.program_error, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		return listView;
	}
}
