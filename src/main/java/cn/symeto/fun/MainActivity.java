/*
 * Hosts a bottom bar of four tabs that switch recommend, program, game and setting fragments
 * inside one container. onCreate finds the tab views, wires one shared click listener and adds
 * only the recommend fragment, so the others are created on their first selection. Each click that
 * changes currentId runs changeSelect to restyle the bar, then changeFragment to hide every
 * existing fragment and show or add the chosen one. The four fragment fields and currentId are the
 * state these methods share, and onResume and onPause report page start and end to the Umeng
 * analytics agent.
 */
package cn.symeto.fun;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.symeto.fun.base.BaseFragmentActivity;
import cn.symeto.fun.program.ui.ProgramFragment;
import cn.symeto.fun.recPoster.ui.RecPosterFragment;
import cn.symeto.fun.setting.ui.SettingFragment;
import cn.symeto.fun.setting.ui.TabView;
import cn.symeto.fun.vgame.ui.VGameFragment;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity {

	/**
	 * Set to this activity in onCreate and passed to the analytics scenario call.
	 */
	private Context context;

	// 设置
	private SettingFragment settingFragment;
	// 底部切换按钮
	private TabView tvRec, tvProgram, tvVGame, tvSet;
	// 当前控件ID
	private int currentId = R.id.tv_rec;
	// tab集合
	private List<TabView> tabViews = new ArrayList<TabView>();

	/**
	 * Container, icon and label of each tab; changeSelect resets all of them to the normal style
	 * before highlighting one.
	 */
	private LinearLayout recLL,programLL,vgameLL,setLL;
	private ImageView recImage,programImage,vgameImage,setImage;
	private TextView recTv,programTv,vgameTv,setTv;
	
	// 推荐
	private RecPosterFragment recFragment;
	// 节目表
	private ProgramFragment programFragment;
	// 游戏
	private VGameFragment vgameFragment;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// No saved fragments are restored: the fields below could not track them, so a recreated
		// activity starts afresh on the recommend tab.
		super.onCreate(null);
		// The layout must be set before any findViewById below, or every lookup returns null.
		setContentView(R.layout.main);

		this.context = this;
		
		// 底部控件初始化
		this.tvRec = (TabView) this.findViewById(R.id.tv_rec);
		tvRec.setSelected(true);
		this.tvProgram = (TabView) this.findViewById(R.id.tv_program);
		this.tvVGame = (TabView) this.findViewById(R.id.tv_vgame);
		this.tvSet = (TabView) this.findViewById(R.id.tv_set);

		tabViews.add(tvRec);
		tabViews.add(tvProgram);
		tabViews.add(tvVGame);
		tabViews.add(tvSet);

		// Only the recommend icon starts fully opaque, matching the one fragment added below.
		tvRec.setIconAlpha(1.0f);
		tvProgram.setIconAlpha(0);
		tvVGame.setIconAlpha(0);
		tvSet.setIconAlpha(0);

		// The field is kept, so a later click on this tab shows this instance through
		// changeFragment instead of adding a second one.
		recFragment = new RecPosterFragment();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.main_container, recFragment).commit();
		// 底部图片设监听
		tvRec.setOnClickListener(tabClickListener);
		this.tvProgram.setOnClickListener(tabClickListener);
		this.tvVGame.setOnClickListener(tabClickListener);
		tvSet.setOnClickListener(tabClickListener);
		recLL = (LinearLayout) findViewById(R.id.rec_ll);
		programLL = (LinearLayout) findViewById(R.id.program_ll);
		vgameLL = (LinearLayout) findViewById(R.id.vgame_ll);
		setLL = (LinearLayout) findViewById(R.id.set_ll);
		recImage = (ImageView) findViewById(R.id.rec_img);
		programImage = (ImageView) findViewById(R.id.program_img);
		vgameImage = (ImageView) findViewById(R.id.vgame_img);
		setImage = (ImageView) findViewById(R.id.set_img);
		recTv = (TextView) findViewById(R.id.rec_tv);
		programTv = (TextView) findViewById(R.id.program_tv);
		vgameTv = (TextView) findViewById(R.id.vgame_tv);
		setTv = (TextView) findViewById(R.id.set_tv);
		// Both the TabView and its surrounding LinearLayout share one listener, which takes a
		// click on a TabView as one on its LinearLayout, the *_ll id that changeSelect and
		// changeFragment react to.
		recLL.setOnClickListener(tabClickListener);
		programLL.setOnClickListener(tabClickListener);
		vgameLL.setOnClickListener(tabClickListener);
		setLL.setOnClickListener(tabClickListener);

		// Every label starts gray, the recommend label included; the orange highlight appears only
		// once changeSelect runs after a click.
		recTv.setTextColor(Color.GRAY);
		programTv.setTextColor(Color.GRAY);
		vgameTv.setTextColor(Color.GRAY);
		setTv.setTextColor(Color.GRAY);
		// Sets the Umeng scenario type to normal before the session is reported in onResume.
		MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
	}

	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A TabView click is redirected to its parent LinearLayout, so both click sources
			// yield the same *_ll id.
			if (v instanceof TabView) {
				v = (View) v.getParent();
			}
			// currentId starts as tv_rec, which no redirected click matches, so the first click on
			// the recommend tab still runs both steps; it hides and then shows the same
			// recFragment again.
			if (v.getId() != currentId) {
				// Restyle the bar first, then swap the fragment, and only then record the new id,
				// so a repeat click on the current tab does nothing.
				changeSelect(v.getId());
				changeFragment(v.getId());
				currentId = v.getId();
			}
		}
	};

	/**
	 * Resets all four tabs to unselected (icon alpha 0, gray label, normal image), then applies
	 * the selected style to the tab matching id; for example program_ll gives tvProgram alpha 1,
	 * label color 0xFFFF6C00 and the tab_program_select image. An id that matches no case leaves
	 * all four unselected.
	 */
	private void changeSelect(int id) {
		tvRec.setIconAlpha(0);
		tvProgram.setIconAlpha(0);
		tvVGame.setIconAlpha(0);
		tvSet.setIconAlpha(0);

		recTv.setTextColor(Color.GRAY);
		programTv.setTextColor(Color.GRAY);
		vgameTv.setTextColor(Color.GRAY);
		setTv.setTextColor(Color.GRAY);

		recImage.setBackgroundResource(R.mipmap.tab_rec_normal);
		programImage.setBackgroundResource(R.mipmap.tab_program_normal);
		vgameImage.setBackgroundResource(R.mipmap.tab_vgame_normal);
		setImage.setBackgroundResource(R.mipmap.tab_set_normal);

		switch (id) {
		case R.id.rec_ll:
			tvRec.setIconAlpha(1.0f);
			recTv.setTextColor(0xFFFF6C00);
			recImage.setBackgroundResource(R.mipmap.tab_rec_select);
			break;
		case R.id.program_ll:
			tvProgram.setIconAlpha(1.0f);
			programTv.setTextColor(0xFFFF6C00);
			programImage.setBackgroundResource(R.mipmap.tab_program_select);
			break;
		case R.id.vgame_ll:
			tvVGame.setIconAlpha(1.0f);
			vgameTv.setTextColor(0xFFFF6C00);
			vgameImage.setBackgroundResource(R.mipmap.tab_vgame_select);
			break;
		case R.id.set_ll:
			tvSet.setIconAlpha(1.0f);
			setTv.setTextColor(0xFFFF6C00);
			setImage.setBackgroundResource(R.mipmap.tab_set_select);
			break;
		}
	}

	/**
	 * Queues a hide for each fragment created so far; null fields are skipped because those
	 * fragments were never added.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (recFragment != null) {
			transaction.hide(recFragment);
		}
		if (programFragment != null) {
			transaction.hide(programFragment);
		}
		if (vgameFragment != null) {
			transaction.hide(vgameFragment);
		}
		if (settingFragment != null) {
			transaction.hide(settingFragment);
		}
	}

	/**
	 * Builds a single transaction that hides all fragments, then adds the chosen one if it is
	 * still null or else shows it. Fragments are never removed, so switching back to a tab shows
	 * the instance created earlier. An id matching no branch commits a transaction that only
	 * hides.
	 */
	private void changeFragment(int id) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		hideFragments(transaction);
		if (id == R.id.rec_ll) {
			if (recFragment == null) {
				recFragment = new RecPosterFragment();
				transaction.add(R.id.main_container, recFragment);
			} else {
				transaction.show(recFragment);
			}
		} else if (id == R.id.program_ll) {
			if (programFragment == null) {
				programFragment = new ProgramFragment();
				transaction.add(R.id.main_container, programFragment);
			} else {
				transaction.show(programFragment);
			}
		} else if (id == R.id.vgame_ll) {
			 if (vgameFragment == null) {
				 vgameFragment = new VGameFragment();
			 transaction.add(R.id.main_container, vgameFragment); } else {
			 transaction.show(vgameFragment); }
		} else if (id == R.id.set_ll) {
			if (settingFragment == null) {
				settingFragment = new SettingFragment();
				transaction.add(R.id.main_container, settingFragment);
			} else {
				transaction.show(settingFragment);
			}
		}
		// One commit applies the hides and the show or add together.
		transaction.commit();
	}

	@Override
	protected void onResume() {
		// Starts the Umeng session for this activity and a page named "MainActivity"; onPause
		// closes both with the same name.
		super.onResume();
		MobclickAgent.onResume(this); 
		MobclickAgent.onPageStart("MainActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		 MobclickAgent.onPause(this); 
		 MobclickAgent.onPageEnd("MainActivity");
	}
}
