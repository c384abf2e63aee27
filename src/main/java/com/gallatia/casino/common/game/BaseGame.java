/*
 * A libgdx Game whose create() only sets LogUtil's level to 3.
 */
package com.gallatia.casino.common.game;

import com.badlogic.gdx.Game;
import com.gallatia.util.LogUtil;

public class BaseGame extends Game {
    public void create() {
        LogUtil.setLogLevel(3);
	}
}
