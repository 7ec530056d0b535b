/*
 * Pins down the behaviour of several small helpers, each in its own test with its own data:
 * ArrayUtils intersections and copies, SetUtils equality and hashing, SnapshotMetadata as a value,
 * PropertyAccessor writing through, InstanceConfigFormatter names, and FlightSegmentCreator
 * reading a Parcel. Robolectric supplies the Parcel and the config class.
 */
package app.base.core.shared.common.classes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.clevertap.android.sdk.CleverTapInstanceConfig;
import com.google.android.libraries.barhopper.Barcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The small value types and utilities. */
@RunWith(RobolectricTestRunner.class)
public class SmallTypesTest {

    @Test
    public void arrayUtilsIntersectInFirstArrayOrderAndCopyArrays() {
        String[] first = {"c", "a", "b"};
        // Order follows the first array. "c" comes before "b" there, "a" is missing from the
        // second array, and "x" is missing from the first.
        assertEquals(Arrays.asList("c", "b"), ArrayUtils.intersection(first, new String[]{"b", "c", "x"}));
        // The element class is passed in so the result is a real String[] and not Object[].
        String[] typed = ArrayUtils.intersectionArray(String.class, first, new String[]{"a"});
        assertArrayEquals(new String[]{"a"}, typed);
        List<String> list = ArrayUtils.asUnmodifiableList(first);
        // Changing the source after the call leaves the list at "c", so the list holds a copy.
        first[0] = "z";
        assertEquals("c", list.get(0));
    }

    @Test(expected = NullPointerException.class)
    public void arrayUtilsNullInFirstArrayThrows() {
        ArrayUtils.intersection(new String[]{null}, new String[]{"a"});
    }

    @Test
    public void setUtilsCompareBySizeAndContentAndHashBySum() {
        Set<String> set = new HashSet<>(Arrays.asList("a", "b"));
        assertTrue(SetUtils.setsEqual(set, new HashSet<>(Arrays.asList("b", "a"))));
        assertFalse(SetUtils.setsEqual(set, new HashSet<>(Arrays.asList("a"))));
        // A List with the same elements is still not equal, because only sets compare equal.
        assertFalse(SetUtils.setsEqual(set, Arrays.asList("a", "b")));
        Set<String> withNull = new HashSet<>(Arrays.asList("a", null));
        // Hash codes are summed with null counted as zero, so {"a", null} gives "a".hashCode().
        assertEquals("a".hashCode(), SetUtils.setHashCode(withNull));
    }

    @Test
    public void snapshotMetadataIsAValueOfBothFlags() {
        assertEquals(new SnapshotMetadata(true, false), new SnapshotMetadata(true, false));
        assertFalse(new SnapshotMetadata(true, false).equals(new SnapshotMetadata(false, true)));
        // The values fit 31 times the first flag plus the second, each flag counting 1 when true:
        // 31+1=32 here and 31+0=31 below.
        assertEquals(32, new SnapshotMetadata(true, true).hashCode());
        assertEquals(31, new SnapshotMetadata(true, false).hashCode());
    }

    @Test
    public void propertyAccessorWritesThroughAndReturnsNull() {
        PropertyRefs.Ref<String> ref = new PropertyRefs.Ref<>("old");
        PropertyAccessor<String> accessor = PropertyAccessor.of(ref);
        // set answers null instead of the old value, yet the write still reaches the ref.
        assertNull(accessor.set("new"));
        assertEquals("new", accessor.get());
    }

    @Test
    public void instanceConfigFormatterPrefixesTheAccount() {
        // Without a config only the bracketed suffix remains; with one, its account id comes
        // first.
        assertEquals("[Product Config]", InstanceConfigFormatter.formatName(null));
        assertEquals("acc[Product Config]", InstanceConfigFormatter.formatName(new CleverTapInstanceConfig("acc")));
    }

    @Test
    public void flightSegmentCreatorReadsAParcelAndMakesTypedArrays() {
        Parcel parcel = Parcel.obtain();
        // The fields are written in the order the creator reads them; the second string becomes
        // the arrival airport code.
        parcel.writeString("RUH");
        parcel.writeString("JED");
        parcel.writeString("SV1020");
        // The parcel is rewound so reading starts at the first string.
        parcel.setDataPosition(0);
        FlightSegmentCreator creator = new FlightSegmentCreator();
        Barcode.FlightSegment segment = (Barcode.FlightSegment) creator.createFromParcel(parcel);
        assertEquals("JED", segment.arrivalAirportCode);
        Object[] array = creator.newArray(2);
        // newArray makes an array of the concrete segment type, not a plain Object[].
        assertSame(Barcode.FlightSegment[].class, array.getClass());
        parcel.recycle();
    }
}
