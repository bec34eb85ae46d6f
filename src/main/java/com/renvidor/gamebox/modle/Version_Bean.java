/*
 * Holds a parsed version-check reply: data carries the offered version, its remark text, the
 * download URL and an integer force-update flag. The fields have only getters and start as null or
 * 0.
 */
package com.renvidor.gamebox.modle;

/**
 * Answer of gx/app/getVersion. version is "" when no newer version is offered.
 */
public class Version_Bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String version;
        private String remark;
        private String downloadUrl;
        private int isForceUpdate;

        public String getVersion() {
            return version;
        }

        public String getRemark() {
            return remark;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public int getIsForceUpdate() {
            return isForceUpdate;
        }
    }
}
