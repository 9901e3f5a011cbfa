// Stand-in for a device's animation timing when the app runs under Robolectric (the launcher
// window and the tests): an animator asked to repeat forever does so, as on a device, until the
// app ends it. Robolectric's own shadow stops such an animator after its second cycle, which
// would freeze the scanning page's spinner, whose next frame delivers the recognition result.
// Named in src/test/resources/robolectric.properties.
package device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.animation.ValueAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowValueAnimator;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(ValueAnimator.class)
public class EndlessAnimator extends ShadowValueAnimator {

    @RealObject
    private ValueAnimator animator;

    @Override
    @Implementation
    protected void setRepeatCount(int count) {
        super.setRepeatCount(count);
        // Runs after super so that the real count, INFINITE included, replaces the capped count
        // that Robolectric's ShadowValueAnimator passes on.
        reflector(ValueAnimatorReflector.class, animator).setRepeatCount(count);
    }

    @ForType(ValueAnimator.class)
    interface ValueAnimatorReflector {
        @Direct
        void setRepeatCount(int count);
    }
}
