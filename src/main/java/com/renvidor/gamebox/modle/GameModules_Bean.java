package com.renvidor.gamebox.modle;

import java.util.List;

/**
 * Answer of gx/module/getModules: data.modules. name is the key sent as module, title is shown.
 */
public class GameModules_Bean {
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
            private String name;
            private String title;

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
