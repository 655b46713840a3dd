package unnamed;

/** A block of recognised text on a scanned image; its edges are fractions (0..1) of the image. */
public final class ScanSegment {
    public final long id;
    public String text;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public ScanSegment(long id, String text, float left, float top, float right, float bottom) {
        this.id = id;
        this.text = text;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
