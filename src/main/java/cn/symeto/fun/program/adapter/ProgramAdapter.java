/*
 * Turns a list of ProgramBean items into program_item rows showing each item's time, brief and
 * title. getView inflates a row with a ViewHolder the first time and reuses that holder when a
 * view is recycled, setting the three texts on every call. With type 1, row 0 also gets orange
 * text and four looping scale animations, and getItemViewType keeps that row's view out of
 * recycling.
 */
package cn.symeto.fun.program.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.symeto.fun.R;
import cn.symeto.fun.program.bean.ProgramBean;

import java.util.List;

/**
 * 节目表
 */
public class ProgramAdapter extends BaseAdapter {
	/**
	 * The list is stored as passed, not copied, so getCount and getView read its current contents.
	 */
	private Context context;
	private List<ProgramBean> items;
	private LayoutInflater inflater;
	// type=1时首项高亮并播放动画
	private int type;

	/**
	 * The inflater is created once here and reused for every row.
	 */
	public ProgramAdapter(int type,Context context, List<ProgramBean> items) {
		this.type=type;
		this.context = context;
		this.items = items;

		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it changes if items are inserted or removed.
		return position;
	}

	// With type 1 the first row's view is never recycled: a list reuses it for no other row, and
	// inflates it afresh, animations started, each time the first row scrolls back in.
	@Override
	public int getItemViewType(int position) {
		// Every other row shares type 0, the single type BaseAdapter reports by default.
		return position == 0 && type == 1 ? IGNORE_ITEM_VIEW_TYPE : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view gets a holder stored in its tag; a recycled view gets that holder back,
		// skipping findViewById.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The highlight and animations are applied only when a row is first inflated for
			// position 0. A recycled view keeps whatever styling it was created with, so
			// getItemViewType keeps the first row's view out of recycling.
			convertView = inflater.inflate(R.layout.program_item, null);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.brief = (TextView) convertView.findViewById(R.id.brief);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			
			// Both conditions must hold: with any other type, row 0 looks like every other row.
			if (position==0&&type==1) {
				holder.time.setTextColor(0xFFFF6C00);
				holder.title.setTextColor(0xFFFF6C00);
				
				// Each animation scales from 0.2 to full size on both axes around the view's
				// center (pivot 0.5 relative to itself) and repeats up to Integer.MAX_VALUE times.
				// setFillAfter keeps the final scale.
				ScaleAnimation anim1 = new ScaleAnimation(0.2f, 1, 0.2f, 1,  
		                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,  
		                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				// The rings use different durations and start offsets, here 1100 ms after 230 ms
				// and next 1000 ms after 90 ms, so the four pulses stay out of step.
				anim1.setDuration(1100);
				anim1.setRepeatCount(Integer.MAX_VALUE);
				anim1.setFillAfter(true);
				anim1.setStartOffset(230);
				// The ring views are made visible only on this path, before their animation
				// starts.
				convertView.findViewById(R.id.anim1).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.anim1).startAnimation(anim1);
				
				ScaleAnimation anim2 = new ScaleAnimation(0.2f, 1, 0.2f, 1,  
		                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,  
		                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				anim2.setDuration(1000);
				anim2.setRepeatCount(Integer.MAX_VALUE);
				anim2.setFillAfter(true);
				anim2.setStartOffset(90);
				convertView.findViewById(R.id.anim2).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.anim2).startAnimation(anim2);
				
				ScaleAnimation anim3 = new ScaleAnimation(0.2f, 1, 0.2f, 1,  
		                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,  
		                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				anim3.setDuration(650);
				anim3.setRepeatCount(Integer.MAX_VALUE);
				anim3.setFillAfter(true);
				anim3.setStartOffset(440);
				
				convertView.findViewById(R.id.anim3).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.anim3).startAnimation(anim3);
				
				ScaleAnimation anim4 = new ScaleAnimation(0.2f, 1, 0.2f, 1,  
		                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,  
		                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				anim4.setDuration(1100);
				anim4.setRepeatCount(Integer.MAX_VALUE);
				anim4.setFillAfter(true);
				anim4.setStartOffset(-120);
				
				convertView.findViewById(R.id.anim4).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.anim4).startAnimation(anim4);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The texts are set for new and recycled views alike, so a reused view always shows its
		// current item.
		holder.time.setText(items.get(position).getTime());
		holder.brief.setText(items.get(position).getBrief());
		holder.title.setText(items.get(position).getTitle());
		
		return convertView;
	}

	/**
	 * Caches the three text views found once per inflated row; the animations look their views up
	 * by id instead of through this holder.
	 */
	class ViewHolder {
		public View anim1;
		public View anim2;
		public View anim3;
		public View anim4;
		public TextView time;
		public TextView brief;
		public TextView title;
	}
}
