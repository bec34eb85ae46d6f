/*
 * Holds one page of news articles of a category, each with its title, link, picture link, time and
 * short text, all kept as the strings sent. No field has a setter, so the page is only read after
 * parsing.
 */
package com.renvidor.gamebox.modle;

import java.util.List;

/**
 * Answer of getnewsinfo.php: data.modules, one page of articles of a category.
 */
public class NewsList_Bean {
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
            private String title;
            private String titleurl;
            private String titlepic;
            /**
             * newstime is kept as a string, and its format is not checked here.
             */
            private String newstime;
            private String smalltext;

            public String getTitle() {
                return title;
            }

            public String getTitleurl() {
                return titleurl;
            }

            public String getTitlepic() {
                return titlepic;
            }

            public String getNewstime() {
                return newstime;
            }

            public String getSmalltext() {
                return smalltext;
            }
        }
    }
}
