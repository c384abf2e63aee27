/*
 * Plays a coin shower from a fixed pool of twenty coins, each with its own timer and phase. The
 * coins are launched from one point and bounce under gravity inside an 800 by 480 area. They come
 * to rest on the floor, then fly toward a target point and vanish. fire resets the first num
 * coins, and terminate pushes them into the flying phase early; act and draw touch only those same
 * coins. The ten frames and texture size are static, filled by the constructor and shared by every
 * instance. Call setNum and setPathX before fire.
 */
package com.gallatia.casino.slot.effect;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.gallatia.casino.common.game.TheGame;

import java.util.ArrayList;

public class CollectCoinsEffectActor extends Actor implements Effect {
	private ArrayList<CoinActor> coins = new ArrayList<>(max_coin_number);
	private static final int max_coin_number = 20;
	
	/**
	 * Count of coins used by fire, act, draw and terminate; 20 unless setNum lowers it.
	 */
	private int num = max_coin_number;
	
	static TextureRegion[] coin = new TextureRegion[10]; 

	static float textureW;
	static float textureH;

	private Runnable coinDisappearRunnable;


	public CollectCoinsEffectActor(TheGame game) {
		for(int i=0;i<max_coin_number;i++){
			coins.add(new CoinActor());
		}
		//get texture info
		for(int i=0;i<10;i++){
			// Frame index i maps to the atlas region named i+1.
			coin[i] = ((TextureAtlas) game.getAssetManager().get("coin/coin.atlas")).findRegion(""+(i+1));
		}
		// The physics uses this size for the wall and ceiling limits, and draw uses the width to
		// centre each coin.
		textureW = coin[0].getRegionWidth();
		textureH = coin[0].getRegionHeight();
	}
	

	public void setCoinDisappearRunnable(Runnable run){
		coinDisappearRunnable = run;
	}
	
	/**
	 * startY lifts every drawn coin 80 pixels above its physics y; endY is the physics height at
	 * which a collected coin disappears.
	 */
	private static final int startY = 80 ;
	private static final int endY = 340;
	
	public void setPathX(int startX,int endX){
		for(CoinActor coinActor:coins){
			coinActor.setPathX(startX,endX);
		}
	}
	
	public void setNum(int num){
		this.num = num;
		// Values above the pool size are clamped so the loops never index past the 20 coins.
		if(this.num > max_coin_number){
			this.num = max_coin_number;
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		CoinActor coin;
		for(int i=0;i< num;i++){
			coin = coins.get(i);
			coin.act(delta);
		}
	}
	
	@Override
	public void draw(SpriteBatch spriteBatch, float alpha) {
		CoinActor coin;
		for(int i=0;i< num;i++){
			coin = coins.get(i);
			coin.draw(spriteBatch,alpha);
		}		
	}

	public class CoinActor extends Image  {
		final private static int dropping = 1;
		final private static int ground = 2;
		final private static int collecting = 3;
		
		private static final float frameInterval = 0.05f;
		private static final int maxFrame = 10;
		private static final float maxShowTime = 10f;
		private static final float collectingTimeDeadline = 3;
		private static final float G = -2000f;
		private static final float rebounce = 0.8f;


		private float startPointX= 190;
		private float startPointY= 0;
		private float endPointX= 450;
		private int frame;
		private float frameTime;
		public void setPathX(int startX,int endX){
			startPointX = startX;
			endPointX = endX;
		}
		
		private float Px;//position x
		private float Py;//position y
		private float Vx;//velocity x
		private float Vy;//velocity y
		private float Ax;//accelerate x
		private float Ay;//accelerate y
		private boolean isFireOn;
		private int phrase;//dropping,ground,collecting
		private float maxDelayTime;//delay before the coin appears

		private float time;//in seconds
		
		
		
		public void reset(int num) {
			isFireOn = true;
			/**
			 * start dropping from the start point
			 */
			phrase = dropping;
			Px = startPointX;
			Py = startPointY;
			float speed = 1000;
			// Launch is 1000 px/s at 20 to 120 degrees, mostly upward; e.g. 90 degrees gives Vx 0
			// and Vy 1000.
			int degree = MathUtils.random(100)+20;
			Vx = MathUtils.cosDeg(degree) * speed;
			Vy = MathUtils.sinDeg(degree) * speed;
			/**
			 * random launch delay, growing with the number of coins
			 */
			maxDelayTime = (MathUtils.random(.1f) * num)/2f;
			time = 0;
			// A random starting frame keeps the coins' spin out of step.
			frame = MathUtils.random(9);
		}

		// Skip ahead to the collecting phase.
		public void collect() {
			//in dropping or ground state,change to collecting phase.
			if(time < maxDelayTime + collectingTimeDeadline){ //if it's not collecting yet
				// The next act then switches to collecting, and a coin still waiting on its delay
				// appears at once; a coin already past the deadline keeps its time.
				time = maxDelayTime + collectingTimeDeadline;
			}
			return;
		}
		
		@Override
		public void act(float delta) {
			/**
			 * if doesn't invoke coin effect
			 */
			if(!isFireOn){
				return;
			}
			time += delta;
			if(time < maxDelayTime){
				return;
			}
			
			/**
			 * if coin disappear
			 */
			if(time > maxShowTime){
				isFireOn = false;
			}
			/**
			 * if it's time to collect coins
			 */
			else if(time > maxDelayTime + collectingTimeDeadline){
				// After 10 s the coin is switched off; otherwise, 3 s after its delay, it enters
				// collecting from whatever phase it was in.
				phrase = collecting;
			}
			frameTime += delta;
			// At most one frame step per call; the loop drops every whole interval, e.g. frameTime
			// 0.12 becomes 0.02 with one step.
			if(frameTime >= frameInterval){
				while(frameTime >= frameInterval) {
					frameTime -= frameInterval;
				}
				frame ++;
				if(frame >= maxFrame){
					frame = 0;
				}

			}
			// integrate motion
			Vx += Ax * delta;
			// Ax and Ay set by the phase code below are applied on the next call, one frame late.
			Vy += Ay * delta;
			Px += Vx * delta;
			Py += Vy * delta;
			if(phrase == dropping){
				Ax = 0;
				Ay = G;
				/**
				 *  Collision detection
				 */
				// when hit ceiling
				if(Py >= 480 - CollectCoinsEffectActor.textureH){
					Vy = -Vy * rebounce;
				}
				// side walls
				if(Px <= CollectCoinsEffectActor.textureW/2){
					Vx = -Vx * rebounce;
				}
				if(Px > 800 - CollectCoinsEffectActor.textureW/2){
					Vx = -Vx * rebounce;
				}
				// ground
				if(Py <= 0 && Vy < 0){
					Py = 0;
					Vy = -Vy * rebounce;
					Vx = Vx * rebounce;
					// Settles once the rebound would move less than a pixel this frame; at 60 fps
					// that means Vy under 60 px/s.
					if((Vy*delta) < 1 ){
						phrase = ground;
						Vy = 0;
						Ay = 0;
					}
				}
			}else if(phrase == ground){
				// side walls
				if(Px <= CollectCoinsEffectActor.textureW/2){
					Vx = -Vx * rebounce;
				}
				if(Px >= 800 - CollectCoinsEffectActor.textureW/2){
					Vx = -Vx * rebounce;
				}
				// Rolling friction removes 4 percent of horizontal speed per call, so it depends
				// on frame rate.
				Vx = Vx * 0.96f;
			}else if(phrase == collecting){
				// reached the collecting target height
				if(Py > endY){
					// Each coin that reaches endY hides and runs the listener, so it fires once
					// per coin.
					isFireOn = false;
					if(coinDisappearRunnable != null){
						coinDisappearRunnable.run();
					}
				}
				if(Py <= 0){
					Vy = -Vy * rebounce;
				}
				if(Px <= CollectCoinsEffectActor.textureW/2){
					Vx = -Vx * rebounce;
				}
				if(Px >= 800 - CollectCoinsEffectActor.textureW/2){
					Vx = -Vx * rebounce;
				}
				// update direction of coin flying
				float theta = MathUtils.atan2(endY-Py,endPointX-Px);
				// A constant 4000 px/s² pull aimed from the coin toward (endPointX, endY).
				Ax = 2*(-G) * MathUtils.cos(theta);
				// accelerate harder when moving away from the target
				if((Px - endPointX)* Vx > 0){ // faster when dx & Vx have the same sign
					Ax *= 2;
				}
				Ay = 2*(-G) * MathUtils.sin(theta);
			}
			
			return;
		}
		
		@Override
		public void draw(SpriteBatch spriteBatch, float alpha) {
			if(!isFireOn){
				return;
			}
			if(time < maxDelayTime){
				return;
			}
			
			spriteBatch.draw(coin[frame],Px - textureW/2,Py + startY);
		}

	}

	@Override
	public void fire(int level) {
		CoinActor coin;
		for(int i=0;i< num;i++){
			coin = coins.get(i);
			coin.reset(num);
		}
		// The first coin has no delay, so the shower starts in the frame it is fired.
		coins.get(0).maxDelayTime = 0;
	}

	@Override
	public void terminate() {
		CoinActor coin;
		for(int i=0;i< num;i++){
			coin = coins.get(i);
			coin.collect();			
		}
	}

}
