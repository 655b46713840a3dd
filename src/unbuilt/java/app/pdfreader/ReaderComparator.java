/*
 * Comparator with three orderings chosen by variant. Variant 0 compares RectFs with a supplied
 * PrimaryComparator, and variant 1 orders SortableItems by where their key sits in a supplied
 * List. The no-argument constructor gives variant 2, which orders int pairs and leaves ordering
 * null.
 */
package app.pdfreader;

import android.graphics.RectF;

import app.compare.PrimaryComparator;
import app.sort.SortableItem;

import com.google.android.gms.internal.measurement.b5_2;

import java.util.Comparator;
import java.util.List;

public final class ReaderComparator implements Comparator {
    public Object ordering;
    public final int variant;

    public ReaderComparator() {
        this.variant = 2;
    }

    public ReaderComparator(int variant, Object ordering) {
        this.variant = variant;
        this.ordering = ordering;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        switch (this.variant) {
            case 0:
                int compare = ((PrimaryComparator) this.ordering).compare(first, second);
                if (compare == 0) {
                    // On a primary tie, both rectangles' left edges are passed to b5_2.i to decide
                    // the result.
                    compare = b5_2.i(Float.valueOf(((RectF) first).left), Float.valueOf(((RectF) second).left));
                }
                return compare;
            case 1:
                SortableItem firstItem = (SortableItem) first;
                SortableItem secondItem = (SortableItem) second;
                List list = (List) this.ordering;
                // indexOf returns -1 for a key missing from the list. With the list [a, b], an
                // item keyed c sorts before both, and any two missing keys compare equal.
                int firstIndex = list.indexOf(firstItem.key);
                int secondIndex = list.indexOf(secondItem.key);
                return firstIndex < secondIndex ? -1 : firstIndex == secondIndex ? 0 : 1;
            default:
                int[] firstPair = (int[]) first;
                int[] secondPair = (int[]) second;
                int firstHead = firstPair[0];
                int secondHead = secondPair[0];
                // Compares by first element, then by second. For example, {1,5} against {1,3}
                // returns 1, and {0,9} against {1,0} returns -1.
                if (firstHead >= secondHead) {
                    if (firstHead <= secondHead) {
                        if (firstPair[1] < secondPair[1]) {
                            return -1;
                        }
                        if (firstPair[1] <= secondPair[1]) {
                            return 0;
                        }
                    }
                    return 1;
                }
                return -1;
        }
    }
}
