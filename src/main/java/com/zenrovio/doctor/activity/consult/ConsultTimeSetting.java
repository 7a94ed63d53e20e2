/*
 * Lets the doctor choose consult time slots grouped by date. The server's DateModel list, each
 * date with its TimeModel slots, is loaded into the shared list that DateAdapter draws. Tapping a
 * date row expands or collapses it, and tapping a slot flips its isselect flag. Saving walks the
 * same list and sends the selected slots as three parallel strings.
 */
package com.zenrovio.doctor.activity.consult;

import android.view.View;
import android.widget.ListView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.DateAdapter;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.adapter.OnCustomListenerTwo;
import com.zenrovio.doctor.model.DateModel;
import com.zenrovio.doctor.model.TimeModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * 选择时间
 */
public class ConsultTimeSetting extends BaseProtocolActivity implements View.OnClickListener {

    private DateAdapter adapter ;
    private ArrayList<DateModel> list ;
    private ListView lv_dates ;

    public ConsultTimeSetting() {
        super(R.layout.act_time_setting);
    }

    @Override
    public void findIds() {
        list = new ArrayList<>();
        adapter = new DateAdapter(getApplicationContext(),list) ;
        lv_dates = (ListView)findViewById(R.id.lv_dates);
        adapter.setListener(new OnCustomListenerTwo() {
            @Override
            public void onCustomerListener(View v, int group, int child) {
                // Flips the slot's flag in the shared list, which uploadTimeSetting reads when
                // saving: "0" becomes "1", and any other value becomes "0".
                TimeModel model = (TimeModel) list.get(group).getTimeList().get(child);
                if("0".equals(model.getIsselect())){
                    model.setIsselect("1");
                }else{
                    model.setIsselect("0");
                }
            }
        });

        adapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {

                // Flips the date's expanded state and redraws the list so its slots appear or
                // disappear.
                DateModel temp = list.get(position) ;
                if(temp.isExpanding()){
                    temp.setExpanding(false);
                }else{
                    temp.setExpanding(true);
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onCustomerListener1(View v, int position) {

            }
        });

        lv_dates.setAdapter(adapter);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this,"选择时间");

        titleBar.setIv_left(R.drawable.btn_title_left,this);
        titleBar.setTv_right("保存",this);

        ProtocolBill.getInstance().getDoctorAdviseTime(this,this);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {

        if(baseModel.getRequest_code().equals("rq_get_consult_time")){

            ArrayList<DateModel> tlist = (ArrayList<DateModel>)baseModel.getResult();

            // A null or empty reply leaves the current list as it is.
            if(tlist!=null && !tlist.isEmpty()){
                list.clear();
                list.addAll(tlist);

                adapter.notifyDataSetChanged();
            }

        }else if(baseModel.getRequest_code().equals("rq_set_consult_time")){

            showHintDialog("咨询时间保存成功", new OnCustomListener() {
                @Override
                public void onCustomerListener(View v, int position) {
                    finish();
                }

                @Override
                public void onCustomerListener1(View v, int position) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.ll_left:
                finish();
                break;

            case R.id.tv_right:
                uploadTimeSetting();
                break;
        }
    }

    private void uploadTimeSetting(){

        StringBuilder dateSB = new StringBuilder();
        StringBuilder typeSB = new StringBuilder();
        StringBuilder infoSB = new StringBuilder();

        // Walks dates, then slots, in list order. Each selected slot appends to all three builders
        // at once, so the k-th entry of each string describes the same slot. Every value ends with
        // a comma, so two slots give strings like "a,b,", and no selection sends three empty
        // strings.
        for(int i =0;i<list.size();i++){

            for(int j=0;j<list.get(i).getTimeList().size();j++){

                if("1".equals(((TimeModel) list.get(i).getTimeList().get(j)).getIsselect())){

                    dateSB.append(((TimeModel) list.get(i).getTimeList().get(j)).getDatetype()+ ",");
                    typeSB.append(((TimeModel) list.get(i).getTimeList().get(j)).getTimetype() + ",");
                    infoSB.append(((TimeModel) list.get(i).getTimeList().get(j)).getTimeinfo() + ",");
                }
            }
        }

        ProtocolBill.getInstance().setDoctorAdviseTime(this,this,dateSB.toString(),typeSB.toString(),infoSB.toString());
    }
}
