/*
 * Shows knowledge content for one category code inside Knowledge3Activity, using
 * Knowledge3TypeModel rows for categories. When the "type" argument is "0" it lists the code's
 * articles; for any other type it lists its sub-categories. Each list is first filled from cache
 * rows matching mCode, then a ProtocolBill request is sent and its reply is handled in
 * onTaskSuccess or onTaskFail. onTaskSuccess refills the shared lists in place, notifies the
 * adapters and rewrites the cache. onLoad keeps the page counter, advancing it for load-more and
 * resetting it to 1 for pull-to-refresh.
 */
package com.zenrovio.doctor.activity.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.chat.EMChatManager;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.login.Register1Activity;
import com.zenrovio.doctor.adapter.Knowledge3TypeListAdapter;
import com.zenrovio.doctor.adapter.KnowledgeAdapter;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.Knowledge3TypeModel;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.model.KnowledgeTypeModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.ProcotolCallBack;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.ToastUtil;
import com.zenrovio.doctor.utils.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("deprecation")
public class ArticleFragment1 extends Fragment  implements ProcotolCallBack,RequestCodeSet {
	/**
	 * Host screen, used as Context and to start other screens; filled from getActivity() in
	 * onCreateView when the no-argument constructor was used.
	 */
	private Knowledge3Activity activity;
	
	private LoadMoreListView lv_knowledge;
	private ListView lv_list;
	private PtrClassicFrameLayout fragment_rotate_header;
	private UserModel mUser;
	 
	private String mType;
	private String mCode; 
	private String mFromWho;
	
	/**
	 * Page number sent with article requests; page 1 replaces the shown articles and their cached
	 * rows, while later pages append.
	 */
	private int page=1;
	 
	/**
	 * Backing list of adapter_data, changed only in place so notifyDataSetChanged picks up the
	 * changes.
	 */
	private ArrayList<KnowledgeModel> list_knowledge;// 知识列表
	private KnowledgeAdapter adapter_data;
	private Knowledge3TypeListAdapter adapter_typelist;
	

	private ArrayList<Knowledge3TypeModel> list_typelist;// 分类列表

	 
	public ArticleFragment1() {
		super();
	}

	public ArticleFragment1(Knowledge3Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (activity == null) {
			activity = (Knowledge3Activity) getActivity();
		}
		// getArguments() must return a Bundle carrying "user"; mUser.getUserid() is called on
		// every article request.
		Bundle arg = getArguments();
		mType = arg.getString("type");
		mCode = arg.getString("code");
		mFromWho=arg.getString("fromWho");
		mUser=(UserModel) arg.getSerializable("user");
		
		View view = View.inflate(getContext(), R.layout.fragment_article, null);
		fragment_rotate_header = (PtrClassicFrameLayout) view.findViewById(R.id.fragment_rotate_header);
		lv_knowledge = (LoadMoreListView) view.findViewById(R.id.lv_knowledge);
		lv_list = (ListView) view.findViewById(R.id.lv_list);

		list_knowledge = new ArrayList<KnowledgeModel>();
		adapter_data = new KnowledgeAdapter(activity, list_knowledge, R.drawable.default_knowledge);
		lv_knowledge.setAdapter(adapter_data);

		list_typelist = new ArrayList<Knowledge3TypeModel>();
		adapter_typelist = new Knowledge3TypeListAdapter(activity, list_typelist, R.drawable.default_80, 200);
		lv_list.setAdapter(adapter_typelist);
		
		// Type "0" hides the category list and loads page 1 of articles; any other type, including
		// a missing one, shows it, clears both lists and loads the children of mCode.
		if("0".equals(mType)){
			lv_list.setVisibility(View.GONE);
			page=1;
	    	list_knowledge.clear();
	    	getDataList();
		}else{
		 	lv_list.setVisibility(View.VISIBLE); 
		 	list_typelist.clear();
		 	list_knowledge.clear();
		 	adapter_data.notifyDataSetChanged();
		 	adapter_typelist.notifyDataSetChanged();
		 	getTypeList();
		}
		// Sets up the pull-to-refresh and load-more handlers in both modes; each requests articles
		// for mCode.
		onRefresh();
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            // A childcount of "0" marks a leaf category. It opens the article list with the
	            // tapped item's typecode; otherwise the item's typecode
	            // goes to the sub-category screen.
	            if("0".equals(list_typelist.get(position).getChildcount())){
	            	activity.startActivity(KnowledgeListActivity.class, list_typelist.get(position).getTypecode());
	            }else{
	            	Intent intent = new Intent(activity,KnowledgeTypeListActivity.class);
	            	intent.putExtra("data", (Serializable) list_typelist.get(position).getTypecode());
	        		startActivity(intent);
	            	activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	            }
			}
		});
		
		lv_knowledge.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each tapped article opens KnowledgeInfo3Activity with the article model as its
				// payload.
				activity.startActivity(KnowledgeInfo3Activity.class,(Object) list_knowledge.get(position));
			}
		 
		});

		return view;
	} 
	
	// 获取知识列表
	private void getDataList() {
		// Cached articles for mCode are shown first, and the request reply later replaces page 1
		// or appends later pages.
		List<KnowledgeModel> list= KnowledgeModel.find(KnowledgeModel.class, "typecode = ? ", mCode);
		if (page == 1) {
			list_knowledge.clear();
		}
		if (list != null && list.size() != 0) {
			list_knowledge.addAll(list);
			if (adapter_data == null) {
				adapter_data = new KnowledgeAdapter(activity, list_knowledge, R.drawable.default_knowledge);
				lv_knowledge.setAdapter(adapter_data);
			} else {
				adapter_data.notifyDataSetChanged();
			}
		}
		ProtocolBill.getInstance().getKnowledgeList(this, activity, mCode, page+"",mUser.getUserid());
	}
	//获取分类列表
	private void getTypeList() {
		// Cached child categories are read before the request is sent and are applied only when
		// the cache holds rows.
		List<Knowledge3TypeModel> list= KnowledgeTypeModel.find(Knowledge3TypeModel.class, "parentcode = ? ", mCode);
		ProtocolBill.getInstance().getKnowledge3TypeList(this, activity, mCode); 
		if (list != null && list.size() != 0) {
			// An empty code with type "0" is handed to checkHasChild; otherwise the cached
			// children replace list_typelist.
			if (TextUtils.isEmpty(mCode) && "0".equals(mType)) {
				checkHasChild(mCode);
			} else {
				list_typelist.clear();
				list_typelist.addAll(list);
				adapter_typelist.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Performs the same mode switch as onCreateView: type "0" restarts articles at page 1, and
	 * other types clear both lists and fetch categories again.
	 */
	private void checkHasChild(String code){
		if("0".equals(mType)){
	    	lv_list.setVisibility(View.GONE);
	    	page=1;
	    	list_knowledge.clear();
	    	getDataList();
	    	
	    }else{
		 	lv_list.setVisibility(View.VISIBLE);
		 	list_typelist.clear();
		 	list_knowledge.clear();
		 	adapter_data.notifyDataSetChanged();
		 	adapter_typelist.notifyDataSetChanged();
		 	getTypeList(); 
	        
	    }
	}
	/**
	 * 协议成功返回调用方法
	 */
	@Override
	public void onTaskSuccess(BaseModel baseModel) {
		// Request codes are compared with the literal first, so a null code skips both named
		// branches and reaches the no-data branch.
		if ("rq_getKnowledgeList".equals(baseModel.getRequest_code())) {
			ArrayList<KnowledgeModel> list = (ArrayList<KnowledgeModel>) baseModel.getResult();
			// Page 1 clears the list so the reply replaces it; on later pages the reply is
			// appended.
			if (page == 1) {
				list_knowledge.clear();
			}
			if (list != null && list.size() != 0)
				list_knowledge.addAll(list);
			if (adapter_data == null) {
				adapter_data = new KnowledgeAdapter(activity, list_knowledge, R.drawable.default_knowledge);
				lv_knowledge.setAdapter(adapter_data);
			} else {
				adapter_data.notifyDataSetChanged();
			}
			lv_knowledge.updateLoadMoreViewText(list); 
			//缓存数据
			List<KnowledgeModel> findAll= KnowledgeModel.find(KnowledgeModel.class, "typecode = ? ", mCode);
			if (page == 1) {
				KnowledgeModel.deleteInTx(findAll);
			}
			KnowledgeModel.saveInTx(list);
			
		} else if ("rq_getKnowledgeTypeList".equals(baseModel.getRequest_code())) {
			ArrayList<Knowledge3TypeModel> list = (ArrayList<Knowledge3TypeModel>) baseModel.getResult();
			// A null or empty category reply keeps the shown list and its cached rows unchanged.
			if (list != null && list.size() != 0) {
				list_typelist.clear();
				list_typelist.addAll(list);
				adapter_typelist.notifyDataSetChanged();
				List<Knowledge3TypeModel> findAll= KnowledgeTypeModel.find(Knowledge3TypeModel.class, "parentcode = ? ", mCode);//清除之前的缓存
				KnowledgeTypeModel.deleteInTx(findAll);//清除上一次的缓存
			}
			KnowledgeTypeModel.saveInTx(list);
		}  else {
			List<Knowledge3TypeModel> findAll;
			// An empty code clears the top-level cached categories (typelevel "1"); a non-empty
			// one clears the children of mCode.
			if(TextUtils.isEmpty(mCode)){
			    String[] args={"1"};
				findAll= KnowledgeTypeModel.find(Knowledge3TypeModel.class, "typelevel = ? ", args);
			}else{
				findAll= KnowledgeTypeModel.find(Knowledge3TypeModel.class, "parentcode = ? ", mCode);
			}
			KnowledgeTypeModel.deleteInTx(findAll);//清除上一次的缓存
			ToastUtil.toastShortShow(activity, "暂无数据");
		}
	}

	@Override
	public void onTaskFinished(String task_code) {

	}

	@Override
	public void onTaskFail(BaseModel task) {
		// The message is toasted unless error_msg contains one fixed phrase; an empty error_msg
		// falls back to getError().
		if(TextUtils.isEmpty(task.getError_msg())||!task.getError_msg().contains("该分类id不存在")){
			if(!TextUtils.isEmpty(task.getError_msg()))
				activity.showToast(task.getError_msg());
			else
				activity.showToast(task.getError());
		}
	 
		
		// Either of two fixed error texts ends the session: the push alias is set to an empty
		// string, the chat client logs out, the saved user info is cleared and Register1Activity
		// opens.
		if("用户被锁定".equals(task.getError())||"账号在其他设备登录,请重新登录".equals(task.getError())){
			JPushInterface.setAlias(activity, "", new TagAliasCallback(){

				@Override
				public void gotResult(int arg0, String arg1, Set<String> arg2) {
					
				}
			});
			EMChatManager.getInstance().logout(); 
			SPUtil.saveObjectToShare("key_userinfo", null);
			activity.startActivity(Register1Activity.class);
		}
	}

	private void onLoad(int type){
		// Type 0 means refresh and 1 means load more. Example: page 2 with 20 articles shown and
		// onLoad(1) sends page 3; onLoad(0), or an empty list, sends page 1.
		if(list_knowledge.size()!=0&&type!=0)//0刷新，1、加载
			page++;
		else
			page=1;
		ProtocolBill.getInstance().getKnowledgeList(this, activity, mCode, page+"",mUser.getUserid()); 
	}
	
	public void onRefresh() {

		// The refresh header keys its last-update time to this fragment instance.
		fragment_rotate_header.setLastUpdateTimeRelateObject(this);
		fragment_rotate_header.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Both the header and the load-more footer are closed before onLoad sends the
				// request, so neither one waits for the reply.
				fragment_rotate_header.refreshComplete();
				lv_knowledge.complateLoad();
				onLoad(0);
				
			}
		});

		lv_knowledge.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				onLoad(1);
			}
		});
	}
}
