package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenrovio.doctor.model.GroupModel;

import java.util.ArrayList;

/**
 * The group rows of PatientGroupAdapter for choosing a group: a tap on a row reports its position
 * to the OnCustomListener.
 */
public class GroupAdapter extends PatientGroupAdapter {

    public GroupAdapter(Context context, ArrayList<GroupModel> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(v, position);
                }
            }
        });
        return view;
    }
}
