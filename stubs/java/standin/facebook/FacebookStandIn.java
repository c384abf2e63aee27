// Stand-in for the Facebook sign-in SDK (login, friends, feed, invites), which is not rebuilt.
// It signs in one stand-in user, lists a few stand-in friends and keeps the session in the app's
// SharedPreferences, as the SDK keeps its token.
package standin.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookStandIn {
	public static final String USER_ID = "100000000000001";
	public static final String USER_NAME = "Tom";
	public static final String[] FRIEND_IDS = {"100000000000002", "100000000000003", "100000000000004"};
	public static final String[] FRIEND_NAMES = {"Anna", "Ben", "Carla"};

	private static final String PREFERENCES = "standin.facebook";
	private final Context context;

	public FacebookStandIn(Context context) {
		this.context = context;
	}

	public boolean isSessionOpen() {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean("open", false);
	}

	public void openSession() {
		setOpen(true);
	}

	public void closeSession() {
		setOpen(false);
	}

	private void setOpen(boolean open) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("open", open).commit();
	}

	public void publishFeed(String caption, String description) {
		Log.i("FacebookStandIn", "feed: " + caption + " / " + description);
	}

	public void inviteFriends() {
		Log.i("FacebookStandIn", "invite sent to " + FRIEND_IDS.length + " friends");
	}
}
