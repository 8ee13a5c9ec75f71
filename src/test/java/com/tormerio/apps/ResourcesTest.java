/*
 * Robolectric tests that check the app's built resources: label and adaptive launcher icon, theme
 * attribute values, splash-screen settings, raw files and drawables, the dev server port, and that
 * each generated R id maps back to its own type and name. A shared helper builds a fresh theme
 * from one style and resolves one attribute, so each assertion sees only that style's values.
 */
package com.tormerio.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.util.TypedValue;
import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  /**
   * Each call applies the style to a new Theme, so no earlier applyStyle leaks in. Passing true
   * makes resolveAttribute follow references to the final value, and the assertTrue fails the test
   * when the style does not define the attribute.
   */
  private TypedValue themeAttribute(int style, int attr) {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(style, true);
    TypedValue value = new TypedValue();
    assertTrue(theme.resolveAttribute(attr, value, true));
    return value;
  }

  @Test
  public void appIdentity() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals(app.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertTrue(info.loadIcon(app.getPackageManager()) instanceof AdaptiveIconDrawable);
  }

  @Test
  public void appTheme() {
    assertEquals(R.style.AppTheme, app.getApplicationInfo().theme);
    // A resolved color attribute carries the color int in data, so it is compared with the color
    // resource directly.
    assertEquals(app.getColor(R.color.colorPrimary),
        themeAttribute(R.style.AppTheme, android.R.attr.colorPrimary).data);
    // A drawable attribute resolves to a reference, so resourceId is compared instead of data.
    assertEquals(R.drawable.rn_edit_text_material,
        themeAttribute(R.style.AppTheme, android.R.attr.editTextBackground).resourceId);
  }

  @Test
  public void splashScreen() {
    assertEquals(app.getColor(R.color.splashscreen_background),
        themeAttribute(R.style.Theme_App_SplashScreen, android.R.attr.windowBackground).data);
    assertEquals(app.getColor(R.color.colorPrimary),
        themeAttribute(R.style.Theme_App_SplashScreen, android.R.attr.colorPrimary).data);
    assertEquals("contain", app.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", app.getString(R.string.expo_splash_screen_status_bar_translucent));
  }

  @Test
  public void bundledAssets() throws Exception {
    // Opens each public field of R.raw as a raw resource and requires its first four bytes, read
    // big-endian by readInt, to equal 0x00010000; the field name is the failure message.
    for (Field font : R.raw.class.getFields()) {
      // The raw entry named keep is excluded from the header check.
      if (font.getName().equals("keep")) continue;
      try (InputStream in = res.openRawResource(font.getInt(null))) {
        assertEquals(font.getName(), 0x00010000, new DataInputStream(in).readInt());
      }
    }
    for (int image : new int[] {R.drawable.assets_home, R.drawable.assets_logo2,
        R.drawable.src_screens_banner1, R.drawable.src_screens_image}) {
      assertNotNull(app.getDrawable(image));
    }
  }

  @Test
  public void devServerPort() {
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void everyIdNamesItsOwnResource() throws Exception {
    // Walks every nested resource type class of R and every id field in it.
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        int id = field.getInt(null);
        String name = field.getName();
        assertEquals(name, type.getSimpleName(), res.getResourceTypeName(id));
        // Style entry names use dots where R field names use underscores, e.g. field
        // Theme_App_SplashScreen must resolve to entry name Theme.App.SplashScreen.
        assertEquals(type.getSimpleName().equals("style") ? name.replace('_', '.') : name,
            res.getResourceEntryName(id));
      }
    }
  }
}
