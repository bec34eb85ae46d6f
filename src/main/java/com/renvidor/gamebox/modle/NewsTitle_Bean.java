/*
 * Holds a parsed news-category reply. data wraps modules, a list of entries that each pair a
 * classid with the classname shown for it. The classes have only getters, and any level is null
 * when nothing set it.
 */
package com.renvidor.gamebox.modle;

import java.util.List;

/**
 * Answer of getdb.php: data.modules, the news categories. classid is sent as newsid.
 */
public class NewsTitle_Bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ModulesBean> modules;

        public List<ModulesBean> getModules() {
            return modules;
        }

        public static class ModulesBean {
            private String classid;
            private String classname;

            public String getClassid() {
                return classid;
            }

            public String getClassname() {
                return classname;
            }
        }
    }
}
