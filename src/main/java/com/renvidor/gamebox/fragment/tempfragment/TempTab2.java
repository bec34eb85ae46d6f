/*
 * Shows a pull-to-refresh, load-more news list for category "22", with four header buttons that
 * each open the category list screen for their own id. ButterKnife binds the view field and button
 * clicks in onCreateView and releases them in onDestroyView. initViews sets up the adapter and
 * footer, initListeners wires refresh, load-more and item clicks, and initData makes the first
 * request with the footerView that initViews assigns. Each request goes through loadNews, whose
 * callback parses the JSON, replaces or appends to the shared modules list, gives that list to the
 * adapter and resets the indicators.
 */
package com.renvidor.gamebox.fragment.tempfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.huluxia3lou.gamebox.R;
import com.gartelix.library.adapter.RecyclerAdapter;
import com.gartelix.library.animation.item.ListItemAnimator;
import com.gartelix.library.holder.ViewHolder;
import com.gartelix.library.recyclerview.HRecyclerView;
import com.gartelix.library.recyclerview.OnLoadMoreListener;
import com.gartelix.library.recyclerview.OnRefreshListener;
import com.gartelix.library.refresh.LoadMoreFooterView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renvidor.gamebox.activity.tempactivity.NewsList_Activity;
import com.renvidor.gamebox.base.BaseFragment;
import com.renvidor.gamebox.base.BaseWebActivity;
import com.renvidor.gamebox.http.ApiCallback;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.NewsList_Bean;
import com.renvidor.gamebox.api.GameApi;

import java.util.ArrayList;
import java.util.List;

public class TempTab2 extends BaseFragment {
    @Bind(R.id.recycler)
    HRecyclerView recycler;

    private RecyclerAdapter adapter;
    /**
     * Backing list shared by convert and the item click handler; a refresh swaps in a new list and
     * a load-more appends to this one.
     */
    List<NewsList_Bean.DataBean.ModulesBean> modules = new ArrayList<>();


    /**
     * Category id for this fragment's requests; it matches the id that the third header button
     * opens.
     */
    String categoryId = "22";
    /**
     * One-based page index, set back to 1 on refresh and raised by one on each load-more.
     */
    int page = 1;
    int pageSize = 20;
    /**
     * Load-more footer taken from the recycler in initViews; initData, the load-more listener and
     * finishRefresh change its status.
     */
    LoadMoreFooterView footerView;


    /**
     * Fetches one page for categoryId, with all numbers passed as strings; isLoad chooses between
     * appending (load-more) and replacing (first load or refresh).
     */
    private void loadNews(String page, String categoryId, String pageSize, final boolean isLoad) {
        GameApi.fetchNewsInfo(context, page, categoryId, pageSize, false, new ApiCallback() {

            @Override
            public void onSuccess(String value) {
                // Indicators are reset first so that they stop on every outcome, including an
                // empty reply.
                finishRefresh();
                NewsList_Bean news_lists = new Gson().fromJson(value, NewsList_Bean.class);
                // An absent data object, a null module list or an empty module list returns early
                // and keeps the current items.
                if (news_lists == null || news_lists.getData() == null || news_lists.getData().getModules() == null || news_lists.getData().getModules().size() <= 0) {
                    return;
                }

                List<NewsList_Bean.DataBean.ModulesBean> modulesBeen = news_lists.getData().getModules();
                if (isLoad) {
                    modules.addAll(modulesBeen);
                } else {
                    // Reassigning the field means convert and the click handler, which both read
                    // it, index into the new page.
                    modules = modulesBeen;
                }
                // The adapter is given the current reference, since a refresh may have replaced
                // the list it was built with.
                adapter.setData(modules);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                // A failed request changes no data and stops the indicators; a failed load-more
                // steps the page back so the next one asks for it again.
                finishRefresh();
                if (isLoad) TempTab2.this.page--;
            }
        });
    }

    /**
     * Stops the refresh spinner and hides the footer, and does nothing once unbind in
     * onDestroyView has set recycler to null, so a late network callback doesn't touch a released
     * view.
     */
    private void finishRefresh() {
        if (recycler == null){
            return;
        }
        recycler.setRefreshing(false);
        if (footerView == null){
            return;
        }
        footerView.setStatus(LoadMoreFooterView.Status.GONE);
    }

    @Override
    protected void initData() {
        // Depends on initViews having assigned footerView before this first request.
        footerView.setStatus(LoadMoreFooterView.Status.LOADING);
        loadNews(page + "", categoryId, pageSize + "", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_temptab2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds recycler and the four button click handlers through the generated view binder; the
        // matching unbind is in onDestroyView.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @OnClick({R.id.ll_btn1, R.id.ll_btn2, R.id.ll_btn3, R.id.ll_btn4})
    public void onViewClicked(View view) {
        Intent intent;
        String id ;
        switch (view.getId()) {
            case R.id.ll_btn1:
                intent = new Intent(context, NewsList_Activity.class).putExtra("title","动态");
                id = "21";
                break;
            case R.id.ll_btn2:
                intent = new Intent(context, NewsList_Activity.class).putExtra("title","访谈");
                id = "26";
                break;
            case R.id.ll_btn3:
                intent = new Intent(context, NewsList_Activity.class).putExtra("title","活动");
                id = "22";
                break;
            case R.id.ll_btn4:
                intent = new Intent(context, NewsList_Activity.class).putExtra("title","杂谈");
                id = "28";
                break;
            // Any other view returns here, so intent and id are always set when the code reaches
            // the start call.
            default:
                return;
        }
        // The id extra is added once here for all four cases.
        startSlideActivity(intent.putExtra("id",id));
    }

    @Override
    protected void initViews() {
        adapter = new RecyclerAdapter<NewsList_Bean.DataBean.ModulesBean>(context, R.layout.item_news, modules) {
            @Override
            public void convert(ViewHolder holder, int position) {
                NewsList_Bean.DataBean.ModulesBean news = modules.get(position);
                ImageView iv_icon = holder.getView(R.id.iv_icon);

                // Shows the item picture through the application's image loader, rounded to a 15
                // pixel corner radius.
                MyApplication.getInstance().getImageLoader().displayImage(news.getTitlepic(), iv_icon, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(15)));

                holder.setText(R.id.tv_name, news.getTitle());

                // Prefixes the raw publish time with a fixed label.
                holder.setText(R.id.tv_time, "发布时间:" + news.getNewstime());

                holder.setText(R.id.tv_desc, news.getSmalltext());




            }
        };

        recycler.setLoadMoreEnabled(true);
        recycler.setRefreshEnabled(true);
        recycler.setItemAnimator(new ListItemAnimator());
        recycler.setLayoutManager(new LinearLayoutManager(context));

        // Stored for later status changes by initData, the load-more listener and finishRefresh.
        footerView = (LoadMoreFooterView) recycler.getLoadMoreFooterView();

        recycler.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starting again from page 1 with isLoad false replaces the list with the first
                // page.
                page = 1;
                loadNews(page + "", categoryId, pageSize + "", false);
            }
        });

        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                footerView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Incrementing first means the request asks for the page after the last one
                // loaded; isLoad true appends it.
                page++;
                loadNews(page + "", categoryId, pageSize + "", true);

            }
        });

        adapter.setOnItemClickListener(new RecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                NewsList_Bean.DataBean.ModulesBean news = modules.get(position);

                // Items with no titleurl or an empty one are ignored; the others open in
                // BaseWebActivity with their URL and title.
                if (news.getTitleurl() != null) {
                    if (news.getTitleurl().equals("")) {
                        return;
                    }

                    startActivity(new Intent(context, BaseWebActivity.class)
                            .putExtra("url", news.getTitleurl())
                            .putExtra("title", news.getTitle()));

                }
            }
        });


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound recycler field, which is the case finishRefresh checks for.
        ButterKnife.unbind(this);

    }
}
