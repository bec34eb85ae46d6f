/*
 * Paged news list for one category; the category id and screen title come from the launching
 * Intent. Each page of 20 items is fetched and shown in a pull-to-refresh RecyclerView. Refresh
 * resets pageIndex to 1 and replaces the list, while load-more advances pageIndex and appends.
 * Both go through requestNews, whose callback clears the loading indicators, and tapping an item
 * that has a title URL opens it in BaseWebActivity. initData must run before initViews and
 * initNetwork, which use the adapter, the footer and the categoryId it sets.
 */
package com.renvidor.gamebox.activity.tempactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.huluxia3lou.gamebox.R;
import com.loading.helper.LoadingHelper;
import com.gartelix.library.recyclerview.HRecyclerView;
import com.gartelix.library.recyclerview.OnRefreshListener;
import com.gartelix.library.refresh.LoadMoreFooterView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.base.BaseWebActivity;
import com.renvidor.gamebox.http.ApiCallback;
import com.renvidor.gamebox.api.GameApi;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.NewsList_Bean;

import java.util.ArrayList;
import java.util.List;

public class NewsList_Activity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.recycler)
    HRecyclerView recycler;

    private com.gartelix.library.adapter.RecyclerAdapter newsAdapter;

    /**
     * The adapter's bind method reads this field rather than the list given to its constructor, so
     * a list swapped in on refresh is used on the next bind.
     */
    List<NewsList_Bean.DataBean.ModulesBean> newsList = new ArrayList<>();


    LoadMoreFooterView loadMoreFooter;
    /**
     * The page number is sent as a string. Refresh sets it to 1, and each load-more adds 1 before
     * requesting.
     */
    int pageIndex = 1;
    int pageSize = 20;

    String categoryId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_list_;
    }

    @Override
    protected void initData() {
        // The "id" extra must be present, because the adapter calls equals on categoryId while
        // binding each item.
        categoryId = getIntent().getStringExtra("id");
        tvTitle.setText(getIntent().getStringExtra("title"));
        // A LoadingHelper is built around the recycler and stored in the inherited dialog field.
        dialog = new LoadingHelper(recycler);
        newsAdapter = new com.gartelix.library.adapter.RecyclerAdapter<NewsList_Bean.DataBean.ModulesBean>(context, R.layout.item_news, newsList) {
            @Override
            public void convert(com.gartelix.library.holder.ViewHolder viewHolder, int position) {
                NewsList_Bean.DataBean.ModulesBean news = newsList.get(position);
                ImageView imageView = viewHolder.getView(R.id.iv_icon);
                MyApplication.getInstance().getImageLoader().displayImage(news.getTitlepic(), imageView,
                        MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(15)));
                // Items in category "27" show no icon. Rows are reused, so visibility is set on
                // every bind.
                imageView.setVisibility(categoryId.equals("27") ? View.GONE : View.VISIBLE);
                viewHolder.setText(R.id.tv_name, news.getTitle());
                viewHolder.setText(R.id.tv_time, "发布时间:" + news.getNewstime());
                viewHolder.setText(R.id.tv_desc, news.getSmalltext());
            }
        };
        recycler.setLoadMoreEnabled(true);
        recycler.setRefreshEnabled(true);
        recycler.setItemAnimator(new com.gartelix.library.animation.item.ListItemAnimator());
        recycler.setLayoutManager(new LinearLayoutManager(context));

        // The footer reference is kept so the load-more listener and the request callbacks can
        // change its status.
        loadMoreFooter = (LoadMoreFooterView) recycler.getLoadMoreFooterView();

        recycler.setAdapter(newsAdapter);

    }

    @Override
    protected void initViews() {
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh returns to the first page and passes loadmore=false, so the response
                // replaces the list.
                pageIndex = 1;
                requestNews(pageIndex + "", categoryId, pageSize + "", false);
            }
        });

        recycler.setOnLoadMoreListener(new com.gartelix.library.recyclerview.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                // For example, after the first page pageIndex goes from 1 to 2, and the request
                // asks for page "2" with size "20". An empty reply leaves it at 2, so the next
                // load-more asks for page 3; a failed request steps it back to 1.
                pageIndex++;
                requestNews(pageIndex + "", categoryId, pageSize + "", true);
            }
        });

        newsAdapter.setOnItemClickListener(new com.gartelix.library.adapter.RecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {

                NewsList_Bean.DataBean.ModulesBean news = newsList.get(position);
                // Tapping an item whose title URL is null or empty does nothing.
                if (news.getTitleurl() == null || news.getTitleurl().equals(""))
                    return;
                startActivity(new Intent(context, BaseWebActivity.class).putExtra("url", news.getTitleurl()).putExtra("title", news.getTitle()));
            }
        });

    }

    private void requestNews(String page, String id, String size, final boolean loadmore) {
        GameApi.fetchNewsInfo(context, page, id, size, false, new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                // Indicators are cleared before parsing, on success and on failure alike, so no
                // spinner is left running after a reply.
                hideRefreshing();
                Gson gson = new Gson();
                NewsList_Bean newsListBean = gson.fromJson(content, NewsList_Bean.class);
                // Only a non-empty page changes the list; an empty or missing module list leaves
                // the shown items as they were, on refresh too.
                if (newsListBean != null && newsListBean.getData() != null && newsListBean.getData().getModules() != null && newsListBean.getData().getModules().size() > 0) {
                    List<NewsList_Bean.DataBean.ModulesBean> values = newsListBean.getData().getModules();
                    if (loadmore) {
                        newsList.addAll(values);
                    } else
                        newsList = values;
                    newsAdapter.setData(newsList);
                    newsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorContent) {
                hideRefreshing();
                if (loadmore) pageIndex--;// 加载更多失败时退回页码，下次重新请求这一页
            }
        });
    }

    private void hideRefreshing() {
        // The null checks let this run even when the recycler or the footer has not been set.
        if (recycler != null)
            recycler.setRefreshing(false);
        if (loadMoreFooter != null)
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initNetwork() {
        // The footer shows loading for the first request, which asks for page 1 without appending.
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
        requestNews(pageIndex + "", categoryId, pageSize + "", false);
    }
}
