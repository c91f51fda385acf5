/*
 * Recommend tab page: a TitleFragment showing the tab_rec string, with no other content.
 */
package cn.symeto.fun.recPoster.ui;

import cn.symeto.fun.R;
import cn.symeto.fun.base.TitleFragment;

/**
 * 推荐: a plain page with its tab's title.
 */
public class RecPosterFragment extends TitleFragment {

	public RecPosterFragment() {
		super(R.string.tab_rec);
	}
}
