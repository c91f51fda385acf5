/*
 * Base for tab pages with no content of their own: a subclass passes a string resource id to the
 * constructor, and each created view is a lone TextView showing that string.
 */
package cn.symeto.fun.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A plain page that shows only its tab's title.
 */
public abstract class TitleFragment extends Fragment {
	private final int title;

	protected TitleFragment(int title) {
		this.title = title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(getActivity());
		view.setText(title);
		return view;
	}
}
