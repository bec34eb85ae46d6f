/*
 * Holds the banner answer as a list of ads, each with the image to show and the target to open on
 * a tap. Code that opens an ad has to tell a link apart from a game id.
 */
package com.renvidor.gamebox.modle;

import java.util.List;

/**
 * Answer of gx/ad/getBannerAd: data.ads. accessUrl is an http link or a game id.
 */
public class HomeBanner_Bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AdsBean> ads;

        public List<AdsBean> getAds() {
            return ads;
        }

        public static class AdsBean {
            private String showImg;
            private String accessUrl;

            public String getShowImg() {
                return showImg;
            }

            public String getAccessUrl() {
                return accessUrl;
            }
        }
    }
}
