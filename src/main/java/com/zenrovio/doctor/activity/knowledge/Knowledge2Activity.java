/*
 * Shows knowledge categories as swipeable tabs, each page an ArticleFragment keyed by its category
 * code. findIds reads the caller's "data" extra, builds the title bar and calls getTopLevel.
 * getTopLevel first fills typeName, typeCode and list_type from level-1 categories stored locally,
 * then asks the server; onTaskSuccess replaces the lists with the reply, rebuilds the tabs and
 * rewrites the stored copy. The three lists run in parallel by index, and initTop must follow any
 * change to them. A template picked on the search screen is handed back to this activity's caller
 * as its result.
 */
package com.zenrovio.doctor.activity.knowledge;

import android.content.Context;
import android.content.Intent;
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
import com.zenrovio.doctor.model.KnowledgeTypeModel;
import com.zenrovio.doctor.model.TeachTemplateModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Knowledge2Activity extends BaseProtocolActivity implements
        View.OnClickListener, RequestCodeSet {

    private ViewPager mViewPager;
    private MyPagerAdapter mPagerAdapter;
    /**
     * Tab titles; index i here matches typeCode and list_type at the same index.
     */
    private List<String> typeName = new ArrayList<String>();
    private List<String> typeCode = new ArrayList<String>();
    private MagicIndicator mIndicator;
    private CommonNavigator mCommonNavigator;
    /**
     * Caller's marker taken from the "data" extra, then passed to every page fragment and to the
     * search screen.
     */
    private String fromWho;

    public Knowledge2Activity() {
        super(R.layout.act_knowledge2);
    }

    @Override
    public void findIds() {
        titleBar = new TitleBar(this, getString(R.string.ui_teach_titles));
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.getRight().setBackgroundResource(R.drawable.btn_title_search);
        titleBar.getRight().setOnClickListener(this);
        fromWho = getIntent().getStringExtra("data");
        // Must exist before getTopLevel runs, because getTopLevel fills it.
        list_type = new ArrayList<KnowledgeTypeModel>();
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mIndicator = (MagicIndicator) findViewById(R.id.indicator);
        user = getNowUser();
        getTopLevel();

        // Forwards every pager event to the indicator so the tab strip follows swipes. It also
        // logs one analytics event for each of positions 0 to 3; positions 4 and above log
        // nothing.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                mIndicator.onPageSelected(position);
                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(Knowledge2Activity.this, "v1_Headlines");
                        break;
                    case 1:
                        MobclickAgent.onEvent(Knowledge2Activity.this, "v1_MedicalNews");
                        break;
                    case 2:
                        MobclickAgent.onEvent(Knowledge2Activity.this, "v1_Document");
                        break;
                    case 3:
                        MobclickAgent.onEvent(Knowledge2Activity.this, "v1_Guide");
                        break;
                }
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
     * Category models in tab order; getItem reads childcount from here, so this list must stay as
     * long as typeCode.
     */
    private ArrayList<KnowledgeTypeModel> list_type;
    private UserModel user;

    /**
     * Cached rows are shown at once while getKnowledgeTopList asks the server, and the reply
     * arrives later in onTaskSuccess. With an empty cache, no tabs are built until that reply. The
     * name and code lists are not cleared here, because this runs only from findIds while they are
     * still empty.
     */
    private void getTopLevel() {
        List<KnowledgeTypeModel> list_local = KnowledgeTypeModel.find(
                KnowledgeTypeModel.class, "typelevel = ? ", "1");
        getKnowledgeTopList();
        if (list_local == null || list_local.size() == 0) {
        } else {
            list_type.clear();
            list_type.addAll(list_local);
            for (KnowledgeTypeModel model2 : list_local) {
                typeName.add(model2.getTypename());
                typeCode.add(model2.getTypecode());
            }
            initTop();

        }
    }

    /**
     * The first call attaches the pager adapter, and later calls notify the existing one. The
     * navigator is built anew on every call so its adapter reads the current typeName, and it is
     * then set on the indicator. The notify in the else branch uses the navigator left by the
     * previous call; the first call always sets it.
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
                // typeName is assigned only at its declaration, so the count is simply its current
                // size.
                return typeName == null ? 0 : typeName.size();
            }

            public IPagerTitleView getItemView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(
                        context);
                simplePagerTitleView.setText(typeName.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(getResources().getColor(
                        R.color.t00aeef));
                // index is captured for each title, so tapping the third title selects page 2.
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
         * Both branches build an ArticleFragment with the same code, fromWho and user; only "type"
         * differs. For example, childcount "0" gives type "0", while "3" or null gives "1".
         */
        public Fragment getItem(int arg0) {
            String code = typeCode.get(arg0);
            Bundle arg = new Bundle();
            arg.putString("code", code);
            arg.putString("fromWho", fromWho);
            arg.putSerializable("user", user);
            if ("0".equals(list_type.get(arg0).getChildcount())) {// 是单页的
                arg.putString("type", "0");
                ArticleFragment fragment = new ArticleFragment(
                        Knowledge2Activity.this);
                fragment.setArguments(arg);
                return fragment;
            } else {// 是多页的
                arg.putString("type", "1");
                ArticleFragment fragment = new ArticleFragment(
                        Knowledge2Activity.this);
                fragment.setArguments(arg);
                return fragment;
            }
        }

        public int getCount() {
            return typeName.size();
        }
    }

    private void getKnowledgeTopList() {
        // This activity is passed in twice; the reply is handled by onTaskSuccess or onTaskFail
        // below.
        ProtocolBill.getInstance().getKnowledgeTopList(this, this, null);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Only the top-list reply is handled here.
        if ("rq_getKnowledgeTopList" == model.getRequest_code()) {
            ArrayList<KnowledgeTypeModel> list = (ArrayList<KnowledgeTypeModel>) model
                    .getResult();
            // An empty reply deletes the stored level-1 rows, so the next visit starts with no
            // cached tabs.
            if (list == null || list.size() == 0) {
                KnowledgeTypeModel
                        .deleteInTx(KnowledgeTypeModel.find(
                                KnowledgeTypeModel.class,
                                "typelevel = ? ", "1"));
                showToast("暂无数据");
            } else {
                // Clearing before refilling keeps cached entries from being duplicated next to the
                // server's, and the tabs are rebuilt before the store is touched.
                list_type.clear();
                typeName.clear();
                typeCode.clear();
                list_type.addAll(list);
                for (KnowledgeTypeModel model2 : list) {
                    typeName.add(model2.getTypename());
                    typeCode.add(model2.getTypecode());
                }
                initTop();
                // Deletes the old level-1 rows, then saves the reply, so the store mirrors the
                // latest list for the next getTopLevel.
                KnowledgeTypeModel.deleteInTx(KnowledgeTypeModel.find(
                        KnowledgeTypeModel.class, "typelevel = ? ", "1"));
                KnowledgeTypeModel.saveInTx(list);

            }
        }
    }

    /**
     * No toast is shown when the error message contains one specific text. Otherwise error_msg is
     * shown, or error when error_msg is empty.
     */
    public void onTaskFail(BaseModel model) {
        if (!model.getError_msg().contains("该分类id不存在")) {
            if (!TextUtils.isEmpty(model.getError_msg())) {
                showToast(model.getError_msg());
            } else {
                showToast(model.getError());
            }
        }

        // For two specific error values the session is ended. The push alias is set to an empty
        // string with a callback that does nothing, chat is logged out, the stored user under
        // "key_userinfo" is set to null, and Register1Activity is opened.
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
            case R.id.tv_right:
                // 搜索
                MobclickAgent.onEvent(this, "v1_Search");
                // Passes "0" and fromWho, using request code 2048, the code onActivityResult
                // expects back.
                startActivityForResult(KnowledgeSearchActivity.class, "0",
                        fromWho, 2048);
                break;
        }
    }// onclick的结束

    /**
     * Any result other than RESULT_OK returns early. After that, 2048 and every other request code
     * share one branch, whose condition is already true. So any OK result that has extras forwards
     * its TeachTemplateModel to this activity's caller and closes this screen, while a null bundle
     * returns without finishing.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2048:
            default:
                if (requestCode == 2048 || resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null)
                        return;
                    TeachTemplateModel dataModel = (TeachTemplateModel) bundle
                            .getSerializable("TeachTemplateModel");

                    Intent intent = new Intent();
                    intent.putExtra("TeachTemplateModel", dataModel);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * All setup happens in findIds.
     */
    @Override
    public void initViews() {
    }
}
