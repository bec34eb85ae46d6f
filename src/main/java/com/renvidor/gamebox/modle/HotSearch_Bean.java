/*
 * Holds the hot-search answer as a list of names. HotSearchListBean is the only class here with a
 * setter, so a history entry can be built in code from just a name and shown by HotSearchAdapter.
 */
package com.renvidor.gamebox.modle;

import java.util.List;

/**
 * Answer of gx/game/getHotSearchList: data.hotSearchList. Search history reuses HotSearchListBean.
 */
public class HotSearch_Bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<HotSearchListBean> hotSearchList;

        public List<HotSearchListBean> getHotSearchList() {
            return hotSearchList;
        }

        public static class HotSearchListBean {
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
