package com.gartelix.library.recyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
