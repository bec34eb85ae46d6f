/*
 * Holds the online-parameter answer down to its single startPage value. Nothing here sets the
 * fields, so any level missing from the answer stays null.
 */
package com.renvidor.gamebox.modle;

/**
 * Answer of gx/app/getOnlineParam: data.params.startPage ("on" opens the full app).
 */
public class AppSwitch {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ParamsBean params;

        public ParamsBean getParams() {
            return params;
        }

        public static class ParamsBean {
            private String startPage;

            public String getStartPage() {
                return startPage;
            }
        }
    }
}
