/*
 * Shows one news category as a list that can be pulled to refresh and extended page by page.
 * initViews sets up the list and its adapter, and initData shows the loading footer and asks for
 * page 1. The refresh and load-more listeners ask for page 1 again or for the next page. Every
 * request goes through loadNews, which fills or extends the shared modules list the adapter draws
 * from, and a tap on an item opens its title URL in BaseWebActivity.
 */
package com.renvidor.gamebox.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.dialog.view.ViewDialog;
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
import com.renvidor.gamebox.api.GameApi;
import com.renvidor.gamebox.base.BaseFragment;
import com.renvidor.gamebox.base.BaseWebActivity;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.http.ApiCallback;
import com.renvidor.gamebox.modle.NewsList_Bean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class News_fragment extends BaseFragment {
    @Bind(R.id.recycler)
    HRecyclerView recycler;
    private RecyclerAdapter adapter;
    LoadMoreFooterView loadMoreFooter;
    /**
     * The adapter and the click handler both read this list. A refresh replaces the reference and
     * a load-more appends to it, and adapter.setData is called after either.
     */
    List<NewsList_Bean.DataBean.ModulesBean> modules = new ArrayList<>();

    String newsType;
    /**
     * Pages count from 1: refresh resets to 1, load-more adds 1 before asking, and a failed
     * load-more takes the 1 back.
     */
    int pageIndex = 1;
    int pageSize = 20;

    // 系统重建碎片时使用，onCreate 从保存的状态恢复 newsType
    public News_fragment() {
    }

    public News_fragment(String newstype) {
        this.newsType = newstype;
    }

    @Override
    public void onCreate(Bundle in) {
        super.onCreate(in);
        // in is null on first creation, so the type given to the constructor stays; after
        // recreation the type comes from onSaveInstanceState.
        if (in != null) {
            newsType = in.getString("newsType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putString("newsType", newsType);
    }

    /**
     * 加载新闻列表
     */
    private void loadNews(String pageindex, String newsType, String pagesize, final boolean isLoadMore) {
        // The page and size go out as text, so the first load sends page "1" and pagesize "20",
        // with newsType as newsid.
        GameApi.fetchNewsInfo(context, pageindex, newsType, pagesize, false, new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                stopRefreshing();
                NewsList_Bean newsBean = new Gson().fromJson(json, NewsList_Bean.class);
                // A missing data part or an empty list leaves modules and the adapter as they
                // were.
                if (newsBean != null) {
                    if (newsBean.getData() != null) {
                        if (newsBean.getData().getModules() != null) {
                            if (newsBean.getData().getModules().size() > 0) {
                                List<NewsList_Bean.DataBean.ModulesBean> loadedModules = newsBean.getData().getModules();
                                // Load-more appends, so 20 rows shown plus 20 loaded gives 40
                                // rows; a first load or a refresh shows only the new page.
                                if (isLoadMore) {
                                    modules.addAll(loadedModules);
                                } else {
                                    modules = loadedModules;
                                }
                                adapter.setData(modules);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                stopRefreshing();
                // For example, a failed request for page 3 sets pageIndex back to 2, so the next
                // scroll asks for page 3 again.
                if (isLoadMore) pageIndex--;//加载更多失败时退回页码
            }
        });
    }

    /**
     * The null checks cover a reply that arrives after the views are gone, since unbinding sets
     * recycler to null.
     */
    private void stopRefreshing() {
        if (recycler != null) {
            recycler.setRefreshing(false);
        }
        if (loadMoreFooter != null) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
        }
    }

    @Override
    protected void initData() {
        // loadMoreFooter is assigned in initViews, so initViews must run before this.
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
        loadNews(pageIndex + "", newsType, pageSize + "", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initViews() {
        dialog = new ViewDialog(recycler);
        adapter = new RecyclerAdapter<NewsList_Bean.DataBean.ModulesBean>(context, R.layout.item_news, modules) {

            @Override
            public void convert(ViewHolder holder, int position) {
                NewsList_Bean.DataBean.ModulesBean modulesBean = modules.get(position);
                ImageView imageView = holder.getView(R.id.iv_icon);
                MyApplication.getInstance().getImageLoader().displayImage(modulesBean.getTitlepic(), imageView, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(15)));
                // The icon is hidden only when newsType is "27"; newsType must be non-null here,
                // or equals throws.
                imageView.setVisibility(newsType.equals("27") ? View.GONE : View.VISIBLE);
                holder.setText(R.id.tv_name, modulesBean.getTitle());
                holder.setText(R.id.tv_time, "发布时间:" + modulesBean.getNewstime());
                holder.setText(R.id.tv_desc, modulesBean.getSmalltext());
            }
        };
        recycler.setLoadMoreEnabled(true);
        recycler.setRefreshEnabled(true);
        recycler.setItemAnimator(new ListItemAnimator());
        recycler.setLayoutManager(new LinearLayoutManager(context));
        loadMoreFooter = (LoadMoreFooterView) recycler.getLoadMoreFooterView();
        recycler.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadNews(pageIndex + "", newsType, pageSize + "", false);
            }
        });
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                // The page number moves up before the request, for example from 1 to 2, and
                // onFailure moves it back if the request fails.
                pageIndex++;
                loadNews(pageIndex + "", newsType, pageSize + "", true);
            }
        });
        adapter.setOnItemClickListener(new RecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                NewsList_Bean.DataBean.ModulesBean modulesBean = modules.get(position);
                // Items with a null or empty title URL ignore the tap.
                if (modulesBean.getTitleurl() != null) {
                    if (!modulesBean.getTitleurl().equals("")) {
                        News_fragment.this.startSlideActivity(new Intent(context, BaseWebActivity.class).putExtra("url", modulesBean.getTitleurl()).putExtra("title", modulesBean.getTitle()));
                    }
                }
            }
        });
    }
}
