/*
 * Serves as one object type for several unrelated interfaces, and as a set of value readers picked
 * by a numeric kind. Each static constant fixes a kind, and get() switches on it to read one
 * stored value and cast it to String, int, Boolean or Long. The media, timing, scroll and
 * lifecycle methods never read kind and give pass-through or fixed answers: identity time mapping,
 * a rate of 1.0, a new DefaultRenderer per call, and data sources read from an
 * AssetFileDescriptor's byte range. The constants are built once when the class loads.
 */
package app.measurement;

import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;

import app.dispatch3.ScrollListener;

import com.google.android.gms.internal.measurement.a7_2;
import com.google.android.gms.internal.measurement.a8_2;
import com.google.android.gms.internal.measurement.a9_2;
import com.google.android.gms.internal.measurement.b7_2;
import com.google.android.gms.internal.measurement.b8_2;
import com.google.android.gms.internal.measurement.c8_2;
import com.google.android.gms.internal.measurement.e9_2;
import com.google.android.gms.internal.measurement.f7_2;
import com.google.android.gms.internal.measurement.f9_2;
import com.google.android.gms.internal.measurement.g7_2;
import com.google.android.gms.internal.measurement.g9_2;
import com.google.android.gms.internal.measurement.h7_2;
import com.google.android.gms.internal.measurement.j8_2;
import com.google.android.gms.internal.measurement.l7_2;
import com.google.android.gms.internal.measurement.l8_2;
import com.google.android.gms.internal.measurement.m7_2;
import com.google.android.gms.internal.measurement.m8_2;
import com.google.android.gms.internal.measurement.n7_2;
import com.google.android.gms.internal.measurement.n8_2;
import com.google.android.gms.internal.measurement.o7_2;
import com.google.android.gms.internal.measurement.o8_2;
import com.google.android.gms.internal.measurement.p7_2;
import com.google.android.gms.internal.measurement.q7;
import com.google.android.gms.internal.measurement.t6;
import com.google.android.gms.internal.measurement.u6_2;
import com.google.android.gms.internal.measurement.v6;
import com.google.android.gms.internal.measurement.w6_2;
import com.google.android.gms.internal.measurement.y6_2;
import com.google.android.gms.internal.measurement.y8_2;
import com.google.android.gms.internal.measurement.z6;
import com.google.android.gms.internal.measurement.z8_2;

import java.io.IOException;
import java.util.List;

import lifecycle.Lifecycle;
import media.Callbacks;
import media.DefaultRenderer;
import media.ExtractorDataSource;
import media.Renderer;
import media.RetrieverDataSource;
import timing.TimeMapper;

/**
 * Instances differ only in kind, so any constant can also serve as a renderer factory, data source
 * or no-op listener.
 */
public class FlagValueProvider implements Supplier, ScrollListener, ExtractorDataSource, RetrieverDataSource, TimeMapper, Lifecycle {
    /**
     * Each constant's number is the case get() takes; BOOLEAN_FLAG_TWELVE uses 19, which no case
     * matches, so it takes the default branch.
     */
    public static final FlagValueProvider BOOLEAN_FLAG_ELEVEN = new FlagValueProvider(17);
    public static final FlagValueProvider BOOLEAN_FLAG_EIGHT = new FlagValueProvider(14);
    public static final FlagValueProvider BOOLEAN_FLAG_FIVE = new FlagValueProvider(10);
    public static final FlagValueProvider BOOLEAN_FLAG_FOUR = new FlagValueProvider(8);
    public static final FlagValueProvider BOOLEAN_FLAG_NINE = new FlagValueProvider(15);
    public static final FlagValueProvider BOOLEAN_FLAG_SEVEN = new FlagValueProvider(13);
    public static final FlagValueProvider BOOLEAN_FLAG_SIX = new FlagValueProvider(11);
    public static final FlagValueProvider BOOLEAN_FLAG_TEN = new FlagValueProvider(16);
    public static final FlagValueProvider BOOLEAN_FLAG_THREE = new FlagValueProvider(7);
    public static final FlagValueProvider BOOLEAN_FLAG_TWELVE = new FlagValueProvider(19);
    public static final FlagValueProvider BOOLEAN_FLAG_TWO = new FlagValueProvider(6);
    public static final FlagValueProvider BOOLEAN_FLAG_ONE = new FlagValueProvider(4);
    public static final FlagValueProvider INT_FLAG_FIVE = new FlagValueProvider(9);
    public static final FlagValueProvider INT_FLAG_FOUR = new FlagValueProvider(5);
    public static final FlagValueProvider INT_FLAG_SIX = new FlagValueProvider(12);
    public static final FlagValueProvider INT_FLAG_THREE = new FlagValueProvider(3);
    public static final FlagValueProvider INT_FLAG_TWO = new FlagValueProvider(2);
    public static final FlagValueProvider INT_FLAG_ONE = new FlagValueProvider(1);
    public static final FlagValueProvider LONG_FLAG = new FlagValueProvider(18);
    /**
     * Starts null; nothing in this class assigns it.
     */
    public static FlagValueProvider current;
    public static final FlagValueProvider STRING_FLAG = new FlagValueProvider(0);
    /**
     * Chooses the branch in get(): 0 to 18 have their own cases, and any other value falls to
     * default.
     */
    public final int kind;

    public FlagValueProvider(int i) {
        this.kind = i;
    }

    /**
     * The result comes back as Object, so callers must cast it to the type that matches the
     * constant they called, for example Integer for INT_FLAG_ONE and Long for LONG_FLAG.
     */
    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                // Reading this static field initializes FlagRegistry first, if that has not
                // happened yet, before any value is read; every case does the same.
                List list = FlagRegistry.flags;
                w6_2.p.get();
                // A non-String value throws ClassCastException here, while a null value passes the
                // cast and is returned as null.
                return (String) y6_2.k.b();
            case 1:
                List list2 = FlagRegistry.flags;
                w6_2.p.get();
                // Narrowing keeps only the low 32 bits, so 4294967297L becomes 1 and 2147483648L
                // becomes -2147483648; a null value throws NullPointerException on unboxing.
                return (int) ((Long) y6_2.r0.b()).longValue();
            case 2:
                List list3 = FlagRegistry.flags;
                w6_2.p.get();
                return (int) ((Long) y6_2.W.b()).longValue();
            case 3:
                List list4 = FlagRegistry.flags;
                w6_2.p.get();
                return (int) ((Long) y6_2.w.b()).longValue();
            case 4:
                List list5 = FlagRegistry.flags;
                w6_2.p.get();
                Object b2 = y6_2.c.b();
                // getClass() throws NullPointerException on a null value, so the Boolean cases
                // that use it never return null.
                b2.getClass();
                return (Boolean) b2;
            case 5:
                List list6 = FlagRegistry.flags;
                w6_2.p.get();
                return (int) ((Long) y6_2.B.b()).longValue();
            case 6:
                List list7 = FlagRegistry.flags;
                // The cast throws ClassCastException if the held object has another type, but the
                // result comes only from the static value read on the next line.
                p7_2 flagsImpl = (p7_2) o7_2.p.n.n;
                Object b3 = q7.a.b();
                b3.getClass();
                return (Boolean) b3;
            case 7:
                List list8 = FlagRegistry.flags;
                p7_2 flagsImpl2 = (p7_2) o7_2.p.n.n;
                Object b4 = q7.c.b();
                b4.getClass();
                return (Boolean) b4;
            case 8:
                List list9 = FlagRegistry.flags;
                f9_2 flagsImpl3 = (f9_2) e9_2.p.n.n;
                Object b5 = g9_2.a.b();
                b5.getClass();
                return (Boolean) b5;
            case 9:
                List list10 = FlagRegistry.flags;
                a7_2 flagsImpl4 = (a7_2) z6.p.n.n;
                return (int) ((Long) b7_2.a.b()).longValue();
            case 10:
                List list11 = FlagRegistry.flags;
                m7_2 flagsImpl5 = (m7_2) l7_2.p.n.n;
                Object b6 = n7_2.b.b();
                b6.getClass();
                return (Boolean) b6;
            case 11:
                List list12 = FlagRegistry.flags;
                z8_2 flagsImpl6 = (z8_2) y8_2.p.n.n;
                Object b7 = a9_2.a.b();
                b7.getClass();
                return (Boolean) b7;
            case 12:
                List list13 = FlagRegistry.flags;
                w6_2.p.get();
                return (int) ((Long) y6_2.m0.b()).longValue();
            case 13:
                List list14 = FlagRegistry.flags;
                j8_2.p.get();
                Object b8 = l8_2.h.b();
                b8.getClass();
                return (Boolean) b8;
            case 14:
                List list15 = FlagRegistry.flags;
                j8_2.p.get();
                Object b9 = l8_2.b.b();
                b9.getClass();
                return (Boolean) b9;
            case 15:
                List list16 = FlagRegistry.flags;
                g7_2 flagsImpl7 = (g7_2) f7_2.p.n.n;
                Object b10 = h7_2.b.b();
                b10.getClass();
                return (Boolean) b10;
            case 16:
                List list17 = FlagRegistry.flags;
                u6_2 flagsImpl8 = (u6_2) t6.p.n.n;
                Object b11 = v6.a.b();
                b11.getClass();
                return (Boolean) b11;
            case 17:
                List list18 = FlagRegistry.flags;
                n8_2 flagsImpl9 = (n8_2) m8_2.p.n.n;
                Object b12 = o8_2.a.b();
                b12.getClass();
                return (Boolean) b12;
            case 18:
                List list19 = FlagRegistry.flags;
                w6_2.p.get();
                Object b13 = y6_2.a.b();
                b13.getClass();
                // The only case that returns a Long whole, without narrowing to int; the
                // getClass() call above rejects null.
                return (Long) b13;
            // Reached by kind 19 (BOOLEAN_FLAG_TWELVE) and by any other number without a case.
            default:
                b8_2 flagsImpl10 = (b8_2) a8_2.p.n.n;
                // Unboxing throws NullPointerException on null, and the constructor returns a new
                // Boolean object rather than the shared TRUE or FALSE.
                return new Boolean(((Boolean) c8_2.a.b()).booleanValue());
        }
    }

    /**
     * The argument is ignored, so the rate is always 1.0.
     */
    public float getPlaybackRate(float f) {
        return 1.0f;
    }

    @Override
    public Renderer createRenderer(int i, int i2) {
        // Both arguments are ignored, and each call builds a separate DefaultRenderer that the
        // caller then owns.
        return new DefaultRenderer();
    }

    @Override
    public long mapTime(long j) {
        // Identity mapping: an input of 5000 returns 5000, with no offset or scaling.
        return j;
    }

    @Override
    public void setDataSource(MediaExtractor mediaExtractor, Object obj) throws IOException {
        // obj must be an AssetFileDescriptor, or the cast throws ClassCastException; passing the
        // start offset and length limits reading to that asset's byte range within the underlying
        // file.
        AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) obj;
        mediaExtractor.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
    }

    /**
     * The callbacks are discarded, so nothing passed here is notified.
     */
    @Override
    public void setCallbacks(Callbacks callbacks) {
    }

    @Override
    public void setDataSource(MediaMetadataRetriever mediaMetadataRetriever, Object obj) {
        // Same cast and byte-range rule as the MediaExtractor overload, but without the
        // IOException declaration.
        AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) obj;
        mediaMetadataRetriever.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
    }

    /**
     * Scroll events are accepted and ignored, here and in onScrollProgress.
     */
    @Override
    public void onScrollLimit(int i, int i2, int i3, boolean z) {
    }

    @Override
    public void onScrollProgress(int i, int i2, int i3, int i4) {
    }

    /**
     * Release does nothing, because instances hold only the final kind; they stay usable after it
     * is called.
     */
    @Override
    public void release() {
    }
}
