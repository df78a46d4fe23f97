// Stand-in for the UC game SDK's game parameters (the host SDK can't be had here).
package cn.gundam.sdk.shell.open;

public class ParamInfo {

    private int gameId;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setOrientation(UCOrientation orientation) {
    }
}
