/*
 * Settings tab page: a TitleFragment showing the tab_set string, with no other content.
 */
package cn.symeto.fun.setting.ui;

import cn.symeto.fun.R;
import cn.symeto.fun.base.TitleFragment;

/**
 * 设置: a plain page with its tab's title.
 */
public class SettingFragment extends TitleFragment {

	public SettingFragment() {
		super(R.string.tab_set);
	}
}
