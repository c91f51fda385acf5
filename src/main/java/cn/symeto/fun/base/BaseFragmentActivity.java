package cn.symeto.fun.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.symeto.fun.upgrade.util.UpdateAsyncTask;

/**
 * 基础Activity
 *
 * Base for activities in this app: starts an update check on creation and requires a double
 * back press to exit.
 */
public class BaseFragmentActivity extends FragmentActivity {
	private Context context;
	// 按下返回键的时间
	private long lastBackTime = 0;
	private long currentBackTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.context = this;
		// Starts a new update task on every onCreate, so each recreation, such as after a
		// configuration change, runs it again.
		new UpdateAsyncTask().execute(context, "main");

	}

	/**
	 * Back is always consumed here. Other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handle = true;
			currentBackTime = System.currentTimeMillis();
			// 两秒内再次按下返回键才退出
			if (currentBackTime - lastBackTime > 2 * 1000) {
				Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT)
						.show();
				lastBackTime = currentBackTime;
			} else {
				finish();
			}
		} else {
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;

	}

}
