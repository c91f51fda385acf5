/*
 * Game tab page: a TitleFragment showing the tab_vgame string, with no other content.
 */
package cn.symeto.fun.vgame.ui;

import cn.symeto.fun.R;
import cn.symeto.fun.base.TitleFragment;

/**
 * 游戏: a plain page with its tab's title.
 */
public class VGameFragment extends TitleFragment {

	public VGameFragment() {
		super(R.string.tab_vgame);
	}
}
