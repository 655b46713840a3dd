/*
 * Holds an int tag together with an object, both fixed at construction.
 */
package app.di3;

public final class TaggedValue {
    public final int tag;
    public final Object value;

    public TaggedValue(int tag, Object value) {
        this.tag = tag;
        this.value = value;
    }
}
