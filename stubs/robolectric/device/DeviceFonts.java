// Stand-in for the device's font folder /system/fonts when the app runs under Robolectric's native
// graphics (the launcher window), on a machine that has no such folder: a font file asked for there
// (Typeface.createFromFile, which reads it through Typeface.Builder) is read from the fonts that
// Robolectric's native runtime unpacks (the system property "robolectric.nativeruntime.fontdir").
// Under legacy graphics Robolectric's own shadow stays, where any path loads. Named in
// src/test/resources/robolectric.properties.
package device;

import android.graphics.Typeface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;

@Implements(value = Typeface.Builder.class, shadowPicker = DeviceFonts.Picker.class)
public class DeviceFonts {

    private static final String DEVICE_FONTS = "/system/fonts/";

    @RealObject
    private Typeface.Builder builder;

    @Implementation
    protected void __constructor__(File path) {
        String folder = System.getProperty("robolectric.nativeruntime.fontdir");
        if (folder != null && path.getAbsolutePath().startsWith(DEVICE_FONTS)) {
            // Only paths under /system/fonts/ are moved: /system/fonts/a.ttf becomes a.ttf in the
            // unpacked folder, while the real Typeface.Builder reads the path as given.
            path = new File(folder, path.getAbsolutePath().substring(DEVICE_FONTS.length()));
        }
        Shadow.invokeConstructor(Typeface.Builder.class, builder, ClassParameter.from(File.class, path));
    }

    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowLegacyTypeface.ShadowBuilder.class, DeviceFonts.class);
        }
    }
}
