/*
 * An actor whose act() pumps the SlotCommunication singleton each frame. It sends an "hb"
 * heartbeat once more than 20 s has passed since the last one, then drains every queued message
 * into the screen's OnWebSocketResponse. It only works while attached to a stage that is acting.
 */
package com.gallatia.casino.common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.gallatia.casino.common.screen.WebSocketScreen;
import com.gallatia.casino.slot.SlotCommunication;
import com.gallatia.util.LogUtil;
import com.gallatia.util.network.Message;

public class WebSocketListener extends Actor {
    private static final long heartbeat_time_interval = 20000;

    WebSocketScreen screen;
    Message heartbeat = new Message("hb");
    private long last_heartbeat_time;

    public WebSocketListener(WebSocketScreen screen) {
        this.screen = screen;
        // Starting the clock at construction delays the first heartbeat by a full interval.
        last_heartbeat_time = System.currentTimeMillis();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        long now = System.currentTimeMillis();
        if (now - last_heartbeat_time > heartbeat_time_interval) {
            SlotCommunication.getInstance().cast(heartbeat);
            last_heartbeat_time = now;
        }
        Message msg = SlotCommunication.getInstance().getMessage();
        while (msg != null) {
            LogUtil.info("in class WebSocketListener, msg : " + msg.toString());
            screen.OnWebSocketResponse(msg);
            msg = SlotCommunication.getInstance().getMessage();
        }
    }
}
