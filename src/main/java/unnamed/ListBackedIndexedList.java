/*
 * Adapts a zzao list to IndexedList by giving the superclass the list's size and the starting
 * offset; getItem reads straight from the list by index.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_common.zzao;

public final class ListBackedIndexedList<E> extends IndexedList<E> {

    public final zzao<? extends E> list;

    public ListBackedIndexedList(zzao<? extends E> list, int offset) {
        super(list.size(), offset);
        this.list = list;
    }

    @Override
    public final E getItem(int index) {
        return list.get(index);
    }
}
