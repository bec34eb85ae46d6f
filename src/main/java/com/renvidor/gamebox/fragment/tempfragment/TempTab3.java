/*
 * Shows a paged news list for one category: the first up to three items of each fresh load go into
 * three fixed picture-and-title slots at the top, and the rest fill a RecyclerView with
 * pull-to-refresh and load-more. initViews builds the adapter and takes the footer from the
 * recycler, initListeners wires refresh, load-more and row clicks, and initData starts the first
 * load, so initViews must run before initData and initListeners because both use adapter and
 * loadMoreFooter. Every load goes through loadNews, whose callback parses the JSON with Gson and
 * either appends to modules or replaces it. The onDestroyView override unbinds the views, which sets them to
 * null, so the callbacks check them before use.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.huluxia3lou.gamebox.R;
import com.gartelix.library.adapter.RecyclerAdapter;
import com.gartelix.library.animation.animators.ItemAnimator;
import com.gartelix.library.holder.ViewHolder;
import com.gartelix.library.recyclerview.HRecyclerView;
import com.gartelix.library.recyclerview.OnLoadMoreListener;
import com.gartelix.library.recyclerview.OnRefreshListener;
import com.gartelix.library.refresh.LoadMoreFooterView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renvidor.gamebox.api.GameApi;
import com.renvidor.gamebox.base.BaseFragment;
import com.renvidor.gamebox.base.BaseWebActivity;
import com.renvidor.gamebox.http.ApiCallback;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.NewsList_Bean;
import com.renvidor.gamebox.utils.display.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

public class TempTab3 extends BaseFragment {
    @Bind(R.id.recycler)
    HRecyclerView recycler;
    /**
     * Created in initViews; loadNews hands it the current modules list after each successful
     * response, because a refresh can swap the list it was built with.
     */
    private RecyclerAdapter adapter;
    /**
     * Rows of the scrolling list. A refresh replaces this reference with the parsed list, while
     * load-more appends to it, so after a refresh it is no longer the instance created here.
     */
    List<NewsList_Bean.DataBean.ModulesBean> modules = new ArrayList<>();
    /**
     * Up to three items taken off the front of the latest refresh; indices 0, 1 and 2 feed
     * iv1/tv1, iv2/tv2 and iv3/tv3 and the matching ll_btn clicks. Load-more never changes it.
     */
    List<NewsList_Bean.DataBean.ModulesBean> topModules = new ArrayList<>();
    @Bind(R.id.iv1)
    ImageView iv1;
    @Bind(R.id.tv1)
    TextView tv1;
    @Bind(R.id.iv2)
    ImageView iv2;
    @Bind(R.id.tv2)
    TextView tv2;
    @Bind(R.id.iv3)
    ImageView iv3;
    @Bind(R.id.tv3)
    TextView tv3;
    /**
     * Not bound by ButterKnife: initViews reads it from the recycler. Loading sets it to LOADING,
     * and finishRefresh hides it.
     */
    LoadMoreFooterView loadMoreFooter;
    /**
     * Sent unchanged on every request; nothing in this class reassigns it.
     */
    String categoryId = "30";
    /**
     * Page number starting at 1. Refresh resets it to 1 and each load-more adds 1 before
     * requesting, so the first load-more after the initial load asks for page 2, with pageSize 20
     * items per page.
     */
    int pageIndex = 1;
    int pageSize = 20;

    /**
     * Requests one page and applies it. When isLoadMore is true the items are appended; when it is
     * false they are treated as a fresh first page. Page values travel as strings, so callers
     * build them with + "".
     */
    private void loadNews(String pageIndex, final String categoryId, String pageSize, final boolean isLoadMore) {
        GameApi.fetchNewsInfo(context, pageIndex, categoryId, pageSize, false, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // Runs first on both paths, so the spinner and footer stop even when the response
                // is empty or the views are already gone.
                finishRefresh();// 重置刷新状态
                // The binder's unbind, run from onDestroyView, sets these views to null; a response that
                // arrives after that is dropped instead of touching null views.
                if (recycler == null || loadMoreFooter == null || tv1 == null || iv1 == null || tv2 == null || iv2 == null || tv3 == null || iv3 == null)
                    return;
                NewsList_Bean newListBean = new Gson().fromJson(response, NewsList_Bean.class);
                // A null body or an empty modules list leaves both lists and the header as they
                // were; only the refresh state has been reset.
                if (newListBean != null && newListBean.getData() != null && newListBean.getData().getModules() != null && newListBean.getData().getModules().size() > 0) {
                    List<NewsList_Bean.DataBean.ModulesBean> modulesEntityList = newListBean.getData().getModules();
                    if (isLoadMore) {// 如果是加载更多
                        modules.addAll(modulesEntityList);
                    } else {// 刷新
                        // Refresh adopts the parsed list itself, then moves its first items into
                        // topModules. Example: 5 items give 3 header items and 2 list rows; 2
                        // items give 2 header items and an empty list; 1 item gives 1 header item
                        // and no rows.
                        modules = modulesEntityList;
                        topModules.clear();
                        if (modules.size() > 2) {
                            NewsList_Bean.DataBean.ModulesBean bean1 = modules.get(0);
                            NewsList_Bean.DataBean.ModulesBean bean2 = modules.get(1);
                            NewsList_Bean.DataBean.ModulesBean bean3 = modules.get(2);
                            topModules.add(bean1);
                            topModules.add(bean2);
                            topModules.add(bean3);
                            // All three items are read with get before any removal, so removing
                            // them by object cannot shift the indices being read.
                            modules.remove(bean1);
                            modules.remove(bean2);
                            modules.remove(bean3);
                        } else {
                            if (modules.size() > 1) {
                                NewsList_Bean.DataBean.ModulesBean bean1 = modules.get(0);
                                NewsList_Bean.DataBean.ModulesBean bean2 = modules.get(1);
                                topModules.add(bean1);
                                topModules.add(bean2);
                                modules.remove(bean1);
                                modules.remove(bean2);
                            } else {
                                if (modules.size() > 0) {
                                    NewsList_Bean.DataBean.ModulesBean bean1 = modules.get(0);
                                    topModules.add(bean1);
                                    modules.remove(bean1);
                                }
                            }
                        }
                    }

                    // The list is handed over again because a refresh may have replaced the
                    // modules reference the adapter was built with.
                    adapter.setData(modules);
                    adapter.notifyDataSetChanged();
                    // 顶部三条新闻显示在固定的图片和标题上
                    for (int i = 0; i < topModules.size(); i++) {
                        // Only slots that have a header item are written; a load-more redraws the
                        // same header items.
                        NewsList_Bean.DataBean.ModulesBean modulesEntity = topModules.get(i);
                        if (i == 0) {
                            MyApplication.getInstance().getImageLoader().displayImage(modulesEntity.getTitlepic(), iv1, MyApplication.getInstance().buildDisplayOptions(new ImageDisplayer()));
                            tv1.setText(modulesEntity.getTitle());
                        } else if (i == 1) {
                            MyApplication.getInstance().getImageLoader().displayImage(modulesEntity.getTitlepic(), iv2, MyApplication.getInstance().buildDisplayOptions(new ImageDisplayer()));
                            tv2.setText(modulesEntity.getTitle());
                        } else {
                            MyApplication.getInstance().getImageLoader().displayImage(modulesEntity.getTitlepic(), iv3, MyApplication.getInstance().buildDisplayOptions(new ImageDisplayer()));
                            tv3.setText(modulesEntity.getTitle());
                        }
                    }
                    // After a refresh with fewer than three items the slots without one are
                    // cleared, so none shows an item that a tap no longer opens.
                    if (topModules.size() < 3) {
                        iv3.setImageDrawable(null);
                        tv3.setText("");
                    }
                    if (topModules.size() < 2) {
                        iv2.setImageDrawable(null);
                        tv2.setText("");
                    }
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                // Failure stops the refresh indicator and hides the footer; the shown data is left
                // unchanged, and a failed load-more steps the page back so it is asked for again.
                finishRefresh();// 重置刷新状态
                if (isLoadMore) TempTab3.this.pageIndex--;
            }
        });
    }

    /**
     * Stops the pull-to-refresh indicator, then hides the load-more footer. Each is checked for
     * null on its own, so the method can run after unbind.
     */
    private void finishRefresh() {
        if (recycler == null) return;
        recycler.setRefreshing(false);
        if (loadMoreFooter == null) return;
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
    }

    @Override
    protected void initData() {
        // Shows the footer as loading, then asks for page 1 as a refresh. loadMoreFooter is
        // assigned in initViews, so initViews must already have run.
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
        loadNews(pageIndex + "", categoryId, pageSize + "", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_temptab3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @Bind fields and the @OnClick handler to the view built by the base class;
        // onDestroyView undoes this.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews() {
        // Each row shows the item's picture with corners rounded by 15 pixels, its title, its
        // publish time after a fixed label, and its summary text.
        adapter = new RecyclerAdapter<NewsList_Bean.DataBean.ModulesBean>(context, R.layout.item_news, modules) {
            @Override
            public void convert(ViewHolder holder, int position) {
                // Rows are read from modules by position, the same list loadNews last passed to
                // setData.
                NewsList_Bean.DataBean.ModulesBean modulesEntity = modules.get(position);
                ImageView icon = holder.getView(R.id.iv_icon);
                MyApplication.getInstance().getImageLoader().displayImage(modulesEntity.getTitlepic(), icon, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(15)));
                holder.setText(R.id.tv_name, modulesEntity.getTitle());
                holder.setText(R.id.tv_time, "发布时间:" + modulesEntity.getNewstime());
                holder.setText(R.id.tv_desc, modulesEntity.getSmalltext());
            }
        };
        recycler.setLoadMoreEnabled(true);
        recycler.setRefreshEnabled(true);
        recycler.setItemAnimator(new ItemAnimator());
        recycler.setLayoutManager(new LinearLayoutManager(context));
        // initData and the load-more listener both use this footer, so it must be taken before
        // either runs.
        loadMoreFooter = (LoadMoreFooterView) recycler.getLoadMoreFooterView();
        recycler.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from page 1 and replaces the list and the header items.
                pageIndex = 1;
                loadNews(pageIndex + "", categoryId, pageSize + "", false);
            }
        });
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: after the initial page 1, the first scroll to the end requests page 2
                // and appends its items to modules.
                pageIndex += 1;
                loadNews(pageIndex + "", categoryId, pageSize + "", true);
            }
        });
        adapter.setOnItemClickListener(new RecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes modules, the list the rows were bound from. A row with a null
                // or empty title URL opens nothing; otherwise BaseWebActivity receives the URL and
                // title as extras.
                NewsList_Bean.DataBean.ModulesBean modulesEntity = modules.get(position);
                if (modulesEntity.getTitleurl() == null || modulesEntity.getTitleurl().equals(""))
                    return;
                Intent intent = new Intent(context, BaseWebActivity.class);
                startActivity(intent.putExtra("url", modulesEntity.getTitleurl()).putExtra("title", modulesEntity.getTitle()));
            }
        });
    }

    /**
     * Calls super.onDestroyView() and then unbinds the views, setting the bound fields to null; loadNews and
     * finishRefresh check for that.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //需要手动解绑
        ButterKnife.unbind(this);
    }

    /**
     * Each header slot opens its own topModules entry. The size check makes a slot without an item
     * do nothing, and an item without a title URL is skipped the same way as a list row.
     */
    @OnClick({R.id.ll_btn1, R.id.ll_btn2, R.id.ll_btn3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_btn1:
                if (topModules.size() > 0) {
                    NewsList_Bean.DataBean.ModulesBean modulesEntity = topModules.get(0);
                    if (modulesEntity.getTitleurl() == null || modulesEntity.getTitleurl().equals(""))
                        return;
                    Intent intent = new Intent(context, BaseWebActivity.class);
                    startActivity(intent.putExtra("url", modulesEntity.getTitleurl()).putExtra("title", modulesEntity.getTitle()));

                }
                break;
            case R.id.ll_btn2:
                if (topModules.size() > 1) {
                    NewsList_Bean.DataBean.ModulesBean modulesEntity = topModules.get(1);
                    if (modulesEntity.getTitleurl() == null || modulesEntity.getTitleurl().equals(""))
                        return;
                    Intent intent = new Intent(context, BaseWebActivity.class);
                    startActivity(intent.putExtra("url", modulesEntity.getTitleurl()).putExtra("title", modulesEntity.getTitle()));

                }
                break;
            case R.id.ll_btn3:
                if (topModules.size() > 2) {
                    NewsList_Bean.DataBean.ModulesBean modulesEntity = topModules.get(2);
                    if (modulesEntity.getTitleurl() == null || modulesEntity.getTitleurl().equals(""))
                        return;
                    Intent intent = new Intent(context, BaseWebActivity.class);
                    startActivity(intent.putExtra("url", modulesEntity.getTitleurl()).putExtra("title", modulesEntity.getTitle()));

                }
                break;
        }
    }
}
