/*
 * Runs a compiled regular-expression program over input by advancing every live thread together,
 * one rune at a time. match seeds a thread at each allowed start, step follows empty-width
 * instructions and parks a thread at each instruction that consumes input or matches, and
 * addThreads tests the current rune against parked threads and steps survivors into the other
 * queue; the two queues swap at each position. Threads come from and go back to a free list
 * through newThread, recycle and drainFrom, while setCapCount picks how many capture slots are
 * tracked. A runner built from another starts out sharing its queues, free list and capture array.
 */
package unnamed;

import java.util.Arrays;

public class OnePassRunner {
    public final CompiledProgram insts;
    /**
     * Capture slots of the best match so far, also the template copied into threads that match
     * seeds; the constructor gives it at least two slots.
     */
    public int[] caps;
    /**
     * Number of caps slots tracked, set through setCapCount; when 0 no positions are copied and
     * match stops at the first hit.
     */
    public int capCount;
    public OnePassRunner next;
    public com.google.re2j.c prog;
    public boolean matched;
    /**
     * Free list of pooled threads; only the first freeCount entries are valid, and it grows by
     * doubling in recycle and drainFrom.
     */
    public Thread[] threads = new Thread[10];
    public int freeCount;
    /**
     * Both queues are sized to the instruction count so any instruction id is a valid sparse
     * index; match swaps their roles at each position.
     */
    public final ThreadQueue runQueue;
    public final ThreadQueue nextQueue;

    // Sparse set of instruction ids, each slot holding the thread parked at that instruction.
    public static class ThreadQueue {
        public ThreadQueue(int i) {
            sparse = new int[i];
            dense = new int[i];
            threads = new Thread[i];
        }

        /**
         * sparse may hold stale slots after clear or from earlier ids, so membership needs both a
         * slot below size and dense pointing back; after clear, size is 0 and every id reads as
         * absent without wiping the arrays.
         */
        public boolean contains(int id) {
            int i = sparse[id];
            return i < size && dense[i] == id;
        }

        /**
         * No duplicate check, so callers must test contains first, as step does; the slot's thread
         * is reset to null so a stale thread from an earlier pass is never read back.
         */
        public int add(int id) {
            int j = size++;
            sparse[id] = j;
            threads[j] = null;
            dense[j] = id;
            return j;
        }

        public boolean isEmpty() {
            return size == 0;
        }

        public void clear() {
            // Constant time: entries stay in the arrays but become invisible because contains and
            // every loop check size.
            size = 0;
        }

        public int size;
        public final int[] sparse;
        public final int[] dense;
        public final Thread[] threads;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append('{');
            for (int i = 0; i < size; i++) {
                if (i != 0) {
                    sb.append(", ");
                }
                sb.append(dense[i]);
            }
            sb.append('}');
            return sb.toString();
        }
    }
    /**
     * A parked position in the program with its own capture array, sized at creation to the
     * runner's caps length at that time.
     */
    public static class Thread {
        public Instruction inst;
        public int[] caps;

        public Thread(int size) {
            caps = new int[size];
        }
    }

    public OnePassRunner(com.google.re2j.c prog) {
        this.insts = prog.b;
        // At least two slots are allocated even when the program declares fewer, so slots 0 and 1
        // always exist for match start and end.
        this.caps = new int[insts.numCap < 2 ? 2 : prog.b.numCap];
        this.prog = prog;
        this.runQueue = new ThreadQueue(prog.b.numInst());
        this.nextQueue = new ThreadQueue(prog.b.numInst());
    }
    /**
     * The copy shares, rather than duplicates, the queues, free-list array and capture array of p.
     */
    public OnePassRunner(OnePassRunner p) {
        this.prog = p.prog;
        this.insts = p.insts;
        this.runQueue = p.runQueue;
        this.nextQueue = p.nextQueue;
        this.threads = p.threads;
        this.freeCount = p.freeCount;
        this.matched = p.matched;
        this.caps = p.caps;
        this.capCount = p.capCount;
    }

    // Follows the instruction at ipc and the empty-width instructions reachable from it,
    // parking a thread with a copy of caps on each instruction that matches or consumes input.
    // Returns the thread passed in when it was not used, or null when it was parked.
    public final Thread step(ThreadQueue queue, int ipc, int pos, int caps[], int flags, Thread t) {
        // Id 0 is never queued; the thread comes back unused.
        if (ipc == 0) {
            return t;
        }
        if (queue.contains(ipc)) {
            // already queued
            return t;
        }
        // Adding before following any outputs makes a loop of empty-width instructions stop at the
        // contains check on its second visit.
        int queuePos = queue.add(ipc);
        Instruction i = insts.inst[ipc];
        switch(i.op) {
            default:
                throw new IllegalStateException("unhandled");
            case 1:
            // out is followed before arg, so its threads take earlier queue slots, which
            // addThreads treats as higher priority when it cuts the queue after a first match; t
            // passes from the out branch to the arg branch so whichever parks first takes it.
            case 2: {
                t = step(queue, i.out, pos, caps, flags, t);
                return step(queue, i.arg, pos, caps, flags, t);
            }
            // This op ends the path without parking anything.
            case 5: {
                return t;
            }
            case 3: {
                // Capture pos if we're in range of known text.
                if (i.arg < capCount) {
                    // t is not passed down because caps may be t's own array, and the restore
                    // below would then rewrite the slot inside the parked thread. Example: caps[2]
                    // is -1 and pos is 5; threads parked below copy 5, then caps[2] is -1 again
                    // for the caller's other branches.
                    int x = caps[i.arg];
                    caps[i.arg] = pos;
                    step(queue, i.out, pos, caps, flags, null);
                    caps[i.arg] = x;
                } else {
                    t = step(queue, i.out, pos, caps, flags, t);
                }
                return t;
            }
            case 4: {
                // Every condition bit in i.arg must be set in flags. Example: arg 0b0101 with
                // flags 0b0111 gives 0 and the path continues; with flags 0b0001 it gives 0b0100
                // and stops.
                if ((i.arg & ~flags) == 0) {
                    t = step(queue, i.out, pos, caps, flags, t);
                }
                return t;
            }
            case 7: {
                // This op only forwards to out.
                return step(queue, i.out, pos, caps, flags, t);
            }
            case 6:
            case 8:
            case 9:
            case 10:
            case 11: {
                // Parking ops reuse the passed thread when there is one, else take a pooled or new
                // one, and store the current capture positions in it.
                if (t == null) {
                    t = newThread(i);
                } else {
                    t.inst = i;
                }
                if (capCount > 0) {
                    if (t.caps != caps) {
                        // this is to avoid self copy.
                        System.arraycopy(caps, 0, t.caps, 0, capCount);
                    }
                }
                // Returning null tells the caller its thread is now held by the queue.
                queue.threads[queuePos] = t;
                return null;
            }
        }
    }

    public final Thread newThread(Instruction inst) {
        // Pooled threads keep stale capture values; step overwrites the first capCount of them
        // when it parks the thread.
        if (freeCount > 0) {
            Thread t = threads[--freeCount];
            t.inst = inst;
            return t;
        }
        // New threads are sized to caps.length so they stay in step after resizeCaps.
        Thread t = new Thread(caps.length);
        t.inst = inst;
        return t;
    }

    public final void drainAll(ThreadQueue nlist) {
        drainFrom(nlist, 0);
    }

    public final void drainFrom(ThreadQueue queue, int fromPos) {
        // ensure the free list has room for all free threads and the ones being recycled
        int size = (queue.size - fromPos) + freeCount;
        // Example: 5 queued, fromPos 2 and freeCount 3 need 6 slots; a 10-slot array is kept, a
        // 4-slot one grows to 8.
        if (threads.length < size) {
            threads = Arrays.copyOf(threads, Math.max(threads.length * 2, size));
        }
        // Recycle all threads left in the queue.
        for (int i = fromPos; i < queue.size; i++) {
            Thread t = queue.threads[i];
            // Null slots held threads already moved on or recycled by addThreads, or instructions
            // that never parked one.
            if (t != null) {
                this.threads[freeCount++] = t;
            }
        }
        // The whole queue is cleared, including entries before fromPos.
        queue.clear();
    }

    public final void recycle(Thread t) {
        // Doubles when full, so the array never shrinks and its starting length must be non-zero.
        if (threads.length <= freeCount) {
            threads = Arrays.copyOf(threads, threads.length * 2);
        }
        threads[freeCount++] = t;
    }

    public void setCapCount(int capCount) {
         // A larger count replaces the capture arrays; a smaller or equal one keeps them and
         // zeroes the first capCount slots of pooled threads.
         this.capCount = capCount;
        if (capCount > caps.length) {
            resizeCaps(capCount);
        } else {
            clearCaps(capCount);
        }
    }

    public final void resizeCaps(int newSize) {
        // Only pooled threads and the runner get new arrays; old positions are not copied.
        for (int i = 0; i < freeCount; i += 1) {
            threads[i].caps = new int[newSize];
        }
        this.caps = new int[newSize];
    }

    public boolean match(MachineInput input, int pos, int anchor) {
        int i;
        int context;

        // When prog.c is -1 every input fails without scanning.
        if (prog.c == -1) {
            return false;
        }
        // Anchor values 1 and 2 only match from position 0.
        if ((anchor == 1 || anchor == 2)
            && pos != 0) {
            return false;
        }
        this.matched = false;
        // -1 marks every declared slot as unset; this fills insts.numCap slots, not just capCount.
        java.util.Arrays.fill(caps, 0, insts.numCap, -1);

        ThreadQueue runQueue = this.runQueue;
        ThreadQueue nextQueue = this.nextQueue;

        int c = input.step(pos);
        // input.step packs a rune above a 3-bit width. Example: 97<<3|1 is 777, giving rune 97 and
        // width 1; the end marker -8 gives rune -1 and width 0.
        int rune = c >> 3;
        int width = c & 7;
        int nextRune;
        int nextWidth;
        // -8 marks the end of the input
        if (c != -8) {
            c = input.step(pos + width);
            nextRune = c >> 3;
            nextWidth = c & 7;
        } else {
            nextRune = -1;
            nextWidth = 0;
        }
        // At position 0 the context comes from pairFlags with -1 standing before the first rune.
        if (pos == 0) {
            context = RegexUtils.pairFlags(-1, rune);
        } else {
            context = input.context(pos);
        }
        for (;;) {
            if (runQueue.isEmpty()) {
                // With no live threads the scan stops once a match exists, or when prog.c has the
                // 4 bit and pos is past 0; otherwise, if prog.f is non-empty, the next rune
                // differs from prog.i and the input allows it, input.index gives how far to jump,
                // negative meaning give up, and the current and next runes are read again there.
                if ((prog.c & 4) != 0 && pos != 0) {
                    break;
                }
                if (matched) {
                    break;
                }
                if (!prog.f.isEmpty() && nextRune != prog.i && input.canCheckPrefix()) {
                    i = input.index(prog, pos);
                    if (i < 0) {
                        break;
                    }
                    pos += i;
                    c = input.step(pos);
                    width = c & 7;
                    rune = c >> 3;
                    c = input.step(pos + width);
                    nextWidth = c & 7;
                    nextRune = c >> 3;
                }
            }
            // Start a new thread at the current position.
            if (!matched && (pos == 0 || anchor == 0)) {
                if (capCount > 0) {
                    caps[0] = pos;
                }
                step(runQueue, insts.start, pos, caps, context, null);
            }

            // Process all threads currently in runQueue.
            context = input.context(pos + width);
            // The context passed is the one for pos + width, where the stepped threads will next
            // run.
            addThreads(runQueue, nextQueue, pos, pos + width, rune, context, anchor, pos == input.endPos());

            // Width 0 means the end of input was just processed, so the loop stops; with no
            // tracked captures, a found match cannot be improved and stops it too.
            if (width == 0) {
                break;
            }
            if (capCount == 0 && matched) {
                break;
            }
            pos += width;
            width = nextWidth;
            // Shifts the one-rune lookahead; once nextRune is -1 the end has been reached, so rune
            // becomes -1 with width 0 and the next pass is the last.
            if (nextRune != -1) {
                rune = nextRune;
                c = input.step(pos + width);
                nextRune = c >> 3;
                nextWidth = c & 7;
            } else {
                rune = nextRune;
            }

            // Swap so threads stepped to the new position run next, while the emptied queue
            // collects the following step.
            ThreadQueue t = runQueue;
            runQueue = nextQueue;
            nextQueue = t;
        }
        // After a break, nextQueue still holds the threads just stepped; they go back to the pool.
        drainAll(nextQueue);
        return matched;

    }
    public final void clearCaps(int capCount) {
        // Only pooled threads are touched; threads still in a queue keep their values.
        for (int i = 0; i < freeCount; i++) {
            Arrays.fill(threads[i].caps, 0, capCount, 0);
        }
    }

    public final void addThreads(ThreadQueue runQueue, ThreadQueue nextQueue, int pos, int nextPos, int rune, int context, int anchor, boolean atEnd) {
        Thread t;
        // When longest is false, the first matching thread in queue order wins and the rest are
        // dropped; when true, scanning continues and a later match replaces caps only under the
        // rule below.
        boolean longest = this.prog.e;
        for (int i = 0; i < runQueue.size; i++) {
            t = runQueue.threads[i];
            if (t == null) {
                continue;
            }
            // A match starting earlier is already known in longest mode: drop this thread.
            if (longest && matched && capCount > 0 && caps[0] < t.caps[0]) {
                recycle(t);
                continue;
            }
            Instruction i2 = t.inst;
            Thread nt = t;

            boolean process = true;
            switch (i2.op) {
                default:
                    throw new IllegalStateException("bad inst");
                case 6: {
                    // Anchor 2 accepts a match only at the end of input; elsewhere the thread just
                    // ends.
                    if (anchor == 2 && !atEnd) {
                        process = false;
                    } else {
                        // Example in longest mode: a recorded end of 3 is replaced by a match at
                        // pos 5 but kept against one at pos 3.
                        if (capCount > 0
                            && (!longest || !matched || caps[1] < pos)) {
                            t.caps[1] = pos;
                            System.arraycopy(t.caps, 0, caps, 0, capCount);
                        }
                        process = false;
                        // drainFrom also clears runQueue, so the loop's size check ends the scan
                        // after this thread.
                        if (!longest) {
                            // First-match mode: cut off all lower-priority threads.

                            drainFrom(runQueue, i + 1);
                        }
                        matched = true;

                    }
                    break;
                }
                // Op 10 proceeds for any rune, op 9 only for runes[0], op 11 for anything but a
                // newline and op 8 as matchRune decides.
                case 10: {
                    break;
                }
                case 9: {
                    process = rune == i2.runes[0];
                    break;
                }
                case 11: {
                    process = rune != '\n';
                    break;
                }
                case 8: {
                    process = i2.matchRune(rune);
                    break;
                }
            }
            if (process) {
                // t and its own caps are passed, so step reuses t for the first instruction that
                // parks and returns null in that case.
                nt = step(nextQueue, i2.out, nextPos, t.caps, context, t);
            }
            // A thread that did not park is pooled and its slot nulled so drainFrom cannot pool it
            // a second time.
            if (nt != null) {
                recycle(nt);
                runQueue.threads[i] = null;
            }
        }
        runQueue.clear();
    }

    /**
     * Returns the captured text positions (start:end pairs) for the most recent match or an empty array
     * if the previous match was a failure.
     */
    public int[] getCaptures() {
        // The shared empty array is returned when no slots are tracked.
        if (capCount == 0) {
            return RegexUtils.EMPTY_INTS;
        }
        // A copy, so a later match reusing caps leaves the returned array unchanged.
        return Arrays.copyOf(caps, capCount);
    }


}
