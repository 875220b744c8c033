/*
 * Chains add calls into the base class's element store, then build sets built and hands contents
 * and size to zzp.zzh.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_common.zzp;

public final class ArrayBuilder extends ArrayBuilderBase {
    public ArrayBuilder() {
        super(4);
    }

    public final ArrayBuilder add(Object obj) {
        super.addElement(obj);
        return this;
    }

    public final zzp build() {
        this.built = true;
        return zzp.zzh(this.contents, this.size);
    }
}
