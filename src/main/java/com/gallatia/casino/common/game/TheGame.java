/*
 * Rendering is skipped entirely while pause_or_resume(false) is in effect.
 */
package com.gallatia.casino.common.game;

import com.badlogic.gdx.Gdx;
import com.gallatia.casino.audio.Audio;

public class TheGame extends BadInputGame {
    private boolean pause_or_resume = true; //true:resume; false:pause.

    public void pause_or_resume(boolean b) {
        pause_or_resume = b;
    }

    @Override
    public void render() {
        if (getScreen() != null && pause_or_resume) {
            // Clamping keeps a long stall from advancing the screen by more than about one 30 fps
            // frame.
            float dt = Math.min(Gdx.graphics.getDeltaTime(), 0.03333f);
            getScreen().render(dt);
            Audio.play_sound_by_gl_thread();
        }
    }
}
