/*
 * Holds a list of games from any of the list answers, each GamesBean carrying what a row needs:
 * name, icon, type, package name, download link and size, and property names. Next to the server
 * fields, each game has mutable download fields with setters, so one object can drive the progress
 * display of its row. The getters return the fields as stored, so any of them can be null when the
 * answer leaves it out.
 */
package com.renvidor.gamebox.modle;

import java.util.List;

/**
 * Answer of the game lists (getAllGameList, getHomeGameList, searchGame): data.games.
 * status, progress, speed, downloadSize and tag are set on the client from the download state.
 */
public class GameList_Bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GamesBean> games;

        /**
         * This is null when the answer has no games field, so callers should check before
         * iterating.
         */
        public List<GamesBean> getGames() {
            return games;
        }

        public static class GamesBean {
            /**
             * Unlike in GameDetail_Bean, id has a getter here, so list code can read it directly.
             */
            private String id;
            private String name;
            private String icon;
            private String typeName;
            private String packageName;
            private String packageUrl;
            private String packageSize;
            /**
             * This is null for a game whose answer has no properties.
             */
            private List<PropertiesBean> properties;
            // 5: not downloaded, the state the lists read from taskStatus when nothing is stored
            private int status = 5;
            /**
             * Starts at 0 and is changed only through setProgress.
             */
            private int progress;
            /**
             * speed and downloadSize hold strings ready for display, not numbers; they stay null
             * until set.
             */
            private String speed;
            private String downloadSize;
            /**
             * Defaults to false and is changed only through setTag.
             */
            private boolean tag;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getTypeName() {
                return typeName;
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

            public String getSpeed() {
                return speed;
            }

            public void setSpeed(String speed) {
                this.speed = speed;
            }

            public String getDownloadSize() {
                return downloadSize;
            }

            public void setDownloadSize(String downloadSize) {
                this.downloadSize = downloadSize;
            }

            public boolean isTag() {
                return tag;
            }

            public void setTag(boolean tag) {
                this.tag = tag;
            }

            public static class PropertiesBean {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
