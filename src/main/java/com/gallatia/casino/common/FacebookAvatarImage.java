/*
 * Image that shows the logged-in Facebook user's avatar, fetched from a URL, and falls back to the
 * drawable given at construction when no one is logged in.
 */
package com.gallatia.casino.common;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.gallatia.portbility.FacebookPortability;
import com.gallatia.util.FacebookUtils;
import com.gallatia.util.imagecache.URLDrawable;

public class FacebookAvatarImage extends Image {
	private String facebookid = "";
	private int width = 60;
	private int height = 60;
	private Drawable defaultImage;
	public FacebookAvatarImage(Drawable drawable) {
		super(drawable);
		defaultImage = drawable;
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		boolean is_facebook_login = FacebookPortability.is_facebook_login();
		if (!is_facebook_login) {
			if (!this.facebookid.equalsIgnoreCase("")) {
				this.facebookid = "";
			}
			if (this.getDrawable() != this.defaultImage) {
				this.setDrawable(this.defaultImage);
			}
		}
		else {
			String newfacebookid = ID.getFacebookID();
			if (!this.facebookid.equalsIgnoreCase(newfacebookid)) {
				this.facebookid = newfacebookid;
				
				this.setDrawable(new URLDrawable(FacebookUtils.getAvatarURL(this.facebookid, this.width, this.height), this.defaultImage));
			}
		}
	}
}
