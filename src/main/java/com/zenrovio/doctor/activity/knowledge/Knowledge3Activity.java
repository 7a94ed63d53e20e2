/*
 * Shows a second set of knowledge categories as swipeable tabs, each page an ArticleFragment1
 * keyed by its category code. findIds logs an open event, builds the title bar and calls
 * getTopLevel. getTopLevel fills typeName, typeCode and list_type from stored level-1
 * Knowledge3TypeModel rows, then requests the server list. onTaskSuccess replaces the lists with
 * that reply, rebuilds the tabs and rewrites the store. The three lists stay parallel by index,
 * and initTop must run after each change; the search screen is opened without waiting for a
 * result.
 */
package com.zenrovio.doctor.activity.knowledge;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.chat.EMChatManager;
import com.hms21cn.library.ui.magicindicator.MagicIndicator;
import com.hms21cn.library.ui.magicindicator.UIUtil;
import com.hms21cn.library.ui.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.hms21cn.library.ui.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.hms21cn.library.ui.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.hms21cn.library.ui.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.hms21cn.library.ui.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.hms21cn.library.ui.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.login.Register1Activity;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.Knowledge3TypeModel;
import com.zenrovio.doctor.model.KnowledgeTypeModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.ToastUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Knowledge3Activity extends BaseProtocolActivity implements
        View.OnClickListener, RequestCodeSet {

    private ViewPager mViewPager;
    private MyPagerAdapter mPagerAdapter;
    /**
     * Tab titles, read by handleumengevent to choose analytics events; index i matches typeCode
     * and list_type.
     */
    private List<String> typeName = new ArrayList<String>();
    private List<String> typeCode = new ArrayList<String>();
    private MagicIndicator mIndicator;
    private CommonNavigator mCommonNavigator;

    public Knowledge3Activity() {
        super(R.layout.act_knowledge2);
    }

    @Override
    public void findIds() {
        // Logged each time the screen is set up, before any tab is chosen.
        MobclickAgent.onEvent(this, "v1_DatangNews");
        titleBar = new TitleBar(this, getString(R.string.ui_know_titles));
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.getRight().setBackgroundResource(R.drawable.btn_title_search);
        titleBar.getRight().setOnClickListener(this);
        // Must exist before getTopLevel runs, because getTopLevel fills it.
        list_type = new ArrayList<Knowledge3TypeModel>();
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mIndicator = (MagicIndicator) findViewById(R.id.indicator);
        user = getNowUser();
        getTopLevel();

        // Forwards pager events to the indicator so the tab strip tracks swipes, and passes each
        // newly selected position on for analytics.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                mIndicator.onPageSelected(position);
                handleumengevent(position);
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
                mIndicator.onPageScrolled(arg0, arg1, arg2);
            }

            public void onPageScrollStateChanged(int arg0) {
                mIndicator.onPageScrollStateChanged(arg0);
            }
        });

    }

    /**
     * Chooses the event by the tab's title, not its position, so it works whatever order the
     * server returns. Titles other than the two checked log nothing, and position must be below
     * typeName.size().
     */
    private void handleumengevent(int position) {
        String title = typeName.get(position);
        if ("医学新闻".equals(title)) {
            MobclickAgent.onEvent(this, "v1_MedicalNews");
        } else if ("医学指南".equals(title)) {
            MobclickAgent.onEvent(this, "v1_Guide");
        }
    }

    /**
     * Category models in tab order; getItem reads childcount from here, so this list must stay as
     * long as typeCode.
     */
    private ArrayList<Knowledge3TypeModel> list_type;
    private UserModel user;

    /**
     * Cached rows are shown at once while getKnowledge3TopList asks the server, and the reply
     * replaces them later. The name and code lists are cleared first so cached titles never double
     * up.
     */
    private void getTopLevel() {
        List<Knowledge3TypeModel> list_local = KnowledgeTypeModel.find(
                Knowledge3TypeModel.class, "typelevel = ? ", "1");
        getKnowledge3TopList();
        if (list_local == null || list_local.size() == 0) {
        } else {
            list_type.clear();
            list_type.addAll(list_local);
            typeName.clear();
            typeCode.clear();
            for (Knowledge3TypeModel local : list_local) {
                typeName.add(local.getTypename());
                typeCode.add(local.getTypecode());
            }
            initTop();

        }
    }

    /**
     * The first call attaches the pager adapter, and later calls notify it. A fresh navigator is
     * built on every call so its titles match typeName, and then it is set on the indicator.
     */
    private void initTop() {
        if (mPagerAdapter == null) {
            mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);
        } else {
            mPagerAdapter.notifyDataSetChanged();
            mCommonNavigator.notifyDataSetChanged();
        }
        mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setEnablePivotScroll(true);
        mCommonNavigator.setAdjustMode(true);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            public int getCount() {
                return typeName == null ? 0 : typeName.size();
            }

            // Each title captures its own index, so tapping it selects the matching page.
            public IPagerTitleView getItemView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(
                        context);
                simplePagerTitleView.setText(typeName.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(getResources().getColor(
                        R.color.t00aeef));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);

                    }
                });
                return simplePagerTitleView;
            }

            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                // Converts 2 dp to pixels for the device density.
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                List<String> str = new ArrayList<String>();
                str.add("#00aeef");
                indicator.setColorList(str);
                return indicator;
            }
        });
        mIndicator.setNavigator(mCommonNavigator);
    }

    // 实现适配器
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The source marker is fixed as "Knowledge3Activity". For example, childcount "0" gives
         * type "0", and any other value, null included, gives "1"; both branches build the same
         * fragment apart from that.
         */
        public Fragment getItem(int arg0) {
            String code = typeCode.get(arg0);
            Bundle arg = new Bundle();
            arg.putString("code", code);
            arg.putString("fromWho", "Knowledge3Activity");
            arg.putSerializable("user", user);
            if ("0".equals(list_type.get(arg0).getChildcount())) {// 是单页的
                arg.putString("type", "0");
                ArticleFragment1 fragment = new ArticleFragment1(Knowledge3Activity.this);
                fragment.setArguments(arg);
                return fragment;
            } else {// 是多页的
                arg.putString("type", "1");
                ArticleFragment1 fragment = new ArticleFragment1(Knowledge3Activity.this);
                fragment.setArguments(arg);
                return fragment;
            }
        }

        public int getCount() {
            return typeName.size();
        }
    }

    private void getKnowledge3TopList() {
        // Sends an empty string as the third argument; the reply comes back through onTaskSuccess
        // or onTaskFail.
        ProtocolBill.getInstance().getKnowledge3TopList(this, this, "");
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Only replies carrying this request code are handled.
        if ("rq_getKnowledgeTopList" == model.getRequest_code()) {
            ArrayList<Knowledge3TypeModel> list = (ArrayList<Knowledge3TypeModel>) model
                    .getResult();
            // An empty reply deletes the stored level-1 Knowledge3TypeModel rows, so the next
            // visit starts with no cached tabs.
            if (list == null || list.size() == 0) {
                KnowledgeTypeModel
                        .deleteInTx(KnowledgeTypeModel.find(
                                Knowledge3TypeModel.class,
                                "typelevel = ? ", "1"));
                showToast("暂无数据");
            } else {
                // The lists are refilled from the reply and the tabs rebuilt before the store is
                // replaced.
                list_type.clear();
                list_type.addAll(list);
                typeName.clear();
                typeCode.clear();
                for (Knowledge3TypeModel model2 : list) {
                    typeName.add(model2.getTypename());
                    typeCode.add(model2.getTypecode());
                }
                initTop();
                // Deletes the old level-1 rows, then saves the reply, so the next getTopLevel
                // shows this list.
                KnowledgeTypeModel.deleteInTx(KnowledgeTypeModel.find(
                        Knowledge3TypeModel.class, "typelevel = ? ", "1"));
                KnowledgeTypeModel.saveInTx(list);

            }
        }
    }

    /**
     * Skips the toast for one specific error message; otherwise it shows error_msg, or error when
     * error_msg is empty, using the application context.
     */
    public void onTaskFail(BaseModel model) {
        if (!model.getError_msg().contains("该分类id不存在")) {
            if (!TextUtils.isEmpty(model.getError_msg())) {
                ToastUtil.toastShortShow(getApplication(), model.getError_msg());
            } else {
                ToastUtil.toastShortShow(getApplication(), model.getError());
            }
        }

        // For two specific error values the session is ended: the push alias is cleared, chat is
        // logged out, the stored user under "key_userinfo" is set to null, and Register1Activity
        // is opened.
        if ("用户被锁定".equals(model.getError()) || "账号在其他设备登录,请重新登录".equals(model.getError())) {
            // 清除登录状态，重新登录
            JPushInterface.setAlias(this, "", new TagAliasCallback() {
                public void gotResult(int arg0, String arg1, Set<String> arg2) {
                }
            });
            EMChatManager.getInstance().logout();
            SPUtil.saveObjectToShare("key_userinfo", null);
            startActivity(Register1Activity.class);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_right:// 搜索
                MobclickAgent.onEvent(this, "v1_Search");
                // Opens search with "1" and this screen's marker through a plain launch, so no
                // result comes back to this activity.
                startActivity(KnowledgeSearchActivity.class, "1", "Knowledge3Activity");
                break;
        }
    }// onclick的结束

    /**
     * All setup happens in findIds.
     */
    @Override
    public void initViews() {
    }
}
