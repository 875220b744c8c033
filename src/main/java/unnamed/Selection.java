package unnamed;

public interface Selection {
    /**
     * An abstraction of a selection item.
     */
    abstract class Item2 {

        /** Returns a new item. */
        public static Item2 create(int index, Selection parent) {
            // Every item comes from this factory and holds its index plus a back-reference to its
            // parent selection.
            return new ItemImpl(index, parent);
        }

        /**
         * Returns the index of this item.
         */
        public abstract int getIndex();

        /** Returns a reference back to our parent selection. */
        public abstract Selection getParent();
    }
}
