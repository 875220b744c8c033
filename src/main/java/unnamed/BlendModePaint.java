/*
 * Paint subclass whose constructors can attach a PorterDuff transfer mode at creation, while its
 * empty setTextLocales override drops any locale list passed in.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

public class BlendModePaint extends Paint {
    @Override
    public void setTextLocales(LocaleList localeList) {
    }

    public BlendModePaint() {
        super();
    }

    public BlendModePaint(PorterDuff.Mode mode) {
        super();
        setXfermode(new PorterDuffXfermode(mode));
    }

    public BlendModePaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    public BlendModePaint(int flags) {
        super(flags);
    }
}
