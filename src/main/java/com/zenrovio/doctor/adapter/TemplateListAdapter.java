/*
 * Lists drug templates, each row showing the template's drug name and description. The list and
 * inflater come from BaseListAdapter, and rows are recycled through a ViewHolder tag.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.DrugTemplateModel;

import java.util.ArrayList;

public class TemplateListAdapter extends BaseListAdapter<DrugTemplateModel> implements AppConfig {

	public TemplateListAdapter(Context context, ArrayList<DrugTemplateModel> list) {
		super(context, list, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.lv_item_template, null);
			holder.tv_drug_name = (TextView) view.findViewById(R.id.tv_drug_name);
			holder.tv_drug_desc = (TextView) view.findViewById(R.id.tv_drug_desc);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Both texts are set on every bind, so a recycled row never keeps the previous template's
		// name or description.
		DrugTemplateModel model = mList.get(position);
		holder.tv_drug_desc.setText(model.getDesc());
		holder.tv_drug_name.setText(model.getDrugname());
		
		return view;
	}

	class ViewHolder {
		TextView tv_drug_name, tv_drug_desc;

	}
}
