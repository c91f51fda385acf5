/*
 * Robolectric tests that start MainActivity and check tab switching, back-to-exit, the analytics
 * calls, the schedule list and the update dialog. Tests that need the backend start a local
 * HttpServer on the host and port of R.string.backend, which answers from files under
 * stubs/backend with at most one path overridden. Tests that start none get connection failures.
 * AsyncTasks run inline, the paused main looper is idled by hand, and results from worker threads
 * are polled for.
 */
package cn.symeto.fun;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.symeto.fun.program.ui.ProgramFragment;
import cn.symeto.fun.recPoster.ui.RecPosterFragment;
import cn.symeto.fun.setting.ui.TabView;

import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

/** MainActivity as the app starts it; the backend's stand-in serves stubs/backend where a test asks. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final int ORANGE = 0xFFFF6C00;
	private HttpServer server;
	private MainActivity activity;
	private ActivityController<MainActivity> controller;

	/**
	 * Runs after every test; stop(0) frees the port at once so that the next test can bind the
	 * same address, and tests that never served leave server null.
	 */
	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** Serves stubs/backend on the app's backend address, path answered with body if given. */
	private void serve(String path, String body) throws Exception {
		// Must be called before start(), since the update check makes its request during setup.
		URI backend = URI.create(RuntimeEnvironment.getApplication().getString(R.string.backend));
		server = HttpServer.create(new InetSocketAddress(backend.getHost(), backend.getPort()), 0);
		server.createContext("/", exchange -> {
			String asked = exchange.getRequestURI().getPath();
			// A null path never equals the asked one, so serve(null, null) answers every request
			// from the stub files.
			byte[] bytes = (asked.equals(path) ? body : stub(asked)).getBytes(UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	private static String stub(String path) throws java.io.IOException {
		return new String(Files.readAllBytes(Paths.get("stubs/backend", path)), UTF_8);
	}

	/** MainActivity started, its update check run to the end. */
	private MainActivity start() {
		// Runs each AsyncTask inline on the calling thread, so the update check's request
		// completes inside setup and only its onPostExecute waits on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// the schedule's endless ring animations advance as drawn, not on every idle
		ShadowView.setUseRealViewAnimations(true);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Running that posted onPostExecute here means any update dialog already exists when start
		// returns.
		idle();
		return activity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 1000 rounds of 10 ms, about ten seconds and longer than HttpUtil's 8 s timeouts;
		// each round idles because runOnUiThread calls from worker threads are only posted to the
		// paused looper.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		// Checked again after the loop, so running out of rounds fails the test instead of
		// returning quietly.
		assertTrue(done.getAsBoolean());
	}

	/** The one fragment not hidden. */
	private Fragment shown() {
		Fragment shown = null;
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (!fragment.isHidden()) {
				assertNull(shown);
				shown = fragment;
			}
		}
		return shown;
	}

	private String shownText() {
		return ((TextView) shown().getView()).getText().toString();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Idles so that work the click posted to the main looper has run before the caller looks.
		idle();
	}

	private static int color(View view, int id) {
		return ((TextView) view.findViewById(id)).getCurrentTextColor();
	}

	private int alpha(int id) {
		return ((TabView) activity.findViewById(id)).getImageAlpha();
	}

	@Test
	public void launchShowsRecommendPageWithItsTabSelected() {
		start();
		assertTrue(shown() instanceof RecPosterFragment);
		assertEquals("推荐", shownText());
		int[] tabs = {R.id.tv_rec, R.id.tv_program, R.id.tv_vgame, R.id.tv_set};
		int[] labels = {R.id.rec_tv, R.id.program_tv, R.id.vgame_tv, R.id.set_tv};
		String[] names = {"推荐", "节目表", "游戏", "设置"};
		for (int i = 0; i < 4; i++) {
			// Only the current tab's icon is fully opaque at 255; the others are fully transparent
			// at 0.
			assertEquals(i == 0 ? 255 : 0, alpha(tabs[i]));
			assertEquals(names[i], ((TextView) activity.findViewById(labels[i])).getText().toString());
			// At launch even the recommend label is gray; the next test sees it orange after its
			// tab is clicked.
			assertEquals(Color.GRAY, color(activity.getWindow().getDecorView(), labels[i]));
		}
		assertTrue(activity.findViewById(R.id.tv_rec).isSelected());
	}

	@Test
	public void tabClickShowsItsPageAndKeepsTheOthers() {
		View root = start().getWindow().getDecorView();
		Fragment rec = shown();
		click(R.id.program_ll);
		Fragment program = shown();
		assertTrue(program instanceof ProgramFragment);
		// Switching hides the previous page instead of removing it, so the same instance can come
		// back.
		assertTrue(rec.isHidden());
		assertEquals(ORANGE, color(root, R.id.program_tv));
		assertEquals(Color.GRAY, color(root, R.id.rec_tv));
		assertEquals(255, alpha(R.id.tv_program));
		assertEquals(0, alpha(R.id.tv_rec));
		assertEquals(R.mipmap.tab_program_select,
				shadowOf(activity.findViewById(R.id.program_img).getBackground()).getCreatedFromResId());
		// A click on the tab already shown keeps the very same instance.
		click(R.id.program_ll);
		assertSame(program, shown());
		click(R.id.rec_ll);
		assertSame(rec, shown());
		assertEquals(ORANGE, color(root, R.id.rec_tv));
		click(R.id.vgame_ll);
		assertEquals("游戏", shownText());
		click(R.id.set_ll);
		assertEquals("设置", shownText());
		assertEquals(Color.GRAY, color(root, R.id.vgame_tv));
		// Each tab's page was made once across all these clicks: four fragments for four tabs.
		assertEquals(4, activity.getSupportFragmentManager().getFragments().size());
		// a click on a tab's strip counts as one on the tab
		click(R.id.tv_program);
		assertSame(program, shown());
		// recreated, as after a rotation, the app starts again on the recommend page alone
		activity = controller.recreate().get();
		idle();
		assertTrue(shown() instanceof RecPosterFragment);
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		start().dispatchKeyEvent(back);
		assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// the app reads the real clock: presses more than 2 s apart ask again
		Thread.sleep(2100);
		activity.dispatchKeyEvent(back);
		assertFalse(activity.isFinishing());
		// This press comes within 2 s of the previous one, so it finishes the activity.
		activity.dispatchKeyEvent(back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pageAnalyticsRunThroughTheRealUmengJar() {
		// onResume and onPause call MobclickAgent, and nothing stands in for its jar
		Robolectric.buildActivity(MainActivity.class).setup().pause().resume();
		// Asserts that the loaded MobclickAgent class comes from inside the analytics jar, so the
		// pause and resume above ran its real code.
		assertTrue(MobclickAgent.class.getClassLoader().getResource("com/umeng/analytics/MobclickAgent.class")
				.toString().contains("analytics-6.1.4.jar!"));
	}

	@Test
	public void programTabListsTheScheduleFirstRowHighlighted() throws Exception {
		serve(null, null);
		start();
		click(R.id.program_ll);
		ListView list = (ListView) shown().getView();
		// The adapter appears only after the worker thread's response is posted back to the UI
		// thread, hence the wait.
		await(() -> list.getAdapter() != null);
		JSONArray schedule = new JSONArray(stub("program.json"));
		assertEquals(schedule.length(), list.getAdapter().getCount());
		for (int i = 0; i < schedule.length(); i++) {
			// Each row is built fresh with a null convertView, so this checks the binding for each
			// position; the scrolling test covers reused rows.
			View row = list.getAdapter().getView(i, null, list);
			JSONObject item = schedule.getJSONObject(i);
			assertEquals(item.getString("time"), ((TextView) row.findViewById(R.id.time)).getText().toString());
			assertEquals(item.getString("title"), ((TextView) row.findViewById(R.id.title)).getText().toString());
			assertEquals(item.getString("brief"), ((TextView) row.findViewById(R.id.brief)).getText().toString());
			assertRowLook(row, i == 0);
		}
	}

	/** The first row's time and title orange and its rings shown and animating; other rows plain. */
	private static void assertRowLook(View row, boolean first) {
		assertEquals(first, color(row, R.id.time) == ORANGE);
		assertEquals(first, color(row, R.id.title) == ORANGE);
		// Rings are VISIBLE with an animation set on the first row, and GONE with no animation on
		// every other row.
		for (int id : new int[] {R.id.anim1, R.id.anim2, R.id.anim3, R.id.anim4}) {
			assertEquals(first ? View.VISIBLE : View.GONE, row.findViewById(id).getVisibility());
			assertEquals(first, row.findViewById(id).getAnimation() != null);
		}
	}

	@Test
	public void scrolledScheduleHighlightsOnlyItsFirstRow() throws Exception {
		JSONArray schedule = new JSONArray();
		for (int i = 0; i < 30; i++) {
			// Thirty entries with distinct times and titles and empty briefs, enough for the list
			// to scroll.
			schedule.put(new JSONObject().put("time", i + ":00").put("title", "t" + i).put("brief", ""));
		}
		serve("/program.json", schedule.toString());
		start();
		click(R.id.program_ll);
		ListView list = (ListView) shown().getView();
		// Waits for laid-out rows, not just the adapter, because the checks below walk the visible
		// children.
		await(() -> list.getChildCount() > 0);
		// rows scrolled out are reused for others: the first row's look goes with it alone
		for (int dy : new int[] {200, 200, -400}) {
			// Down 200 px twice, then up 400 px back to the top; after each move only the child at
			// absolute position 0 may look highlighted.
			list.scrollListBy(dy);
			idle();
			for (int i = 0; i < list.getChildCount(); i++) {
				assertRowLook(list.getChildAt(i), list.getFirstVisiblePosition() + i == 0);
			}
		}
	}

	@Test
	public void programTabTellsTheUserWhenTheBackendIsDown() throws Exception {
		// No server is started here, so both the schedule request and the update check fail to
		// connect.
		start();
		click(R.id.program_ll);
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.program_error), ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) shown().getView()).getAdapter());
		// nor is an update offered
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void newerVersionOffersItsDownload() throws Exception {
		serve(null, null);
		// The stub's versionCode must be above this build's for the dialog to appear.
		JSONObject version = new JSONObject(stub("version.json"));
		start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getTitle().toString().contains(version.getString("versionName")));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(version.getString("url"), intent.getDataString());
	}

	@Test
	public void sameVersionShowsNoDialog() throws Exception {
		// A versionCode of 1 is not above this build's when the build's code is at least 1, so
		// onPostExecute returns without a dialog.
		serve("/version.json", "{\"versionCode\": 1, \"versionName\": \"1.0\", \"url\": \"http://127.0.0.1/\"}");
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
