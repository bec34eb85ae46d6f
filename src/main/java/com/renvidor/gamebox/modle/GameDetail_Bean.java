/*
 * Holds the detail of one game: texts for the page, three intro image links, the package name,
 * download link and size, and a list of property names. Only status, progress and tag have
 * setters, so the client can record the download state on the same object.
 */
package com.renvidor.gamebox.modle;

import java.util.List;

/**
 * Answer of gx/game/getGameDetail/{gameId}. The detail page stores DataBean as the download's json,
 * which MyApplication reads back as a GamesBean, so id travels with it.
 */
public class GameDetail_Bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id has no getter, so other code gets it only from the serialised form of this object.
         */
        private String id;
        private String name;
        private String icon;
        private String typeName;
        private String language;
        /**
         * Counts and sizes are kept as the strings sent, not as numbers, so they must be parsed
         * before any arithmetic or comparison.
         */
        private String downloadCount;
        private String gameIntro;
        private String gameDescribe;
        /**
         * There are three fixed image fields rather than a list; an image missing from the answer
         * reads as null.
         */
        private String gameIntroImg_1;
        private String gameIntroImg_2;
        private String gameIntroImg_3;
        private String packageName;
        private String packageUrl;
        private String packageSize;
        /**
         * This is null when the answer has no properties, so check it before iterating.
         */
        private List<PropertiesBean> properties;
        /**
         * status and progress start at 0 unless the answer sets them; unlike
         * GameList_Bean.GamesBean, status has no default of 5 here.
         */
        private int status;
        private int progress;
        /**
         * Defaults to false and is changed only through setTag.
         */
        private boolean tag;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getLanguage() {
            return language;
        }

        public String getDownloadCount() {
            return downloadCount;
        }

        public String getGameIntro() {
            return gameIntro;
        }

        public String getGameDescribe() {
            return gameDescribe;
        }

        public String getGameIntroImg_1() {
            return gameIntroImg_1;
        }

        public String getGameIntroImg_2() {
            return gameIntroImg_2;
        }

        public String getGameIntroImg_3() {
            return gameIntroImg_3;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPackageUrl() {
            return packageUrl;
        }

        public String getPackageSize() {
            return packageSize;
        }

        public List<PropertiesBean> getProperties() {
            return properties;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public boolean isTag() {
            return tag;
        }

        public void setTag(boolean tag) {
            this.tag = tag;
        }

        /**
         * Only the name of each property is kept.
         */
        public static class PropertiesBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
