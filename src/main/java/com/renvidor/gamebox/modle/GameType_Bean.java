package com.renvidor.gamebox.modle;

import java.util.List;

/**
 * Answer of gx/game/getGameType: data.gameTypes. name is the key sent as type, nameCh is shown.
 */
public class GameType_Bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GameTypesBean> gameTypes;

        public List<GameTypesBean> getGameTypes() {
            return gameTypes;
        }

        public static class GameTypesBean {
            private String name;
            private String nameCh;

            public String getName() {
                return name;
            }

            public String getNameCh() {
                return nameCh;
            }
        }
    }
}
