/*
 * Shows patient search results as a flat list, one row per PatientModel with an avatar, a name and
 * a selection mark, using the list, inflater and options fields it inherits from BaseListAdapter.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.PatientModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class GroupPatientSearchAdapter extends BaseListAdapter<PatientModel> {

    public GroupPatientSearchAdapter(Context context, ArrayList<PatientModel> list) {
        super(context, list, R.drawable.default_patient);
        // Replaces the inherited options with rounded avatar options. These show the default
        // patient drawable while loading, for an empty URI and on failure, cache in memory and on
        // disk, draw 100 px corners and decode as RGB_565.
        options=new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_patient).resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.default_patient).showImageOnFail(R.drawable.default_patient)
                .cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(100))
                .bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_group_patient_search, null);
            vh.iv_portrait=(ImageView) convertView.findViewById(R.id.iv_portrait);
            vh.im_divide=(ImageView) convertView.findViewById(R.id.im_divide);
            vh.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
            vh.iv_person_select=(ImageView) convertView.findViewById(R.id.iv_person_select);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The divider is hidden only on the first row, so the list does not open with a line. The
        // else branch restores it on recycled views.
        if(position==0){
            vh.im_divide.setVisibility(View.GONE);
        }else{
            vh.im_divide.setVisibility(View.VISIBLE);
        }
        vh.tv_name.setText(mList.get(position).getUserrealnameOrNickName());
        ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL+mList.get(position).getHeadimg(), vh.iv_portrait, options);
        // The mark follows the model's isSelected flag and is set both ways, because a recycled
        // row keeps its previous state.
        if(mList.get(position).isSelected()){
            vh.iv_person_select.setSelected(true);
        }else{
            vh.iv_person_select.setSelected(false);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_portrait,im_divide, iv_person_select;
        TextView tv_name;
    }

}
