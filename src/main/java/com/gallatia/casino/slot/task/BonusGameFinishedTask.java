/*
 * Reports the result of a finished bonus mini-game to the server and then shows the mini-game end
 * dialog. preTask shows a blocking progress dialog and builds the request from the player's
 * identity, the stage and the result. When the current stage is the one being counted, it also
 * adds the win to the free-spin running total. processTask sends a plain "s" request, or in
 * tournament mode a "tour_bonus" request that waits for one of several reply APIs. postTask
 * refreshes the profile, and tournament info where it applies, before showing the dialog; a
 * failure sends the mini-game back to the slot screen.
 */
package com.gallatia.casino.slot.task;

import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.ID;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.FreeSpinTotal;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.slot.SlotCommunication;
import com.gallatia.casino.slot.minigame.MiniGameEndDialog;
import com.gallatia.casino.slot.minigame.MiniGameFace;
import com.gallatia.casino.slot.tounament.EnterTournamentScreen;
import com.gallatia.casino.slot.tounament.TournamentInfo;
import com.gallatia.portbility.ProgressDialog;
import com.gallatia.util.AsyncTask;
import com.gallatia.util.network.Message;

import java.util.HashMap;

public class BonusGameFinishedTask extends AsyncTask<Void, HashMap<String,Object>, Message> {

	private long result;
	private long mul ;
	Dialogable dialogable;
	private long boost;
	private long bet;
	TheGame game;
	boolean is_tour; 
	MiniGameFace mini;

	public BonusGameFinishedTask (TheGame game,int result , long mul, Dialogable dialogable, MiniGameFace minigame){
		// A zero result is replaced by the bet stored for the bonus, so the server, the free-spin
		// total and the end dialog all receive that value instead of zero.
		this.result =  result==0? (SlotMachineModel.getBetForBonus()) : result  ; 
		this.mul = mul ; 
		this.mini= minigame; 
		this.game  = game;
		this.dialogable = dialogable ;
		// The tournament flag, boost and bet are captured here from the stage current at
		// construction time, so postTask uses these values even if the model changes later.
		is_tour =  SlotMachineModel.is_tour_game() ;
		this.boost = SlotMachineModel.getBonusInfo( SlotMachineModel.getStage() ).boost_multiplier ;
		this.bet = SlotMachineModel.getBonusInfo( SlotMachineModel.getStage() ).bet  ;
	}
	
	/**
	 * Sets only the result; every other field keeps its default, so is_tour is false and game,
	 * dialogable and mini stay null.
	 */
	public BonusGameFinishedTask (int result) {
		this.result =  result==0? (SlotMachineModel.getBetForBonus()) : result  ; 
	}
	
	@Override
	protected HashMap<String, Object> preTask(Void n) {
		ProgressDialog.show( "waiting ...", false);

		HashMap<String, Object> s = new HashMap<String,Object>() ; 
		s.put("u", ID.getID().ANDROID_ID);
		s.put("uf", ID.getID().FACEBOOK_ID);
		s.put("ut", ID.getID().type.toString());
		
		s.put("s", SlotMachineModel.getStage());
		s.put("r",result);
		s.put("t","b");
		
		// add the bonus win to the free spin total of the counted stage
		if(!SlotMachineModel.is_tour_game()){
			if(FreeSpinTotal.stage_to_count_free_spin > 0){
				if(FreeSpinTotal.stage_to_count_free_spin == SlotMachineModel.getStage()){
					SlotMachineModel.BonusInfoModel m= SlotMachineModel.getBonusInfo( SlotMachineModel.getStage()) ;
					// The 100L literal forces long arithmetic. For example, a result of 50 with
					// boost_multiplier 2 adds 50 * 100 * 2 = 10000 to the counted stage's total.
					// This check reads the model's tournament flag live rather than the captured
					// is_tour.
					FreeSpinTotal.total[FreeSpinTotal.stage_to_count_free_spin] +=   (result* 100l * m.boost_multiplier );
				} 
			}
		}
		
		return s ;
	}

	@Override
	protected Message processTask(HashMap<String, Object> in) {
		Message r = null ;
		try{
			if(!is_tour){
				Message s = new Message("s");
				s.content.putAll(in);  
				r = SlotCommunication.getInstance().call(s);
			}else{
				Message s = new Message("tour_bonus");
				s.type ="r";
				s.content.putAll(in);
				String [] apis={"wait_timeout","tour_bonus","tour_bonus_failed","lost_connection"};
				// fake_call returns the reply whose api is one of these names, and postTask
				// branches on that api.
				r = SlotCommunication.getInstance().fake_call(s,apis);
			}
			
		}catch(Exception e){
			e.printStackTrace();
			// A null reply makes postTask throw, which sends control to its catch branch.
			r = null ;
		}
		return r;
	}

	@Override
	protected void postTask(Message r) {
		ProgressDialog.cancel();
		try {
			if(!is_tour){
				// In normal mode the profile fields arrive in the reply's extra map.
				Profile.decode_profile(r.extra);
				Profile.update_profile();
			}else{
				// After this screen change, the end dialog below is not shown.
				if(r.api.equalsIgnoreCase("tour_bonus_failed")){
					game.changeScreen(new EnterTournamentScreen(game));
					return;
				}else{
					Profile.decode_profile(r.extra);
					Profile.update_profile();
					TournamentInfo.decode_json(r.content);
				}
			}	
				// The end dialog is reached in both modes only after the profile has been updated;
				// result is narrowed to int for the dialog.
				MiniGameEndDialog endDialog = new MiniGameEndDialog(game, dialogable);				
				endDialog.init(mini,(int)result,bet,boost);
				endDialog.show();
				
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the player returns to the slot screen and the bonus info is cleared;
			// a tournament game also closes the connection.
			mini.gotoPlaySlot();
			SlotMachineModel.clearBonusInfo();
			if(is_tour){
				SlotCommunication.getInstance().close();
			}
		}
	}

}
