// The start: the Reel Deal lobby stand-in launches Leprecoin X in Robolectric, lets it run and prints what the
// screen shows. Run it with the README's start command.
package com.zalraro.reeldeal;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.zalraro.leprecoin_x.Main;
import com.zalraro.slot.Slot;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void launch() throws Exception {
		Lobby.install();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		for (int i = 0; i < 500 && !showing(main); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println(shadowOf(dialog).getTitle());
			System.out.println(((TextView) dialog.findViewById(android.R.id.message)).getText());
		} else if (main.slotGame != null) {
			System.out.println(read(main.slotGame, "centerMessage"));
			System.out.println("Credits: " + read(main.slotGame, "credits"));
		} else {
			System.out.println("Loading");
		}
	}

	private static boolean showing(Main main) throws Exception {
		return ShadowAlertDialog.getLatestDialog() != null || (main.slotGame != null && (Boolean) read(main, "initialized"));
	}

	// the game keeps what it draws in fields of the slot library
	private static Object read(Object object, String name) throws Exception {
		Class<?> type = object instanceof Slot ? Slot.class : com.zalraro.slot.Main.class;
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}
}
