/*
 * Builds the horizontally paged lobby of slot-machine buttons: the constructor lays out one group
 * per stage in the table, eight per 800-pixel page, each holding a title button, a jackpot label,
 * a lock image and a download progress bar. Clicking an unlocked stage either enters it directly
 * or, for downloadable stages, checks its files on the SD card against a checksum list and
 * otherwise downloads and unzips an archive on a background thread. Progress is shared through the
 * static progresss array, which background callbacks update only via Gdx.app.postRunnable and the
 * bar actors read while drawing. The static amountXX keeps the scroll offset so a rebuilt pane
 * reopens where the player left.
 */
package com.gallatia.casino.slot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.UglyButton;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.info.StageConfiguration;
import com.gallatia.casino.slot.actor.ScoreActor;
import com.gallatia.portbility.DoodlePlatformPortability;
import com.gallatia.portbility.Toast;
import com.gallatia.util.DownloadFromS3URL2SDCard;
import com.gallatia.util.FileCheckSum;
import com.gallatia.util.LogUtil;
import com.gallatia.util.SDCardUtils;
import com.gallatia.util.ShitAlgorithm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MainSlotScreenScrollPane extends ElasticPageScrollPane {
	TheGame game;
	Table table;
	private static final int slot_num_per_page = 8;
	/**
	 * One worker thread; each task it runs only starts another thread for the download, so it
	 * serialises the launches but not the downloads themselves.
	 */
	private static ExecutorService executorService = Executors.newSingleThreadExecutor();
	/**
	 * Scroll offset saved in actual_goto_stage and reapplied at the end of the constructor, so it
	 * outlives this instance.
	 */
	static private float amountXX = 0;
	
	public MainSlotScreenScrollPane(final TheGame game, final Stage stage) {
		super(null);
		this.game = game;
		final MainSlotScreen mainscreen = (MainSlotScreen) game.getScreen();
		
		AssetManager manager = game.getAssetManager();
		TextureAtlas titleAtlas = manager.get("title/title.atlas");
		final TextureAtlas uiAtlas = manager.get("ui/ui.atlas");
		
		table = new Table();
		
		float col_intval = 190;
		float row_intval = 150;
		
		// Button i opens stage i+1; progresss and jackpot are indexed by stage, hence stageIndex+1
		// throughout.
		for (int i=0; i<StageConfiguration.max_stage; i++) {
			final int stageIndex = i;
			TextureRegion titleRegion = titleAtlas.findRegion(StageConfiguration.getTitleNames(i));
			
			final Image progress_bg = new Image(uiAtlas.findRegion("progress_bg"));
			progress_bg.setX(5);
			progress_bg.setY(60);
			final NinePatch progress_bar = uiAtlas.createPatch("progress");
			final Actor progress = new Actor() {
				@Override
				public void draw(SpriteBatch batch, float parentAlpha) {
					super.draw(batch, parentAlpha);
					// Bar width is the stored progress in pixels, at most max_progresss, but never
					// drawn narrower than 25; e.g. a stored 10 is drawn 25 wide.
					int ppp = progresss[stageIndex+1];
					if (ppp<25) {
						ppp = 25;
					}
					progress_bar.draw(batch, 5, 60, ppp, 20);
				}
			};
			
			// A value of 0 means no download is running for this stage, so the bar starts hidden;
			// a pane rebuilt during a download shows it again.
			if (progresss[stageIndex+1]==0) {
				progress_bg.setVisible(false);
				progress.setVisible(false);
			}
			
			UglyButton enter = new UglyButton(titleRegion);
			
			// Four columns by two rows per 800-wide page: i=5 gives X=20+95+0+1*190=305 and
			// Y=250-1*150=100, while i=9 gives X=20+95+800+190=1105 and Y=250 on page two.
			int X = (int) (20 + col_intval/2 + i/8*800 + i%8%4*col_intval);
			int Y = (int) (250-i%8/4*row_intval);
			
			// The button sits at the group origin; the group itself is moved to X,Y further down.
			enter.setX(0);
			enter.setY(0);
			
			enter.addListener(new ClickListener() {
				
				private void goto_stage(int stage) {
					// Stages below first_download_stage ship with the game; later ones need their
					// files on the SD card. A visible bar means a download for this button is
					// already running, so further clicks do nothing until it ends.
					if (stage<StageConfiguration.first_download_stage) {
						actual_goto_stage(stage);
					} else {
						if (!progress_bg.isVisible()) {
							if (check_file_in_sdcard(stage)) {
								actual_goto_stage(stage);
							} else {
								download_file_to_dscard(stage);
							}
						}
					}
				}
				
				public boolean check_file_in_sdcard(int stage) {
					boolean result = false;
					
					try {
						// if there's checksum, check checksum
						if (SDCardUtils.hasSDCard()) {
							String FILENAME = "checksum";
							String MD5_FILE_DIRECTORY = "stages/";
							// Sums are paired with filenames by position, so the checksum list
							// must follow the order below; for stage 9 the first sum is checked
							// against stages/cards9.atlas.
							String zip_checksum_file = FILENAME + stage;
							
							if (SDCardUtils.checkFileExits(MD5_FILE_DIRECTORY+zip_checksum_file)) {
								String[] sums = FileCheckSum.GetSum(SDCardUtils.SDCARD_DIR+MD5_FILE_DIRECTORY+zip_checksum_file);
								String filenames[] = new String[9];
								filenames[0] = MD5_FILE_DIRECTORY + "cards" + stage + ".atlas";
								filenames[1] = MD5_FILE_DIRECTORY + "cards" + stage + ".png";
								filenames[2] = MD5_FILE_DIRECTORY + "mini" + stage + ".atlas";
								filenames[3] = MD5_FILE_DIRECTORY + "mini" + stage + ".png";
								filenames[4] = MD5_FILE_DIRECTORY + "ui" + stage + ".atlas";
								filenames[5] = MD5_FILE_DIRECTORY + "ui" + stage + ".png";
								filenames[6] = MD5_FILE_DIRECTORY + "main_spin_" + stage + ".ogg";
								filenames[7] = MD5_FILE_DIRECTORY + "menu_title_" + stage + ".ogg";
								int count = 0;
								
								// Any missing or mismatched file returns false at once; no SD
								// card, no checksum file or an exception also yields false, which
								// sends goto_stage to download.
								for (String sum:sums) {
									LogUtil.info("sum"+count);
									if (!SDCardUtils.checkFileExits(filenames[count])
											|| !FileCheckSum.Check(SDCardUtils.SDCARD_DIR+filenames[count], sum)) {
										return result;
									}
									LogUtil.info("sum"+count);
									count++;
								}
								// every listed file exists and matches its checksum
								result = true;
							}
						}
					} catch (Exception e) {
						LogUtil.info("sum"+e);
					}
					return result;
				}
				
				private void download_file_to_dscard(int stage) {
					// Each failure only shows a toast; nothing is downloaded and the bar stays
					// hidden.
					if (!SDCardUtils.hasSDCard()) {
						Toast.showText("SD Card Not Found !", 1000);
					} else if (!SDCardUtils.enoughSDCardSpace(1L)) {
						Toast.showText("Not Enough Free Space in Your SD Card !", 1000);
					} else {
						downloadStuff(stage);
					}
				}

				private void downloadStuff(final int stage) {
					// Setting 1 before the thread starts marks the stage as downloading at once,
					// and showing the bar makes goto_stage ignore repeat clicks.
					progresss[stage] = 1;
					progress_bg.setVisible(true);
					progress.setVisible(true);
					executorService.execute(new Runnable() {
						private String FILE_DIRECTORY = "stages/";
						
						@Override
						public void run() {
							final String filename = to_file_name(stage);
							
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										LogUtil.info("download stuff start!");
										DownloadFromS3URL2SDCard.download(to_file_url(stage), FILE_DIRECTORY, filename, new DownloadFromS3URL2SDCard.DownloadRunnable() {
											
											@Override
											public void run(final float percetage) {
												LogUtil.info("download stuff percetage: "+percetage);
												// Callbacks arrive on the download thread; the array
												// update is posted so that both its writes and the
												// bar's reads happen on the render thread.
												Gdx.app.postRunnable(new Runnable() {
													
													@Override
													public void run() {
														// Fraction to pixels, clamped to 1..max_progresss so
														// the stage stays marked as downloading; e.g. 0.4
														// gives 60 and 0 gives 1.
														progresss[stage] = (int) (max_progresss * percetage);
														if (progresss[stage]<=0)
															progresss[stage] = 1;
														if (progresss[stage]>max_progresss)
															progresss[stage] = max_progresss;
													}
												});
											}
											
											@Override
											public void onFinish() {
												LogUtil.info("download stuff finished. ");
												// Unzipping stays on the download thread; the file
												// check and stage switch are posted to the render
												// thread, and a failed check just leaves the player
												// in the lobby.
												if (unZipFile(stage)) {
													Gdx.app.postRunnable(new Runnable() {
														
														@Override
														public void run() {
															if (check_file_in_sdcard(stage))
																actual_goto_stage(stage);
														}
													});
												}
												// after the progress updates posted before it, else they set the bar again
												Gdx.app.postRunnable(new Runnable() {
													
													@Override
													public void run() {
														progress_bg.setVisible(false);
														progress.setVisible(false);
														progresss[stage] = 0;
													}
												});
											}

											@Override
											public void onException() {
												// The bar is cleared and progress reset to 0, so the
												// next click can try again.
												Gdx.app.postRunnable(new Runnable() {
													
													@Override
													public void run() {
														progress_bg.setVisible(false);
														progress.setVisible(false);
														progresss[stage] = 0;
													}
												});
											}
										});
									} catch(Exception e) {
										e.printStackTrace();
										progress_bg.setVisible(false);
										progress.setVisible(false);
										progresss[stage] = 0;
									}
								}
								
							}).start();
						}

						private String to_file_url(int stage) {
							return "http://downloads.example/stages/zip"+stage+".zip";
						}
						
						private String to_file_name(int stage) {
							return "zip"+stage+".zip";
						}

						// Extracts every entry under SDCARD_DIR/stages/, overwriting existing
						// files; returns true only once the whole archive is read without an
						// exception.
						private boolean unZipFile(int stage) {
							ZipInputStream zipInput = null;
							try {
								if (!SDCardUtils.checkFileExits("")) {
									File dirfile = new File(SDCardUtils.SDCARD_DIR);
									dirfile.mkdir();
								}
								
								try {
									zipInput = new ZipInputStream(new FileInputStream(SDCardUtils.SDCARD_DIR + FILE_DIRECTORY + "zip" + stage + ".zip"));
									// Canonical target with a trailing separator, so a sibling
									// such as stages2 does not pass the prefix test below.
									String targetDir = new File(SDCardUtils.SDCARD_DIR + FILE_DIRECTORY).getCanonicalPath() + File.separator;
									do {
										ZipEntry ze = zipInput.getNextEntry();
										if (ze == null)
											break;
										File outFile = new File(SDCardUtils.SDCARD_DIR + FILE_DIRECTORY + ze.getName());
										// skip entries that would be written outside the stages directory
										if (!outFile.getCanonicalPath().startsWith(targetDir))
											continue;
										FileOutputStream fos = new FileOutputStream(outFile);
										try {
											// Copies the current entry in 1 KB chunks; read
											// returns -1 at the end of this entry, not of the
											// archive.
											byte[] buffer = new byte[1024];
											int count = 0;
											while ((count = zipInput.read(buffer)) != -1) {
												fos.write(buffer, 0, count);
											}
											fos.flush();
										} finally {
											fos.close();
										}
									} while (true);

									return true;
								} catch(Exception e) {
									e.printStackTrace();
								} finally {
									if (zipInput != null) {
										zipInput.close();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							return false;
						}
						
					});
				}

				private void actual_goto_stage(int stage) {
					// Does nothing if another screen is showing, e.g. when a download finishes
					// after the player has left the lobby.
					if (game.getScreen() instanceof MainSlotScreen) {
						// Saves the current scroll so the lobby reopens on the same page.
						amountXX = amountX;
						SlotMachineModel.setStage(stage);
						SlotMachineModel.set_tournament(false);
						mainscreen.enterPlaySlotScreen(stage);
						Audio.play_open_title(stage);
					}
				}
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
					int level = Profile.getLevel();
					
					// level_new_machine is indexed by button from 0, while stage numbers start at
					// 1.
					if (level>=Profile.level_new_machine[stageIndex]) {
						goto_stage(stageIndex + 1);
					} else {
						Toast.showText("Unlock at level "+Profile.level_new_machine[stageIndex], 1);
					}
				}
			});
			
			final ScoreActor jackpot = new ScoreActor(game) {
				long show;
				@Override
				public void act(float delta) {
					super.act(delta);
					// show starts at the current jackpot on the first frame; after that
					// IntegerApproach updates it each frame from its own last value and the latest
					// jackpot, with 100 as its third argument.
					if (show==0)
						show = SlotMachineModel.jackpot[stageIndex+1];
					show = ShitAlgorithm.IntegerApproach(show, SlotMachineModel.jackpot[stageIndex+1], 100);
				}
				
				@Override
				public long getScore() {
					return show;
				}
			};
			
			jackpot.setColor(55f/256f, 13f/256f, 89f/256f, 0.9f);
			jackpot.setPos((int) (enter.getMinWidth()/2), 33);
			
			TextureAtlas lockAtlas = manager.get("ui/ui.atlas");
			final Image lock = new Image(lockAtlas.findRegion("lock"));
			lock.setOrigin(lock.getDrawable().getMinWidth()/2, lock.getDrawable().getMinHeight()/2);
			
			Group one_stage_group = new Group() {
				@Override
				public void act(float delta) {
					super.act(delta);
					
					int level = Profile.getLevel();
					
					// Locked stages hide the jackpot and show the lock.
					if (level<Profile.level_new_machine[stageIndex]) {
						jackpot.setVisible(false);
						lock.setVisible(true);
					} else {
						// The one-shot flag is cleared here, and the queued sequence keeps
						// getActions() non-empty for 0.5 s, so the lock stays visible while it
						// spins, fades, shrinks and slides; only afterwards does the else-if show
						// the jackpot and hide the lock.
						if (StageConfiguration.justUnlockStage[stageIndex]) {
							StageConfiguration.justUnlockStage[stageIndex] = false;
							addAction(Actions.sequence(
									Actions.run(new Runnable() {
										
										@Override
										public void run() {
											lock.addAction(Actions.parallel(
													Actions.rotateBy(360, 0.5f),
													Actions.alpha(0.5f, 0.5f),
													Actions.scaleTo(0.5f, 0.5f, 0.5f),
													Actions.moveBy(60, -10, 0.5f)));
										}
									}),
									Actions.delay(0.5f)));
						} else if (getActions().size==0) {
							jackpot.setVisible(true);
							lock.setVisible(false);
						}
					}
				}
			};
			
			one_stage_group.addActor(enter);
			one_stage_group.addActor(jackpot);
			one_stage_group.addActor(lock);
			one_stage_group.setPosition(X - enter.getMinWidth()/2, Y);
			one_stage_group.setWidth(enter.getMinWidth());
			// Progress actors are added last so they draw above the button, jackpot and lock.
			one_stage_group.addActor(progress_bg);
			one_stage_group.addActor(progress);
			
			// Groups are added as free actors at absolute positions, not as table cells.
			table.addActor(one_stage_group);
		}
		
		// A hidden placeholder in the slot after the last stage, placed with the same formula
		// using i=max_stage.
		TextureRegion titleRegion = titleAtlas.findRegion("title0");
		UglyButton comingsoon = new UglyButton(titleRegion);
		int X = (int) (20 + col_intval/2 + StageConfiguration.max_stage/8*800 + StageConfiguration.max_stage%8%4*col_intval);
		int Y = (int) (250-StageConfiguration.max_stage%8/4*row_intval);
		comingsoon.setX(X - comingsoon.getMinWidth()/2);
		comingsoon.setY(Y+15);
		comingsoon.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				DoodlePlatformPortability.moregames();
			}
		});
		comingsoon.setVisible(false);
		table.addActor(comingsoon);
		
		Actor emptycell = new Actor();
		// The table's only cell, it sets the scrollable width to whole pages: max_stage 12 gives
		// ((11/8)+1)*800 = 1600.
		emptycell.setWidth((((StageConfiguration.max_stage-1)/8)+1)*800);
		table.add(emptycell);
		
		setWidget(table);
		setWidth(800);
		setHeight(400);
		setPageWidth(800);
		
		// The saved offset is applied both visually and logically and set as the paging
		// destination, so paging starts from it.
		visualScrollX(amountXX);
		scrollX(amountXX);
		setDestination((int) amountXX, 0);
	}
	
	/**
	 * Full bar width in pixels.
	 */
	static int max_progresss = 150;
	/**
	 * Indexed by stage number, so slot 0 is never used by the buttons; 0 means idle,
	 * 1..max_progresss a running download.
	 */
	static int[] progresss = new int[StageConfiguration.max_stage+1];

}
