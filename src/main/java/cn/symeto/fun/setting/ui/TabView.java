/*
 * Tab icon view whose setIconAlpha maps a 0..1 fraction onto image alpha 0..255; 0.5 becomes 127
 * because the cast truncates 127.5.
 */
package cn.symeto.fun.setting.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 底部tab: shows its icon as much as the alpha given, 1 for the current tab and 0 for the others.
 */
public class TabView extends ImageView {

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIconAlpha(float alpha) {
		setImageAlpha((int) (alpha * 255));
	}
}
