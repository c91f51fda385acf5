package cn.symeto.fun.recPoster.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.symeto.fun.R;

/**
 * 推荐: a plain page with its tab's title.
 */
public class RecPosterFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView title = new TextView(getActivity());
		title.setText(R.string.tab_rec);
		return title;
	}
}
