/*
 * Feeds a two-level expandable list of patient groups. Each GroupPatient2Model in the list becomes
 * a header row, and the entries of its getPatientlist() become the child rows beneath it. The list
 * view asks for counts first. It then calls getGroupView and getChildView as rows come into view,
 * handing back recycled rows that are rebound through view holders stored in each row's tag. Both
 * binders branch on group type codes and doctor flags to pick a status icon or an introduction
 * page. Taps on child rows and their status icons go to host-registered listeners with the group
 * and child positions, while header status icons open UrlWebActivity directly.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.UrlWebActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.GroupPatient2Model;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * Keeps the caller's ArrayList by reference, so the caller can change it in place and then call
 * notifyDataSetChanged to make the list redraw from the new contents.
 */
public class GroupPatient2Adapter extends BaseExpandableListAdapter {

    /**
     * Used both to get the inflater and to start UrlWebActivity from header icon taps.
     */
    protected Context context;
    protected ArrayList<GroupPatient2Model> list;
    protected LayoutInflater mInflater;
    /**
     * Built once in the constructor and shared by every portrait load, so the cache and display
     * settings stay the same across rows.
     */
    protected DisplayImageOptions options;

    public GroupPatient2Adapter(Context context, ArrayList<GroupPatient2Model> list) {
        this.context = context;
        this.list = list;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loading, empty-URI and failure all fall back to the same default portrait.
        // resetViewBeforeLoading clears a recycled ImageView, so the previous patient's face does
        // not flash while the new one loads. RoundedBitmapDisplayer(100) rounds corners with a
        // 100-pixel radius. RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha
        // channel.
        options = new DisplayImageOptions.Builder()
                // 加载中显示的图片
                .showImageOnLoading(R.drawable.default_patient)
                // 加载前重置显示的图像
                .resetViewBeforeLoading(true)
                // URL为空时的默认显示
                .showImageForEmptyUri(R.drawable.default_patient)
                // 加载失败时显示的图片
                .showImageOnFail(R.drawable.default_patient)
                // 启用内存加载
                .cacheInMemory(true)
                // 启用磁盘缓存
                .cacheOnDisk(true)
                // bmp圆角处理
                .displayer(new RoundedBitmapDisplayer(100)).bitmapConfig(Bitmap.Config.RGB_565).build();// 创建配置过得DisplayImageOption对象

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the PatientlistBean at childPosition inside group groupPosition. Both indexes
        // must be in range, or ArrayList.get throws IndexOutOfBoundsException.
        return list.get(groupPosition).getPatientlist().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is just the position. hasStableIds returns false, so the list does not expect ids
        // to follow items when the data changes.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Standard holder pattern: a fresh row is inflated and its views are looked up once, while
        // a recycled row reuses the holder stored in its tag.
        ViewHolderSon viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolderSon();
            convertView = mInflater.inflate(R.layout.elv_item_lv_item_my_patient, null);
            viewHolder.iv_portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv_lv_new_blood_patient = (ImageView) convertView.findViewById(R.id.iv_lv_new_blood_patient);
            viewHolder.iv_lv_materialstatus = (TextView) convertView.findViewById(R.id.iv_lv_materialstatus);
            viewHolder.iv_lv_vip = (TextView) convertView.findViewById(R.id.iv_lv_vip);
            viewHolder.tv_gender = (TextView) convertView.findViewById(R.id.tv_gender);
            viewHolder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
            viewHolder.tv_enteritisdiagnostic = (TextView) convertView.findViewById(R.id.tv_enteritisdiagnostic);
            viewHolder.tv_provincename = (TextView) convertView.findViewById(R.id.tv_provincename);
            viewHolder.tv_mellitus_type = (TextView) convertView.findViewById(R.id.tv_mellitus_type);
            viewHolder.iv_powerstatus_item = (ImageView) convertView.findViewById(R.id.iv_powerstatus_item);
            // Storing the holder in the tag is what lets the else branch skip every findViewById
            // on later binds.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderSon) convertView.getTag();
        }

        // The cast assumes each group's patient list holds PatientlistBean entries.
        GroupPatient2Model.PatientlistBean patientlistBean = (GroupPatient2Model.PatientlistBean) list.get(groupPosition).getPatientlist().get(childPosition);
        // The group model is read separately because the status icon below depends on the group's
        // type code and doctor flags, not on the child's own grouptype.
        GroupPatient2Model patient2Model = list.get(groupPosition);
        // Prefixes AppConfig.IMAGE_URL to the patient's headimg path. The shared options supply
        // the placeholder and the rounding.
        ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + patientlistBean.getHeadimg(), viewHolder.iv_portrait, options);
        // Concatenating with an empty string turns a null name into the literal text null instead
        // of throwing.
        viewHolder.tv_name.setText("" + patientlistBean.getUserrealnameOrNickName());


        // The per-patient new-blood marker is hidden on every bind, whatever the data.
        viewHolder.iv_lv_new_blood_patient.setVisibility(View.GONE);
        // Material status shows only when the child's own grouptype is 112 (ignoring case) and the
        // status is non-empty. Otherwise the text is cleared, so a recycled row does not keep the
        // previous patient's status. getGrouptype is dereferenced directly, so it must not be
        // null.
        if (patientlistBean.getGrouptype().equalsIgnoreCase("112") && !TextUtils.isEmpty(patientlistBean.getMaterialstatus())) {
            viewHolder.iv_lv_materialstatus.setText("" + patientlistBean.getMaterialstatus());
        } else {
            viewHolder.iv_lv_materialstatus.setText("");
        }

        // The VIP badge appears only for the exact string 1. A null vip is checked first and
        // simply hides the badge.
        if (patientlistBean.getVip() != null && patientlistBean.getVip().equals("1")) {
            viewHolder.iv_lv_vip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_lv_vip.setVisibility(View.GONE);
        }

        // Any non-empty sex value other than 0 shows the male label, so both 1 and 2 give 男.
        // isEmpty is called directly here and in the age, diagnosis, confirm-month, province and
        // tnbtype checks below, so those getters must return non-null strings.
        if (!patientlistBean.getUsersex().isEmpty()) {
            viewHolder.tv_gender.setVisibility(View.VISIBLE);
            if (patientlistBean.getUsersex().equals("0")) {
                viewHolder.tv_gender.setText("女");
            } else {
                viewHolder.tv_gender.setText("男");
            }
        } else {
            viewHolder.tv_gender.setVisibility(View.GONE);
        }
        // The age string is shown with the unit appended, so 45 is displayed as 45岁.
        if (!patientlistBean.getAge().isEmpty()) {
            viewHolder.tv_age.setVisibility(View.VISIBLE);
            viewHolder.tv_age.setText(patientlistBean.getAge() + "岁");
        } else {
            viewHolder.tv_age.setVisibility(View.GONE);
        }
        // The diagnosis view is hidden entirely when there is no diagnosis, even if a confirm
        // month exists.
        if (!patientlistBean.getEnteritisdiagnostic().isEmpty()) {
            viewHolder.tv_enteritisdiagnostic.setVisibility(View.VISIBLE);
            // The month is appended after a space unless it is empty or 0. For example, diagnosis
            // X with month 6 shows X 6, and with month 0 shows just X.
            if (!patientlistBean.getConfirmmonth().isEmpty() && !patientlistBean.getConfirmmonth().equalsIgnoreCase("0")) {
                viewHolder.tv_enteritisdiagnostic.setText(patientlistBean.getEnteritisdiagnostic() + " " + patientlistBean.getConfirmmonth());
            } else {
                viewHolder.tv_enteritisdiagnostic.setText(patientlistBean.getEnteritisdiagnostic());
            }
        } else {
            viewHolder.tv_enteritisdiagnostic.setVisibility(View.GONE);
        }
        if (!patientlistBean.getProvincename().isEmpty()) {
            viewHolder.tv_provincename.setVisibility(View.VISIBLE);
            viewHolder.tv_provincename.setText(patientlistBean.getProvincename());
        } else {
            viewHolder.tv_provincename.setVisibility(View.GONE);
        }
        // The tnbtype label is shown verbatim, and hidden when empty.
        if (patientlistBean.getTnbtype().isEmpty()) {
            viewHolder.tv_mellitus_type.setVisibility(View.GONE);
        } else {
            viewHolder.tv_mellitus_type.setVisibility(View.VISIBLE);
            viewHolder.tv_mellitus_type.setText(patientlistBean.getTnbtype());
        }

        // Status icon choice is a first-match chain over the group's type code: 40, then 42 or 41,
        // 10, 50, 60, 70, 80, 90, 100 and 110, then the redcrossdoctor flag, then the msddoctor
        // flag. Each branch reads its own per-patient status field and shows the finish drawable
        // only when that field equals 1, otherwise the warning drawable. For example, a type 100
        // group with redcrossdoctor 1 takes the anemia branch, because type codes are tested
        // first.
        if ("40".equals(patient2Model.getGrouptype())) {
            if ("1".equals(patientlistBean.getDmestatus())) {
                viewHolder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_finish);
            } else {
                viewHolder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_warning);
            }
            viewHolder.iv_powerstatus_item.setVisibility(View.VISIBLE);
        } else if ("42".equals(patient2Model.getGrouptype()) || "41".equals(patient2Model.getGrouptype())) {
            if ("1".equals(patientlistBean.getDmestatus2())) {
                viewHolder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_finish);
            } else {
                viewHolder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_warning);
            }
            viewHolder.iv_powerstatus_item.setVisibility(View.VISIBLE);
        } else if ("10".equals(patient2Model.getGrouptype())) {
            if ("1".equals(patientlistBean.getPowerstatus())) {
                viewHolder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_finish);
            } else {
                viewHolder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_warning);
            }
            viewHolder.iv_powerstatus_item.setVisibility(View.VISIBLE);
        } else if ("50".equals(patient2Model.getGrouptype())) {
            if ("1".equals(patientlistBean.getSmartcarestatus())) {
                viewHolder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_finish);
            } else {
                viewHolder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_warning);
            }
            viewHolder.iv_powerstatus_item.setVisibility(View.VISIBLE);
        } else if ("60".equals(patient2Model.getGrouptype())) {
            if ("1".equals(patientlistBean.getWavestatus())) {
                viewHolder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_finish);
            } else {
                viewHolder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_warning);
            }
            viewHolder.iv_powerstatus_item.setVisibility(View.VISIBLE);
        } else if ("70".equals(patient2Model.getGrouptype())) {
            if ("1".equals(patientlistBean.getHospitalwavestatus())) {
                viewHolder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_finish);
            } else {
                viewHolder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_warning);
            }
            viewHolder.iv_powerstatus_item.setVisibility(View.VISIBLE);
        } else if ("80".equals(patient2Model.getGrouptype())) {
            if ("1".equals(patientlistBean.getEyesstatus())) {
                viewHolder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_finish);
            } else {
                viewHolder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_warning);
            }
            viewHolder.iv_powerstatus_item.setVisibility(View.VISIBLE);
        } else if ("90".equals(patient2Model.getGrouptype())) {
            if ("1".equals(patientlistBean.getWangwangstatus())) {
                viewHolder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_finish);
            } else {
                viewHolder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_warning);
            }
            viewHolder.iv_powerstatus_item.setVisibility(View.VISIBLE);
        } else if ("100".equals(patient2Model.getGrouptype())) {
            if ("1".equals(patientlistBean.getAnemiastatus())) {
                viewHolder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_finish);
            } else {
                viewHolder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_warning);
            }
            viewHolder.iv_powerstatus_item.setVisibility(View.VISIBLE);
        } else if ("110".equals(patient2Model.getGrouptype())) {
            if ("1".equals(patientlistBean.getEnteritisstatus())) {
                viewHolder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_finish);
            } else {
                viewHolder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_warning);
            }
            viewHolder.iv_powerstatus_item.setVisibility(View.VISIBLE);
        } else if ("1".equals(patient2Model.getRedcrossdoctor())) {
            if ("1".equals(patientlistBean.getPowerstatus())) {
                viewHolder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_finish);
            } else {
                viewHolder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_warning);
            }
            viewHolder.iv_powerstatus_item.setVisibility(View.VISIBLE);
        } else if ("1".equals(patient2Model.getMsddoctor())) {
            if ("1".equals(patientlistBean.getMsdstatus())) {
                viewHolder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_finish);
            } else {
                viewHolder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_warning);
            }
            viewHolder.iv_powerstatus_item.setVisibility(View.VISIBLE);
        } else {
            // Hiding is needed on this path because a recycled row may still show the icon from
            // its previous binding.
            viewHolder.iv_powerstatus_item.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind because the captured groupPosition and
        // childPosition must belong to the row currently shown, not to the row that was recycled.
        // listenerPersonPowerStatus is called without a null check, so
        // setListenerPersonPoserStatus must be called before the icon can be tapped.
        viewHolder.iv_powerstatus_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listenerPersonPowerStatus.onCustomerListener(v, groupPosition, childPosition);
            }
        });

        // A row tap is forwarded with the same positions, and nothing happens if no person
        // listener was set.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerPerson != null) {
                    listenerPerson.onCustomerListener(v, groupPosition, childPosition);
                }
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose patient list is empty reports zero children but still shows its header.
        return list.get(groupPosition).getPatientlist().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // One header per model in the list, and an empty list shows nothing.
        return list.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Same holder pattern as the child rows, using the header layout and ViewHolder.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.elv_item_my_patient, null);
            viewHolder.iv_indi = (ImageView) convertView.findViewById(R.id.iv_indi);
            viewHolder.iv_lv_edit = convertView.findViewById(R.id.iv_lv_edit);
            viewHolder.iv_powerstatus = convertView.findViewById(R.id.iv_powerstatus);
            viewHolder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
            viewHolder.iv_lv_new_blood = convertView.findViewById(R.id.iv_lv_new_blood);
            viewHolder.tv_top_back = convertView.findViewById(R.id.tv_top_back);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GroupPatient2Model model = list.get(groupPosition);
        // The indicator's selected state follows isExpanded, so its appearance can differ between
        // expanded and collapsed groups.
        viewHolder.iv_indi.setSelected(isExpanded);
        // The header shows the group name with the patient count in parentheses, so name A with
        // patientnum 5 reads A(5).
        viewHolder.tv_group_name.setText(model.getGroupname() + "(" + model.getPatientnum() + ")");
        // The top-back view appears only on the header directly after a group whose type is 100
        // and whose name equals the fixed name. For example, with headers [type 100 with that
        // name, type 40], only the second header shows it. The first header never does, since
        // there is no group before it.
        if (groupPosition > 0) {
            GroupPatient2Model model1 = list.get(groupPosition - 1);
            if (model1.getGrouptype().equalsIgnoreCase("100") && "付费病人".equalsIgnoreCase(model1.getGroupname())) {
                viewHolder.tv_top_back.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_top_back.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tv_top_back.setVisibility(View.GONE);
        }
        // INVISIBLE, unlike GONE, hides the new-blood marker but keeps its space in the header
        // layout.
        viewHolder.iv_lv_new_blood.setVisibility(View.INVISIBLE);
        viewHolder.iv_lv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The header chain tests in a different order from the child chain. Redcrossdoctor
        // combined with the fixed group name comes first, then the type codes, then msddoctor.
        // Type 41 has no header branch of its own, so it falls through to the msddoctor check or
        // ends up hidden. Every matching branch opens UrlWebActivity and passes a page address in
        // the data extra.
        if ("1".equals(model.getRedcrossdoctor()) && "餐后血糖优化管理组".equals(model.getGroupname())) {
            viewHolder.iv_powerstatus.setVisibility(View.VISIBLE);
            viewHolder.iv_powerstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UrlWebActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets the stored context start the activity even when
                    // it is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data", "https://news.example/hmyl/wap/news.jsp?displaysharelink=f&id=5d4138d13e7ecd610494d0af&");
                    context.startActivity(intent);
                }
            });
        } else if ("40".equals(model.getGrouptype())) {
            viewHolder.iv_powerstatus.setVisibility(View.VISIBLE);
            viewHolder.iv_powerstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UrlWebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The page address is built by appending a page name to
                    // AppConfig.HEAD_URL_8000. Types 50 and the msddoctor branch use the same
                    // prefix.
                    intent.putExtra("data", AppConfig.HEAD_URL_8000 + "dmeprojectintroduction.html?");
                    context.startActivity(intent);
                }
            });
        } else if ("42".equals(model.getGrouptype())) {
            viewHolder.iv_powerstatus.setVisibility(View.VISIBLE);
            viewHolder.iv_powerstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UrlWebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data", "https://news.example/hmyl/wap/news.jsp?displaysharelink=f&id=5d4d336a3e7e94d496631af2&");
                    context.startActivity(intent);
                }
            });
        } else if ("10".equals(model.getGrouptype())) {
            viewHolder.iv_powerstatus.setVisibility(View.VISIBLE);
            viewHolder.iv_powerstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UrlWebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data", "https://news.example/hmyl/wap/news.jsp?displaysharelink=f&id=5ccff65f3e7e6146a08a07a9&");
                    context.startActivity(intent);
                }
            });
        } else if ("50".equals(model.getGrouptype())) {
            viewHolder.iv_powerstatus.setVisibility(View.VISIBLE);
            viewHolder.iv_powerstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UrlWebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data", AppConfig.HEAD_URL_8000 + "smartcareprojectintroduction.html?");
                    context.startActivity(intent);
                }
            });
        } else if ("60".equals(model.getGrouptype())) {
            viewHolder.iv_powerstatus.setVisibility(View.VISIBLE);
            viewHolder.iv_powerstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UrlWebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data", "https://news.example/hmyl/wap/news.jsp?displaysharelink=f&id=5cb420e23e7e358f27c6cbdd&");
                    context.startActivity(intent);
                }
            });
        } else if ("70".equals(model.getGrouptype())) {
            viewHolder.iv_powerstatus.setVisibility(View.VISIBLE);
            viewHolder.iv_powerstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UrlWebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data", "https://news.example/hmyl/wap/news.jsp?displaysharelink=f&id=5d4136fe3e7ecd610494d077&");
                    context.startActivity(intent);
                }
            });
        } else if ("80".equals(model.getGrouptype())) {
            viewHolder.iv_powerstatus.setVisibility(View.VISIBLE);
            viewHolder.iv_powerstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UrlWebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data", "https://news.example/hmyl/wap/news.jsp?displaysharelink=f&id=5d4bc2043e7ed095f5c7c80f&");
                    context.startActivity(intent);
                }
            });
        } else if ("90".equals(model.getGrouptype())) {
            viewHolder.iv_powerstatus.setVisibility(View.VISIBLE);
            viewHolder.iv_powerstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UrlWebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data", "https://news.example/hmyl/wap/news.jsp?displaysharelink=f&id=5dd3b37e3e7e2e0256e13114&");
                    context.startActivity(intent);
                }
            });
        } else if ("100".equals(model.getGrouptype()) && !"付费病人".equalsIgnoreCase(model.getGroupname())) {
            viewHolder.iv_powerstatus.setVisibility(View.VISIBLE);
            viewHolder.iv_powerstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UrlWebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data", "https://news.example/hmyl/wap/news.jsp?displaysharelink=f&id=5ee86d2a3e7eed744d90dde2&");
                    context.startActivity(intent);
                }
            });
        } else if ("110".equals(model.getGrouptype())) {
            viewHolder.iv_powerstatus.setVisibility(View.VISIBLE);
            viewHolder.iv_powerstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UrlWebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data", "https://news.example/hmyl/wap/news.jsp?displaysharelink=f&id=5f155dbf3e7e2e1d9a709724&");
                    context.startActivity(intent);
                }
            });
        } else if ("1".equals(model.getMsddoctor())) {
            viewHolder.iv_powerstatus.setVisibility(View.VISIBLE);
            viewHolder.iv_powerstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UrlWebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data", AppConfig.HEAD_URL_8000 + "msdprojectintroduction.html?");
                    context.startActivity(intent);
                }
            });
        } else {
            // A hidden view receives no clicks, so any listener left from an earlier binding
            // cannot fire while it stays GONE.
            viewHolder.iv_powerstatus.setVisibility(View.GONE);
        }
        // Both branches hide the edit icon, so it stays hidden for every group type.
        if (!"1".equals(model.getGrouptype())) {
            viewHolder.iv_lv_edit.setVisibility(View.GONE);
        } else {
            viewHolder.iv_lv_edit.setVisibility(View.GONE);
        }
        return convertView;
    }

    protected OnCustomListener listenerGroup;

    public void setListenerGroup(OnCustomListener listenerGroup) {
        this.listenerGroup = listenerGroup;
    }

    /**
     * Optional handler for taps on a whole child row. It gets the view plus group and child
     * positions.
     */
    protected OnCustomListenerTwo listenerPerson;

    public void setListenerPerson(OnCustomListenerTwo listenerPerson) {
        this.listenerPerson = listenerPerson;
    }

    /**
     * Handler for taps on a child's status icon. getChildView calls it directly.
     */
    protected OnCustomListenerTwo listenerPersonPowerStatus;

    public void setListenerPersonPoserStatus(OnCustomListenerTwo listenerPersonPowerStatus) {
        this.listenerPersonPowerStatus = listenerPersonPowerStatus;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from positions, which change when items are inserted or removed, so they are
        // reported as unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable, so child-row taps reach callers only through the
        // listener getChildView sets on the row view.
        return false;
    }

    /**
     * Caches the header row's views in the row tag, so rebinding a recycled header skips the
     * lookups.
     */
    private class ViewHolder {
        ImageView iv_indi;
        ImageView iv_lv_edit;
        TextView tv_group_name;
        ImageView iv_lv_new_blood;
        ImageView iv_powerstatus;
        TextView tv_top_back;
    }

    /**
     * Caches a child row's views. The materialstatus and vip slots are TextViews despite their iv_
     * prefix.
     */
    private class ViewHolderSon {
        ImageView iv_portrait;
        TextView tv_name;
        ImageView iv_lv_new_blood_patient;
        TextView iv_lv_materialstatus;
        TextView iv_lv_vip;
        TextView tv_gender;
        TextView tv_age;
        TextView tv_enteritisdiagnostic;
        TextView tv_provincename;
        TextView tv_mellitus_type;
        ImageView iv_powerstatus_item;
    }
}
