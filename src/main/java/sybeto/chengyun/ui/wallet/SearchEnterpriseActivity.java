/*
 * Searches a driver list by the text in the search field and shows the matches. A search runs on
 * the keyboard's search action or on a pull-to-refresh. Each result replaces the previous one, and
 * an empty result shows empty_tv. Tapping a row opens TixianOrderActivity with that row's shipment
 * id. When that screen returns RESULT_OK, the same search runs again. Leaving this screen always
 * reports RESULT_OK to its caller.
 */
package sybeto.chengyun.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import cn.lansabex.core.http.ApiCallback;
import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.model.OutcashGetDriverListModel;

public class SearchEnterpriseActivity extends BaseActivity {
	@BindView(R.id.edittext)
	EditText et;
	@BindView(R.id.cancel)
	TextView cancel;
	@BindView(R.id.refresh)
	SmartRefreshLayout mSwipeRefresh;
	@BindView(R.id.recycler)
	RecyclerView mRecycler;
	@BindView(R.id.empty_tv)
	TextView empty_tv;

	/**
	 * Rows from the last search, backing the adapter.
	 */
	List<OutcashGetDriverListModel> drivers = new ArrayList<>();

	BaseQuickAdapter<OutcashGetDriverListModel, BaseViewHolder> adapter;

	@Override
	public BasePresenter createPresenter() {
		return null;
	}

	@Override
	public void initViews() {
		// Only pull-to-refresh is used; a search comes back in one request with no paging.
		mSwipeRefresh.setEnableLoadMore(false);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// Only the keyboard's search action runs a query. Returning false for any other
				// action leaves it to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchDrivers();
					return true;
				}
				return false;
			}
		});
		mRecycler.setLayoutManager(new LinearLayoutManager(this));
		mRecycler.setAdapter(adapter = new BaseQuickAdapter<OutcashGetDriverListModel, BaseViewHolder>(R.layout.select_enterprise_item, drivers) {

			@Override
			protected void convert(BaseViewHolder helper, OutcashGetDriverListModel item) {
				bindDriverItem(helper, item);
			}

			protected void bindDriverItem(BaseViewHolder helper, OutcashGetDriverListModel item) {
				helper.setText(R.id.name, item.getName());
				helper.setText(R.id.mobile, item.getMobile());
				helper.setText(R.id.money, item.getMoney() + "元");
			}
		});
		adapter.bindToRecyclerView(mRecycler);
		mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Clears the footer's no-more-data state, then searches again with the field's
				// current text.
				refreshlayout.setNoMoreData(false);
				searchDrivers();
			}
		});
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				Intent intent = new Intent(SearchEnterpriseActivity.this, TixianOrderActivity.class);
				// The tapped position indexes drivers to pick the shipment id. 17 is the request
				// code that onActivityResult checks for.
				intent.putExtra("shipment_id", drivers.get(position).getShipment_id());
				startActivityForResult(intent, 17);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reload the search once the opened order screen returns
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 17) {
				searchDrivers();
			}
		}
	}

	private void searchDrivers() {
		OkGo.<List<OutcashGetDriverListModel>>post("https://napp.freight-app.example/public/index.php/cyapi/v1_1_9/outcashGetDriverList")
				.params("search", et.getText().toString())
				.execute(new ApiCallback<List<OutcashGetDriverListModel>>(SearchEnterpriseActivity.this, false) {
					@Override
					public void onStart(Request<List<OutcashGetDriverListModel>, ? extends Request> request) {
						super.onStart(request);
						// Ends the pull animation at once, because the loading indicator takes
						// over while the request runs.
						mSwipeRefresh.finishRefresh(0);
						showLoading();
					}

					@Override
					public void onError(Response<List<OutcashGetDriverListModel>> response) {
						super.onError(response);
						if (adapter != null) {
							mSwipeRefresh.finishRefresh(false);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						mSwipeRefresh.finishRefresh(0);
						hideLoading();
					}

					@Override
					public void onSuccess(Response<List<OutcashGetDriverListModel>> response) {
						if (adapter != null) {
							// An empty body shows empty_tv in place of the list; any rows hide it
							// again.
							if (response.body().size() <= 0) {
								empty_tv.setVisibility(View.VISIBLE);
							} else {
								empty_tv.setVisibility(View.GONE);
							}
							// The list is cleared before the new body is added, so each search
							// replaces the previous results instead of appending to them.
							drivers.clear();
							adapter.notifyDataSetChanged();
							adapter.addData(response.body());
						}
					}
				});
	}

	public void showLoadingDialog(Activity activity) {
		// Toggles the soft keyboard: it shows the keyboard if hidden and hides it if shown, unless
		// it was forced open.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}


	@Override
	public void finish() {
		// Every exit, including a tap on cancel, reports RESULT_OK to the caller.
		setResult(RESULT_OK);
		super.finish();
	}

	@Override
	public int getLayoutId() {
		return R.layout.plugin_driver_search_layout;
	}
}
