/*
 * Shows a scrolling list of the player's Facebook friends plus a built-in Savvy entry, each row
 * with avatar, name, level, balance and a collect, send or countdown control. The dialog
 * constructor places a title, creates the FriendsInformationGroup and adds a close button. The
 * group seeds the list with the Savvy entry, renders it, then asks for friend ids and names and
 * hands them to GetFriendAndGiftInfoTask. Later results arrive through onFriendGiftInfoReceived
 * and onSavvyGiftInfoReceived, and each change is shown by buildFriends rebuilding the whole
 * table. The entry list, the avatar cache and the isLoading flag are shared between the dialog and
 * the inner group.
 */
package com.gallatia.casino.slot.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.UglyButton;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.slot.task.CollectFriendGiftTask;
import com.gallatia.casino.slot.task.CollectSavvyGiftTask;
import com.gallatia.casino.slot.task.GetFriendAndGiftInfoTask;
import com.gallatia.casino.slot.task.SendFriendGiftTask;
import com.gallatia.portbility.FacebookPortability;
import com.gallatia.util.FacebookUtils;
import com.gallatia.util.SimpleCallback;
import com.gallatia.util.imagecache.URLDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class GiftDialog extends UglyDialog {

	/**
	 * Avatar edge in pixels, used both for the requested picture size and for the width of the
	 * avatar cell, which is made 5 pixels taller than it is wide.
	 */
	private static final int AvatarLength = 60;
	/**
	 * Read every frame by the invite row built in buildInvite, so changing it swaps the invite
	 * button and the spinner without a rebuild.
	 */
	private boolean isLoading;
	/**
	 * Holds one drawable per friend id across rebuilds, so rebuilding the table reuses the
	 * drawable made for an id instead of creating a new URLDrawable.
	 */
	private HashMap<String, Drawable> avatarMap = new HashMap<String, Drawable>();
	 /**
	  * Shared by every label in the rows: white, using the 16-size font loaded in the constructor.
	  */
	 Label.LabelStyle labelStyle ;
	public FriendsInformationGroup fgGroup;
	public GiftDialog(TheGame game, Dialogable dialogable) {
		super(game, dialogable);
		
		TextureAtlas ta = (TextureAtlas) game.getAssetManager().get("ui/ui.atlas");
		TextureRegion title_tr =ta.findRegion("title_gift");
		BitmapFont font = (BitmapFont) game.getAssetManager().get("font/font1_16.fnt");
		labelStyle = new Label.LabelStyle(font, new Color(1, 1, 1, 1));

		Image title = new Image(title_tr);
		// Centres the title horizontally on x 400 and vertically on y 415.
		title.setX(400 - title_tr.getRegionWidth() / 2);
		title.setY(430 - 15 - title_tr.getRegionHeight() / 2);
		addActor(title);

		
		fgGroup = new FriendsInformationGroup(game);
		addActor(fgGroup);

		addCloseButton();

	}
	
	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public boolean isClosed() {
		return is_closed;
	}

	/**
	 * Appends one entry, or only redraws when given null, then rebuilds unless closed; the new
	 * row's position comes from the sort in adjustInfo, not from arrival order.
	 */
	public void onFriendGiftInfoReceived(FriendsInformationGroup.FriendAndGift people) {
		if(people!=null)
			fgGroup.friendsAndGifts.add(people);
		fgGroup.buildFriends();
	}

	/**
	 * The Savvy row reads its gift state from Profile.savvy_gift_time_left when it is built, so a
	 * rebuild is all that is needed to show new Savvy data.
	 */
	public void onSavvyGiftInfoReceived() {
		fgGroup.buildFriends();
	}
	
	public class FriendsInformationGroup extends Group {
		TheGame game;
		ScrollPane sp;
		/**
		 * Every row shown, the Savvy entry included; sorted in place by adjustInfo on each
		 * rebuild.
		 */
		ArrayList<FriendAndGift> friendsAndGifts = new ArrayList<GiftDialog.FriendsInformationGroup.FriendAndGift>();
 
 
		
		/**
		 * Row data for one person; a null id marks the built-in Savvy entry, which buildSomeone
		 * renders with a fixed avatar and Profile-based gift state.
		 */
		public class FriendAndGift
		{
			public String id;
			public long level;
			public long balance;
			public boolean has_gift;
			public boolean is_loading;
			public String name;
			public boolean is_send_back;
			/**
			 * Zero means the send button is offered; any other value shows a countdown instead.
			 */
			public long send_time_left;
		}
		
		public FriendsInformationGroup(TheGame game)
		{	this.game = game;
			// Vertical scrolling only, 500 wide and centred on x 400, so a row's local x of 250 is
			// the middle of the pane.
			sp = new ScrollPane(null);
			sp.setScrollingDisabled(true, false);
			sp.setHeight(345);
			sp.setY(44);

			sp.setWidth(500);
			sp.setX(400 - 250);
			addActor(sp);
			
			// Built-in entry that is always listed (has no id)
			FriendAndGift savvy = new FriendAndGift();
			savvy.name = "  Savvy  ";
			savvy.balance = 77777700;
			savvy.level = 30;
			friendsAndGifts.add(savvy);
			// Draws the Savvy row at once so the dialog is not empty while the friend request
			// runs.
			buildFriends();
			
			FacebookPortability.getFriendsNamesAndIDs(new SimpleCallback() {
				@Override
				public void onCall(String[][] args) {
					// args[0] holds the ids, args[1] the names
					if (args != null && args[0].length > 0) {
						// Only set when at least one friend came back; the invite row then shows
						// the spinner.
						setLoading(true);
						ArrayList<FriendAndGift> tempInfo = new ArrayList<GiftDialog.FriendsInformationGroup.FriendAndGift>();
						for (int i = 0; i < args[0].length; i++) {
							FriendAndGift people = new FriendAndGift();
							people.id = args[0][i];
							// Names are read at the same index as ids, so args[1] must be at least
							// as long as args[0].
							people.name = args[1][i];
							tempInfo.add(people);
						}
						// Each entry carries just an id and a name at this point; the task
						// receives the dialog and the whole list.
						GetFriendAndGiftInfoTask allfriend = new GetFriendAndGiftInfoTask(GiftDialog.this,tempInfo);
						allfriend.execute();
					}
				}
			});	
		}
		private void buildFriends() {
			// Skips rebuilding once the dialog has closed, for example when a countdown finishes
			// or a result arrives late.
			if(is_closed) return;
			// The old table is detached and a fresh one built, so each rebuild recreates every
			// row, label and button.
			sp.setWidget(null);
			Table table_in = new Table();
			table_in.align(Align.center).align(Align.top);
			// A 5-pixel spacer above the invite row.
			table_in.add().size(0,5);
			buildInvite(table_in);
			// Sorting before the loop makes row order follow the comparator rather than insertion
			// order.
			adjustInfo();
			for(int i=0;i<friendsAndGifts.size();i++){
				buildSomeone(table_in,friendsAndGifts.get(i));
			}
			sp.setWidget(table_in);
		}
		
		private void adjustInfo() {
			// Ascending order with keys in priority: entries not loading before loading ones,
			// entries without a gift before those with one, non-zero send_time_left before zero,
			// then lower level, then lower balance. For example, with A.has_gift true, B.has_gift
			// false and neither loading, compare(A, B) returns 1, so B is listed above A.
			Collections.sort(friendsAndGifts, new Comparator<FriendAndGift>() {
				public int compare(FriendAndGift l, FriendAndGift r) {
					if(l.is_loading!=r.is_loading){
						if(l.is_loading&&!r.is_loading)return 1;
						return -1;
					}else if(l.has_gift!=r.has_gift){
						if(l.has_gift&&!r.has_gift)return 1;
						return -1;
					}else if(l.send_time_left==0&&r.send_time_left!=0)return 1;
					else if(l.send_time_left!=0&&r.send_time_left==0)return -1;
					else if(l.level!=r.level)return (int) (l.level-r.level);
					return l.balance<r.balance?-1:(l.balance==r.balance?0:1);
				}
			});
		}
		public void buildSomeone(Table table,final FriendAndGift friendAndGift) {

			final AssetManager manager = game.getAssetManager();
			TextureAtlas ta = (TextureAtlas) manager.get("ui/ui.atlas");
			TextureRegion star_tr =ta.findRegion("star2");
			TextureRegion coin_tr =ta.findRegion("smallcoin2");
			TextureRegion collect_tr = ta.findRegion("button_collect");
			TextureRegion send_gift_tr = ta.findRegion("button_send_gift");
			TextureRegion gift_back_tr = ta.findRegion("button_giftback");
			
			
			table.row();
			// Separator row: the dots are drawn centred on x 250 at the actor's y, whatever x the
			// cell gives it.
			final TextureRegion dots_tr = new TextureRegion(ta.findRegion("dots"));
			Actor dots = new Actor(){
				@Override
				public void draw(SpriteBatch batch, float parentAlpha) {
					batch.draw(dots_tr,250-dots_tr.getRegionWidth()/2, getY());
				};
			}; 
			
			// Zero width and 9 high, so the separator adds height to the table but no width.
			table.add(dots).align(Align.left).size(0, 9);
			table.row();
			
			Group avatar_g = new Group();
			// Friends get a cached network avatar with the button_image region as its fallback
			// drawable; the Savvy entry uses a fixed atlas image.
			if (friendAndGift.id != null) {
				Drawable d = avatarMap.get(friendAndGift.id);
				if (d == null) {
					d = new URLDrawable(FacebookUtils.getAvatarURL(
							friendAndGift.id, AvatarLength, AvatarLength),
							new TextureRegionDrawable(ta.findRegion("button_image")));
					avatarMap.put(friendAndGift.id, d);
				}
				Image he = new Image(d);
				avatar_g.addActor(he);
				avatar_g.setWidth(AvatarLength);
				avatar_g.setHeight(AvatarLength+5);
			} else {
				TextureRegion avatar_d = ta.findRegion("image_savvy");
				Image avatarFrame = new Image(avatar_d);
				avatar_g.addActor(avatarFrame);
				avatar_g.setWidth(AvatarLength);
				avatar_g.setHeight(AvatarLength+5);
			}
			table.add(avatar_g).align(Align.left).padLeft(0).size(avatar_g.getWidth(),avatar_g.getHeight());
			
			
			// Shorten the name until it fits in 140 pixels
			String name_s = friendAndGift.name+"     ";
			Label name_l = new Label(name_s,labelStyle);
			// Five spaces were appended, so up to five trailing characters can be removed before
			// the name itself is shortened.
			while(name_l.getWidth()>140){
				name_s = name_s.substring(0,name_s.length()-2);
				name_l = new Label(name_s,labelStyle);
			}
			name_l.setAlignment(Align.left);
			table.add(name_l).align(Align.center).padLeft(10);
			
			Image star = new Image(star_tr);
			table.add(star).align(Align.left).padLeft(10);
			Label level = new Label(friendAndGift.level+"  ",labelStyle);
			level.setAlignment(Align.left);
			table.add(level).align(Align.left).padLeft(0);
			
			Image coin = new Image(coin_tr);
			table.add(coin).align(Align.left).padLeft(10);
			// The balance is divided by 100, then abbreviated: above 999,999,999 in millions,
			// above 999,999 in thousands. For example, 77777700 gives 777777, shown as is;
			// 500000000 gives 5000000, shown as 5000K; 250000000000 gives 2500000000, shown as
			// 2500M.
			long money_l = friendAndGift.balance/100;
			String money_s = money_l + "";
			if(money_l>999999999){
				money_s = money_l/1000000+"M";
			}else if(money_l>999999){
				money_s = money_l/1000+"K";
			}
			Label money = new Label(money_s+" ",labelStyle);
			money.setAlignment(Align.left);
			table.add(money).align(Align.left).padLeft(2);
			
			if(friendAndGift.id!=null)
			{
				if(friendAndGift.has_gift)
				{
					final UglyButton button_collect = new UglyButton(collect_tr);
					// The collect sound is played in the listener instead of the button's default
					// click sound.
					button_collect.cancel_default_sound();
					button_collect.setClickListener(new UglyButton.ButtonClickedListener() {
						
						@Override
						public void onClicked() {
							Audio.play_gift_collect();
							// The task gets the entry itself and receives the id as its execute
							// argument.
							new CollectFriendGiftTask(GiftDialog.this,friendAndGift).execute(friendAndGift.id);
						}
					});
					table.add(button_collect).align(Align.left).padLeft(10);
				}else{
					if(friendAndGift.send_time_left==0)
					{
						// is_send_back only picks the send-back artwork; both variants run the
						// same SendFriendGiftTask.
						TextureRegion region = friendAndGift.is_send_back?gift_back_tr:send_gift_tr;
						UglyButton button_send = new UglyButton(region);
					
						button_send.setClickListener(new UglyButton.ButtonClickedListener() {
							
							@Override
							public void onClicked() {
								new SendFriendGiftTask(GiftDialog.this,friendAndGift).execute(friendAndGift.id);
							}
						});
						table.add(button_send).align(Align.left).padLeft(10);
					}else{
						
						// Counts down to the end of the server day from get_gitf_send_left, not
						// from send_time_left; the text refreshes once per accumulated second.
						Label time_left_2_collect = new Label("Send gift in\n"+get_gitf_send_left(),labelStyle){
							float acc;
							@Override
							public void act(float delta) {
								super.act(delta);
								acc+=delta;
								// acc keeps the fraction past each whole second, so 1.3 becomes
								// 0.3 after the update and refreshes stay about one second apart.
								if(acc>1){
									String ss = "Send gift in\n"+get_gitf_send_left();
									setText(ss);
									// At the day boundary the entry is made sendable and the table
									// rebuilt; the rebuild is posted to run later rather than
									// replacing the table inside this label's own act call.
									if(ss.equalsIgnoreCase("Send gift in\n00:00:00")){
										friendAndGift.send_time_left = 0;
										Gdx.app.postRunnable(new Runnable() {
											public void run() {
												buildFriends();
											};
										});
									}
								}
								while(acc>1)acc--;
							}
						};
						time_left_2_collect.setAlignment(Align.center);
						
						Group g = new Group();
						// The label is shifted down by half its height inside an 80-wide group,
						// centring it vertically on the group's origin.
						time_left_2_collect.setY(-time_left_2_collect.getHeight()/2);
						g.addActor(time_left_2_collect);
						g.setWidth(80);
						table.add(g).align(Align.left).padLeft(10);
						
					}
				}
			}else{
				// The Savvy row's state comes from Profile, not from its entry: zero offers the
				// collect button, anything else a countdown.
				if(Profile.savvy_gift_time_left==0){
					final UglyButton button_collect = new UglyButton (collect_tr);
					button_collect.setClickListener(new UglyButton.ButtonClickedListener() {
						
						@Override
						public void onClicked() {
							new CollectSavvyGiftTask(GiftDialog.this).execute();
						}
					
					});
					table.add(button_collect).align(Align.left).padLeft(10);
				}else{
					// Same once-per-second countdown as a friend row; reaching 00:00:00 clears
					// Profile.savvy_gift_time_left and posts a rebuild, which then shows the
					// collect button.
					Label time_left_2_collect = new Label("Gift ready in\n"+get_gitf_send_left(),labelStyle){
						float acc;
						@Override
						public void act(float delta) {
							super.act(delta);
							acc+=delta;
							if(acc>1){
								String ss = "Gift ready in\n"+get_gitf_send_left();
								setText(ss);
								if(ss.equalsIgnoreCase("Gift ready in\n00:00:00")){
									Profile.savvy_gift_time_left = 0;
									Gdx.app.postRunnable(new Runnable() {
										public void run() {
											buildFriends();
										};
									});
								}
							}
							while(acc>1)acc--;
						}
					};
					time_left_2_collect.setAlignment(Align.center);
					
					time_left_2_collect.setY(-time_left_2_collect.getHeight()/2);
					Group g = new Group();
					g.addActor(time_left_2_collect);
					g.setWidth(80);
					table.add(g).align(Align.left).padLeft(10);
				}
			}
		}
 
		// Time left until the end of the current server day, as hh:mm:ss
		private String get_gitf_send_left() {
			// Estimated server clock in seconds: the last server time plus the whole seconds
			// elapsed on the client since it was received.
			long now = Profile.server_time_now+(System.currentTimeMillis()-Profile.last_client_receive_time)/1000;
			long t = now%(3600*24);
			String s;
			// now % 86400 is below 86400, so for a non-negative now, t is between 0 and 86399.
			t = (3600*24-t)%(3600*24);
			// t now holds the seconds to the next multiple of 86400; the modulo above turns a t of
			// 0 into 0 rather than 86400, which takes the else branch. For example, a now 82800
			// seconds into the day gives 3600, formatted 01:00:00.
			if(t>0){
				long h = t/3600;
				String h_s = "";
				// Each field is zero-padded to two digits, so the countdown labels can compare the
				// whole text with 00:00:00.
				if(h>9) h_s += h;
				else h_s += "0"+h;
				long m = (t-h*3600)/60;
				String m_s = "";
				if(m>9) m_s += m;
				else m_s += "0"+m;
				long s1 = (t % 60);
				String s1_s = "";
				if(s1>9) s1_s += s1;
				else s1_s += "0"+s1;
				
				s = h_s+":"+m_s+":"+s1_s;
			}else{
				// Exactly on the day boundary; this is the text the countdown labels wait for.
				s="00:00:00";
			}
			return s;
		}
		public void buildInvite(Table table) {
			TextureAtlas ta = (TextureAtlas) game.getAssetManager().get("ui/ui.atlas");
			final TextureRegion invite_tr =ta.findRegion("button_invite");
			final TextureRegion loading_tr = ta.findRegion("circle_loading");
			// Horizontal centre for both the invite button and the spinner in this row.
			int mid = 220;
			final UglyButton button_invite = new UglyButton(invite_tr);
			button_invite.setClickListener(new UglyButton.ButtonClickedListener() {
				
				@Override
				public void onClicked() {
					 // When not logged in the dialog is closed before the login starts.
					 if (FacebookPortability.is_facebook_login()) {
					        
							FacebookPortability.inviteFriends();
						} else {
							dismiss();
							FacebookPortability.facebook_login();
						}
				}
			});
			button_invite.setX(mid -invite_tr.getRegionWidth()/2);
			
			
			// Spinner shown instead of the invite button while friends are loading
			final Image loading = new Image(loading_tr){
				@Override
				public void act(float delta) {
					super.act(delta);
					// Queues a 30-degree turn after 0.1 s each time the previous one finishes,
					// giving a continuous stepped spin.
					if(getActions().size==0){
						addAction(Actions.delay(0.1f, Actions.rotateTo(getRotation()-30)));
					}
				}
			};
			loading.setX(mid -loading.getWidth()/2);
			// Origin at the centre so rotation turns the image in place.
			loading.setOrigin(loading.getWidth()/2, loading.getHeight()/2);
			table.row();
			Group g = new Group(){
				
				@Override
				public void act(float delta) {
					super.act(delta);
					// Visibility follows isLoading every frame, so only one of the two is drawn.
					loading.setVisible(isLoading);
					button_invite.setVisible(!isLoading);
				}
			};
			g.setHeight(invite_tr.getRegionHeight());
			g.addActor(loading);
			g.addActor(button_invite);
			// Zero width, so the children are placed purely by their own x values.
			table.add(g).align(Align.left).size(0, g.getHeight());
		}
	}
}
