/*
 * Shows a doctor's QR business cards as swipeable pages, one page per entry in the card list
 * fetched from the server. initViews loads the cached user and requests the card info.
 * onTaskSuccess stores the list and calls initTop, which builds or refreshes the pager adapter,
 * rebuilds the tab navigator, returns to the last viewed page and hides the tabs when there are
 * fewer than two cards. printcardpagerindex is updated on every page change and is read by that
 * restore step, the address result handler and the share action. A 1024 result from the address
 * screen refreshes the user and applies for a printed card for the current tab.
 */
package com.zenrovio.doctor.activity.me;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.hms21cn.library.ui.magicindicator.MagicIndicator;
import com.hms21cn.library.ui.magicindicator.UIUtil;
import com.hms21cn.library.ui.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.hms21cn.library.ui.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.hms21cn.library.ui.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.hms21cn.library.ui.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.hms21cn.library.ui.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.hms21cn.library.ui.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.hms21cn.library.ui.magicindicator.buildins.commonnavigator.titles.SimpleLayoutPagerTitleView;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.QR2Model;
import com.zenrovio.doctor.model.QrinfoModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class PrintCardActivity extends BaseProtocolActivity implements View.OnClickListener , AppConfig {

    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    private MyPagerAdapter mPagerAdapter;
    private UserModel user;
    private QrinfoModel qrinfoModel;
    private ArrayList<QR2Model> qrlist;
    private PrintCardFragment printCardFragment;
    /**
     * Besides the restore in initTop, onActivityResult reads this to pick the tab name for the
     * card application, and the share action passes it as text.
     */
    private int printcardpagerindex =0;  //如果view pager 刷新，保留上次显示页面,用这个index,

    private CommonNavigator mCommonNavigator; //顶部修改title


    public PrintCardActivity() {
        super(R.layout.act_print_card);
    }

    @Override
    public void findIds() {
        titleBar = new TitleBar(this ,"专属二维码名片");
        titleBar.setIv_left(R.drawable.btn_title_left,this);
        titleBar.setTv_right("分享",this);
        // Reset here so a newly created screen starts on the first card.
        printcardpagerindex =0 ;
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mIndicator = (MagicIndicator) findViewById(R.id.indicator);

        // Replaced in initViews by the copy saved under key_userinfo.
        user = getNowUser();

        // Forwards every pager event to the indicator so the tab highlight follows swipes. The
        // selection callback also records the page for later restores.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            @Override
            public void onPageSelected(int position) {
                printcardpagerindex=position;
                mIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mIndicator.onPageScrollStateChanged(state);
            }
        });

    }

    /**
     * Called from onTaskSuccess once the card list is non-empty. The guards skip all work when the
     * reply arrives after the activity is finishing or destroyed.
     */
    private void initTop() {
        //顶部修改title
        if (isFinishing()) return;
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices rely on the
        // isFinishing check alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) return;
        if (mViewPager == null ) return;
        // The first call attaches a new adapter. Later calls make the existing adapter recreate
        // its pages; see getItemPosition in MyPagerAdapter.
        if (mPagerAdapter == null) {  //第一次进来的时候

            mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);
        } else {
            mPagerAdapter.notifyDataSetChanged();
            mCommonNavigator.notifyDataSetChanged();
        }

        // mIndicator
        mCommonNavigator = new CommonNavigator(this);
        // A new navigator is built on each call, so the tabs are always rebuilt from the current
        // qrlist. Padding is 15dp on each side.
        mCommonNavigator.setEnablePivotScroll(true);
        mCommonNavigator.setAdjustMode(false);
        mCommonNavigator.setRightPadding(UIUtil.dip2px(this, 15));
        mCommonNavigator.setLeftPadding(UIUtil.dip2px(this, 15));
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads qrlist live, so the tab count matches the pager's page count.
                return qrlist== null ? 0 : qrlist.size();
            }

            @Override
            public IPagerTitleView getItemView(Context context, final int index) {
                SimpleLayoutPagerTitleView simplePagerTitleView = new SimpleLayoutPagerTitleView(context);
                ScaleTransitionPagerTitleView sptv_titlename= simplePagerTitleView.sptv_titlename;
                // Each tab shows the tabname of the card at the same index. Grey is used when the
                // tab is not selected and colour t00aeef when it is.
                sptv_titlename.setText(qrlist.get(index).getTabname());
                sptv_titlename.setTextSize(16);
                sptv_titlename.setNormalColor(Color.GRAY);
                sptv_titlename.setSelectedColor(getResources().getColor(R.color.t00aeef));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab moves the pager. The page listener then updates both the
                        // indicator and printcardpagerindex.
                        mViewPager.setCurrentItem(index);

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                // 2dp underline in a single colour, accelerating at its start edge and
                // decelerating at its end edge as it slides between tabs.
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                List<String> colorlist = new ArrayList<>();
                colorlist.add("#00aeef");
                indicator.setColorList(colorlist);
                return indicator;
            }
        });
        mIndicator.setNavigator(mCommonNavigator);
        // After the navigator is replaced, the indicator is told the remembered page with zero
        // offset and state 0 (ViewPager.SCROLL_STATE_IDLE). This snaps the line under that tab
        // without waiting for a pager callback.
        mViewPager.setCurrentItem( printcardpagerindex);  //最近记录打开的view pager
        mIndicator.onPageSelected( printcardpagerindex);
        mIndicator.onPageScrolled(printcardpagerindex,0,0);
        mIndicator.onPageScrollStateChanged( 0);
        
        //top是否需要gone
        if( qrlist == null ){
            // The tabs show only for two or more cards. For example, a list of size 1 hides them.
            mIndicator.setVisibility(View.GONE);
        } else if ( qrlist.size()<=1 ){
            mIndicator.setVisibility(View.GONE);
        }else{
            mIndicator.setVisibility(View.VISIBLE);
        }

        // 去认证
        if(   user.getUserstatus().equalsIgnoreCase("3") ||
                (! user.getUserstatus().equalsIgnoreCase("1")&&
                (  user.getCerimgname().toString().trim().equals("") ||  user.getCerimgname().isEmpty()) // 没有提交资格图片
                )
        ){
            // Shown when userstatus is "3", or when it is not "1" and the qualification image name
            // is empty. For example, status "2" with an empty cerimgname shows it, while status
            // "1" never does. Only the positive button opens VerifyQualificationActivity.
            DialogUtil.getAlertDialog(PrintCardActivity.this, null, "即刻认证医师资格，获取专属二维码名片", "即刻认证",
                    "稍后再说", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 即刻认证
                            startActivity(VerifyQualificationActivity.class);
                        }
                    }
            ).show();

        }

    }


    @Override
    public void initViews() {
            // Uses the user saved under key_userinfo, then requests the card list. The reply comes
            // back to onTaskSuccess with code rq_getdoctorqrinfo.
            user = (UserModel) SPUtil.getObjectFromShare(getApplicationContext(), "key_userinfo");
            ProtocolBill.getInstance().getZenrovioDoctorqrinfo(this, PrintCardActivity.this);
    }

    @Override
    public void onTaskSuccess(final BaseModel baseModel) {
        // Replies are told apart by request code. The print-card reply shows the server message
        // plus a note that customer service will follow up.
        if (baseModel.getRequest_code().equals("rq_request_print_card")) {
            showToast(baseModel.getError_msg() + "，我们的客服人员会尽快联系您");

        } else if (baseModel.getRequest_code().equals("rq_refresh_userinfo")) {
            UserModel userModel = (UserModel) baseModel.getResult();
            // Only a result with a non-empty user id replaces the saved and in-memory user;
            // otherwise the old copy stays.
            if (userModel != null && !TextUtils.isEmpty(userModel.getUserid())) {
                SPUtil.saveObjectToShare("key_userinfo", userModel);
                user = userModel;
            }

        }else if (baseModel.getRequest_code().equals("rq_getdoctorqrinfo")) {
            qrinfoModel = (QrinfoModel) baseModel.getResult();
            if(qrinfoModel != null ) {
                qrlist = qrinfoModel.getQrlist();
                // initTop runs only when tabnumber is non-empty and the list holds cards.
                // Otherwise the pager stays without an adapter.
                if ( !TextUtils.isEmpty(qrinfoModel.getTabnumber()) && (qrlist.size()>0)) {
                    initTop();
                }
            }
        }
    }

    @Override
    public void onTaskFail(BaseModel model) {
        super.onTaskFail(model);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1024 is the code the fragment uses to open AddressActivity when the user has no address.
        // On RESULT_OK the user data is refreshed, and a card is requested with the fixed
        // default-address text and the tab name of the page now shown.
        if (requestCode == 1024) {
            if (resultCode == Activity.RESULT_OK) {
                // 刷新本地信息
                ProtocolBill.getInstance().freshUserInfo(this, this);
                String tabname = qrlist.get(printcardpagerindex).getTabname();
                ProtocolBill.getInstance().applyDoctorCard(this, this, "默认地址",tabname);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_right:
                // 认证用户，做分享操作
                if ( user.getUserstatus().equals("1")){
                    if ( qrlist!= null){
                        String tabnumber = String.valueOf(printcardpagerindex);
                        startActivity(ShareDialogQR.class,qrlist,tabnumber);
                    }
                }else{
                    showToast("您尚未通过审核，暂时不能使用此功能");
                }

                break;
        }

    }


    /**
     * Creates one PrintCardFragment per entry of qrlist. When notified, it forces every page it
     * holds to be rebuilt rather than reused.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {

        private int mChildCount = 0;

        public MyPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public void notifyDataSetChanged() {
            // Remembers how many pages exist so the getItemPosition calls that follow can count
            // down.
            mChildCount = getCount();  //有几个拿几个
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // During notifyDataSetChanged the base adapter calls this once per held page.
            // POSITION_NONE makes it drop that page and build a new one through getItem. With 3
            // pages the counter goes 3, 2, 1, 0, so three calls return POSITION_NONE and later
            // calls fall back to the default, POSITION_UNCHANGED.
            if ( mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;   //刷新
            }

            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int position) {



            // The card and the current user travel to the fragment as arguments, which it reads in
            // onCreateView. printCardFragment ends up holding the most recently created page, not
            // necessarily the visible one.
            QR2Model qr2Model = qrlist.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("qr2Model", qr2Model);
            bundle.putSerializable("user", user);
            printCardFragment = new PrintCardFragment( (PrintCardActivity) PrintCardActivity.this);
            printCardFragment.setArguments(bundle);
            return printCardFragment;
        }

        @Override
        public int getCount() {
            // The adapter is created only in initTop, which runs after qrlist holds cards.
            return qrlist.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            return fragment;
        }

    }


}
