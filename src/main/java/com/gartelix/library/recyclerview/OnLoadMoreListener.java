package com.gartelix.library.recyclerview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
