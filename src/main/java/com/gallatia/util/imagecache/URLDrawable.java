/*
 * Drawable that shows a default drawable until the image at a URL is ready, then switches to a
 * texture built from that image. Lookups check a static map of textures keyed by URL, then a file
 * cache on the SD card, then download the file; disk and network work runs on one shared
 * background thread. The decoded pixmap comes back through a per-instance queue that draw()
 * drains, so the texture is created on the drawing thread. A second static map flags each URL as
 * used or unused: invalidate() clears all flags and the textures, which makes every instance fetch
 * its image again on its next draw.
 */
package com.gallatia.util.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.DateUtils;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.gallatia.util.DownloadFromS3URL2SDCard;
import com.gallatia.util.LogUtil;
import com.gallatia.util.SDCardUtils;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * posible good execute order:
 * 	   a. test memcache
 *     b. test sdcard
 */
public class URLDrawable extends BaseDrawable {
	/**
	 * Eviction in setMemCached runs only when the map already holds more than this many entries,
	 * and it removes only unused ones, so the map can grow past this count.
	 */
	private static final int max_memcached_item = 100;
	private static String FILE_DIRECTORY = "photo_cache/";
	/**
	 * One worker thread, so fetches from all instances run one at a time in the order they were
	 * submitted.
	 */
	private static ExecutorService executorService = Executors.newSingleThreadExecutor();
	private Drawable urlDrawable;
	private Drawable drawable;
	private static ConcurrentHashMap<String, TextureRegionDrawable> memCache = new ConcurrentHashMap<String, TextureRegionDrawable>();
	/**
	 * True once a URL is read or stored, false after unUseAllMemCached; entries are kept after
	 * invalidateAllTexture clears memCache, which is what draw() checks to trigger a reload.
	 */
	private static ConcurrentHashMap<String, Boolean> memCacheUse = new ConcurrentHashMap<String, Boolean>();
	private String url;
	private Drawable defaultdrawable;
	/**
	 * Filled by the background thread and run only inside draw(), on the thread that has the
	 * graphics context.
	 */
	private ConcurrentLinkedQueue<Runnable> postDownloadRunnables = new ConcurrentLinkedQueue<Runnable>();
	boolean is_first_draw = true;

	/**
	 * A null url skips all lookups, and then only the default drawable is ever drawn.
	 */
	public URLDrawable(String url, Drawable defaultDrawable) {
		this.url = url;
		this.defaultdrawable = defaultDrawable;
		if(url!=null && getMemCached(url)!=null) {
			setDrawable(getMemCached(url));
		} else {
			setDrawable(defaultDrawable);
		}
	}
	
	public static void invalidate() {
		// Order: drop old cached files, mark every URL unused, then dispose and forget every
		// texture.
		clearTimedCache();
		unUseAllMemCached();
		invalidateAllTexture();
	}

	public static void clearTimedCache() {
		try {
			SDCardUtils.removeTimeFile(FILE_DIRECTORY, DateUtils.HOUR_IN_MILLIS);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Getter/Setter
	public static synchronized Drawable getMemCached(String key) {
		Drawable d = null;
		if (memCache.containsKey(key)) {
			memCacheUse.put(key, true);
			d = memCache.get(key);
		}
		return d;
	}
	
	public static synchronized void invalidateAllTexture() {
		for(String key : memCache.keySet()) {
			TextureRegionDrawable trd = memCache.get(key);
			
			trd.getRegion().getTexture().dispose();
		}
		memCache.clear();
	}

	public static synchronized void setMemCached(String key, TextureRegionDrawable value) {
		// With 101 entries, eviction runs: each URL flagged unused has its texture disposed and is
		// removed from both maps before the new entry goes in.
		if (memCache.size() > max_memcached_item) {
			// evict entries that are no longer in use
			for (String k : memCacheUse.keySet())
				if (!memCacheUse.get(k) && memCache.containsKey(k)) {
					TextureRegionDrawable temp = memCache.get(k);
					temp.getRegion().getTexture().dispose();
					memCache.remove(k);
					memCacheUse.remove(k);
				}
		}
		memCache.put(key, value);
		memCacheUse.put(key, true);
	}

	public static synchronized void freeMemCached(String key) {
		if (memCache.containsKey(key)) {
			TextureRegionDrawable temp = memCache.get(key);
			temp.getRegion().getTexture().dispose();
			memCache.remove(key);
			memCacheUse.remove(key);
		}
	}

	public static synchronized void freeAllMemCached() {
		for (String k : memCache.keySet()) {
			freeMemCached(k);
		}
	}

	public static synchronized void unUseAllMemCached() {
		for (String k : memCache.keySet()) {
			// replace only updates keys that already have a flag; a memCache key without one is
			// left unflagged.
			memCacheUse.replace(k, false);
		}
	}


	/**
	 * Copies the padding and minimum size of the given drawable, so layouts sized from this
	 * drawable follow the image that is currently shown.
	 */
	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
		this.setBottomHeight(drawable.getBottomHeight());
		this.setTopHeight(drawable.getTopHeight());
		this.setMinHeight(drawable.getMinHeight());
		this.setMinWidth(drawable.getMinWidth());
		this.setLeftWidth(drawable.getLeftWidth());
		this.setRightWidth(drawable.getRightWidth());
	}

	private void startFetchingImage(final String url) {
		Drawable td = this.getMemCached(url);
		LogUtil.info("td " + td);
		// A memory hit is applied at once; storing it again also marks it as used.
		if (td != null) {
			urlDrawable = td;
			setMemCached(url, (TextureRegionDrawable) urlDrawable);
			setDrawable(urlDrawable);
		} else {
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					// One retry if the first attempt fails.
					if (!doinBackgroundAndPost()) {
						doinBackgroundAndPost();
					}
				}

				private boolean doinBackgroundAndPost() {
					boolean succeeded = true;
					
					// Without a cached file a download is tried; if it fails, any partial file is
					// removed and decoding is skipped.
					if (!isCachedInSDCard(url) && !downloadStuff(url)) {
						deleteStuff(url);
						succeeded = false;
					}
					else try {
						// If the file cannot be decoded, bitmap is null, getWidth throws, and the
						// catch below deletes the file.
						Bitmap bitmap = BitmapFactory.decodeFile(SDCardUtils.getFullDirectory(FILE_DIRECTORY)
								+ URL2FileName(url));
						// Initial buffer guess of 2 bytes per pixel, e.g. 100x50 gives 10000; if
						// compress fails, the buffer grows by half (15000) and compression starts
						// again on a fresh stream.
						int size = bitmap.getWidth() * bitmap.getHeight() * 2;
						ByteArrayOutputStream outStream = new ByteArrayOutputStream(
								size);
						while (true) {
							// Re-encodes as PNG so Pixmap can read the bytes; Android ignores the
							// quality argument for PNG.
							if (bitmap.compress(Bitmap.CompressFormat.PNG, 0,
									outStream)) {
								byte[] buffer = outStream.toByteArray();
								final Pixmap from_sdcard = new Pixmap(buffer, 0,
										buffer.length);

								final int width = from_sdcard.getWidth();
								final int height = from_sdcard.getHeight();

								// Padded to powers of two, e.g. 300x200 becomes 512x256; the
								// region below keeps only the 300x200 image area.
								final int W = MathUtils.nextPowerOfTwo(width);
								final int H = MathUtils.nextPowerOfTwo(height);

								final Pixmap tmp = new Pixmap(W, H,
										from_sdcard.getFormat());

								Pixmap.Blending blend = Pixmap.getBlending();
								// Blending is global, so it is switched off to copy pixels
								// unchanged and then restored.
								Pixmap.setBlending(Pixmap.Blending.None);
								tmp.drawPixmap(from_sdcard, 0, 0, 0, 0, width,
										height);
								from_sdcard.dispose();

								Pixmap.setBlending(blend);
								FileTextureData.copyToPOT = true;

								postDownloadRunnables.add(new Runnable() {

									@Override
									public void run() {
										// The region covers the top-left width by height of the
										// padded texture.
										urlDrawable = new TextureRegionDrawable(
												new TextureRegion(new Texture(
														tmp), width, height));
										tmp.dispose();
										setMemCached(url,
												(TextureRegionDrawable) urlDrawable);
										setDrawable(urlDrawable);
									}
								});
								break;
							}

							size = (size * 3) / 2;
							outStream = new ByteArrayOutputStream(size);
						}
						
					} catch (Exception e) {
						 e.printStackTrace();
						deleteStuff(url);
						urlDrawable = drawable;
						succeeded = false;
					}
					
					return succeeded;
				}

			});
		}
	}

	private boolean isCachedInSDCard(String url) {
		String filename = URL2FileName(url);
		return SDCardUtils.checkFileExits(FILE_DIRECTORY + filename);
	}

	private boolean downloadStuff(String url) {
		boolean succeeded = false;
		String filename = URL2FileName(url);
		try {
			if (DownloadFromS3URL2SDCard.download(url, FILE_DIRECTORY, filename))
				succeeded = true;
		} catch (Exception e) {
			 e.printStackTrace();

		}
		return succeeded;
	}

	private void deleteStuff(String url) {
		String filename = URL2FileName(url);
		if (SDCardUtils.checkFileExits(FILE_DIRECTORY + filename))
			try {
				SDCardUtils.delete(FILE_DIRECTORY + filename);
			} catch (Exception ex) {
				 ex.printStackTrace();
			}
	}
	
	@Override
	public void draw(SpriteBatch batch, float x, float y, float width, float height) {
		/*
		 * A cached image marked as unused is reloaded from the url.
		 */
		if (url != null && memCacheUse.get(url) != null && !memCacheUse.get(url) && drawable != defaultdrawable) {
			setDrawable(defaultdrawable);
			startFetchingImage(url);
		} else if (is_first_draw) {
			if (url != null)
				startFetchingImage(url);
			is_first_draw = false;
		}

		// Drawing happens before queued jobs run, so a newly built texture is drawn from the next
		// call on.
		drawable.draw(batch, x, y, width, height);

		
		while (!postDownloadRunnables.isEmpty())
			postDownloadRunnables.poll().run();
	}
	
	private String URL2FileName(String url) {
		// the fourth "/"-separated part of the url is used as the file name
		return url.split("/")[3];
	}
}
