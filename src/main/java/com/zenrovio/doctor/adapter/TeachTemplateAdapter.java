/*
 * Feeds an ExpandableListView with teaching templates. Each TeachKnowledgelistModel in the list is
 * a group row showing its group name, and the entries of its getKnowledgelist() are child rows
 * showing a title. Counts, items and ids are read straight from the caller's list, so changes to
 * that list show only after the list view is told the data changed. Child rows are not selectable.
 * Instead, each child row passes title, delete and whole-row taps to listeners set through the
 * setters, along with the group and child positions. An edit-mode flag, which can change at any
 * time, decides on the next bind whether delete buttons appear.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.TeachKnowledgelistModel;
import com.zenrovio.doctor.model.TeachTemplateModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class TeachTemplateAdapter extends BaseExpandableListAdapter {
	/**
	 * Groups are shown in this list's order. The adapter keeps the caller's reference rather than
	 * its own copy.
	 */
	protected ArrayList<TeachKnowledgelistModel> list;
	protected LayoutInflater mInflater;
	protected Context context;
	protected DisplayImageOptions options;
	protected OnCustomListener listenerGroup;
	protected OnCustomListenerTwo listenerPerson;
	protected OnCustomListenerTwo listenerTeachTitle;
	protected OnCustomListenerTwo listenerDeleteTeachTemplate;

	/**
	 * @param listenerDeleteTeachTemplate
	 *            the listenerDeleteTeachTemplate to set
	 */
	public void setListenerDeleteTeachTemplate(OnCustomListenerTwo listenerDeleteTeachTemplate) {
		this.listenerDeleteTeachTemplate = listenerDeleteTeachTemplate;
	}

	/**
	 * @param listenerTeachTitle
	 *            the listenerTeachTitle to set
	 */
	public void setListenerTeachTitle(OnCustomListenerTwo listenerTeachTitle) {
		this.listenerTeachTitle = listenerTeachTitle;
	}

	/**
	 * @param listenerPerson
	 *            the listenerPerson to set
	 */
	public void setListenerPerson(OnCustomListenerTwo listenerPerson) {
		this.listenerPerson = listenerPerson;
	}

	/**
	 * Read on every child bind, so a change shows on visible rows only after the list is redrawn.
	 */
	private Boolean iseditmode = false;

	public Boolean getIseditmode() {
		return iseditmode;
	}

	public void setIseditmode(Boolean iseditmode) {
		this.iseditmode = iseditmode;
	}

	/**
	 * Takes the inflater from the given context and sets the edit flag to the passed value. A null
	 * flag would fail when it is unboxed in getChildView.
	 */
	public TeachTemplateAdapter(Context context, ArrayList<TeachKnowledgelistModel> list, Boolean iseditmode) {
		this.context = context;
		this.list = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_patient).resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.default_patient).showImageOnFail(R.drawable.default_patient).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(100)).bitmapConfig(Bitmap.Config.RGB_565).build();
		this.iseditmode = iseditmode;
	}

	/**
	 * Ids are plain positions (see getGroupId and getChildId), so they change whenever items move
	 * and cannot be reported as stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Rows are recycled. A new row inflates the child layout and caches its two views in a
		// ViewHolderSon tag, while a reused row takes them back from the tag.
		ViewHolderSon viewHolderson = null;
		if (convertView == null) {
			viewHolderson = new ViewHolderSon();
			convertView = mInflater.inflate(R.layout.lv_item_teach_template_mode, null);
			viewHolderson.tv_teach_title = (TextView) convertView.findViewById(R.id.tv_teach_title);
			viewHolderson.ll_delete_teach_template = (LinearLayout) convertView.findViewById(R.id.ll_delete_teach_template);
			convertView.setTag(viewHolderson);
		} else {
			viewHolderson = (ViewHolderSon) convertView.getTag();
		}

		// The child is cast to TeachTemplateModel, so every entry of a group's knowledge list must
		// be that type. The group model is also fetched for the edit-mode check below.
		TeachTemplateModel teachModel = (TeachTemplateModel) list.get(groupPosition).getKnowledgelist().get(childPosition);
		TeachKnowledgelistModel teachKnowledgelistModel = list.get(groupPosition);
		// The "" prefix turns a null title into the text "null" instead of passing null to
		// setText.
		viewHolderson.tv_teach_title.setText("" + teachModel.getTitle());

		// 编辑模式，只有自己收藏的教程才显示删除按钮
		if (iseditmode && "自己收藏的患教文章".equals(teachKnowledgelistModel.getGroupname().trim())) {
			viewHolderson.ll_delete_teach_template.setVisibility(View.VISIBLE);
		} else {
			// This GONE branch is needed because a recycled row may still show a delete button
			// from an earlier bind. The group name is trimmed before the exact match, so it must
			// not be null.
			viewHolderson.ll_delete_teach_template.setVisibility(View.GONE);
		}

		// title的点击事件
		viewHolderson.tv_teach_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listenerTeachTitle.onCustomerListener(v, groupPosition, childPosition);
			}
		});

		// Listeners are replaced on every bind, so a recycled row reports the group and child
		// positions of its current data, not those of the row it showed before.
		viewHolderson.ll_delete_teach_template.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listenerDeleteTeachTemplate.onCustomerListener(v, groupPosition, childPosition);
			}
		});

		// 点击事件
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only this whole-row listener is optional. The title and delete listeners are
				// called without a check, so they must be set before those views can be tapped.
				if (listenerPerson != null) {
					listenerPerson.onCustomerListener(v, groupPosition, childPosition);
				}
			}
		});

		return convertView;
	}

	/**
	 * Returning false means the list view does not treat child rows as selectable. Taps reach
	 * callers only through the listeners bound in getChildView.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getKnowledgelist().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An empty knowledge list gives a group that expands to nothing.
		return list.get(groupPosition).getKnowledgelist().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.elv_item_teach_knowledgelist, null);
			holder.iv_indi = (ImageView) convertView.findViewById(R.id.iv_indi);
			holder.iv_powerstatus = (ImageView) convertView.findViewById(R.id.iv_powerstatus);
			holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TeachKnowledgelistModel knowledgelistModel = list.get(groupPosition);

		// The indicator's selected state follows expansion, so a state-based drawable on it can
		// look different for open and closed groups.
		holder.iv_indi.setSelected(isExpanded);
		holder.tv_group_name.setText(knowledgelistModel.getGroupname());
		if (groupPosition > 0) {
			TeachKnowledgelistModel knowledgeListModel_collect = list.get(groupPosition - 1);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_indi;
		TextView tv_group_name;
		ImageView iv_powerstatus;

	}

	private class ViewHolderSon {
		TextView tv_teach_title;
		LinearLayout ll_delete_teach_template;
	}

	/**
	 * @param listenerGroup
	 *            the listenerGroup to set
	 */
	public void setListenerGroup(OnCustomListener listenerGroup) {
		this.listenerGroup = listenerGroup;
	}

}
