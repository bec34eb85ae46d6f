/*
 * Shows a pull-to-refresh, load-more list of news items for category "21" in an HRecyclerView,
 * with a header holding two buttons that open other category lists. initViews builds the header,
 * adapter and footer, initListeners hooks up refresh, load-more and item clicks, and initData
 * starts the first request, so initViews must run before initData because initData uses
 * footerView. Every request goes through loadNews. Its callback parses the JSON, then either
 * replaces or appends to the shared modules list, hands that list to the adapter and clears the
 * refresh and footer indicators.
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

public class TempTab1 extends BaseFragment {
    @Bind(R.id.recycler)
    HRecyclerView recycler;
    View headerView;
    /**
     * Backing list read by the adapter's convert and by the item click handler; loadNews replaces
     * the reference on a refresh and appends to it on a load-more.
     */
    List<NewsList_Bean.DataBean.ModulesBean> modules = new ArrayList<>();

    private RecyclerAdapter adapter;
    /**
     * Category id sent with every request this fragment makes.
     */
    String categoryId = "21";
    /**
     * One-based page index; refresh sets it back to 1 and each load-more raises it by one before
     * requesting.
     */
    int page = 1;
    int pageSize = 20;

    /**
     * Load-more footer supplied by HRecyclerView, assigned in initViews and switched between
     * LOADING and GONE.
     */
    LoadMoreFooterView footerView;


    /**
     * Requests one page from GameApi, with every number passed as a string; isLoad true appends
     * the results and false replaces the list. For example, the first load sends page "1" and page
     * size "20".
     */
    private void loadNews(String page, String categoryId, String pageSize, final boolean isLoad) {
        GameApi.fetchNewsInfo(context, page, categoryId, pageSize, false, new ApiCallback() {

            @Override
            public void onSuccess(String value) {
                // Runs before parsing so the spinner and footer stop even when the response is
                // then dropped as empty.
                finishRefresh();
                NewsList_Bean news_lists = new Gson().fromJson(value, NewsList_Bean.class);
                // A missing data object, a null module list or zero modules ends here, so the list
                // on screen stays as it was.
                if (news_lists == null || news_lists.getData() == null || news_lists.getData().getModules() == null || news_lists.getData().getModules().size() <= 0) {
                    return;
                }

                List<NewsList_Bean.DataBean.ModulesBean> modulesBeen = news_lists.getData().getModules();
                if (isLoad) {
                    modules.addAll(modulesBeen);
                } else {
                    // The adapter's convert and the click handler read this field, so after the
                    // reassignment they both see the new page.
                    modules = modulesBeen;
                }
                // The adapter was built with an earlier list reference, so it is handed the
                // current one before the full redraw.
                adapter.setData(modules);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the list stays as it was, the indicators are reset and a failed
                // load-more steps the page back so the next one asks for it again.
                finishRefresh();
                if (isLoad) TempTab1.this.page--;
            }
        });
    }

    /**
     * Stops the pull-to-refresh spinner and hides the load-more footer. The null checks let this
     * run when a callback arrives after the views are gone, for instance after the view binder's
     * unbind has cleared recycler.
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
        // footerView is assigned in initViews, which must therefore have run before this first
        // load.
        footerView.setStatus(LoadMoreFooterView.Status.LOADING);
        loadNews(page + "", categoryId, pageSize + "", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_temptab1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initViews() {
        // Inflated without a parent and then added through addHeaderView, so it scrolls as part of
        // the list.
        headerView = View.inflate(context, R.layout.fragment_temptab1_head, null);

        headerView.findViewById(R.id.tv_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the category list screen for id "24", passing its title as an extra.
                startSlideActivity(new Intent(context, NewsList_Activity.class).putExtra("title", "评测专区").putExtra("id", "24"));
            }
        });
        headerView.findViewById(R.id.tv_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSlideActivity(new Intent(context, NewsList_Activity.class).putExtra("title", "专题专区").putExtra("id", "27"));
            }
        });

        adapter = new RecyclerAdapter<NewsList_Bean.DataBean.ModulesBean>(context, R.layout.item_news, modules) {
            @Override
            public void convert(ViewHolder holder, int position) {
                NewsList_Bean.DataBean.ModulesBean news = modules.get(position);
                ImageView iv_icon = holder.getView(R.id.iv_icon);

                // Loads the item picture through the application's shared image loader, with
                // corners rounded to a 15 pixel radius.
                MyApplication.getInstance().getImageLoader().displayImage(news.getTitlepic(), iv_icon, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(15)));

                holder.setText(R.id.tv_name, news.getTitle());

                // The publish time is shown as the server sends it, after a fixed label prefix.
                holder.setText(R.id.tv_time, "发布时间:" + news.getNewstime());

                holder.setText(R.id.tv_desc, news.getSmalltext());




            }
        };

        recycler.addHeaderView(headerView);

        recycler.setLoadMoreEnabled(true);
        recycler.setRefreshEnabled(true);

        recycler.setItemAnimator(new ListItemAnimator());
        recycler.setLayoutManager(new LinearLayoutManager(context));

        // Kept in a field so that finishRefresh and the load-more listener can change the footer's
        // status later.
        footerView = (LoadMoreFooterView) recycler.getLoadMoreFooterView();
        recycler.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the refresh fetch the first page, and isLoad false replaces
                // the whole list.
                page = 1;
                loadNews(page + "", categoryId, pageSize + "", false);
            }
        });

        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                footerView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Advancing before the call makes the request fetch the next page, and isLoad true
                // appends the results.
                page++;
                loadNews(page + "", categoryId, pageSize + "", true);

            }
        });

        adapter.setOnItemClickListener(new RecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                NewsList_Bean.DataBean.ModulesBean news = modules.get(position);

                // A null or empty titleurl means the item has no page to open, so the click does
                // nothing.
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


    }
}
