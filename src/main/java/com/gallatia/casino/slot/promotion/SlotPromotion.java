package com.gallatia.casino.slot.promotion;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.dialog.BuyCoinsDialog;
import com.gallatia.util.DownloadFromS3URL2SDCard;
import com.gallatia.util.FileGetString;
import com.gallatia.util.SDCardUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SlotPromotion {
	private static  ExecutorService executorService = Executors.newSingleThreadExecutor();
	private static String PromotionEndPonit="http://promotion-cdn.example/promotion/";
	private static String PromotionInfoFileName="info";
	//File refresh time 10min,600'000ms
	private static long FileCacheTime=10*60*1000;
	
	private static volatile String imageFileName="";
	/**
	 * The fetch and show steps move this flag only from 0 to 1 to 2 to 4, and failures reset it to
	 * 0. Only state 2 allows showing.
	 */
	private static volatile int isbackgroundfinished = 0; //0: idle, 1: begin, 2: download succeed, 4: shown

	/**
	 * Get the netconnection to get the latest Promotion info
	 * It will check the file on sdcard and wheather it is expire
	 *
	 */
	public static synchronized void fetchingSlotPromotion() {
		// Starts a fetch only when idle. After one successful show the flag stays at 4, so no
		// further fetch starts.
		if (isbackgroundfinished != 0 || !SDCardUtils.hasSDCard())
			return;
		isbackgroundfinished = 1;

		executorService.execute(new Runnable() {

			@Override
			public void run() {
				isbackgroundfinished = 1;
				imageFileName = getPromotionInfo();
				
				// Only a non-blank name that resolves inside the sd card folder is used to build a
				// download path.
				if (imageFileName == null || imageFileName.equalsIgnoreCase("") || imageFileName.equalsIgnoreCase("\n")
						|| !isInsideSdCardDir(imageFileName)) {
					isbackgroundfinished = 0;
					return;
				}
				
				getPromotionImage(imageFileName); 
				// Set even when the image download fails. show() then fails to load the file and
				// resets the flag to 0.
				isbackgroundfinished = 2;
			}
			
			
		});
	}
	
	/**
	 * Show the dialog
	 */
	public static void show(final TheGame g, final Dialogable d) {
		// The dialog shows only after a finished fetch, and only while the card is present.
		if (isbackgroundfinished == 2 && SDCardUtils.hasSDCard())
			try {
				new UglyDialog(g, d) {

					Texture temp;
					
					@Override
					public void setBackground(TextureRegion tr) {

						// The texture is taken from the file on the card, not from the region
						// passed in.
						FileTextureData.copyToPOT = true;
						
						/*  modify here for custom sd card path  */
						temp = new Texture(new FileTextureData(Gdx.files.absolute(SDCardUtils.SDCARD_DIR + imageFileName), new Pixmap(Gdx.files.absolute(SDCardUtils.SDCARD_DIR + imageFileName)), Pixmap.Format.RGB888, false));
						temp.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
						
						// Uses the 512x324 area at the image's top-left corner.
						background = new Image(new TextureRegion(temp, 512, 324));
						
						background.setX(144);
						background.setY(78);
						addActor(background);
						
						// The whole banner area acts as the buy button. The close hot spot is
						// added after it, so it lies on top.
						Actor yes = new Actor();
						yes.setWidth(512);
						yes.setHeight(324);
						yes.setX(144);
						yes.setY(78);//start y of buy btn
						yes.addListener(new ClickListener() {
							public void clicked(InputEvent event, float x,
									float y) {
								dismiss();
								new BuyCoinsDialog(g,d).show();
							}
						});
						addActor(yes);
						
						Actor no = new Actor();
						no.setWidth(65);
						no.setHeight(65);
						no.setX(591);
						no.setY(335);//start y of close btn
						no.addListener(new ClickListener() {
							public void clicked(InputEvent event, float x,
									float y) {
								dismiss();
							}
						});
						addActor(no);
						
					}

					@Override
					public void dismiss() {
						// Frees the texture created in setBackground, so each show loads it again.
						dismissAtOnce();
						if (temp != null)
							temp.dispose();
					}
				}.show();
				
				// Marks the promotion as shown so it is not offered again.
				isbackgroundfinished = 4;
			} catch (Exception e) {
				e.printStackTrace();
				// Deletes the image so the next fetch downloads it again.
				isbackgroundfinished = 0;
				try {
					SDCardUtils.delete(imageFileName);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
	}
	
	/***
	 * get the promotion info.
	 */
	private static String getPromotionInfo()
	{
		String fileName=null;
		// A cached info file counts as fresh while it is at most FileCacheTime old.
		if (SDCardUtils.checkFileExits(PromotionInfoFileName)&&SDCardUtils.getFileExistTime(PromotionInfoFileName)<=FileCacheTime){//check if the file cache exists and wheather it is expire
			//extract info from the file
			fileName=FileGetString.getString(SDCardUtils.SDCARD_DIR+PromotionInfoFileName);
			// A fresh but blank cache is fetched again, not trusted.
			if (fileName==null||fileName.equalsIgnoreCase("")||fileName.equalsIgnoreCase("\n")){//if the file is not correct
				//check the netconnection
				if (downloadFile(PromotionEndPonit+PromotionInfoFileName,PromotionInfoFileName)==true){
					//extract the string
					fileName=FileGetString.getString(SDCardUtils.SDCARD_DIR+PromotionInfoFileName);

				}
				else{
					fileName=null;
				}
			}
		}
		else{//the cache does not exist or the cache file is expired
			if (downloadFile(PromotionEndPonit+PromotionInfoFileName,PromotionInfoFileName)==true){
				fileName=FileGetString.getString(SDCardUtils.SDCARD_DIR+PromotionInfoFileName);
			}
			else{
				fileName=null;
			}
		}
		return fileName;
	}
	
	/**
	 * Downlaod image from the net
	 * @param imageName
	 */
	private static void getPromotionImage(String imageName){
		String filename=imageName;
		if (filename==null||filename.equalsIgnoreCase("")||filename.equalsIgnoreCase("\n")){//if the filename is invalid, delete the file
			try {
				SDCardUtils.delete(PromotionInfoFileName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else{
			// Downloads again only if the image is missing or older than FileCacheTime.
			if (SDCardUtils.checkFileExits(filename)==false||SDCardUtils.getFileExistTime(filename)>FileCacheTime){//image is not exist or image is expired, download it
				downloadFile(PromotionEndPonit+filename,filename);
			}
		}
	}
	
	/**
	 * Check that a file name resolves to a location inside the sd card folder
	 * @param name
	 * @return true if the resolved file lies inside the sd card folder
	 */
	private static boolean isInsideSdCardDir(String name) {
		try {
			String basePath = new File(SDCardUtils.SDCARD_DIR).getCanonicalPath();
			String targetPath = new File(SDCardUtils.SDCARD_DIR + name).getCanonicalPath();
			// The trailing separator stops a sibling folder whose name starts with the base name
			// from matching.
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	
	/***
	 * Download file from the net
	 * @param urlStr
	 * @param filename
	 * @return true if the download succeeded
	 */
	private  static boolean downloadFile(String urlStr,String filename){
		// Any exception from the download counts as failure, so callers only see false.
		boolean isSuccess=false;
		try {
			if(DownloadFromS3URL2SDCard.download(urlStr, "", filename)==true)
				isSuccess=true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	
}
