/*
 * Shows a weekly grid of visit-time slots for the doctor, lets each slot be toggled, and saves the
 * chosen slots. initViews wires a click handler to every grid cell and then requests the current
 * schedule. onTaskSuccess stores the returned DateModel list in dateModelsList and paints the
 * selected cells. Clicks flip the isselect flag of the matching TimeModel in that shared list, and
 * the save action in the title bar sends every entry flagged "1", closing the screen once the save
 * request succeeds.
 */
package com.zenrovio.doctor.activity.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.DateModel;
import com.zenrovio.doctor.model.TimeModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

public class VisitTimeSettingActivity extends BaseProtocolActivity implements View.OnClickListener {
    private String tag = "VisitTimeSettingActivity";
    TableLayout tableLayout;
    /**
     * Filled only by the rq_get_visit_time response; the click handlers and uploadTimeSetting
     * return early while it is still null.
     */
    ArrayList<DateModel> dateModelsList;

    public VisitTimeSettingActivity() {
        super(R.layout.act_visit_time_setting);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "门诊时间");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("保存", this);
        tableLayout = (TableLayout) findViewById(R.id.tt_visit_time);
        // Both loops start at 1, so the first row and the first column of the table get no
        // handler. Cell (row j, column i) maps to day j-1 and slot i-1; for example, row 2, column
        // 3 toggles dateModelsList.get(1).getTimeList().get(2).
        for (int j = 1; j < tableLayout.getChildCount(); j++) {
            TableRow tableRow = (TableRow) tableLayout.getChildAt(j);
            for (int i = 1; i < tableRow.getChildCount(); i++) {
                final int dayIndex = j - 1;
                final int timeIndex = i - 1;
                final ImageView imageView = (ImageView) tableRow.getChildAt(i);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Taps before the schedule has loaded are ignored, since there is no model
                        // to update yet.
                        if (dateModelsList == null) return;
                        // The slot is addressed by list position, so it only matches the tapped
                        // cell when the server list is ordered day by day, with slots in column
                        // order. Painting in onTaskSuccess uses datetype and timetype instead. A
                        // flag containing neither 0 nor 1 leaves the cell unchanged.
                        String isSelect = dateModelsList.get(dayIndex).getTimeList().get(timeIndex).getIsselect();
                        if (isSelect.contains("0")) {
                            dateModelsList.get(dayIndex).getTimeList().get(timeIndex).setIsselect("1");
                            imageView.setImageResource(R.drawable.tv_visit_time_select);
                        } else if (isSelect.contains("1")) {
                            dateModelsList.get(dayIndex).getTimeList().get(timeIndex).setIsselect("0");
                            imageView.setImageResource(R.drawable.tv_visit_time);
                        }
                    }
                });

            }
        }
        // The reply comes back through onTaskSuccess with the rq_get_visit_time request code.
        ProtocolBill.getInstance().getDoctorWorkingTime(this, this);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        // Dispatches on the request code: a finished save closes the screen, and a fetched
        // schedule is stored and drawn.
        if (baseModel.getRequest_code().equals("rq_set_visit_time")) {
            this.finish();
        } else if (baseModel.getRequest_code().equals("rq_get_visit_time")) {
            dateModelsList = (ArrayList<DateModel>) baseModel.getResult();
            // An empty schedule leaves every cell showing its layout's default image.
            if(dateModelsList.size()==0)return;
            for(int i=0;i<dateModelsList.size();i++){

                ArrayList<TimeModel> tempList = dateModelsList.get(i).getTimeList();

                for(int j=0;j<tempList.size();j++){
                    TimeModel temp = tempList.get(j);
                    if(temp.getIsselect().contains("0"))continue; //0: 未选中  1：选中
                    String timeType = temp.getTimetype();
                    String dateType = temp.getDatetype();

                    // The row is datetype plus one, which skips the first table row; datetype "2"
                    // selects child 3.
                    TableRow tableRow = (TableRow) tableLayout.getChildAt(Integer.parseInt(dateType)+1);

                    // Maps slot codes 100, 101 and 102 to columns 0 to 2, and any other code
                    // leaves -1 so nothing is painted. The next switch adds one to skip the first
                    // column, so timetype "101" with datetype "2" lights child 2 of row 3.
                    int finalTimeType = -1;
                        switch (timeType){ // 时间类型对应表格中的列
                            case "100":
                                finalTimeType = 0;
                                break;
                            case "101":
                                finalTimeType = 1;
                                break;
                            case "102":
                                finalTimeType = 2;
                                break;
                        }
                        switch (finalTimeType){
                            case 0:
                                ImageView imageView = (ImageView) tableRow.getChildAt(0+1);
                                imageView.setImageResource(R.drawable.tv_visit_time_select);
                                break;
                            case 1:
                                ImageView imageView1 = (ImageView) tableRow.getChildAt(1+1);
                                imageView1.setImageResource(R.drawable.tv_visit_time_select);
                                break;
                            case 2:
                                ImageView imageView2 = (ImageView) tableRow.getChildAt(2+1);
                                imageView2.setImageResource(R.drawable.tv_visit_time_select);
                                break;
                        }

                }

            }
        }
    }

    @Override
    public void onClick(View view) {
        // The back arrow closes without saving; the right-hand title text saves.
        switch (view.getId()) {
            case R.id.ll_left:
                this.finish();
                break;
            case R.id.tv_right:
                uploadTimeSetting();
                break;
        }
    }

    private void uploadTimeSetting() {
        // Nothing has been loaded yet, so there is nothing to save.
        if (dateModelsList == null) return;
        StringBuilder weekSelectSB = new StringBuilder();
        StringBuilder timeTypeSB = new StringBuilder();
        StringBuilder timeInfoSB = new StringBuilder();
        for (int i = 0; i < dateModelsList.size(); i++) {
            for (int j = 0; j < dateModelsList.get(i).getTimeList().size(); j++) {
                // This is an exact match on "1", unlike the contains check in the click handler.
                // Each selected slot adds its day and its slot code at the same position in the
                // two strings, each followed by a comma. For example, selected (0,100) and (2,102)
                // give "0,2," and "100,102,".
                if ("1".equals(dateModelsList.get(i).getTimeList().get(j).getIsselect())){
                    weekSelectSB.append(dateModelsList.get(i).getTimeList().get(j).getDatetype()+",");
                    timeTypeSB.append (dateModelsList.get(i).getTimeList().get(j).getTimetype()+",");
                    timeInfoSB.append (dateModelsList.get(i).getTimeList().get(j).getTimeinfo()+",");
                }
            }
        }
        // Success arrives in onTaskSuccess, whose rq_set_visit_time branch closes the screen.
        ProtocolBill.getInstance().setDoctorWorkingTime(this, this, weekSelectSB.toString(), timeTypeSB.toString(),
                "");
    }

    @Override
    public void findIds() {}

}
