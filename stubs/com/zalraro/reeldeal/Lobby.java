// The run's setup in place of the installed Reel Deal lobby: its package known to the package manager, its two
// providers registered, and media declared so that Robolectric's MediaPlayer accepts the slot's sounds.
package com.zalraro.reeldeal;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

public class Lobby {
	public static final String PACKAGE = "com.zalraro.reeldeal";

	private static DataProvider data;

	/** Installs the lobby anew, in place of the last run's; its purchase check answers "not unlocked". */
	public static void install() {
		PackageInfo lobby = new PackageInfo();
		lobby.packageName = PACKAGE;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(lobby);
		FreeSlotPermissionProvider.setAnswer(FreeSlotPermissionProvider.NO_PERMISSION);
		Robolectric.setupContentProvider(FreeSlotPermissionProvider.class, PACKAGE + ".freeslotpermissionprovider");
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo());
		if (data != null)
			data.shutdown();
		data = Robolectric.setupContentProvider(DataProvider.class, PACKAGE + ".dataprovider");
	}
}
