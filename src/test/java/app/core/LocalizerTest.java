package app.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalizerTest {
	@Test
	public void readsStringsByKeyAndAMissingKeyIsEmpty() {
		Context context = RuntimeEnvironment.getApplication();
		Localizer.packageName = context.getPackageName();
		Localizer table = new Localizer(14, false);
		table.resources = context.getResources();
		table.cache = new HashMap<>();
		String shop = context.getString(context.getResources().getIdentifier("shop", "string", context.getPackageName()));
		assertEquals(shop, table.get("shop"));
		assertEquals("", table.get("no_such_key"));
		assertEquals("[" + shop + "] and []", Localizer.format("[{shop}] and [{no_such_key}]", table));
	}
}
