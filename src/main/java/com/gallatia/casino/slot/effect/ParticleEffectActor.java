/*
 * Moves a particle effect along a path of points using scene2d actions. A nested group drives a
 * static pool of five such actors to trace the reel border, a pay line or squares per column. A
 * path is a flat list of x, y pairs. fire queues a reset at the start point, then one moveTo per
 * pair, then a wind-down. act passes the actor's current position to the effect every frame, so
 * the emitter follows the action-driven movement; setParticleEffect must come first.
 */
package com.gallatia.casino.slot.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.gallatia.casino.slot.actor.ColorLineActor;
import com.gallatia.casino.slot.actor.Machine;

import java.util.ArrayList;

public class ParticleEffectActor extends Actor implements Effect {
	private float startX = 0;
	private float startY = 0;
	private float[] moves;
	private float one_line_time = 1;
	private ArrayList<Float> lines_time = new ArrayList<>();
	private ParticleEffect particalEffect;
	public void setParticleEffect(ParticleEffect particalEffect) {
		this.particalEffect = particalEffect;
		this.particalEffect.allowCompletion();
	}

	
	/**
	 * A zero one_line_time makes fire take each segment's duration from this list in order; fire
	 * removes the entries it uses, so set the list again before every fire.
	 */
	public void set_lines_time(ArrayList<Float> times){
		one_line_time = 0;
		lines_time.clear();
		lines_time.addAll(times);
	}
	
	/**
	 * Any nonzero value gives every segment this duration and ignores lines_time.
	 */
	public void set_one_line_time(float time){
		one_line_time = time;
	}
	
	public void setStartingPoint(float x,float y){
		startX = x;
		startY = y;
	}
	
	/**
	 * Values pair as x, y; fire ignores an odd trailing value.
	 */
	public void setMovement(float...moves){
		this.moves = moves;
	}
	
	public void setMovement(ArrayList<Float> moves){
		this.moves = new float[moves.size()];
		int i=0;
		for(float m:moves){
			this.moves[i++] = m;
		}
	}
	
	Runnable r1 = new Runnable() {
        @Override
        public void run() {
        	// Runs first in fire's sequence: jump to the start point and restart the effect.
        	ParticleEffectActor.this.setX(startX);
        	ParticleEffectActor.this.setY(startY);
        	particalEffect.reset();
        }
    };
    
    Runnable r2 = new Runnable() {
        @Override
        public void run() {
        	particalEffect.allowCompletion();
        }
    };
    float effectDelta;
	public void act(float delta) {
		super.act(delta);
		effectDelta = delta;
		particalEffect.setPosition(getX(), getY());
        particalEffect.update(delta);
	}
	
	@Override
	public void draw(SpriteBatch spriteBatch, float alpha) {
		particalEffect.draw(spriteBatch);
	}

	@Override
	public void fire(int level) {
    	// Dropping queued actions lets a new fire cut off a path still running.
    	clearActions();
        SequenceAction sa = Actions.sequence();
        sa.addAction(Actions.run(r1));
        float x = 0;
        boolean hasStart = false;
        // Even-index values are kept as x and each next value completes a moveTo; e.g. 10,20,30,40
        // gives moveTo(10,20) then moveTo(30,40).
        for(float p:moves){
        	if(hasStart){
        		if(one_line_time != 0){
        			sa.addAction(Actions.moveTo(x, p, one_line_time));
        		}else{
        			sa.addAction(Actions.moveTo(x, p, lines_time.remove(0)));
        		}
        	}else{
        		x = p;
        	}
        	if(!hasStart){
        		hasStart = true;
        	}else{
        		hasStart = false;
        	}
        }
        sa.addAction(Actions.run(r2));
        addAction(sa);
	}

	@Override
	public void terminate() {
		// Stops moving where it is and lets the emitters finish.
		clearActions();
		particalEffect.allowCompletion();
	}
	
	public static class ParticleEffectGroup extends ParticleEffectActor{
		/**
		 * Static and shared by all groups, so setType on one group re-aims actors another group
		 * may be driving. The static block reads internal files, so the class must first load
		 * after the libGDX backend is running.
		 */
		private static ParticleEffectActor[] particleEffectActors = new ParticleEffectActor[5];
		
		static {
			/**
			 * load data before this game screen actors construct
			 */
			for(int i=0;i<particleEffectActors.length;i++){
				ParticleEffect effect = new ParticleEffect();
				effect.load(Gdx.files.internal("particles/star.p"),Gdx.files.internal("particles"));  
				particleEffectActors[i] = new ParticleEffectActor();
				particleEffectActors[i].setParticleEffect(effect);
			}
		}
		
		private ArrayList<ParticleEffectActor> particleEffectGroup = new ArrayList<>();
		
		/**
		 * first corner
		 */
		static float originX1 = 120;
		static float originY1 = Machine.card_origin_y;  //// by pixel
		/**
		 * second corner
		 */
		static float originX2 = originX1;
		/**
		 * Corners 1 to 4 lie on the rectangle x 120..680, y card_origin_y..card_origin_y+310:
		 * corner 2 is above 1, 3 beside 2, and 4 below 3.
		 */
		static float originY2 = Machine.card_origin_y + 210 + 100;
		/**
		 * third corner
		 */
		static float originX3 = 680;
		static float originY3 = originY2;  //// by pixel
		/**
		 * fourth corner
		 */
		static float originX4 = originX3;
		static float originY4 = originY1;
		
		
		private float strok2realx(float x){
			// Column to pixels: 113 plus 115 per column, e.g. column 2 gives 343.
			return 113 + (x * 115) ;
		}
		
		private float strok2realy(float y){
			// Rows are 105 pixels apart from card_origin_y.
			return Machine.card_origin_y + (y * 105) ;
		}
		

		
		public ParticleEffectGroup(){
			setType(0);
		}
		
		public void setType(int type){
			// Rebuilds the children for the given shape; a type that matches no branch leaves the
			// list empty, so fire, act and draw do nothing.
			particleEffectGroup.clear();
			if(type == 0){ // corner movement
				/**
				 * two actors, random starting corners
				 */
				if(MathUtils.random(1) == 0){
					particleEffectActors[0].setStartingPoint(originX1, originY1);
					particleEffectActors[0].setMovement(originX2,originY2,originX3, originY3);
					particleEffectActors[1].setStartingPoint(originX3, originY3);
					particleEffectActors[1].setMovement(originX4, originY4,originX1, originY1);
				}else{
					particleEffectActors[0].setStartingPoint(originX2, originY2);
					particleEffectActors[0].setMovement(originX3, originY3, originX4, originY4);
					particleEffectActors[1].setStartingPoint(originX4, originY4);
					particleEffectActors[1].setMovement(originX1, originY1, originX2, originY2);
				}
				particleEffectActors[0].set_one_line_time(1);
				particleEffectActors[1].set_one_line_time(1);			
				particleEffectGroup.add(particleEffectActors[0]);
				particleEffectGroup.add(particleEffectActors[1]);
			}else if(type == 1){
				particleEffectActors[0].setStartingPoint(originX1, originY1);
				particleEffectActors[0].setMovement(originX2,originY2,originX3, originY3);
				particleEffectActors[1].setStartingPoint(originX3, originY3);
				particleEffectActors[1].setMovement(originX4, originY4,originX1, originY1);
				particleEffectActors[2].setStartingPoint(originX2, originY2);
				particleEffectActors[2].setMovement(originX3, originY3, originX4, originY4);
				particleEffectActors[3].setStartingPoint(originX4, originY4);
				particleEffectActors[3].setMovement(originX1, originY1, originX2, originY2);
				for(int i=0;i<4;i++){
					particleEffectActors[i].set_one_line_time(1);
					particleEffectGroup.add(particleEffectActors[i]);
				}
			}else if(type >= 100 && type < 200){
				// Follows pay line type-100 from ColorLineActor.StrokeY; a (0,0) point ends the
				// list.
				int line = type - 100;
				float lastx = 0;
				float[][] strokYY = ColorLineActor.StrokeY[line];
				int num = 0;
				ArrayList<Float> times = new ArrayList<>();
				ArrayList<Float> moves = new ArrayList<>();
				for(float[] strokY:strokYY){
					++num;
					if(strokY[0] == 0 && strokY[1] == 0){
						break;
					}
					if(num == 1){ //first position
						particleEffectActors[0].setStartingPoint(strok2realx(strokY[0]), strok2realy(strokY[1]));
					}else{
						/**
						 * move to next 
						 */
						moves.add(strok2realx(strokY[0]));
						moves.add(strok2realy(strokY[1]));
						// Duration is column gain since the previous move over 5, with lastx
						// starting at 0, e.g. column 0 to 1 takes 0.2 s.
						times.add((strokY[0]-lastx)/ 5f);
						lastx = strokY[0];
					}
				}
				particleEffectActors[0].setMovement(moves);
				particleEffectActors[0].set_lines_time(times);
				particleEffectGroup.add(particleEffectActors[0]);
			}else if(type >= 100000 && type < 200000){
				// Digits are read from the right, one per column from column 0. A digit d draws a
				// square at row 2-(d-1), and 0 skips its column; e.g. 100031 marks column 0 at row
				// 2 and column 1 at row 0. Five digits at most match the five pooled actors.
				type = type - 100000;
				int order = 0;
				while(type > 0){
					//!!get rid of the last digit.
					int residu = (type % 10) - 1;
					type = type / 10;
					if(residu >= 0){
						particleEffectActors[order].set_one_line_time(0.2f);
						float lbx = order* 115 + 120;
						float lby = Machine.card_origin_y + (2-residu)* 105;
						particleEffectActors[order].setStartingPoint(lbx, lby);
						// Square with 100-pixel sides: up, right, down, back to start, 0.2 s each.
						particleEffectActors[order].setMovement(lbx,lby + 100,lbx+100, lby + 100,lbx + 100, lby,lbx, lby);
						particleEffectGroup.add(particleEffectActors[order]);
					}
					order++;
				}
			}
		}
		
		@Override
		public void fire(int level) {
			// level picks the shape, then each chosen child builds and runs its own sequence.
			setType(level);
			for(ParticleEffectActor child:particleEffectGroup){
				child.fire(level);
			}
		}

		@Override
		public void terminate() {
			for(ParticleEffectActor child:particleEffectGroup){
				child.terminate();
			}
		}

		@Override
		public void act(float delta) {
			// Forwards only to the children chosen by the last setType.
			for(ParticleEffectActor child:particleEffectGroup){
				child.act(delta);
			}
		}

		@Override
		public void draw(SpriteBatch spriteBatch, float alpha) {
			for(ParticleEffectActor child:particleEffectGroup){
				child.draw(spriteBatch, alpha);
			}
		}

	}
}
