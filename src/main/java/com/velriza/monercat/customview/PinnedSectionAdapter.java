/*
 * Feeds a pinned-section ListView from a flat list of Bean rows. SECTION rows get a header layout
 * and ITEM rows an item layout, with view holders kept in the view tags for reuse. Item rows read
 * ad_title, ad_icon, favflag and tflag from their map. In browse mode a row shows a favourite
 * checkbox and an optional search button; in favourites mode it shows a delete button that edits
 * the held list in place and prunes emptied sections. hasFavCheck records whether the user toggled
 * any favourite.
 */
package com.velriza.monercat.customview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velriza.monercat.R;
import com.velriza.monercat.activity.LoginActivity;
import com.velriza.monercat.activity.SerachActivity;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class PinnedSectionAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
	/**
	 * Never null, because setList replaces null with an empty list; the caller's list is stored
	 * rather than copied, so deletions change it too.
	 */
	private ArrayList<Bean> list;
	/**
	 * False shows the favourite checkbox on each row; true shows the delete button instead.
	 */
	private boolean isFav;
	private Context context;
	private FinalBitmap mFinalBitmap = null;
	private boolean hasFavCheck;
	private boolean deleteFav;

	public ArrayList<Bean> getList() {
		return list;
	}

	public void setList(ArrayList<Bean> list) {
		if (list != null) {
			this.list = list;
		} else {
			this.list = new ArrayList<Bean>();
		}
	}

	public PinnedSectionAdapter(Context context, ArrayList<Bean> list, boolean isFav) {
		setList(list);
		this.isFav = isFav;
		this.context = context;
		mFinalBitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Bean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class HeaderViewHolder {
		TextView title;
	}

	static class ViewHolder {
		TextView classText;
		CheckBox cellFav;
		ImageView cellIcon;
		TextView cellTitle;
		ImageButton cellQuan;
		ImageView deleteButton;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		Bean bean = getItem(position);
		HeaderViewHolder hh;
		ViewHolder vh;
		final String title, icon;
		// A convert view is reused only for rows of the same type, as getViewTypeCount and
		// getItemViewType declare, so the tag cast matches the layout.
		if (bean.type == Bean.SECTION) {
			if (convertView == null) {
				hh = new HeaderViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.list_header, null);
				hh.title = (TextView) convertView.findViewById(R.id.list_header_title);
				convertView.setTag(hh);
			} else {
				hh = (HeaderViewHolder) convertView.getTag();
			}
			hh.title.setText(bean.text);
		} else {
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.right_list_item, null);

				vh.cellFav = (CheckBox) convertView.findViewById(R.id.cell_fav_button);
				vh.cellIcon = (ImageView) convertView.findViewById(R.id.cell_icon);
				vh.cellQuan = (ImageButton) convertView.findViewById(R.id.cell_quan_button);
				vh.cellTitle = (TextView) convertView.findViewById(R.id.cell_title);
				vh.deleteButton = (ImageView) convertView.findViewById(R.id.cell_delete_button);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			Map<String, String> data = bean.mapData;
			title = data.get("ad_title");
			icon = data.get("ad_icon");

			vh.cellTitle.setText(title);
			mFinalBitmap.display(vh.cellIcon, icon);

			if (!isFav) {
				vh.deleteButton.setVisibility(View.INVISIBLE);
				vh.cellFav.setVisibility(View.VISIBLE);
				// favflag must be an integer string or parseInt throws; 0 means unchecked and any
				// other value checked.
				int favflg = Integer.parseInt(data.get("favflag"));
				vh.cellFav.setOnCheckedChangeListener(null);
				if (favflg == 0) {
					vh.cellFav.setChecked(false);
				} else {
					vh.cellFav.setChecked(true);
				}
				vh.cellQuan.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens the search screen with the row title under the extra wordKey.
						Intent i = new Intent(context, SerachActivity.class);
						i.putExtra("wordKey", title);
						context.startActivity(i);
					}
				});
				vh.cellFav.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// With no userid stored in the bzqnconfig preferences this opens
						// LoginActivity; the checkbox still toggles, because the click does not
						// undo it.
						SharedPreferences sp = context.getSharedPreferences("bzqnconfig", Context.MODE_PRIVATE);
						String userid = sp.getString("userid", "");
						if (TextUtils.isEmpty(userid)) {
							context.startActivity(new Intent(context, LoginActivity.class));
						}
					}
				});
				
				// The previous bind's listener is dropped before setChecked runs above, so only the
				// user's toggle sets hasFavCheck.
				vh.cellFav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						setHasFavCheck(true);
					}
				});
			} else {
				vh.cellFav.setVisibility(View.INVISIBLE);
				vh.deleteButton.setVisibility(View.VISIBLE);
				vh.deleteButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// With sections A and B, deleting I2 from [A, I1, B, I2] leaves [A, I1,
						// B], and the trailing header B goes, giving [A, I1]. Deleting I1 instead
						// leaves [A, B, I2], and A is then followed by a header, so it is removed,
						// giving [B, I2].
						getList().remove(position);
						Bean lastBean = getList().get(getList().size() - 1);
						if (lastBean.type == Bean.SECTION) {
							getList().remove(getList().size() - 1);
						}
						// Headers are collected first and removed after the loop, so indices stay
						// valid during the scan; removeAll matches by equals, which Bean leaves as
						// identity.
						ArrayList<Bean> needRemove = new ArrayList<Bean>();
						for (int i = 0; i < getList().size(); i++) {
							Bean b = getList().get(i);
							if (b.type == Bean.SECTION
									&& getList().get(i + 1).type == Bean.SECTION) {
								needRemove.add(b);
							}
						}
						getList().removeAll(needRemove);
						notifyDataSetChanged();
					}
				});
			}
			
			// Applies in both modes: a tflag of 0 takes the search button out of the layout, any
			// other integer shows it, and a non-integer value throws.
			int tflag = Integer.parseInt(data.get("tflag"));
			if (tflag == 0) {
				vh.cellQuan.setVisibility(View.GONE);
			} else {
				vh.cellQuan.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
	
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Header rows are the ones the list pins.
		return viewType == Bean.SECTION;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).type;
	}

	public void refresh(ArrayList<Bean> arr) {
		setList(arr);
		notifyDataSetChanged();
	}

	public boolean isHasFavCheck() {
		return hasFavCheck;
	}

	public void setHasFavCheck(boolean hasFavCheck) {
		this.hasFavCheck = hasFavCheck;
	}

	public boolean isDeleteFav() {
		return deleteFav;
	}

	public void setDeleteFav(boolean deleteFav) {
		this.deleteFav = deleteFav;
	}
}
