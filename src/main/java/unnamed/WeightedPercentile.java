/*
 * Tracks a window of weighted float samples whose total weight is capped at maxWeight, and answers
 * weighted percentile queries. addSample appends in arrival order and trims weight from the oldest
 * samples. getPercentile re-sorts by value, and sortMode remembers the current order so repeated
 * calls of one kind sort only once. Removed Sample objects are recycled through a small pool.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 带权重的百分位数
 */
public class WeightedPercentile {

    public static final Comparator<Sample> BY_ORDER = (lhs, rhs) -> lhs.order - rhs.order;

    public static final Comparator<Sample> BY_VALUE =
            (lhs, rhs) -> Float.compare(lhs.value, rhs.value);

    public final int maxWeight;
    public final ArrayList<Sample> samples;
    public final Sample[] pool;
    /**
     * Number of reusable samples stored at the front of pool; entries at or past this index are
     * not reused.
     */
    public int freeCount;
    public int sortMode;
    public int sequence;
    public int totalWeight;

    public WeightedPercentile(int maxWeight) {
        this.maxWeight = maxWeight;
        pool = new Sample[MAX_POOL_SIZE];
        samples = new ArrayList<>();
        sortMode = SORT_BY_NONE;
    }

    public void addSample(int weight, float value) {
        // Trimming takes samples from index 0, which must be the oldest one, so arrival order is
        // restored first if a percentile query sorted the list by value.
        sortByOrder();
        final Sample s;
        if (freeCount > 0) {
            final int last = --freeCount;
            s = pool[last];
        } else {
            s = new Sample();
        }

        s.order = sequence++;
        s.weight = weight;
        s.value = value;

        samples.add(s);

        totalWeight += weight;

        // drop the oldest weight until the total fits into maxWeight
        while (totalWeight > maxWeight) {
            // Example with maxWeight 10 and weights [4,5]: adding 6 makes the total 15 and over 5.
            // The first sample (4) is removed, leaving 11 and over 1, and the next sample shrinks
            // from 5 to 4, leaving 10.
            final int over = totalWeight - maxWeight;
            final Sample first = samples.get(0);
            if (first.weight <= over) {
                totalWeight -= first.weight;
                samples.remove(0);
                // The pool keeps at most MAX_POOL_SIZE spare samples; any beyond that are simply
                // dropped.
                if (freeCount < MAX_POOL_SIZE) {
                    pool[freeCount++] = first;
                }
            } else {
                first.weight -= over;
                totalWeight -= over;
            }
        }
    }

    public final void sortByOrder() {
        if (sortMode != SORT_BY_ORDER) {
            Collections.sort(samples, BY_ORDER);
            sortMode = SORT_BY_ORDER;
        }
    }

    public final void sortByValue() {
        if (sortMode != SORT_BY_VALUE) {
            Collections.sort(samples, BY_VALUE);
            sortMode = SORT_BY_VALUE;
        }
    }

    public float getPercentile(float percentile) {
        sortByValue();
        // Example: values 1,2,3 with weights 2,3,5 and percentile 0.5 give limit 5. The running
        // sum reaches 5 at value 2 (2+3), so 2 is returned.
        final float limit = percentile * totalWeight;
        int sum = 0;

        for (int i = 0; i < samples.size(); i++) {
            final Sample sample = samples.get(i);
            sum += sample.weight;
            if (sum >= limit) {
                return sample.value;
            }
        }

        // Reached only when the running sum never meets limit: NaN for no samples, or the largest
        // value, for example when percentile exceeds 1.
        return samples.isEmpty() ? Float.NaN : samples.get(samples.size() - 1).value;
    }

    /**
     * Cleared samples are not put back into the pool, and freeCount keeps its value.
     */
    public void reset() {
        samples.clear();
        sortMode = SORT_BY_NONE;
        totalWeight = 0;
        sequence = 0;
    }

    public static class Sample {
        public int order;
        public int weight;
        public float value;
    }

    private static final int SORT_BY_NONE = -1;
    private static final int SORT_BY_ORDER = 1;
    private static final int SORT_BY_VALUE = 0;

    private static final int MAX_POOL_SIZE = 5;
}
